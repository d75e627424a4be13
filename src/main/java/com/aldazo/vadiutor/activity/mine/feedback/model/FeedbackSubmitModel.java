/*
 * Sends a SaveFeedbackBean to the feedback-submit endpoint and reports the outcome to a
 * LoadListener. The request runs on the io scheduler and results arrive on the Android main
 * thread, so listener callbacks may update views directly. Before the listener is told, each
 * success or failure is logged with the request host, path, response code and message. A reply
 * that arrives but is not flagged successful becomes an error carrying code 1002 and the server's
 * message.
 */
package com.aldazo.vadiutor.activity.mine.feedback.model;

import com.aldazo.vadiutor.bean.feedback.SaveFeedbackBean;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppLog;
import unnamed.ApiConfig;
import unnamed.LoadListener;
import unnamed.BaseResponse;
import unnamed.ResponseObserver;
import unnamed.ApiProvider;
import unnamed.ApiService2;

public class FeedbackSubmitModel {

    /**
     * Obtained once from ApiProvider in the constructor and reused for every submission made
     * through this instance.
     */
    private final ApiService2 mApiService;

    public FeedbackSubmitModel() {
        mApiService = ApiProvider.getApiService();
    }

    /**
     * Returns at once without blocking; the outcome comes later through the listener.
     */
    public void submitFeedback(SaveFeedbackBean saveFeedbackBean, LoadListener<String> listener) {

        Observable<BaseResponse<String>> observable = mApiService.submitFeedbackData(saveFeedbackBean);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>("", false, false) {

                    @Override
                    public void onDisposable(Disposable disposable) {
                        // Handing the Disposable to the listener lets the caller cancel an
                        // in-flight request, for example when its screen closes.
                        listener.addNetDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> data, boolean isCache) {
                        AppLog.dOnlyEvent("appName = MindRec"
                                + " reqHost=" + ApiConfig.BASE_API
                                + " reqUrl =app/feedback/submit"
                                + " reqProtol = https "
                                + " resCode=" + data.getCode()
                                + " resMsg=" + data.getMsg()
                        );
                        // A delivered response is not enough: the body's own success flag decides
                        // whether the listener sees success or an error.
                        if (data.isSuccess()) {
                            listener.onLoadSuccess(data, isCache);
                        } else {
                            listener.onLoadError(1002, data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable t) {
                        AppLog.dOnlyEvent("appName = MindRec"
                                + " reqHost=" + ApiConfig.BASE_API
                                + " reqUrl =app/feedback/submit"
                                + " reqProtol = https "
                                + " resCode=" + t.getCode()
                                + " resMsg=" + t.getMessage()
                        );
                        // Passes the throwable's own code and message on unchanged, unlike the
                        // fixed 1002 used for an unsuccessful body.
                        listener.onLoadError(t.getCode(), t.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
