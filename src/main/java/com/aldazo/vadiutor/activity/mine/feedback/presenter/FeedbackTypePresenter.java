/*
 * Fetches the feedback type list from the API service and delivers the outcome to the view. The
 * ResponseObserver splits the result three ways. A response flagged successful goes to
 * setDataSuccess. A delivered but unsuccessful response, or a thrown error, goes to loadFail. The
 * subscription's Disposable reaches the view through onDisposable as soon as it is created.
 */
package com.aldazo.vadiutor.activity.mine.feedback.presenter;

import com.aldazo.vadiutor.activity.mine.feedback.FeedbackContract;
import com.aldazo.vadiutor.bean.feedback.FeedbackTypeBean;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.ApiProvider;
import unnamed.BaseResponse;
import unnamed.ResponseObserver;

/**
 * Loads the feedback types (app/feedback/getFeedbackType) and reports them to the view; an answer
 * that is not a success goes to loadFail with code 1002, as FeedbackSubmitModel does.
 */
public class FeedbackTypePresenter implements FeedbackContract.FeedbackTypePresenter {

    private final FeedbackContract.FeedbackTypeView mView;

    public FeedbackTypePresenter(FeedbackContract.FeedbackTypeView view) {
        mView = view;
    }

    @Override
    public void refreshData() {
        // subscribeOn(io) runs the request off the main thread. observeOn(mainThread) makes every
        // callback below run on the main thread, so they may update the view directly.
        ApiProvider.getApiService().getFeedbackTypeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<FeedbackTypeBean>>("", false, false) {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        mView.addNetDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<FeedbackTypeBean>> data, boolean isCache) {
                        // A response can arrive and still report failure. That case is sent to
                        // loadFail under the fixed code 1002 with the server's msg, rather than as
                        // a thrown error.
                        if (data.isSuccess()) {
                            mView.setDataSuccess(data.getData(), isCache, true);
                        } else {
                            mView.loadFail(1002, data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable t) {
                        // Errors raised by the request arrive already wrapped as
                        // ResponseThrowable, carrying their own code and message.
                        mView.loadFail(t.getCode(), t.getMessage());
                    }

                    // Nothing happens on completion; all results are handled in onSuccess and
                    // onFail.
                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
