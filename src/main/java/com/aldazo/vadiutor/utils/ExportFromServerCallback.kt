/*
 * Handles the server's reply to an export request. A non-null file URL is passed to
 * MenuBottomDialogHelper.startDownload along with the file type, record alias, current export type
 * name and dialog. A missing URL or a failed request sets the shared canNextExport flag back to
 * true, and a failure also makes the dialog clickable again and shows a share-failed toast.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import com.pelrerex.recorder.view.export.ExportResult
import kotlin.jvm.internal.Ref
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.ClickableDialog
import unnamed.ResponseObserver

class ExportFromServerCallback (private val exportTypeName: Ref.ObjectRef<String>, private val fileType: String, private val recordAliasName:String, private val dialog: ClickableDialog) : ResponseObserver<ExportResult>("",false,false) {
    override fun onSuccess(result: BaseResponse<ExportResult>?, isDataFromCache: Boolean) {
        val url = result?.data?.fileUrl
        // exportTypeName is a Ref.ObjectRef, so its element is read when the response arrives, not
        // when the callback was created.
        AppLog.i("exportFromServer", "${exportTypeName.element} 请求成功,开始下载... $url")
        if (url!=null){
            MenuBottomDialogHelper.startDownload(url, fileType, recordAliasName, exportTypeName.element, dialog)
        }else{
            MenuBottomDialogHelper.canNextExport = true
        }
    }

    override fun onFail(e: ExceptionHandle.ResponseThrowable) {
        dialog.changeClickable(true)
        MenuBottomDialogHelper.canNextExport = true
        ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.share_failed))
    }
}
