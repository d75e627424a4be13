package com.aldazo.vadiutor.fragment.ai.gpt;

import android.content.Context;

import com.aldazo.aichatmodule.bean.AIChatWsCmdBean;
import com.aldazo.vadiutor.fragment.ai.gpt.bean.ChatMessageDTO;
import com.aldazo.vadiutor.fragment.ai.gpt.bean.MessageAiBean;
import com.aldazo.vadiutor.fragment.ai.gpt.bean.MsgAiInfo;
import com.aldazo.vadiutor.fragment.ai.gpt.bean.TokenInfoBean;

import java.io.File;
import java.util.List;

import unnamed.e70;
import unnamed.i60;

/**
 * Each presenter is tied to one view type through i60's type argument, and every view extends e70.
 */
public interface GPTContract {

    interface AiGPTAudioPresenter extends i60<AiGPTAudioView> {

        /**
         * The argument is raw bytes, not a path string.
         */
        void refreshData(byte[] filePath);

    }

    /**
     * Bound to AiGPTTextToAudioView, so its result arrives as a File through loadAudioListSuccess.
     */
    interface AiGPTTransPresenter extends i60<AiGPTTextToAudioView> {

        void refreshData(Context context, String languageOrg, String languageChange, String content);

    }


    interface AiTokenPresenter extends i60<AiTokenView> {

        void refreshData();

    }


    interface AiGPTTextToAudioPresenter extends i60<AiGPTTextToAudioView> {

        void refreshData(Context context, String languageCode, String voice, String content);

    }

    /**
     * Shares AiGPTAudioView with AiGPTAudioPresenter, so both report through the same
     * loadRecListSuccess callback.
     */
    interface AiGPTAudioFilePresenter extends i60<AiGPTAudioView> {

        void refreshData(File voiceFileFile, String model);

    }

    interface AiResultPresenter extends i60<AiResultView> {

        /**
         * Takes prior MessageAiBean items with the content and type; success comes back as
         * MsgAiInfo, and timeouts come back separately through timeOutError.
         */
        void refreshData(String content, String type, List<MessageAiBean> msgInfoAiList);

    }

    interface AiGPTDialoguePresenter extends i60<AiDialogueView> {

        void refreshData(List<AIChatWsCmdBean.MessageContent> msgInfoAiList, ChatMessageDTO chatMessageDTO);

    }


    interface AiGPTAudioView extends e70 {

        void loadRecListSuccess(String msg, boolean isWake, boolean isEmail, boolean isStop);

    }

    interface AiTokenView extends e70 {

        void loadTabSuccess(TokenInfoBean msg, boolean isEmail);

    }

    interface AiGPTTransView extends e70 {

        void loadRecTransListSuccess(String msg, boolean isChat, boolean isMind, boolean isWake, int currIndex);

    }


    interface AiGPTTextToAudioView extends e70 {

        void loadAudioListSuccess(File file);

    }

    interface AiResultView extends e70 {

        void loadRecListSuccess(MsgAiInfo msg, boolean isPic, boolean isMore,boolean isWish);

        void timeOutError(String errorMsg);

    }

    interface AiDialogueView extends e70 {
        void loadDataSuccess(String result);
    }

}
