/*
 * Listens to a file download with the same behaviour as StartDownload2Listener, differing only in
 * log text. The start toast tells the user the share file is being prepared. Success and failure
 * both re-enable the dialog and reset MenuBottomDialogHelper.canNextExport to true. Success then
 * shares the downloaded file through the application instance, while failure shows a share-failed
 * toast.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseApplication

import java.io.File

import unnamed.AppLog
import unnamed.FileDownloader
import unnamed.ClickableDialog

class StartDownloadListener(private val dialog: ClickableDialog) : FileDownloader.DownloadListener {
    override fun onStart() {
        AppLog.i("downLoad", "正在下载...")
        ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.share_file_ready))
    }

    override fun onProgress(progress: Int, downloaded: Long, total: Long) {
        AppLog.i("downLoad", "下载进度: $progress% ($downloaded/$total)")
    }

    /**
     * Unlocking comes first so a later export is allowed even if sharing the file does not
     * complete.
     */
    override fun onSuccess(file: File) {
        dialog.changeClickable(true)
        MenuBottomDialogHelper .canNextExport = true
        AppLog.i("downLoad", "下载成功: ${file.absolutePath}")
        MenuBottomDialogHelper.shareFile(BaseApplication.getInstance(), file)
    }

    override fun onFailure(error: String) {
        dialog.changeClickable(true)
        MenuBottomDialogHelper .canNextExport = true
        AppLog.i("downLoad", "下载失败: $error")
        ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.share_failed))
    }
}
