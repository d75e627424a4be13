/*
 * Downloads files from a device over a socket: it sends command frames, parses the device's file
 * list out of fixed-size records, then fetches each listed file into a local file.
 * onSocketDataReceived dispatches framed packets by the command byte at index 15, and processData
 * routes unframed continuations by lastSendCmd. Packets are queued in fileListBsList or fileBsList
 * and drained one at a time by Runnables posted on timeoutHandler, with pendingBytes carrying an
 * incomplete frame into the next packet. nextStartFileData, the completion callback of
 * startFileData and finishStartFileData loop over fileList, dropping its head each time, until it
 * is empty and closeWifi is sent.
 */
package com.pelrerex.libwifi.control.xlx

import com.pelrerex.libwifi.control.base.BaseCommandType
import java.io.File
import java.io.FileOutputStream
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly
import unnamed.AppLog
import unnamed.HexUtil
import unnamed.JsonUtils
import unnamed.WifiPackets
import unnamed.WifiSocketClient
import unnamed.XlxControl
import unnamed.XlxFile
import unnamed.XlxListener

/**
 * Binds the protocol singleton once so its constants and spliceCommand read like static members
 * below.
 */
private val WifiTransferProtocol = unnamed.WifiTransferProtocol.INSTANCE

class XlxController : WifiSocketClient(), WifiSocketClient.SocketListener, XlxControl {
    init {
        // Registers this instance for its own socket events, so the onSocket* overrides below
        // receive every connect, send, receive and disconnect.
        registerSocketListener(this)
    }

    /**
     * Null means no listener is notified; every notify method iterates the values in the map's
     * insertion order.
     */
    var listeners: LinkedHashMap<String, XlxListener>? = null

    /**
     * Raw file-list packets waiting to be parsed; index 0 is the packet being parsed, removed only
     * through nextFileListPkgData.
     */
    val fileListBsList = ArrayList<ByteArray>()
    /**
     * Parsed entries; index 0 is also the file being downloaded, and onSocketConnected may
     * pre-fill it from config.
     */
    val fileList = ArrayList<XlxFile>()
    private var fileListCallback: ((ArrayList<XlxFile>) -> Unit)? = null

    /**
     * Runs when a frame's status byte at offset 24 reports transferred or failed. It drops the
     * pending tail and queued packets, so the callback's nextFileListPkgData finds nothing to
     * remove. curTotal is set at once, before the launched coroutine notifies anyone. While
     * autoNextStart is false, its initial value, downloading of the first entry starts
     * immediately.
     */
    private fun handFileListEnd(callback: () -> Unit) {
        pendingBytes = null
        fileListBsList.clear()
        CoroutineScope(Dispatchers.Main).launch {
            callback.invoke()
            fileListCallback?.invoke(fileList)
            notifyXlxFileData(BaseCommandType.FIILLIST, -1, fileList, false)
        }
        curTotal = fileList.size
        if (!autoNextStart) {
            nextStartFileData()
        }
    }

    /**
     * Walks 76-byte records from start and recurses for the next one. With fewer than 41 bytes
     * left, the tail is stored as pending. With 41 to 75 bytes left, the status byte at start+24
     * decides: transferring stores the tail, and transferred or failed ends the list. Example: in
     * a 160-byte buffer, records at 0 and 76 are parsed, and the 8 bytes left at 152 become
     * pending.
     */
    private fun findOneFileData(bytes: ByteArray, start: Int, callback: () -> Unit) {
        if (bytes.size - start < 76) {
            if (bytes.size - start < 41) {
                pendingBytes = bytes.copyOfRange(start, bytes.size)
                callback.invoke()
            } else {
                when (bytes[start + 24]) {
                    WifiTransferProtocol.transferring -> {
                        pendingBytes = bytes.copyOfRange(start, bytes.size)
                        callback.invoke()
                    }
                    WifiTransferProtocol.transferred, WifiTransferProtocol.transferFailed -> {
                        handFileListEnd(callback)
                    }
                }
            }
        } else {
            // The 36 info bytes start at record offset 24: bytes 1 to 14 are the name, 15 to 18
            // the size and 19 the type.
            val fileInfoBs = bytes.copyOfRange(
                start + 24,
                start + 60
            )
            val fileSize =
                HexUtil.byteArrayToInt(
                    fileInfoBs.copyOfRange(
                        15,
                        19
                    )
                )
            // The name becomes a hex string, and the third field is the size divided by 4000 in
            // integer arithmetic; for example, a size of 12000 gives 3.
            val xlxFile = XlxFile(
                HexUtil.toHexStr(
                    fileInfoBs.copyOfRange(1, 15)
                ),
                fileSize.toLong(),
                (fileSize / 4000).toInt(),
                fileInfoBs[19].toInt()
            )
            fileList.add(xlxFile)
            val next = start + 76
            // A buffer that ends exactly on a record boundary finishes this packet without storing
            // a tail.
            if (next == bytes.size) {
                callback.invoke()
            } else {
                findOneFileData(bytes, next, callback)
            }
        }
    }

    /**
     * A packet that starts with a frame head is parsed from offset 0 by its status byte, and a
     * head-only packet of up to 24 bytes is kept whole. Any other packet either continues the
     * stored tail or is cut to its first embedded head.
     */
    private fun parseFileListData(bytes: ByteArray, callback: () -> Unit) {
        if (WifiPackets.isHeadStart(bytes)) {
            if (bytes.size <= 24) {
                pendingBytes = bytes.copyOf(bytes.size)
                callback.invoke()
                return
            }
            when (bytes[24]) {
                WifiTransferProtocol.transferring -> {
                    findOneFileData(bytes, 0, callback)
                }
                WifiTransferProtocol.transferred, WifiTransferProtocol.transferFailed -> {
                    handFileListEnd(callback)
                }
            }
        } else {
            // 接在上次未处理完的数据之后，否则从第一个帧头开始
            val data = if (null == pendingBytes) {
                val containFirstHeadIdx =
                    WifiPackets.findContainFirstIndex(bytes, WifiTransferProtocol.kFixedHead)
                if (containFirstHeadIdx == -1) {
                    // 没有帧头也没有未处理的数据, 丢弃该包
                    callback.invoke()
                    return
                }
                bytes.copyOfRange(
                    containFirstHeadIdx,
                    bytes.size
                )
            } else {
                // The stored tail is joined with the new bytes so that a record split across
                // packets is parsed from its own start.
                pendingBytes!! + bytes
            }
            findOneFileData(data, 0, callback)
        }
    }

    /**
     * Resets all list state before sending command 10. lastSendCmd 10 makes processData route
     * unframed replies into the list queue.
     */
    override fun getFileList(callback: ((ArrayList<XlxFile>) -> Unit)?) {
        fileList.clear()
        fileListBsList.clear()
        pendingBytes = null
        lastSendCmd = 10
        fileListCallback = callback
        sendData(
            WifiTransferProtocol.spliceCommand(10, WifiTransferProtocol.nullDataLen, WifiTransferProtocol.nullData)
        )
    }

    /**
     * Sends command 34 with an empty payload. With lastSendCmd 34, unframed replies match neither
     * branch of processData and are dropped.
     */
    override fun getWifiVersion(callback: ((String) -> Unit)?) {
        lastSendCmd = 34
        wifiVersionCallback = callback
        sendData(
            WifiTransferProtocol.spliceCommand(34, WifiTransferProtocol.nullDataLen, WifiTransferProtocol.nullData)
        )
    }

    override fun connectFtpClient() {
    }

    /**
     * The payload is the file name bytes followed by nullDataLen, with an empty length argument.
     * lastSendCmd 11 lets framed data replies pass the guard in onSocketDataReceived.
     */
    override fun startFileData(fileName: ByteArray, callback: (() -> Unit)?) {
        fileBsList.clear()
        pendingBytes = null
        lastSendCmd = 11
        startFileDataCallback = callback
        sendData(
            WifiTransferProtocol.spliceCommand(
                11,
                byteArrayOf(),
                fileName + WifiTransferProtocol.nullDataLen
            )
        )
        startTimer()
    }

    /**
     * lastSendCmd 12 makes parseFileData return at once, so data processed after the stop is never
     * written. The device's 12 reply then closes the current file through
     * finishStartFileData(true).
     */
    override fun stopFileData(callback: (() -> Unit)?) {
        fileBsList.clear()
        pendingBytes = null
        lastSendCmd = 12
        stopFileDataCallback = callback
        sendData(
            WifiTransferProtocol.spliceCommand(12, WifiTransferProtocol.nullDataLen, WifiTransferProtocol.nullData)
        )
    }

    /**
     * Unlike the other commands, the raw name is the whole payload, with no length suffix.
     */
    override fun deleteFile(fileName: ByteArray, callback: (() -> Unit)?) {
        fileBsList.clear()
        pendingBytes = null
        lastSendCmd = 13
        deleteFileCallback = callback
        sendData(WifiTransferProtocol.spliceCommand(13, byteArrayOf(), fileName))
    }

    /**
     * Shared by list and file parsing: it holds the unconsumed start of a frame until the next
     * packet arrives. Every command method resets it.
     */
    @Volatile
    private var pendingBytes: ByteArray? = null

    /**
     * 数据处理线程
     */
    private val fileListPkgTask = Runnable {
        // An empty queue ends the chain and discards any stored tail.
        if (fileListBsList.isEmpty()) {
            pendingBytes = null
            return@Runnable
        }
        val fileListData = fileListBsList[0]
        parseFileListData(fileListData) {
            // 如果文件列表付款数据循环处理完成时需要把列表第一个项移除
            nextFileListPkgData()
        }
    }

    /**
     * Removes the packet just parsed and reposts the task with no delay, so the queue drains one
     * packet per handler turn.
     */
    private fun nextFileListPkgData() {
        if (fileListBsList.isNotEmpty()) {
            fileListBsList.removeAt(0)
        }
        timeoutHandler.postDelayed(fileListPkgTask, 0L)
    }

    /**
     * Returns audioData with each complete payload found in bytes appended. A frame is read as a
     * 24-byte header, whose int at 20..23 is the payload length, then the payload, then
     * kFixedTail. Example: with length 100 and a tail of T bytes, the frame ends at 124+T. An
     * exact fit returns the payload; a remainder shorter than a head becomes pending; otherwise
     * the remainder is parsed recursively.
     */
    private fun findAudioData(
        bytes: ByteArray, audioData: ByteArray, callback: () -> Unit
    ): ByteArray {
        if (WifiPackets.isHeadStart(bytes)) {
            // 以帧头标识开始的数据包
            if (bytes.size < 24) {
                pendingBytes = bytes.copyOf(bytes.size)
                return audioData
            }
            val audioLen = HexUtil.byteArrayToInt(
                bytes.copyOfRange(
                    20,
                    24
                )
            )
            if (audioLen == 0x01) {
                // 音频数据长度等于1代表本次是结尾数据
                callback.invoke()
                return audioData
            } else if (audioLen < 0) {
                // 长度字段无效，丢弃该包
                pendingBytes = null
                return audioData
            } else {
                if (audioLen > bytes.size - 24 - WifiTransferProtocol.kFixedTail.size) {
                    pendingBytes = bytes.copyOf(bytes.size)
                    return audioData
                }
                val thisIdxEndPos =
                    WifiTransferProtocol.kFixedTail.size + 24 + audioLen
                if (bytes.size < thisIdxEndPos) {
                    pendingBytes = bytes.copyOf(bytes.size)
                    return audioData
                } else {
                    val nowAudioData = audioData + bytes.copyOfRange(
                        24,
                        if (24 + audioLen > bytes.size) {
                            bytes.size
                        } else {
                            24 + audioLen
                        }
                    )
                    return if (bytes.size == thisIdxEndPos) {
                        nowAudioData
                    } else if (bytes.size - thisIdxEndPos < WifiTransferProtocol.kFixedHead.size) {
                        // 下一帧头未收全, 等待后续数据
                        pendingBytes = bytes.copyOfRange(thisIdxEndPos, bytes.size)
                        nowAudioData
                    } else {
                        findAudioData(bytes.copyOfRange(thisIdxEndPos, bytes.size),
                            nowAudioData, callback)
                    }
                }
            }
        } else {
            // Without a stored tail, bytes before the first head continue the previous frame's
            // payload and are appended as data; a packet with no head at all is appended whole.
            if (null == pendingBytes) {
                val containFirstHeadIdx =
                    WifiPackets.findContainFirstIndex(bytes, WifiTransferProtocol.kFixedHead)
                return if (containFirstHeadIdx == -1) {
                    audioData + bytes
                } else {
                    val nowAudioData = audioData + bytes.copyOfRange(
                        0,
                        containFirstHeadIdx)
                    findAudioData(bytes.copyOfRange(containFirstHeadIdx, bytes.size),
                        nowAudioData, callback)
                }
            } else {
                // The tail is cleared before recursing, so the merged buffer is reparsed from its
                // head and may store a new tail.
                val newData =
                    pendingBytes!! + bytes
                pendingBytes = null
                return findAudioData(newData, audioData, callback)
            }
        }
    }

    /**
     * Raw file-data packets in arrival order; filePkgTask parses index 0.
     */
    var fileBsList = LinkedList<ByteArray>()
    private var startFileDataCallback: (() -> Unit)? = null
    private var stopFileDataCallback: (() -> Unit)? = null
    private var deleteFileCallback: (() -> Unit)? = null
    private var closeWifiCallback: (() -> Unit)? = null
    private var wifiVersionCallback: ((String) -> Unit)? = null

    /**
     * Payloads are written to curOutPutStream; when no stream was opened, the write is skipped.
     * The head packet is removed only after writing.
     */
    private fun parseFileData(bytes: ByteArray) {
        if (lastSendCmd == 12.toByte()) {
            return
        }
        // The end packet can arrive in the same read as the file's last data, so that data is
        // written before the end closes the file.
        var ended = false
        val relAudioData = findAudioData(bytes, byteArrayOf()) {
            ended = true
        }
        curOutPutStream?.write(relAudioData)
        if (ended) startFileDataCallback?.invoke()
        if (fileBsList.isNotEmpty()) fileBsList.removeAt(0)
        if (fileBsList.isNotEmpty()) {
            // The next packet is posted immediately. Clearing every handler callback first also
            // cancels the delayed post from the receive path, so the task does not run twice.
            timeoutHandler.removeCallbacksAndMessages(null)
            timeoutHandler.post(filePkgTask)
        }
    }

    /**
     * Any exception while parsing or writing disconnects the socket, which ends the transfer.
     */
    private val filePkgTask = Runnable {
        if (fileBsList.isEmpty()) {
            pendingBytes = null
            return@Runnable
        }
        try {
            val fileData = fileBsList[0]
            parseFileData(fileData)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            disconnect("filePkgTask")
        }
    }

    /**
     * For FIILLIST the list must be non-null, since it is dereferenced with !!. For COMPLETED,
     * overAllDone tells listeners whether the stop command ended the run.
     */
    fun notifyXlxFileData(type: BaseCommandType, taskId: Int, list: ArrayList<XlxFile>?, overAllDone: Boolean) {
        listeners?.let { wifiListeners ->
            for (listener in wifiListeners.values) {
                when (type) {
                    BaseCommandType.FIILLIST -> {
                        AppLog.i(
                            "WIFI", "onFileListNotify(taskId=${taskId}, list.size=${list!!.size})" + " <---"
                        )
                        listener.onFileListNotify(taskId, list)
                    }
                    BaseCommandType.COMPLETED -> {
                        AppLog.i(
                            "WIFI", "onCompleted(taskId=${taskId})" + " <---"
                        )
                        listener.onCompleted(taskId, overAllDone)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Entries from config are appended without clearing, so anything already in fileList stays
     * ahead of them.
     */
    override fun onSocketConnected() {
        AppLog.i(
            "WIFI", "onSocketConnected[fileList.size: ${fileList.size}] ---> "
        )
        if (config?.list?.isNotEmpty() == true) {
            fileList.addAll(config!!.list!!)
        }
    }

    override fun onSocketDataSend(value: ByteArray?) {
        if (null == value) {
            return
        }
        AppLog.i(
            "WIFI", "onSocketDataSend(value=" + HexUtil.toHexStr(value) + ") ---> "
        )
    }

    /**
     * Called directly on the socket callback's thread, not switched to Main.
     */
    override fun onSocketDisconnected() {
        AppLog.i("WIFI", "onSocketDisconnected ---> ")
        notifyXlxConn(BaseCommandType.DISCONNECTED)
    }

    override fun onSocketDataReceived(type: Int, value: ByteArray) {
    }

    /**
     * Framed packets are dispatched by their command byte, and unframed ones go to processData.
     * Command 11 is not logged, as it arrives once per data packet.
     */
    override fun onSocketDataReceived(value: ByteArray) {
        if (WifiPackets.isHeadStart(value)) {
            val cmd = value[15]
            if (cmd != 11.toByte()) {
                try {
                    AppLog.i(
                        "WIFI", "onSocketDataReceived(cmd=${HexUtil.toHexStr(
                            byteArrayOf(cmd))}, len=${value.size}"
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            when (cmd) {
                32.toByte() -> {
                    // Listeners get CONNECTED first, then the current list 500 ms later on Main.
                    CoroutineScope(Dispatchers.Default).launch {
                        withContext(Dispatchers.Main) {
                            notifyXlxConn(BaseCommandType.CONNECTED)
                        }
                        delay(500L)
                        withContext(Dispatchers.Main) {
                            notifyXlxFileData(BaseCommandType.FIILLIST, -1, fileList, false)
                        }
                    }
                    // Runs without waiting for the coroutine. A list pre-filled from config starts
                    // downloading at once.
                    if (fileList.isNotEmpty()) {
                        curTotal = fileList.size
                        nextStartFileData()
                    }
                }
                10.toByte() -> {
                    fileListBsList.add(value)
                    timeoutHandler.removeCallbacksAndMessages(null)
                    // Every new packet cancels the pending task and reschedules it, so parsing
                    // starts only after 200 ms without new list packets.
                    timeoutHandler.postDelayed(fileListPkgTask, 200L)
                }
                11.toByte() -> {
                    // Data frames are ignored unless a start command was the last one sent, for
                    // example after a stop or delete.
                    if (lastSendCmd != 11.toByte()) {
                        return
                    }
                    collectionFileDataInfo(value)
                    timeoutHandler.removeCallbacksAndMessages(null)
                    timeoutHandler.postDelayed(filePkgTask, 500L)
                }
                12.toByte() -> {
                    stopFileDataCallback?.invoke()
                    // isSendStop true reports COMPLETED with overAllDone set and clears the whole
                    // download queue.
                    finishStartFileData(true)
                }
                13.toByte() -> {
                        deleteFileCallback?.invoke()
                }
                33.toByte() -> closeWifiCallback?.invoke()
                34.toByte() -> {

                }
                else -> {}
            }
        } else {
            processData(value)
        }
    }

    /**
     * Marks a transfer as active, which finishStartFileData requires. Progress counts the whole
     * packet size, headers included. Any exception is printed and swallowed, so the packet stays
     * queued.
     */
    private fun collectionFileDataInfo(bytes: ByteArray) {
        try {
            isFileDataTransferring = true
            fileBsList.add(bytes)
            calculationProgress(bytes)
            calculationRatio()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 上一个命令是否是传输文件数据命令
     */
    var isFileDataTransferring = false
    /**
     * Unframed packets go to the queue of the last command sent; after any other command they are
     * dropped.
     */
    private fun processData(bytes: ByteArray) {
        when (lastSendCmd) {
            10.toByte() -> {
                fileListBsList.add(bytes)
                timeoutHandler.removeCallbacksAndMessages(null)
                timeoutHandler.postDelayed(fileListPkgTask, 200L)
            }
            11.toByte() -> {
                collectionFileDataInfo(bytes)
                timeoutHandler.removeCallbacksAndMessages(null)
                timeoutHandler.postDelayed(filePkgTask, 500L)
            }
        }
    }

    /**
     * With an empty list, it resets curTotal, reports COMPLETED after 1 s and sends the close
     * command. Otherwise it advances curPosition, which is 1 for the first file of a run.
     */
    private fun nextStartFileData() {
        if (fileList.isEmpty()) {
            curTotal = 0
            CoroutineScope(Dispatchers.Default).launch {
                delay(1_000L)
                withContext(Dispatchers.Main) {
                    notifyXlxFileData(BaseCommandType.COMPLETED, -1, fileList, false)
                }
            }
            closeWifi { }
            return
        }
        curPosition++
        val fileNameByte = prepareStartFileData()
        // curFileData was just set by prepareStartFileData, so the !! holds here.
        notifyBetweenTransferring(
            BaseCommandType.FILESTART,
            curFileData!!, ""
        )
        // This callback fires from parseFileData when a frame with payload length 1 ends the file.
        // It closes the local file, deletes the remote copy and starts the next entry 1 s later;
        // for example, three entries run at positions 1, 2 and 3, then the empty list sends
        // COMPLETED.
        startFileData(fileNameByte) {
            finishStartFileData(false)
            // 传输完毕后删除
            deleteFile(fileNameByte) { }
            CoroutineScope(Dispatchers.Default).launch {
                delay(1_000L)
                withContext(Dispatchers.Default) {
                    nextStartFileData()
                }
            }
        }
    }

    var writeTimerSpace = 500L

    var writeTimer: Timer? = null

    /**
     * No timer starts without a current file, for a zero-size file, or while one already runs.
     * curTime first increases after one second.
     */
    private fun startTimer() {
        if (curFileData == null || curFileData!!.fileSize == 0L || null != writeTimer) {
            return
        }
        writeTimer = Timer()
        // 每秒累计一次传输用时
        val task = object : TimerTask() {
            override fun run() {
                curTime = curTime + 1L
            }
        }
        writeTimer!!.schedule(task, 1000L, 1000L)
    }

    var curOutPutStream: FileOutputStream? = null
    /**
     * Routing key for unframed packets and the guard for framed data frames; reset only by the
     * command methods.
     */
    var lastSendCmd: Byte = 0

    /**
     * Opens the stream only once per file; finishStartFileData closes it and sets it to null.
     */
    private fun createStream() {
        if (curOutPutStream == null) {
            curOutPutStream = FileOutputStream(curFile!!.path)
        }
    }

    /**
     * A copy of the head of fileList, so the per-file reset in finishStartFileData does not touch
     * the list entry.
     */
    @Volatile
    var curFileData: XlxFile? = null

    /**
     * 当前任务已经更新的数据进度
     */
    @Volatile
    var curSeek = 0L

    /**
     * Whole seconds since the timer started, incremented on the Timer thread and used as the
     * divisor in calculationRatio.
     */
    var curTime = 0L

    /*
     * 当前任务第几个
     */
    var curPosition = 0
    var curTotal = 0

    var curFile: File? = null

    /**
     * An empty dirPath disconnects and returns null, and then no stream is opened. The path is
     * plain concatenation, so dirPath needs its own trailing separator: for example, "dir/" +
     * "AB12" gives "dir/AB12". An existing file is deleted and recreated empty.
     */
    private fun createFilePath(): File? {
        if (config?.dirPath.isNullOrEmpty()) {
            disconnect("createFilePath")
            return null
        }
        // 判断是否存在
        val file = File(config!!.dirPath + curFileData!!.fileName + "")
        if (file.exists()) {
            file.delete()
        }
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    /**
     * Without an active transfer nothing is torn down, and only whether the list is empty is
     * returned. Otherwise it notifies listeners, drops the head entry, closes the stream and
     * resets per-file state. A stop also clears the whole queue and the position counter.
     */
    private fun finishStartFileData(isSendStop: Boolean): Boolean {
        // 判断上一个命令是否传输文件数据命令
        if (!isFileDataTransferring) {
            return fileList.isEmpty()
        }
        isFileDataTransferring = false
        // The copy is taken because curFileData is nulled below, before the launched coroutine
        // runs.
        val curFileDataTmp = curFileData!!.copy()
        AppLog.i("WIFI", "finishStartFileData ---> " + JsonUtils.toJson(curFileDataTmp))
        CoroutineScope(Dispatchers.Main).launch {
            if (isSendStop) {
                notifyXlxFileData(BaseCommandType.COMPLETED, -1, fileList, true)
            } else {
                val videoDir = config!!.dirPath + curFileDataTmp.fileName + ""
                notifyBetweenTransferring(
                    BaseCommandType.FILEEND,
                    curFileDataTmp, videoDir
                )
            }
        }
        // Removes the file just finished, so index 0 becomes the next file for nextStartFileData.
        fileList.removeAt(0)
        curOutPutStream?.let {
            it.flush()
            it.closeQuietly()
            curOutPutStream = null
        }
        curFileData = null
        curFile = null
        curSeek = 0L
        curTime = 0L
        writeTimer?.cancel()
        writeTimer = null

        if (isSendStop) {
            curTotal = 0
            fileList.clear()
            curPosition = 0
            writeTimer = null
        }
        return fileList.isEmpty()
    }

    /**
     * The hex name is decoded back into the raw name bytes that the start and delete commands
     * send.
     */
    private fun prepareStartFileData(): ByteArray {
        curFileData = fileList[0].copy()
        curFile = createFilePath()
        if (curFile != null) createStream()
        return HexUtil.hex2ByteArray(curFileData!!.fileName)
    }

    /**
     * curSeek grows by each packet's full length, and listeners receive the new value with
     * FILEDATA.
     */
    private fun calculationProgress(bytes: ByteArray) {
        if (curFileData == null || curFileData!!.fileSize == 0L) return
        curSeek += bytes.size
        notifyBetweenTransferring(BaseCommandType.FILEDATA,
            curFileData!!, "")
    }

    /**
     * Bytes per second; skipped during the first second, while curTime is 0. Example: 40000 bytes
     * after 4 s gives a ratio of 10000.
     */
    private fun calculationRatio() {
        if (curFileData == null || curFileData!!.fileSize == 0L || curTime == 0L) return
        val ratio = curSeek.toFloat() / curTime.toFloat()
        notifyXlxFileDataRatio(curFileData!!.fileName, curPosition, ratio)
    }

    /**
     * curPosition, curTotal and curSeek are read when the coroutine runs on Main, not at the call,
     * so they may have moved on by then.
     */
    private fun notifyBetweenTransferring(enum: BaseCommandType, data: XlxFile, path: String) {
        CoroutineScope(Dispatchers.Main).launch {
            notifyXlxFileData(enum, data.fileName, data.fileSize, data.fileTime, data.fileType.toInt(), curPosition, path, curTotal, curSeek)
        }
    }

    /**
     * Only FILESTART, FILEDATA and FILEEND reach listeners. notifyBetweenTransferring leaves
     * overAllDone and ratio at their defaults.
     */
    fun notifyXlxFileData(type: BaseCommandType, fileName: String, fileSize: Long, fileTime: Int, fileType: Int,
                          position: Int, path: String, total: Int, seek: Long, overAllDone: Boolean = false, ratio: Float = 1f
                          ) {
        listeners?.let { wifiListeners ->
            for (listener in wifiListeners.values) {
                when (type) {
                    BaseCommandType.FILESTART -> {
                        listener.onFileDataStart(fileName, fileSize, fileTime, fileType, position, total)
                    }
                    BaseCommandType.FILEDATA -> {
                        listener.onFileDataTransferring(fileName, fileSize, fileTime, fileType, position, seek)
                    }
                    BaseCommandType.FILEEND -> {
                        listener.onFileDataEnd(fileName, fileSize, fileTime, fileType, position, path, overAllDone, ratio)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Deletes a local file smaller than 95% of the expected size. Example: for 10000 expected
     * bytes, a 9400-byte file is deleted and a 9600-byte file is kept.
     */
    private fun clearCurFileData() {
        if (curFileData != null) {
            val file = File(config!!.dirPath, curFileData!!.fileName + "")
            if (!file.exists()) {
                return
            }
            val fileLen = file.length().toFloat()
            if (fileLen < curFileData!!.fileSize * 0.95f) {
                file.delete()
            }
        }
    }

    /**
     * The device's 33 reply invokes the stored callback in onSocketDataReceived.
     */
    fun closeWifi(callback: (() -> Unit)?) {
        lastSendCmd = 33
        closeWifiCallback = callback
        sendData(
            WifiTransferProtocol.spliceCommand(33, WifiTransferProtocol.nullDataLen, WifiTransferProtocol.nullData)
        )
    }

    override fun sendCloseWifi(callback: (() -> Unit)?) {
        closeWifi(callback)
        // The size check on the local file runs 200 ms after the close command is sent, on the IO
        // dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            delay(200L)
            clearCurFileData()
        }
    }

    /**
     * Passes false to the base class's destroy.
     */
    override fun release() {
        destroy(false)
    }

    fun notifyXlxDataReceived(values: ByteArray) {
        listeners?.let {
            for (listener in it.values) {
                listener.onDataReceived(values)
            }
        }
    }

    fun notifyXlxConn(type: BaseCommandType) {
        listeners?.let {
            for (listener in it.values) {
                when (type) {
                    BaseCommandType.CONNECTED -> {
                        AppLog.i(
                            "WIFI", "onTransferReady <---"
                        )
                        listener.onTransferReady()
                    }
                    BaseCommandType.DISCONNECTED -> {
                        AppLog.i(
                            "WIFI", "onWifiDisconnected <---"
                        )
                        listener.onWifiDisconnected()
                    }
                    else -> {}
                }
            }
        }
    }

    fun notifyXlxFileDataRatio(fileName: String, position: Int, ratio: Float) {
        listeners?.let {
            for (listener in it.values) {
                listener.onTransferRadio(fileName, position, ratio)
            }
        }
    }

    /**
     * Stores the caller's map itself, so later changes to that map change who is notified.
     */
    fun registerListener(listeners: LinkedHashMap<String, XlxListener>?) {
        this.listeners = listeners
    }

    companion object {
        private var autoNextStart = false
        @JvmStatic
        fun getTestInst(): XlxController {
            return XlxController()
        }
    }

    fun test() {
    }
}
