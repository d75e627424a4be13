/*
 * Handles callbacks from the startDownload2 download. It toasts when the download starts and logs
 * progress. On either success or failure it re-enables the dialog and sets
 * MenuBottomDialogHelper.canNextExport back to true so another export can begin. Only success
 * hands the file to MenuBottomDialogHelper.shareFile.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseApplication

import java.io.File

import unnamed.AppLog
import unnamed.FileDownloader
import unnamed.ClickableDialog

class StartDownload2Listener(private val dialog: ClickableDialog) : FileDownloader.DownloadListener {
    override fun onStart() {
        AppLog.i("downLoad", "startDownload2 正在下载...")
        ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.share_file_ready))
    }

    override fun onProgress(progress: Int, downloaded: Long, total: Long) {
        AppLog.i("downLoad", "startDownload2 下载进度: $progress% ($downloaded/$total)")
    }

    override fun onSuccess(file: File) {
        // Both terminal callbacks release the export lock before doing anything else, so it is
        // freed whatever the later share or toast does.
        dialog.changeClickable(true)
        MenuBottomDialogHelper .canNextExport = true
        AppLog.i("downLoad", "startDownload2 下载成功: ${file.absolutePath}")
        MenuBottomDialogHelper.shareFile(BaseApplication.getInstance(), file)
    }

    override fun onFailure(error: String) {
        dialog.changeClickable(true)
        MenuBottomDialogHelper .canNextExport = true
        AppLog.i("downLoad", "startDownload2 下载失败: $error")
        ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.share_failed))
    }
}
