/*
 * Handles the response to moving records into the recycle bin. It passes the caller a success flag
 * and a status code, and logs each outcome.
 */
package com.aldazo.vadiutor.activity.home.repository

import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import io.reactivex.disposables.Disposable
import unnamed.ApiConfig
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.ResponseObserver

/**
 * 文件 - 移动到回收站
 */
 class RecycleMoveCallback(
     private val callback: (Boolean, Int) -> Unit
 ) : ResponseObserver<Boolean>("", false, false) {

    override fun onCompleted() {}

    override fun onDisposable(d: Disposable) {}

    override fun onFail(e: ExceptionHandle.ResponseThrowable) {
        AppLog.dOnlyEvent("appName = MindRec reqHost="+ ApiConfig.BASE_API + " reqUrl =ai/recording/recycle/move reqProtol = https  resCode="+e.code+" resMsg="+e.message)
        // On failure, the code comes from the thrown ResponseThrowable rather than from a response
        // body.
        callback.invoke(false,e.code)
    }

    override fun onSuccess(t: BaseResponse<Boolean>?, isOk: Boolean) {
        AppLog.dOnlyEvent("appName = MindRec reqHost="+ ApiConfig.BASE_API + " reqUrl =ai/recording/recycle/move reqProtol = https  resCode="+t?.code+" resMsg="+t?.msg)
        if (t?.isSuccess()==true) {
            // A missing code falls back to 0, so the Int argument is always set. Only the Boolean
            // tells whether the move succeeded.
            callback.invoke(true,t?.code?:0)
        } else {
            callback.invoke(false,t?.code?:0)
        }
    }
}
