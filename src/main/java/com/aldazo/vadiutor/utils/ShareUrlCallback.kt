/*
 * Turns the share-URL response into a plain callback. A response whose isSuccess() is true yields
 * (true, data), and any other response or a failed request yields (false, null). Both paths first
 * log the host, the code and the message through AppLog.dOnlyEvent.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.fragment.record.bean.ShareUrlBean
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import unnamed.ApiConfig
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.ResponseObserver

class ShareUrlCallback (private val callback:(Boolean,ShareUrlBean?)->Unit): ResponseObserver<ShareUrlBean>("",false,false){
    override fun onSuccess(result: BaseResponse<ShareUrlBean>?, isDataFromCache: Boolean) {
        AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} reqUrl =ai/recording/share reqProtol = https  resCode=${result!!.code} resMsg=${result.msg}")
        if(result.isSuccess()){
            callback(true,result.data)
        }else{
            callback(false,null)
        }
    }

    /**
     * e is nullable here, so when it is absent, its code and message are logged as null.
     */
    override fun onFail(e: ExceptionHandle.ResponseThrowable?) {
        AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} reqUrl =ai/recording/share reqProtol = https  resCode=${e?.code} resMsg=${e?.message}")
        callback(false,null)
    }
}
