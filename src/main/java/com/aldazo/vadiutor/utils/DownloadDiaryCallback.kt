/*
 * Handles the server's reply to a diary export request. A non-null file URL is passed, together
 * with the file name, suffix and dialog, to MenuBottomDialogHelper.startDownload2. A missing URL
 * or a failed request sets the shared canNextExport flag back to true so a later export can start,
 * and a failure also makes the dialog clickable again and shows a share-failed toast.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.diary.DailyJournalShareV0
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.ClickableDialog
import unnamed.ResponseObserver

class DownloadDiaryCallback(private val id:Long, private val suffix:String, private val dialog: ClickableDialog) : ResponseObserver<DailyJournalShareV0>("",false,false) {
    override fun onSuccess(result: BaseResponse<DailyJournalShareV0>?, isDataFromCache: Boolean) {
        val url = result?.data?.fileUrl
        val fileName = result?.data?.fileName
        AppLog.i("downloadDiary", "id=$id 请求成功,开始下载${fileName} ... $url")
        if (url!=null){
            MenuBottomDialogHelper.startDownload2(url, fileName, suffix, dialog)
        }else{
            // No download starts here; only the export flag is released, and the dialog's
            // clickable state is left as it is.
            MenuBottomDialogHelper.canNextExport = true
        }
    }

    override fun onFail(e: ExceptionHandle.ResponseThrowable) {
        dialog.changeClickable(true)
        MenuBottomDialogHelper.canNextExport = true
        ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.share_failed))
    }
}
