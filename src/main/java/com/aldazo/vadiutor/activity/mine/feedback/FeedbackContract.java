/*
 * Pairs view and presenter interfaces for two flows: loading the list of feedback types and
 * submitting one feedback entry.
 */
package com.aldazo.vadiutor.activity.mine.feedback;

import com.aldazo.vadiutor.bean.feedback.FeedbackTypeBean;
import com.aldazo.vadiutor.bean.feedback.SaveFeedbackBean;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.BaseView;

public interface FeedbackContract {
    interface FeedbackTypeView extends BaseView {
        void setDataSuccess(List<FeedbackTypeBean> result, boolean isCache, boolean isRefresh);
        void loadFail(int code, String msg);
    }

    interface FeedbackSubmitView extends BaseView {
        /**
         * FeedbackActivity ignores all three success arguments and only shows a toast and
         * finishes.
         */
        void setDataSuccess(String result,boolean isCache,boolean isRefresh);
        void loadFail(int code, String msg);
    }

    interface FeedbackTypePresenter extends BasePresenter<FeedbackTypeView> {
        void refreshData();
    }

    /**
     * Takes the whole entry in one bean, which FeedbackActivity fills with content, type and
     * contact info.
     */
    interface FeedbackSubmitPresenter extends BasePresenter<FeedbackSubmitView> {
        void refreshData(SaveFeedbackBean saveFeedbackBean);
    }
}
