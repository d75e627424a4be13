/*
 * Handles the response to restoring records from the recycle bin. Like the move handler, it gives
 * the caller a success flag and a status code, and logs the request and its result.
 */
package com.aldazo.vadiutor.activity.home.repository

import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import io.reactivex.disposables.Disposable
import unnamed.ApiConfig
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.ResponseObserver

/**
 * 文件 - 恢复文件 从回收站
 */
 class RecycleRestoreCallback(
     private val callback: (Boolean, Int) -> Unit,
 ) : ResponseObserver<Boolean>("", false, false) {

    /**
     * Completion and disposable events do nothing here.
     */
    override fun onCompleted() {}

    override fun onDisposable(d: Disposable) {}

    override fun onFail(e: ExceptionHandle.ResponseThrowable) {
        AppLog.dOnlyEvent("appName = MindRec reqHost="+ ApiConfig.BASE_API + " reqUrl =ai/recording/recycle/restore reqProtol = https  resCode="+e.code+" resMsg="+e.message)
        callback.invoke(false,e.code)
    }

    override fun onSuccess(t: BaseResponse<Boolean>?, isOk: Boolean) {
        AppLog.dOnlyEvent("appName = MindRec reqHost="+ ApiConfig.BASE_API + " reqUrl =ai/recording/recycle/restore reqProtol = https  resCode="+t?.code+" resMsg="+t?.msg)
        // Success needs a non-null response whose isSuccess() is true. Otherwise false is sent
        // along with the response code, or 0 if there is none.
        if (t?.isSuccess() == true) {
            callback.invoke(true,t?.code?:0)
        } else {
            callback.invoke(false,t?.code?:0)
        }
    }
}
