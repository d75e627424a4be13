/*
 * Downloads a queue of files over an FTP-based Wi-Fi link, one at a time, into the configured
 * directory as ".mp3" files. On connect, it asks the server which configured files exist, fills
 * fileList, reports the list and starts with the head. The base controller's callbacks move the
 * queue along: a completed file is removed before the next starts, and on error the entry is
 * dropped along with a partial file. fileList, curFileData, curPosition and curTotal hold this
 * state, and most listener calls are posted to the Main dispatcher. An empty queue sends
 * COMPLETED, which closes the link first.
 */
package com.pelrerex.libwifi.control.lxw

import com.pelrerex.libwifi.control.base.BaseCommandType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppLog
import unnamed.BaseFtpController
import unnamed.FileInfo
import unnamed.TransferListener

class LxwController: BaseFtpController(), BaseFtpController.DownloadCallback, BaseFtpController.ConnectionCallback {
    /**
     * Pending downloads. The head is the file in progress and stays until its completion or error
     * removes it.
     */
    val fileList: ArrayList<FileInfo>

    /**
     * One-based index of the current file, raised before each download. The first file reports 1.
     * It is reset in onConnected and release.
     */
    var curPosition = 0
    /**
     * Size of the queue right after the server check, passed to listeners as the totalBytes
     * argument.
     */
    var curTotal = 0
    /**
     * Written from download callbacks and read inside Main-dispatched coroutines, which may run on
     * another thread.
     */
    @Volatile
    var curFileData: FileInfo? = null

    var listeners: LinkedHashMap<String, TransferListener>? = null

    /**
     * Runs on Main. For COMPLETED the Wi-Fi link is closed before listeners hear of it. FIILLIST
     * needs a non-null list, or the `!!` throws.
     */
    fun notifyFileListData(type: BaseCommandType, taskId: Int, list: ArrayList<FileInfo>?, isSendStop: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            if (type == BaseCommandType.COMPLETED) sendCloseWifi()
            listeners?.values?.forEach {
                when(type) {
                    BaseCommandType.FIILLIST -> {
                        AppLog.i("WIFI", "onFileListNotify(taskId=${taskId}, list.size=${list!!.size}) <---")
                        it.onFileListNotify(taskId, list)
                    }

                    BaseCommandType.COMPLETED -> {
                        AppLog.i("WIFI", "onCompleted(taskId=${taskId}) <---")
                        it.onCompleted(taskId, isSendStop)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Runs on the caller's thread. notifyBetweenTransferring is the path that puts it on Main.
     */
    fun notifyFileListData(type: BaseCommandType, fileName: String, fileSize: Long, fileTime: Int, fileType: Int, position: Int, path: String, totalBytes: Int, curBytes: Long, isSendStop: Boolean = false, ratio:Float = 1f) {
        listeners?.values?.forEach {
            when(type) {
                BaseCommandType.FILESTART -> {
                    it.onFileDataStart(fileName, fileSize, fileTime, fileType, position, totalBytes)
                }

                BaseCommandType.FILEDATA -> {
                    it.onFileDataTransferring(fileName, fileSize, fileTime, fileType, position, curBytes)
                }

                BaseCommandType.FILEEND -> {
                    it.onFileDataEnd(fileName, fileSize, fileTime, fileType, position, path, isSendStop, ratio)
                }

                else -> {}
            }
        }
    }
    private fun clearCurFileData() {
        if (curFileData != null) {
            val path = File(config!!.dirPath, "${curFileData!!.fileName}.mp3")
            // With a declared fileSize of 1,000,000, a file shorter than 950,000 bytes is deleted
            // and a longer one is kept.
            if (path.exists()) {
                // Drop the file if it was only partially downloaded
                if (path.length().toFloat() < curFileData!!.fileSize * 0.95f) {
                    path.delete()
                }
            }
        }
    }

    /**
     * Only reads the head, without removing it, so a second call before completion or error would
     * download the same file again.
     */
    private fun nextGetFileData() {
        if (fileList.isEmpty()) {
            notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, false)
        } else {
            curFileData = fileList[0]
            curPosition++
            AppLog.i("WIFI", "onDownloadStart(fileName=${curFileData!!.fileName}, fileSize=${curFileData!!.fileSize}) --->")
            downloadFiles(curFileData!!.fileName, config!!.dirPath, "${curFileData!!.fileName}.mp3")
        }
    }

    /**
     * Registers this object for both base-controller callbacks, so downloads and connection events
     * come back to the methods below.
     */
    init {
        downloadCallback = this
        connectionCallback = this
        fileList = ArrayList()
    }

    override fun onConnected() {
        // In OTA mode this controller neither reports the connection nor downloads.
        if (config!=null && config!!.isWifiOta) return
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.CONNECTED)
        }

        if (config == null || config!!.list.isNullOrEmpty()) return
        try {
            // Blocks the callback thread for half a second before the server check.
            Thread.sleep(500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        curPosition = 0
        fileList.clear()
        // The queue gets only the entries the server check returns, while FIILLIST reports the
        // whole configured list. So curTotal can be smaller than the listed count.
        checkFilesOnServer(config!!.list!!) {list ->
            fileList.addAll(list)
            curTotal = fileList.size
            notifyFileListData(BaseCommandType.FIILLIST, -1, config!!.list!!, false)

            nextGetFileData()
        }
    }

    override fun onDisconnected() {
    }

    override fun onDownloadStart(fileName: String, totalBytes: Long) {
        AppLog.i("WIFI", "onDownloadStart(fileName=${fileName}, totalBytes=${totalBytes}) <---")
        // Events for any file other than the current one are ignored.
        if (curFileData == null || curFileData!!.fileName != fileName) return
        notifyBetweenTransferring(BaseCommandType.FILESTART, curFileData!!, 0, "")
    }

    override fun onDownloadComplete(fileName: String, path: String) {
        AppLog.i("WIFI", "onDownloadComplete(fileName=${fileName}, path=$path) <---")
        if (curFileData == null || curFileData!!.fileName != fileName) return
        CoroutineScope(Dispatchers.Main).launch {
            notifyBetweenTransferring(BaseCommandType.FILEEND, curFileData!!, File(path).length(), path)
        }
        // deleteFile gets the finished entry while it is still the current file, before the queue
        // drops it.
        deleteFile(curFileData!!)
        fileList.removeIf { it.fileName == fileName }
        try {
            // Holds this thread for two seconds before the next download begins.
            Thread.sleep(2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        nextGetFileData()
    }

    override fun onError(e: Exception, path: String) {
        AppLog.e("WIFI", "onError ---> ${e.message}, path ---> $path")
        val cur = curFileData ?: return
        // If the entry is already gone, the error is ignored, so repeated errors for one file skip
        // only that file.
        if (!fileList.removeIf { it.fileName == cur.fileName }) return
        clearCurFileData()
        nextGetFileData()
    }

    /**
     * curPosition is read when the coroutine runs, not when this is called.
     */
    private fun notifyBetweenTransferring(type: BaseCommandType, info: FileInfo, curSeek: Long, path: String) {
        CoroutineScope(Dispatchers.Main).launch {
            notifyFileListData(
                type,
                info.fileName,
                info.fileSize,
                info.fileTime,
                info.fileType,
                curPosition,
                path,
                curTotal,
                curSeek
            )
        }
    }

    /**
     * FILEDATA goes out on Main, but the ratio is sent at once on the callback's thread.
     */
    override fun onProgressUpdate(fileName: String, curBytes: Long, totalBytes: Long, ratio:Float) {
        if (curFileData == null || curFileData!!.fileName != fileName) return
        notifyBetweenTransferring(BaseCommandType.FILEDATA, curFileData!!, curBytes, "")
        notifyFileDataRatio(fileName, ratio)
    }

    fun registerListener(listeners: java.util.LinkedHashMap<String, TransferListener>?) {
        this.listeners = listeners
    }

    fun notifyConn(type: BaseCommandType) {
        listeners?.values?.forEach {
            when(type) {
                BaseCommandType.CONNECTED -> {
                    AppLog.i("WIFI", "onTransferReady <---")
                    it.onTransferReady()
                }

                BaseCommandType.DISCONNECTED -> {
                    AppLog.i("WIFI", "onWifiDisconnected <---")
                    it.onWifiDisconnected()
                }

                else -> {}
            }
        }
    }

    fun notifyFileDataRatio(fileName: String, ratio:Float) {
        listeners?.values?.forEach {
            it.onTransferRadio(fileName, curPosition, ratio)
        }
    }

    fun notifyFileUploading(fileName: String, index: Int, progress: Float,
                                    speed: Float) {
        listeners?.values?.forEach {
            it.onFileUploading(fileName, index, progress, speed)
        }
    }

    /**
     * curFileData is cleared before disconnecting, so late download callbacks fail their name
     * check and do nothing.
     */
    override fun release() {
        curPosition = 0
        fileList.clear()
        curFileData = null

        disconnect()
    }

    /**
     * Deletes a partial download only while curFileData is set. After release() nothing is
     * removed.
     */
    override fun sendCloseWifi(mp: (() -> Unit)?) {
        disconnect()
        clearCurFileData()
    }
}
