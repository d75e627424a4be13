package com.aldazo.vadiutor.fragment.ai.call.shorturl;

import unnamed.BaseView;
import unnamed.BasePresenter;

public interface VideoCallTalkContract {

    /**
     * Bound to VideoCallTalkView through BasePresenter's type argument, so only that view type fits.
     */
    interface VideoCallTalkPresenter extends BasePresenter<VideoCallTalkView> {

        void refreshData(VideoTalkBean videoTalkBean);

    }


    interface VideoCallTalkView extends BaseView {

        void setDataSuccess(VideoTalkAppParamVO bean, boolean canLoadMore);

        void loadFail(int flowType, String msg);

    }
}
