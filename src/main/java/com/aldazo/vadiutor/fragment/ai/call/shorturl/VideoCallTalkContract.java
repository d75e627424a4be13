package com.aldazo.vadiutor.fragment.ai.call.shorturl;

import unnamed.e70;
import unnamed.i60;

public interface VideoCallTalkContract {

    /**
     * Bound to VideoCallTalkView through i60's type argument, so only that view type fits.
     */
    interface VideoCallTalkPresenter extends i60<VideoCallTalkView> {

        void refreshData(VideoTalkBean videoTalkBean);

    }


    interface VideoCallTalkView extends e70 {

        void setDataSuccess(VideoTalkAppParamVO bean, boolean canLoadMore);

        void loadFail(int flowType, String msg);

    }
}
