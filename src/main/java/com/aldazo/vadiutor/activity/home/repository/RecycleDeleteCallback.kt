/*
 * Observes the response to the recycle-bin delete request and reduces it to a single boolean for
 * the caller. The request and its result are logged on both failure and success.
 */
package com.aldazo.vadiutor.activity.home.repository

import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import io.reactivex.disposables.Disposable
import unnamed.ApiConfig
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.ResponseObserver

/**
 * 文件 - 回收站删除
 */
 class RecycleDeleteCallback(
     private val callback: (Boolean) -> Unit
 ) : ResponseObserver<Boolean>("", false, false) {

    /**
     * Completion and disposable events are ignored, so only onFail and onSuccess reach the
     * callback.
     */
    override fun onCompleted() {}

    override fun onDisposable(d: Disposable) {}

    override fun onFail(e: ExceptionHandle.ResponseThrowable) {
        AppLog.dOnlyEvent("appName = MindRec reqHost="+ ApiConfig.BASE_API + " reqUrl =ai/recording/recycle/delete reqProtol = https  resCode="+e.code+" resMsg="+e.message)
        callback.invoke(false)
    }

    override fun onSuccess(t: BaseResponse<Boolean>?, isOk: Boolean) {
        AppLog.dOnlyEvent("appName = MindRec reqHost="+ ApiConfig.BASE_API + " reqUrl =ai/recording/recycle/delete reqProtol = https  resCode="+t?.code+" resMsg="+t?.msg)
        // The result is true only when a response exists and reports success. A null response or
        // an unsuccessful body gives false.
        if (t?.isSuccess() == true) {
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }
}
