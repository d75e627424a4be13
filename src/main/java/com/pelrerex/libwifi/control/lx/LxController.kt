/*
 * Downloads a queue of files from a device over a socket, one at a time, and hands each one to a
 * converter before moving on. On connect, the configured file list is copied into fileList, and
 * nextStartFileData takes the head entry, opens a temporary file for it and sends a start command.
 * Incoming packets are routed by lastSendCmd and appended to that file until the end marker
 * arrives. finishStartFileData closes the file, drops the head of the queue and keeps the link
 * alive with heartbeats while Sbc2Mp3Convert runs. On the converter's callback it requests
 * deletion on the device if conversion succeeded, then either starts the next file or reports
 * completion. The per-file fields (curFileData, curOutPutStream, curSeek, startTime) are shared
 * between the receive path and these coroutines.
 */
package com.pelrerex.libwifi.control.lx

import android.util.Log
import com.pelrerex.libwifi.control.base.BaseCommandType
import com.pelrerex.libwifi.utils.Sbc2Mp3Convert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly
import unnamed.AppLog
import com.pelrerex.libwifi.control.lx.BaseSocketController
import unnamed.FileInfo
import unnamed.FileTransferListener
import unnamed.HexUtil
import unnamed.JsonUtils
import unnamed.ProtocolConstants.DELETE_FILE
import unnamed.ProtocolConstants.KEEP_LIVE
import unnamed.ProtocolConstants.RES_DELETE_FILE
import unnamed.ProtocolConstants.RES_HEAD_START_FILE_DATA
import unnamed.ProtocolConstants.START_FILE_DATA
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.Volatile

class LxController : BaseSocketController(), BaseSocketController.SocketListener {

    /**
     * Wall-clock millis of the first packet of the current file whose length differs from the end
     * marker. 0 means not yet set, which disables the speed report. It is reset to 0 in
     * finishStartFileData.
     */
    var startTime: Long = 0L
    var curTime: Long = 0L
    /**
     * Bytes of the current file written so far, counted only when its fileSize is non-zero. It is
     * read by the speed calculation and sent with progress notifications.
     */
    @Volatile
    var curSeek: Long = 0
    /**
     * Every entry receives every notification, and the key is not used when dispatching.
     * registerListener stores the caller's map reference itself.
     */
    var listeners: LinkedHashMap<String, FileTransferListener>? = null


    /**
     * Registers this instance for its own socket callbacks, so connect, data and disconnect events
     * reach the overrides below.
     */
    init {
        registerSocketListener(this)
    }

    /**
     * The file being received: a copy of the head of fileList, set in prepareStartFileData and
     * cleared when the file finishes or a write fails. Progress and speed are only computed while
     * it is non-null.
     */
    @Volatile
    var curFileData: FileInfo? = null
        set(value) {
            "修改OneFileData前后对比 ---> ${JsonUtils.toJson(field)} / ${JsonUtils.toJson(value)}"
            field = value
        }
    var curFile: File? = null
    /**
     * Output stream for the temporary .sbc file of the current transfer. While it is null,
     * incoming file data is not written.
     */
    var curOutPutStream: FileOutputStream? = null

    /**
     * Queue of files still to fetch. Index 0 is the file in progress, which finishStartFileData
     * removes.
     */
    val fileList = arrayListOf<FileInfo>()
    /**
     * One-based number of the file being transferred, incremented before each start and passed to
     * listeners as position or task id.
     */
    var curPosition = 0
    var filesTotal = 0
    /**
     * Last command sent. onSocketDataReceived uses it to decide how to parse incoming packets, so
     * it is set before sendData.
     */
    var lastSendCmd: ByteArray? = null
    /**
     * Pending heartbeat coroutine. Cancelling it and setting it to null under the instance lock
     * stops the heartbeat chain.
     */
    private var keepLiveJob: Job? = null
    /**
     * Set by startFileData and run after a file has been converted, to start the next one.
     */
    private var startCallback: (() -> Unit)? = null
    private var deleteCallback: (() -> Unit)? = null

    override fun onSocketDataReceived(value: ByteArray) {
        onSocketDataReceived(value.size, value)
    }

    /**
     * Appends rather than replacing. An empty or missing config list leaves fileList and
     * filesTotal unchanged.
     */
    override fun onSocketConnected() {
        config?.list?.apply {
            if (isNotEmpty()) {
                fileList.addAll(this)
                filesTotal = fileList.size
            }
        }
        AppLog.i("WIFI", "onSocketConnected[fileList.size: ${fileList.size}] ---> ")
        // Listeners get onTransferReady first and the file list 500 ms later, both on the main
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.CONNECTED)
            delay(500)
            notifyFileListData(BaseCommandType.FIILLIST, -1, fileList, false)
        }
        // Blocks the calling thread for 1 s before the first start command is sent.
        try {
            Thread.sleep(1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        nextStartFileData()
    }

    override fun onSocketDataReceived(length: Int, value: ByteArray) {
        // Packets are interpreted by the last command sent, and replies to any other command are
        // ignored.
        when {
            lastSendCmd.contentEquals(START_FILE_DATA) -> {
                when {
                    // A packet exactly as long as the end marker is either the marker alone or
                    // ordinary file data that happens to have that length.
                    value.size == RES_HEAD_START_FILE_DATA.size -> {
                        if (value.contentEquals(RES_HEAD_START_FILE_DATA)) {
                            //单独收到的结束指令整包
                            AppLog.i(
                                "WIFI",
                                "onSocketDataReceived(value=${HexUtil.toHexStr(value)}) <---"
                            )
                            finishStartFileData(false)
                        } else {
                            // Marker-length data is dropped when no stream is open.
                            if (curOutPutStream == null) {
                                return
                            }
                            //与指令等长的普通数据
                            curOutPutStream?.write(value)
                            calculationProgress(value)
                            calculationRatio()
                        }
                    }
                    else -> {
                        //数据可能与结束指令粘在同一包中
                        if (startTime == 0L) {
                            startTime = System.currentTimeMillis()
                        }
                        try {
                            curOutPutStream?.let {
                                // When the packet ends with the marker, only the bytes before it
                                // are file data. For example, a 1040-byte packet with the 16-byte
                                // marker writes 1024 bytes.
                                val data = if (checkEnd(value)) value.copyOfRange(0, value.size - RES_HEAD_START_FILE_DATA.size) else value
                                it.write(data)
                                calculationProgress(data)
                                calculationRatio()
                            }
                            // The end check runs after writing, so this packet's data is saved
                            // before the file is finished.
                            if (checkEnd(value)) {
                                finishStartFileData(false)
                                AppLog.i(
                                    "WIFI",
                                    "onSocketDataReceived 识别到粘包结束命令, 最后一包数据: ${HexUtil.toHexStr(value)}"
                                )
                            }
                        } catch (e: Exception) {
                            // A write failure abandons the current file: the stream is closed,
                            // curFileData is cleared and the connection is dropped.
                            e.printStackTrace()
                            AppLog.i(
                                "WIFI",
                                "onSocketDataReceived(value=${HexUtil.toHexStr(value)}) <--- stream ex: ${e.message}"
                            )
                            curOutPutStream?.closeQuietly()
                            curOutPutStream = null
                            curFileData = null
                            disconnect("write file failed")
                        }
                    }
                }
            }
            // A delete reply is the reply header followed by one status byte, where 0x01 means the
            // device deleted the file. The result is only logged.
            lastSendCmd.contentEquals(DELETE_FILE) -> {
                if (value.size == RES_DELETE_FILE.size + 1 && value.copyOfRange(
                        0,
                        value.size - 1
                    ).contentEquals(RES_DELETE_FILE)
                ) {
                    val isDeleteSuccess = value[RES_DELETE_FILE.size] == 0x01.toByte()
                    AppLog.i(
                        "WIFI",
                        "onSocketDataReceived(value=${HexUtil.toHexStr(value)}) <--- 删除文件:$isDeleteSuccess"
                    )
                }
            }
        }
    }

    /**
     * Adds the bytes written to curSeek and posts a FILEDATA progress notification. It is skipped
     * when there is no current file or its fileSize is 0.
     */
    private fun calculationProgress(value: ByteArray) {
        val needCal = curFileData?.let {
            if (it.fileSize == 0L) {
                return@let false
            }
            true
        } ?: false
        if (needCal) {
            curSeek += value.size
            notifyBetweenTransferring(BaseCommandType.FILEDATA, curFileData!!, "")
        }
    }

    /**
     * Average speed since startTime in bytes per second. For example, 3,000,000 bytes after 1,500
     * ms gives 1.5 s and 2,000,000 B/s. It runs on the receiving thread, so listeners get
     * onTransferRadio there.
     */
    private fun calculationRatio() {
        val needCal = curFileData?.let {
            if (it.fileSize == 0L) {
                return@let false
            }
            true
        } ?: false
        if (needCal && startTime != 0L) {
            val curDurationSec = (System.currentTimeMillis() - startTime) / 1000f
            // The division is in floats, so this returns early only when the packet arrives in the
            // same millisecond as startTime.
            if (curDurationSec == 0f) {
                return
            }
            val speedBps = curSeek / curDurationSec
            notifyFileDataRatio(curFileData!!.fileName, curPosition, speedBps)
        }
    }

    /**
     * Compares the last 16 bytes of the packet with the end marker as a whole, so it can only
     * match when the marker is 16 bytes long.
     */
    private fun checkEnd(value: ByteArray): Boolean {
        if (value.size < 16) {
            return false
        }
        val end =
            value.copyOfRange(value.size - 16, value.size).contentEquals(RES_HEAD_START_FILE_DATA)
        return end
    }

    /**
     * The path is dirPath followed directly by fileName and _temp.sbc, with no separator added,
     * and any existing file there is replaced by an empty one. Without a dirPath the connection is
     * dropped and null is returned, so no stream is opened.
     */
    private fun createFilePath(): File? {
        return when {
            config?.dirPath?.isNotEmpty() == true -> {
                val file = File("${config!!.dirPath}${curFileData!!.fileName}_temp.sbc")
                if (file.exists()) {
                    file.delete()
                }
                if (!file.exists()) {
                    file.createNewFile()
                }
                file
            }
            else -> {
                disconnect("createFilePath is not exist")
                null
            }
        }
    }

    /**
     * Keeps an existing stream, so a new file is opened only after the previous stream has been
     * closed and set to null.
     */
    private fun createStream(file: File) {
        if (curOutPutStream == null) {
            curOutPutStream = FileOutputStream(file)
        }
    }

    // 判断 data 是否以 packet 结尾
    private fun endsWithPacket(data: ByteArray, packet: ByteArray): Boolean {
        if (data.size < packet.size) {
            return false
        }
        val offset = data.size - packet.size
        for (i in packet.indices) {
            if (data[offset + i] != packet[i]) {
                return false
            }
        }
        return true
    }

    /**
     * 文件数据接收完成
     */
    private fun finishStartFileData(isSendStop: Boolean): Boolean {
        AppLog.i("WIFI", "finishStartFileData ---> isSendStop: $isSendStop")
        // Does nothing and returns false when no file is in progress. Otherwise it returns whether
        // the queue is empty after removing the finished file, before conversion has completed.
        curFileData?.apply {
            // Snapshot kept for the conversion callback, because curFileData is cleared below.
            val oneBle2 = copy()
            // Must match the path built in createFilePath, since the converter reads the received
            // data from it.
            val sbcPath = "${config!!.dirPath}${fileName}_temp.sbc"
            val realPath = "${config!!.dirPath}${fileName}.mp3"
            val mp3Path = "${config!!.dirPath}${fileName}_temp.mp3"
            val mp3File = File(mp3Path)
            // The converter's output file is recreated empty before conversion.
            deleteCreate(mp3File)
            // The finished file is the head of the queue, since prepareStartFileData took
            // fileList[0].
            fileList.removeAt(0)
            curOutPutStream?.apply {
                flush()
                this.closeQuietly()
                curOutPutStream = null
            }
            curFileData = null
            curFile = null
            curSeek = 0
            curTime = 0
            startTime = 0
            //文件数据接收完毕
            notifyFileDataConverting(oneBle2.fileName, curPosition, true)
            // With isSendStop the whole batch is reset. Both calls in this class pass false.
            if (isSendStop) {
                //重置传输状态
                filesTotal = 0
                fileList.clear()
                curPosition = 0
            }
            // Heartbeats keep the link alive while conversion runs, and the converter callback
            // cancels them.
            sendKeepLive(true)
            //直接进入转换流程
            Sbc2Mp3Convert.convert(
                sbcPath,
                mp3Path
            ) {
                // Cancels under the same lock that sendKeepLive takes before rescheduling, so a
                // pending heartbeat sees keepLiveJob as null and stops.
                synchronized(this@LxController) {
                    keepLiveJob?.cancel()
                    keepLiveJob = null
                }
                // On success, listeners see the file's end with its .mp3 path and the device is
                // asked to delete it. On failure no end notification is sent, but the queue still
                // advances below.
                if (it) {
                    CoroutineScope(Dispatchers.Main).launch {
                        notifyFileDataConverting(oneBle2.fileName, curPosition, false)
                        //只有转换成功才能继续
                        notifyBetweenTransferring(BaseCommandType.FILEEND, oneBle2, realPath)
                        if (isSendStop) {
                            notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, true)
                        }
                    }
                    deleteFile(oneBle2.fileName)
                }
                // Reports completion after 1 s, or after 1 s runs startCallback. startCallback is
                // the closure from nextStartFileData, which waits another second before starting
                // the next file.
                if (fileList.isEmpty()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(1000)
                        notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, true)
                    }
                } else {
                    //进行下一个文件数据传输
                    CoroutineScope(Dispatchers.Default).launch {
                        delay(1000)
                        startCallback?.invoke()
                    }
                }
            }
            return fileList.isEmpty()
        }
        return false
    }

    /**
     * 动作: 检测下一个文件
     */
    private fun nextStartFileData() {
        // An empty queue ends the batch with onCompleted and success false.
        if (fileList.isEmpty()) {
            filesTotal = 0
            CoroutineScope(Dispatchers.Main).launch {
                notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, false)
            }
        } else {
            // prepareStartFileData takes fileList[0] and sets curFileData, which the next lines
            // copy for the FILESTART notification.
            curPosition++
            val fileName = prepareStartFileData()
            "蓝讯文件数据开始获取...${JsonUtils.toJson(fileName)}"
            val fileData = curFileData!!.copy()
            "蓝讯文件数据开始获取data...${JsonUtils.toJson(fileData)}"
            CoroutineScope(Dispatchers.Main).launch {
                notifyBetweenTransferring(BaseCommandType.FILESTART, fileData, "")
            }
            // The callback is not run on the start reply. It is stored as startCallback and
            // invoked from finishStartFileData after conversion, which chains the queue one file
            // at a time.
            startFileData(fileName) {
                CoroutineScope(Dispatchers.Default).launch {
                    delay(1000)
                    withContext(Dispatchers.Default) {
                        nextStartFileData()
                    }
                }
            }
        }
    }

    /**
     * 文件列表通知
     */
    fun notifyFileListData(
        type: BaseCommandType,
        taskId: Int,
        list: ArrayList<FileInfo>?,
        success: Boolean
    ) {
        // Runs on the caller's thread. FIILLIST needs a non-null list, and types other than
        // FIILLIST and COMPLETED are ignored.
        listeners?.forEach { (t, u) ->
            when (type) {
                BaseCommandType.FIILLIST -> {
                    AppLog.i(
                        "WIFI",
                        "onFileListNotify(taskId=$taskId, list.size=${list!!.size}) <---"
                    )
                    u.onFileListNotify(taskId, list)
                }
                BaseCommandType.COMPLETED -> {
                    AppLog.i("WIFI", "onCompleted(taskId=$taskId) <---")
                    u.onCompleted(taskId, success)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Maps FILESTART, FILEDATA and FILEEND to the matching listener callbacks. Calls from
     * notifyBetweenTransferring use the defaults, so FILEEND reports isComplete false and ratio
     * 1.0.
     */
    fun notifyFileListData(
        type: BaseCommandType,
        fileName: String,
        fileSize: Long,
        fileTime: Int,
        fileType: Int,
        curPosition: Int,
        path: String,
        filesTotal: Int,
        curSeek: Long,
        isComplete: Boolean = false,
        ratio: Float = 1.0f
    ) {
        listeners?.forEach { (t, u) ->
            when (type) {
                BaseCommandType.FILESTART -> {
                    u.onFileDataStart(fileName, fileSize, fileTime, fileType, curPosition, filesTotal)
                }
                BaseCommandType.FILEDATA -> {
                    u.onFileDataTransferring(fileName, fileSize, fileTime, fileType, curPosition, curSeek)
                }
                BaseCommandType.FILEEND -> {
                    u.onFileDataEnd(fileName, fileSize, fileTime, fileType, curPosition, path, isComplete, ratio)
                }
                else -> {

                }
            }
        }
    }

    /**
     * curPosition, filesTotal and curSeek are read when the coroutine runs on the main thread, not
     * at call time. They may already reflect later packets or a reset.
     */
    private fun notifyBetweenTransferring(type: BaseCommandType, oneBle: FileInfo, path: String) {
        CoroutineScope(Dispatchers.Main).launch {
            notifyFileListData(
                type,
                oneBle.fileName,
                oneBle.fileSize,
                oneBle.fileTime,
                oneBle.fileType,
                curPosition,
                path,
                filesTotal,
                curSeek
            )
        }
    }

    /**
     * Maps connection state to onTransferReady or onWifiDisconnected, and ignores other types.
     */
    fun notifyConn(type: BaseCommandType) {
        listeners?.forEach { (t, u) ->
            when (type) {
                BaseCommandType.CONNECTED -> {
                    "onTransferReady <---".apply {
                        AppLog.i("WIFI", this)
                    }
                    u.onTransferReady()
                }
                BaseCommandType.DISCONNECTED -> {
                    "onWifiDisconnected <---".apply {
                        AppLog.i("WIFI", this)
                    }
                    u.onWifiDisconnected()
                }
                else -> {

                }
            }
        }
    }

    fun notifyFileDataConverting(
        fileName: String,
        taskId: Int,
        isConverting: Boolean
    ) {
        listeners?.forEach { (t, u) ->
            u.onFileDataConverting(fileName, taskId, isConverting)
        }
    }

    fun notifyFileDataRatio(
        fileName: String,
        taskId: Int,
        speedBps: Float
    ) {
        listeners?.forEach { (t, u) ->
            u.onTransferRadio(fileName, taskId, speedBps)
        }
    }

    /**
     * Creates the temporary file and its stream for the head of the queue. If no file can be
     * created, the stream stays null and incoming data is not written.
     */
    private fun prepareStartFileData(): String {
        //需要一个文件流用来赋值，这个文件最终是需要转移为mp3格式存储的
        curFileData = fileList[0].copy()
        curFile = createFilePath()
        curFile?.apply {
            createStream(this)
        }
        return curFileData!!.fileName
    }

    /**
     * Sends one heartbeat now and schedules the next in 5 s on the IO dispatcher, repeating until
     * keepLiveJob is cancelled and cleared. needKeep false does nothing.
     */
    private fun sendKeepLive(needKeep: Boolean) {
        if (needKeep) {
            //先写死5s 心跳
            sendData(KEEP_LIVE)
            keepLiveJob = CoroutineScope(Dispatchers.IO).launch {
                delay(5000)
                synchronized(this@LxController) {
                    if (isActive && keepLiveJob != null) sendKeepLive(true)
                }
            }
        }
    }

    /**
     * Leaves an empty file at the path, whether or not one existed.
     */
    private fun deleteCreate(curFile: File) {
        if (curFile.exists()) {
            curFile.delete()
        }
        if (!curFile.exists()) {
            curFile.createNewFile()
        }
    }

    /**
     * Closes the stream but leaves fileList, curFileData and curPosition as they are.
     */
    override fun onSocketDisconnected() {
        AppLog.i("WIFI", "onSocketDisconnected ---> ")
        curOutPutStream?.closeQuietly()
        curOutPutStream = null
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.DISCONNECTED)
        }
    }

    override fun onSocketDataSend(data: ByteArray?) {
        data?.apply {
            AppLog.i("WIFI", "onSocketDataSend(value=${HexUtil.toHexStr(data)}) --->")
        } ?: return
    }

    fun registerListener(listeners: LinkedHashMap<String, FileTransferListener>?) {
        this.listeners = listeners
    }

    override fun connectFtpClient() {
        //nothing
    }

    override fun sendCloseWifi(callback: (() -> Unit)?) {

    }

    /**
     * lx 开始
     */
    fun startFileData(fileName: String, callback: (() -> Unit)?) {
        Log.i("testwifi", "startFileData ---> fileName: $fileName")
        // Only stored here. finishStartFileData invokes it once the file has been received and
        // converted.
        startCallback = callback
        lastSendCmd = START_FILE_DATA
        // The packet is the START_FILE_DATA header followed by exactly 14 bytes hex-decoded from
        // fileName. The decoded name must be at least 14 bytes long, and bytes beyond the 14th are
        // not sent.
        val data = ByteArray(START_FILE_DATA.size + 14)
        START_FILE_DATA.copyInto(
            data,
            0,
            0,
            START_FILE_DATA.size
        )
        HexUtil.hex2ByteArray(fileName).copyInto(
            data,
            START_FILE_DATA.size,
            0,
            14
        )
        sendData(data)
    }

    fun deleteFile(fileName: String, callback: (() -> Unit)? = null) {
        Log.i("testwifi", "deleteFile ---> fileName: $fileName, needDelete: ${config?.needDelete}")
        // Only an explicit false skips the request. A missing config or needDelete value still
        // sends it.
        if (config?.needDelete == false) {
            return
        }
        deleteCallback = callback
        // From here, incoming packets are parsed as delete replies until the next startFileData.
        lastSendCmd = DELETE_FILE
        // Same layout as the start packet: the command header followed by the first 14 bytes
        // hex-decoded from fileName.
        val data = ByteArray(DELETE_FILE.size + 14)
        DELETE_FILE.copyInto(
            data,
            0,
            0,
            DELETE_FILE.size
        )
        HexUtil.hex2ByteArray(fileName).copyInto(
            data,
            DELETE_FILE.size,
            0,
            14
        )
        sendData(data)
    }

    override fun release() {
        // Stops the base connection first, then closes any open stream and stops the heartbeat.
        destroy(false)
        curOutPutStream?.closeQuietly()
        curOutPutStream = null
        keepLiveJob?.cancel()
        keepLiveJob = null
    }

}
