/*
 * Passes a feedback submission to FeedbackSubmitModel and routes the model's callbacks to the
 * view. On success, the response data goes to setDataSuccess with its cache flag. On error, the
 * model's code and message go to loadFail. The request's Disposable goes to the view as soon as
 * the model reports it.
 */
package com.aldazo.vadiutor.activity.mine.feedback.presenter;

import com.aldazo.vadiutor.activity.mine.feedback.FeedbackContract;
import com.aldazo.vadiutor.activity.mine.feedback.model.FeedbackSubmitModel;
import com.aldazo.vadiutor.bean.feedback.SaveFeedbackBean;

import io.reactivex.disposables.Disposable;

import unnamed.BaseResponse;
import unnamed.LoadListener;

/**
 * Sends the feedback through FeedbackSubmitModel and reports the answer to the view.
 */
public class FeedbackSubmitPresenter implements FeedbackContract.FeedbackSubmitPresenter {

    private final FeedbackContract.FeedbackSubmitView mView;
    private final FeedbackSubmitModel mModel;

    public FeedbackSubmitPresenter(FeedbackContract.FeedbackSubmitView view) {
        mView = view;
        // Each presenter creates its own model, so two presenters never share one.
        mModel = new FeedbackSubmitModel();
    }

    @Override
    public void refreshData(SaveFeedbackBean saveFeedbackBean) {
        mModel.submitFeedback(saveFeedbackBean, new LoadListener<String>() {
            @Override
            public void onLoadSuccess(BaseResponse<String> response, boolean fromCache) {
                // The cache flag comes straight from the model; the third argument is always true
                // here.
                mView.setDataSuccess(response.getData(), fromCache, true);
            }

            @Override
            public void onLoadError(int code, String msg) {
                mView.loadFail(code, msg);
            }

            @Override
            public void addNetDisposable(Disposable disposable) {
                mView.addNetDisposable(disposable);
            }
        });
    }
}
