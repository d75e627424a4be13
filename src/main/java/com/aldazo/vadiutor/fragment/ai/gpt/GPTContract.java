/*
 * Declares paired presenter and view interfaces for AI audio, translation, token, result and
 * dialogue features. A caller hands input to a presenter's refreshData, and the result comes back
 * through the success method of the view type that presenter is bound to. Two presenters can share
 * one view, so a single callback may serve several forms of input.
 */
package com.aldazo.vadiutor.fragment.ai.gpt;

import android.content.Context;

import com.aldazo.aichatmodule.bean.AIChatWsCmdBean;
import com.aldazo.vadiutor.fragment.ai.gpt.bean.ChatMessageDTO;
import com.aldazo.vadiutor.fragment.ai.gpt.bean.MessageAiBean;
import com.aldazo.vadiutor.fragment.ai.gpt.bean.MsgAiInfo;
import com.aldazo.vadiutor.fragment.ai.gpt.bean.TokenInfoBean;

import java.io.File;
import java.util.List;

import unnamed.BaseView;
import unnamed.BasePresenter;

/**
 * Each presenter is tied to one view type through BasePresenter's type argument, and every view extends BaseView.
 */
public interface GPTContract {

    /**
     * Takes the audio as raw bytes, while AiGPTAudioFilePresenter takes a File plus a model name;
     * both report to loadRecListSuccess.
     */
    interface AiGPTAudioPresenter extends BasePresenter<AiGPTAudioView> {

        void refreshData(byte[] filePath);

    }

    /**
     * Bound to AiGPTTextToAudioView, so its result arrives as a File through loadAudioListSuccess,
     * just like AiGPTTextToAudioPresenter's.
     */
    interface AiGPTTransPresenter extends BasePresenter<AiGPTTextToAudioView> {

        void refreshData(Context context, String languageOrg, String languageChange, String content);

    }


    /**
     * Needs no input; the token info reaches the view through loadTabSuccess.
     */
    interface AiTokenPresenter extends BasePresenter<AiTokenView> {

        void refreshData();

    }


    interface AiGPTTextToAudioPresenter extends BasePresenter<AiGPTTextToAudioView> {

        void refreshData(Context context, String languageCode, String voice, String content);

    }

    interface AiGPTAudioFilePresenter extends BasePresenter<AiGPTAudioView> {

        void refreshData(File voiceFileFile, String model);

    }

    interface AiResultPresenter extends BasePresenter<AiResultView> {

        void refreshData(String content, String type, List<MessageAiBean> msgInfoAiList);

    }

    interface AiGPTDialoguePresenter extends BasePresenter<AiDialogueView> {

        void refreshData(List<AIChatWsCmdBean.MessageContent> msgInfoAiList, ChatMessageDTO chatMessageDTO);

    }


    interface AiGPTAudioView extends BaseView {

        void loadRecListSuccess(String msg, boolean isWake, boolean isEmail, boolean isStop);

    }

    interface AiTokenView extends BaseView {

        void loadTabSuccess(TokenInfoBean msg, boolean isEmail);

    }

    interface AiGPTTransView extends BaseView {

        void loadRecTransListSuccess(String msg, boolean isChat, boolean isMind, boolean isWake, int currIndex);

    }


    interface AiGPTTextToAudioView extends BaseView {

        void loadAudioListSuccess(File file);

    }

    /**
     * Besides the success callback, a timeout comes back as a message through timeOutError.
     */
    interface AiResultView extends BaseView {

        void loadRecListSuccess(MsgAiInfo msg, boolean isPic, boolean isMore,boolean isWish);

        void timeOutError(String errorMsg);

    }

    interface AiDialogueView extends BaseView {
        void loadDataSuccess(String result);
    }

}
