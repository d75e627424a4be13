/*
 * Pulls a queue of .opus files one at a time from the device on the other end of the Wi-Fi socket,
 * saves each under config.dirPath, converts it to MP3 and then deletes it on the device.
 * Connecting fills fileList from config.list and starts the first file. Each file is set up by
 * prepareStartFileData and requested with a START_FILE_DATA command; its data replies are written
 * to curOutPutStream until an end marker calls finishStartFileData. lastSendCmd decides how every
 * reply is read, so each sending method sets it before sending. The delete reply runs the delete
 * callback, which a second later runs the start callback, which a second after that starts the
 * next file, until fileList is empty and COMPLETED is sent.
 */
package com.pelrerex.libwifi.control.lydl

import com.pelrerex.libwifi.control.base.BaseCommandType
import com.pelrerex.libwifi.utils.OggOpus2Mp3Convert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly
import unnamed.AppLog
import unnamed.CommandStrings
import unnamed.FileTransferListener
import unnamed.OneFileData
import unnamed.WifiSocketClient
import unnamed.WifiSocketClient.SocketListener
import unnamed.checkEnd
import unnamed.hex2ByteArray
import unnamed.toHexStr
import unnamed.toJson
import unnamed.toUtf8
import java.io.File
import java.io.FileOutputStream
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Registers itself as its own socket listener, so every connection event and reply from
 * WifiSocketClient reaches the overrides below; the mutable fields hold the state of the single
 * file in transfer.
 */
class LydlController : WifiSocketClient(), SocketListener {

    init {
        registerSocketListener(this)
    }

    /**
     * Queue of files still to fetch; prepareStartFileData always takes the head entry, and
     * finishStartFileData removes it once that file ends.
     */
    val fileList = ArrayList<OneFileData>()
    var writeTimerSpace: Long = 500L
    var curOutPutStream: FileOutputStream? = null

    /**
     * Running byte count of the current file, sent with each FILEDATA notification and reset to 0
     * when the file finishes.
     */
    @Volatile
    var curSeek: Long = 0L
    /**
     * Seconds elapsed in the current transfer, counted by writeTimer; it stays 0 until the first
     * tick one second after the start command.
     */
    var curTime: Long = 0L
    var writeTimer: Timer? = null

    /**
     * Last command sent; onSocketDataReceived uses it to decide whether a reply is file data, a
     * delete reply or a close reply.
     */
    var lastSendCmd: String? = null
    /**
     * Set by the first data chunk of a file; finishStartFileData only does its work while this is
     * true, so a second call for the same file changes nothing.
     */
    var isFileDataTransferring: Boolean = false
    private var startCallback: (() -> Unit)? = null
    private var deleteCallback: (() -> Unit)? = null
    private var closeWifiCallback: (() -> Unit)? = null
    /**
     * Receivers of every notification, called in map insertion order; while null, all notify
     * methods do nothing.
     */
    var listeners: LinkedHashMap<String, FileTransferListener>? = null

    /**
     * Position of the file in transfer, counting from 1, because nextStartFileData raises it
     * before each file.
     */
    var curPosition: Int = 0
    var curTotal: Int = 0

    @Volatile
    var curFileData: OneFileData? = null
        set(value) {
            // The before/after comparison text is built but not logged
            "修改OneFileData前后对比 ---> ${field.toJson()} / ${value.toJson()}"
            field = value
        }

    var curFile: File? = null

    /**
     * 连接socket
     */
    override fun onSocketConnected() {
        // Appends the configured list, so any entries already queued stay ahead of it; a null or
        // empty config list leaves the queue as it is.
        if (!config?.list.isNullOrEmpty())
            fileList.addAll(config!!.list!!)

        AppLog.i("WIFI", "onSocketConnected[fileList.size: ${fileList.size}] ---> ")

        // Listeners get CONNECTED and then the file list with taskId -1 in that order, but
        // nextStartFileData below does not wait for them.
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.CONNECTED)
            notifyFileListData(BaseCommandType.FIILLIST, -1, fileList, false) //开始工作
        }

        nextStartFileData()
    }

    /**
     * The overload that takes a length has no body; all reply handling is in the single-argument
     * overload below.
     */
    override fun onSocketDataReceived(len: Int, value: ByteArray) {}

    /**
     * 接收到服务器返回的字节
     * @param value
     */
    override fun onSocketDataReceived(value: ByteArray) {
        AppLog.i(
            "WIFI",
            "onSocketDataReceived(value=${
                value.toHexStr()
            }) <--- utf8: ${
                value.toUtf8()
            }"
        )

        // Replies are only treated as file content while the last command sent was
        // START_FILE_DATA; a reply to DELETE_FILE or CLOSE_WIFI runs that command's callback.
        if (lastSendCmd == CommandStrings.START_FILE_DATA) {
            // If the marker arrives before any data chunk, isFileDataTransferring is still false
            // and finishStartFileData does nothing.
            if (value.checkEnd()) { //传输文件结束
                finishStartFileData(false)
            } else {
                try {
                    isFileDataTransferring = true

                    // Example: a 4096-byte chunk raises curSeek by 4096, and with curTime at 2 the
                    // rate reported next is curSeek / 2.
                    calculationProgress(value)
                    calculationRatio()

                    // The progress counters are updated before the write, so a failed write is
                    // still counted; it ends the link, so the broken file is neither converted nor
                    // deleted on the pen.
                    curOutPutStream?.write(value)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    disconnect("write file failed")
                }
            }
        } else if (lastSendCmd == CommandStrings.DELETE_FILE) {
            // The reply content is not checked; any reply while DELETE_FILE is the last command
            // runs the callback.
            deleteCallback?.invoke()
        } else if (lastSendCmd == CommandStrings.CLOSE_WIFI) {
            closeWifiCallback?.invoke()
        }
    }

    override fun onSocketDataSend(value: ByteArray?) {
        if (value == null) {
            return
        }
        AppLog.i("WIFI", "onSocketDataSend(value=${value.toHexStr()}) ---> utf8: ${value.toUtf8()}")
    }

    /**
     * 断开连接
     */
    override fun onSocketDisconnected() {
        AppLog.i("WIFI", "onSocketDisconnected ---> ")
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.DISCONNECTED)
        }
    }

    override fun connectFtpClient() {}

    override fun sendCloseWifi(callback: (() -> Unit)?) {
        closeWifiCallback = callback
        // lastSendCmd is set before sending so that the reply goes to closeWifiCallback and is not
        // read as file data.
        lastSendCmd = CommandStrings.CLOSE_WIFI
        sendData(CommandStrings.CLOSE_WIFI.toByteArray())

        // About 200 ms later a short .mp3 of the file in transfer is removed; curFileData is only
        // still set if the close came during a transfer.
        CoroutineScope(Dispatchers.IO).launch {
            delay(200)
            clearCurFileData()
        }
    }

    fun startFileData(fileName: String, callback: (() -> Unit)?) {
        startCallback = callback
        lastSendCmd = CommandStrings.START_FILE_DATA
        // The name arrives as hex; its bytes are decoded as UTF-8 and ".opus" is appended, so the
        // command carries the plain file name.
        sendData((CommandStrings.START_FILE_DATA + fileName.hex2ByteArray()
            .toUtf8() + ".opus").toByteArray())

        // 启动定时器
        startTimer()
    }

    fun deleteFile(fileName: String, callback: (() -> Unit)?) {
        deleteCallback = callback
        lastSendCmd = CommandStrings.DELETE_FILE
        // As with close, lastSendCmd must change before sending, or the delete reply would be
        // written into the file as data.
        sendData((CommandStrings.DELETE_FILE + fileName.hex2ByteArray().toUtf8() + ".opus").toByteArray())
    }

    fun registerListener(curListeners: LinkedHashMap<String, FileTransferListener>?) {
        // Replaces the whole listener map; passing null stops all notifications.
        listeners = curListeners
    }

    /**
     * 释放资源
     */
    override fun release() {
        destroy(false)
    }

    private fun calculationProgress(value: ByteArray) {
        // Chunks are only counted while a file with a non-zero size is current.
        if (curFileData != null && curFileData?.fileSize != 0L) {
            curSeek += value.size

            notifyBetweenTransferring(BaseCommandType.FILEDATA, curFileData!!, "")
        }
    }

    private fun calculationRatio() {
        if (curFileData != null && curFileData?.fileSize != 0L) {
            if (curTime != 0L) {
                // percentValue is bytes per elapsed second, not a share of fileSize: 48000 bytes
                // after 3 ticks gives 16000.0; while curTime is 0 nothing is reported, which also
                // avoids division by zero.
                val percentValue = curSeek.toFloat() / curTime
                notifyFileDataRatio(curFileData!!.fileName, curPosition, percentValue)
            }
        }
    }

    private fun clearCurFileData() {
        if (curFileData != null) {
            val file = File(config!!.dirPath, curFileData!!.fileName + ".mp3")
            // An .mp3 shorter than 95% of fileSize counts as incomplete and is deleted; with
            // fileSize 10000, any file under 9500 bytes is removed.
            if (file.exists() && file.length()
                    .toFloat() < (curFileData!!.fileSize * 0.95f)
            ) {
                file.delete()
            }
        }
    }

    private fun createFilePath(): File? {
        // Without a directory the link is dropped and null returned; prepareStartFileData then
        // opens no stream, so chunks are counted but not written.
        if (config?.dirPath.isNullOrEmpty()) {
            disconnect("createFilePath is not exist")
            return null
        }
        // The path is dirPath followed directly by the name, with no separator inserted.
        var curFilePath =
            config!!.dirPath + curFileData!!.fileName + ".opus"
        val file = File(curFilePath)
        // Any earlier copy is removed so that the new file starts empty.
        if (file.exists()) {
            file.delete()
        }

        if (!file.exists()) {
            file.createNewFile()
        }

        return file
    }

    private fun createStream() {
        // An open stream is reused; finishStartFileData sets it to null so that the next file
        // opens a fresh one.
        if (curOutPutStream == null) {
            curOutPutStream = FileOutputStream(curFile!!.path)
        }
    }

    private fun finishStartFileData(reset: Boolean = false): Boolean {
        // Without data for the current file, only reports whether the queue is empty; this keeps
        // the second call from the start callback harmless.
        if (!isFileDataTransferring) {
            return fileList.isEmpty()
        }

        isFileDataTransferring = false

        // A copy is taken because curFileData is set to null further down, while conversion and
        // deletion still need the file's details.
        val transOneFileData = curFileData!!.copy()
        val fromAudioPath =
            config!!.dirPath + transOneFileData.fileName + ".opus"
        val toAudioPath =
            config!!.dirPath + transOneFileData.fileName + ".mp3"

        // Whether or not conversion succeeds, the file is deleted on the device and startCallback
        // runs one second after the delete reply; only a success sends FILEEND, with fileTime
        // taken from the mp3's duration.
        OggOpus2Mp3Convert.convertOpus2Mp3(fromAudioPath) {
            if (it) {
                //转换成功后，校准一下正确的时间
                transOneFileData.fileTime =
                    OggOpus2Mp3Convert.getMp3Duration(toAudioPath)
                notifyBetweenTransferring(BaseCommandType.FILEEND, transOneFileData, toAudioPath)

                if (reset) {
                    CoroutineScope(Dispatchers.Main).launch {
                        notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, true)
                    }
                }

                deleteFile(transOneFileData.fileName) {
                    CoroutineScope(Dispatchers.Default).launch {
                        delay(1000)
                        startCallback?.invoke()
                    }
                }
            } else {
                deleteFile(transOneFileData.fileName) {
                    CoroutineScope(Dispatchers.Default).launch {
                        delay(1000)
                        startCallback?.invoke()
                    }
                }
            }
        }

        // The finished file leaves the queue here, so fileList[0] is the next file when
        // nextStartFileData runs.
        fileList.removeAt(0)
        curOutPutStream?.run {
            flush()
            curOutPutStream?.let { it.closeQuietly() }
            curOutPutStream = null
        }
        curFileData = null
        curFile = null
        curSeek = 0
        curTime = 0
        // Cancelling stops curTime from counting; startTimer creates a new Timer for the next
        // file.
        writeTimer?.cancel()
        writeTimer = null

        // With reset, the queue is emptied and the counters are zeroed, so no further file is
        // taken.
        if (reset) {
            curTotal = 0
            fileList.clear()
            curPosition = 0
            writeTimer = null
        }

        return fileList.isEmpty()
    }

    private fun nextStartFileData() {
        // An empty queue ends the session: listeners get COMPLETED with taskId -1 and success
        // false.
        if (fileList.isEmpty()) {
            curTotal = 0
            CoroutineScope(Dispatchers.Main).launch {
                notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, false)
            }
            return
        }

        ++curPosition
        val startFileData = prepareStartFileData()
        val transOneFileData = curFileData!!.copy()
        CoroutineScope(Dispatchers.Main).launch {
            notifyBetweenTransferring(BaseCommandType.FILESTART, transOneFileData, "")
        }

        // This callback runs after the delete reply; finishStartFileData returns at once here
        // because the flag was already cleared, and the next file starts a second later.
        startFileData(startFileData) {
            finishStartFileData(false)

            //延迟发送下一个
            CoroutineScope(Dispatchers.Default).launch {
                delay(1000)
                withContext(Dispatchers.Default) {
                    nextStartFileData()
                }
            }
        }
    }

    /**
     * curPosition, curTotal and curSeek are read when the coroutine runs on the main thread, not
     * at the call, so they can be newer than the file data passed in.
     */
    private fun notifyBetweenTransferring(
        commandType: BaseCommandType,
        transOneFileData: OneFileData,
        toAudioPath: String
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            notifyFileListData(
                commandType,
                transOneFileData.fileName,
                transOneFileData.fileSize,
                transOneFileData.fileTime,
                transOneFileData.fileType,
                curPosition,
                toAudioPath,
                curTotal,
                curSeek
            )
        }
    }

    private fun prepareStartFileData(): String {
        // Works on a copy of the queue head, so changes to curFileData leave fileList unchanged.
        curFileData = fileList[0].copy()
        curFile = createFilePath()
        if (curFile != null) createStream()

        val startFileData = curFileData!!.fileName

        return startFileData
    }

    private fun startTimer() {
        // No timer runs for a missing or zero-size file, so no rate is ever reported for it.
        if (curFileData == null || curFileData?.fileSize == 0L) {
            return
        }

        if (writeTimer == null) {
            writeTimer = Timer()
            // First tick after one second, then one every second, on the Timer's own thread.
            writeTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    ++curTime
                }
            }, 1000L, 1000L)
        }
    }

    fun notifyFileListData(
        type: BaseCommandType,
        taskId: Int,
        list: ArrayList<OneFileData>?,
        success: Boolean
    ) {
        // Handles only FIILLIST and COMPLETED and ignores other types; FIILLIST requires a
        // non-null list.
        listeners?.values?.forEach {
            when (type) {
                BaseCommandType.FIILLIST -> {
                    AppLog.i("WIFI", "onFileListNotify(taskId=$taskId, list.size=${list!!.size}) <---")
                    it.onFileListNotify(taskId, list)
                }

                BaseCommandType.COMPLETED -> {
                    AppLog.i("WIFI", "onCompleted(taskId=$taskId) <---")
                    it.onCompleted(taskId, success)
                }

                else -> {}
            }
        }
    }

    // WifiSocketClient Notify
    fun notifyConn(type: BaseCommandType) {
        // CONNECTED calls onTransferReady and DISCONNECTED calls onWifiDisconnected; other types
        // do nothing.
        listeners?.values?.forEach {
            when (type) {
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

    fun notifyFileDataRatio(fileName: String, position: Int, percentValue: Float) {
        listeners?.values?.forEach {
            // Passes the bytes-per-second value from calculationRatio to each listener unchanged.
            it.onTransferRadio(fileName, position, percentValue)
        }
    }

    /**
     * Handles FILESTART, FILEDATA and FILEEND; success and ratio are only passed on for FILEEND,
     * and notifyBetweenTransferring leaves them at false and 1f.
     */
    fun notifyFileListData(
        type: BaseCommandType,
        fileName: String,
        fileSize: Long,
        fileTime: Int,
        fileType: Int,
        position: Int,
        path: String,
        total: Int,
        seek: Long,
        success: Boolean = false,
        ratio: Float = 1f
    ) {
        listeners?.values?.forEach {
            when (type) {
                BaseCommandType.FILESTART -> {
                    it.onFileDataStart(fileName, fileSize, fileTime, fileType, position, total)
                }

                BaseCommandType.FILEDATA -> {
                    it.onFileDataTransferring(
                        fileName,
                        fileSize,
                        fileTime,
                        fileType,
                        position,
                        seek
                    )
                }

                BaseCommandType.FILEEND -> {
                    it.onFileDataEnd(
                        fileName, fileSize, fileTime, fileType, position, path, success, ratio
                    )
                }

                else -> {}
            }
        }
    }
}
