/*
 * Receives the OkHttp result of one download started by SyncFileManger.download and turns it into
 * a file on disk plus a final task state. A failed call, a non-2xx reply or an I/O error while
 * copying deletes the file and reports TASK_STATE_HTTP_ERR. A complete copy is recorded in the
 * record database first and only then reported as TASK_STATE_SUCCESS. Each final report goes
 * through SyncFileManger.notifyDownloadLiveData, which drops the task from the download queue and
 * starts the next one.
 */
package com.aldazo.vadiutor.fragment.sync

import android.util.Log
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.utils.LaunchUtils.changeSyncDownloadAudio
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.ApiConfig
import unnamed.AppLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloadCallback(
    private val downloadTask: SyncFileManger.DownloadTask,
    private val task: SyncFileManger.TransferTask,
    private val outputFile: File
) : Callback {
    /**
     * Network-level failure: no file was opened, so only the error state is reported, which also
     * advances the queue.
     */
    override fun onFailure(call: Call, e: IOException) {
        SyncFileManger.notifyDownloadLiveData(downloadTask, SyncFileManger.TASK_STATE_HTTP_ERR)
    }

    override fun onResponse(call: Call, response: Response) {
        AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} resCode=${response.code} resMsg=${response.message} downloadUrl=${task.path}")
        Log.e("testtest", "SyncFileManager  download111  <---  ${response.code}  ${response.message}")
        // Any non-2xx code ends the task here. A file already at this path is deleted, so that
        // handleDownload's check for an existing non-empty copy does not later take it as a
        // finished download.
        if (!response.isSuccessful) {
            if (outputFile.exists()) {
                outputFile.delete()
            }
            SyncFileManger.notifyDownloadLiveData(downloadTask, SyncFileManger.TASK_STATE_HTTP_ERR)
            response.close()
            return
        }

        val responseBody = response.body!!
        val inputStream: InputStream = responseBody.byteStream()
        try {
            Log.e("testtest", "SyncFileManager  download path ---> outputFile: ${outputFile.path}")
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }

            // FileOutputStream truncates an existing file, so a retry overwrites the old content
            // instead of appending to it.
            val fos = FileOutputStream(outputFile)
            try {
                val buffer = ByteArray(2048)
                var len: Int
                // Copies in 2048-byte chunks until end of stream or until the call is cancelled. A
                // cancel mid-copy leaves a partial file, which the check below turns into an
                // IOException.
                while (inputStream.read(buffer).also { len = it } != -1 && !call.isCanceled()) {
                    fos.write(buffer, 0, len)
                }
                fos.flush()
            } finally {
                fos.close()
            }
            if (call.isCanceled()) {
                // Thrown into the catch below so that a cancelled download is deleted and reported
                // exactly like an I/O error.
                throw IOException("Canceled")
            }

            downloadTask.localPath = outputFile.path
            // Success is reported only from the database callback, so the next queued download
            // starts after the local path has been stored.
            MyApp.inst.recordDao.changeSyncDownloadAudio(downloadTask.fileName, downloadTask.identify, downloadTask.localPath) {
                SyncFileManger.notifyDownloadLiveData(downloadTask, SyncFileManger.TASK_STATE_SUCCESS)
            }
            Log.e("testtest", "SyncFileManager  download222  成功了  <---  file.len: ${outputFile.length()}  path: ${outputFile.path}")
        } catch (e: IOException) {
            e.printStackTrace()
            if (outputFile.exists()) {
                outputFile.delete()
            }
            SyncFileManger.notifyDownloadLiveData(downloadTask, SyncFileManger.TASK_STATE_HTTP_ERR)
            Log.e("testtest", "SyncFileManager  download222  TASK_STATE_HTTP_ERR  <---  ${response.code} / ${response.message} / e.message: ${e.message}")
        } finally {
            // Runs on every path past the success check, closing the body even when copying
            // throws.
            responseBody.close()
        }
    }
}
