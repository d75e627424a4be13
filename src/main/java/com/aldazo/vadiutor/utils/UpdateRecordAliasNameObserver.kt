/*
 * Handles the response to the server request that renames a recording's alias, and mirrors a
 * successful rename into the local record database. Failure and success both log one event line
 * with the fixed app name, host, path, response code and message. Both then invoke the optional
 * callback with 1 and the same RecordDBMessage. Only a response with isSuccess true updates
 * msg.recordAliasName and the stored row matched by file name and device MAC. Any other non-null
 * response has its code passed to ErrorCodes.checkCodeException.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.http.help.error.ExceptionHandle

import io.reactivex.disposables.Disposable

import unnamed.ApiConfig
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.ErrorCodes
import unnamed.ResponseObserver

class UpdateRecordAliasNameObserver(private val msg: RecordDBMessage,
                                    private val aliasName: String,
                                    private val callback: ((which: Int, msg: RecordDBMessage) -> Unit)?) : 
    ResponseObserver<Boolean>("", false, false) {

    override fun onDisposable(d: Disposable) {

    }

    override fun onCompleted() {

    }

    override fun onFail(e: ExceptionHandle.ResponseThrowable) {
        var nickName = "MindRec"
        var realBasePath = ApiConfig.BASE_API
        var resCode = e.code
        var resMsg = e.message;
        AppLog.dOnlyEvent("appName = ${nickName} reqHost=${realBasePath} reqUrl =ai/recording/updateName reqProtol = https  resCode=${resCode} resMsg=${resMsg}");
        callback?.let { it.invoke(1, msg) }
    }

    override fun onSuccess(result: BaseResponse<Boolean>?, isDataFromCache: Boolean) {
        var nickName = "MindRec"
        var realBasePath = ApiConfig.BASE_API
        var resCode = result?.code
        var resMsg = result?.msg;
        AppLog.dOnlyEvent("appName = ${nickName} reqHost=${realBasePath} reqUrl =ai/recording/updateName reqProtol = https  resCode=${resCode} resMsg=${resMsg}");
        if (result?.isSuccess == true) {
            // msg is changed in place, so the callback sees the new alias only when the server
            // accepted it; a null or rejected result leaves the old alias.
            msg.recordAliasName = aliasName
            LaunchUtils.updateFileNameInDbByNameMac(
                MyApp.getInst().recordDao, msg.recordAliasName, msg.recordFileName, msg.deviceMac
            )
        } else {
            result?.let { ErrorCodes.checkCodeException(it.code) }
        }
        callback?.let { it.invoke(1, msg) }
    }
}
