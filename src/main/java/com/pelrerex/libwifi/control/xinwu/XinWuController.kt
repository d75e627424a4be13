/*
 * Downloads a queue of files from a device over a Wi-Fi socket, one at a time, writing each to a
 * temporary file that is renamed once its end arrives. On connect the configured list is copied
 * into fileList and nextStartFileData opens an output stream for its head, sends the transfer
 * index and then START_FILE_DATA. While lastSendCmd is START_FILE_DATA, every incoming packet is
 * either a status reply or file payload. An end state or end marker finishes the file, drops it
 * from the queue and schedules the next one; a fail state drops it the same way. Most listener
 * notifications are posted to the Main dispatcher.
 */
package com.pelrerex.libwifi.control.xinwu

import android.util.Log
import com.pelrerex.libwifi.control.base.BaseCommandType
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly
import unnamed.AppLog
import unnamed.CommonCmd
import unnamed.FileInfo
import unnamed.HexUtil
import unnamed.JsonUtils
import unnamed.WifiSocketClient
import unnamed.XinWuCmd.DELETE_FILE
import unnamed.XinWuCmd.DELETE_FILE_SUCCESS
import unnamed.XinWuCmd.FILE_END
import unnamed.XinWuCmd.FILE_FAIL
import unnamed.XinWuCmd.FILE_START
import unnamed.XinWuCmd.KEEP_LIVE
import unnamed.XinWuCmd.RES_DELETE_FILE
import unnamed.XinWuCmd.RES_HEAD_END_FILE_DATA
import unnamed.XinWuCmd.RES_HEAD_START_FILE_DATA
import unnamed.XinWuCmd.START_FILE_DATA
import unnamed.XinWuCmd.TRANSFER_INDEX
import unnamed.XinWuListener

/**
 * Registers itself as its own socket listener in init, so socket events come back into the
 * overrides below.
 */
class XinWuController : WifiSocketClient(), WifiSocketClient.SocketListener {
    override fun onSocketConnected() {
        // The list is appended to fileList, which already holds any files left from before, and
        // filesTotal counts the combined queue.
        if (config?.list?.isNotEmpty() == true) {
            fileList.addAll(config!!.list!!)
            filesTotal = fileList.size
        }
        AppLog.i("WIFI", "onSocketConnected[fileList.size: ${fileList.size}] ---> ")
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.CONNECTED)
            delay(500L)
            notifyFileListData(BaseCommandType.FIILLIST, -1, fileList, false)
        }

        // 连接后稍作停留, 再开始获取文件数据
        try {
            // Blocks the thread that delivered the connect event for a second, while the Main
            // coroutine above notifies CONNECTED and then sends the file list 500 ms later.
            Thread.sleep(1000L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        nextStartFileData()
    }

    override fun onSocketDataSend(bs: ByteArray?) {
        if (bs == null) return
        AppLog.i("WIFI", "onSocketDataSend(value=${HexUtil.toHexStr(bs)}) --->")
    }

    @Throws(IOException::class)
    override fun onSocketDataReceived(length: Int, value: ByteArray) {
        // Packets are read by the last command sent, so setTransferIndex must be followed by
        // startFileData before data arrives.
        if (lastSendCmd contentEquals START_FILE_DATA) {
            // Only 5- and 9-byte packets that start with the reply header are parsed as status
            // replies. Everything else is appended to the current file as payload.
            if ((value.size != 5 && value.size != 9) || value[0] != RES_HEAD_START_FILE_DATA[0] ||
                value[1] != RES_HEAD_START_FILE_DATA[1] || value[2] != RES_HEAD_START_FILE_DATA[2]) {
                // The clock starts at the first payload packet, not at the request, so the rate
                // leaves out the device's start-up delay.
                if (startTime == 0L) {
                    startTime = System.currentTimeMillis()
                }
                try {
                    // With no open stream, for example when createFilePath found no directory, the
                    // payload is dropped but the end check below still runs.
                    curOutPutStream?.run {
                        // The end marker may arrive glued to the last data, so its five bytes are
                        // left out of the file.
                        val payload = if (checkEnd(value)) value.copyOfRange(0, value.size - 5) else value
                        // For example, a 105-byte packet ending with the marker writes 100 bytes;
                        // a bare 5-byte marker never reaches this branch, because a 5-byte reply
                        // starting with the reply header is handled as status.
                        write(payload)
                        calculationProgress(payload)
                        calculationRatio()
                    }
                    // 打印checkEnd输出的最后一包数据
                    if (checkEnd(value)) {
                        // Passes state 2 to handleStartFileState, the same path a status reply
                        // with 2 in its fifth byte takes.
                        handleStartFileState(2, value)
                        AppLog.i("WIFI", "onSocketDataReceived 识别到粘包结束命令, 最后一包数据: ${HexUtil.toHexStr(value)}")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLog.i("WIFI", "onSocketDataReceived(value=${HexUtil.toHexStr(value)}) <--- stream ex: ${e.message}")
                }
            } else {
                // In this branch the header has already matched, so only the type byte in value[3]
                // decides; for types 0x01 and 0x05 the state is read from value[4].
                if (value[0] == RES_HEAD_START_FILE_DATA[0] && value[1] == RES_HEAD_START_FILE_DATA[1] && value[2] == RES_HEAD_START_FILE_DATA[2]) {
                    when (value[3]) {
                        0x01.toByte() -> {
                            handleStartFileState(value[4].toInt(), value)
                        }
                        0x05.toByte() -> {
                            handleStartFileState(value[4].toInt(), value)
                        }
                        else -> {

                        }
                    }
                }

                AppLog.i("WIFI", "onSocketDataReceived(value=${HexUtil.toHexStr(value)}) <---")
            }
        } else if (lastSendCmd contentEquals CommonCmd.DELETE_FILE) {
            AppLog.i("WIFI", "onSocketDataReceived(value=${HexUtil.toHexStr(value)}) <---")
            // A delete reply is 5 bytes: four bytes matching RES_DELETE_FILE, then a result byte.
            if (value.size == 5 && value[0] == RES_DELETE_FILE[0] && value[1] == RES_DELETE_FILE[1] && value[2] == RES_DELETE_FILE[2] && value[3] == RES_DELETE_FILE[3]) {
                when (value[4]) {
                    DELETE_FILE_SUCCESS -> {

                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun onSocketDataReceived(value: ByteArray) {
        // Uses the array size as the length.
        onSocketDataReceived(value.size, value)
    }

    override fun onSocketDisconnected() {
        AppLog.i("WIFI", "onSocketDisconnected ---> ")
        // Only notifies listeners; the open stream, queue and counters are left as they are.
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.DISCONNECTED)
        }
    }

    /**
     * Set by startFileData and invoked by finishStartFileData one second after a file ends, when
     * files remain.
     */
    private var startFileCallback: (() -> Unit)? = null
    private var deleteFileCallback: (() -> Unit)? = null

    /**
     * createStream opens a stream only when this is null, so both the finish and fail paths must
     * clear it between files.
     */
    var curOutPutStream: FileOutputStream? = null
    @Volatile
    var curSeek: Long = 0
    var curTime: Long = 0
    var startTime: Long = 0
    /**
     * Decides how onSocketDataReceived reads the next packet.
     */
    var lastSendCmd: ByteArray? = null

    var listeners: LinkedHashMap<String, XinWuListener>? = null

    private var keepLiveJob: Job? = null

    /**
     * Queue of pending files; index 0 is always the file being transferred, removed on finish or
     * failure.
     */
    val fileList = arrayListOf<FileInfo>()
    /**
     * One-based number of the current file, incremented before each transfer and reset only by a
     * stopping finish; for three files it reports 1, 2 and 3 against a total of 3.
     */
    var curPosition: Int = 0
    var filesTotal: Int = 0
    @Volatile
    var curFileData: FileInfo? = null
        set(value) {
            val oldStr = JsonUtils.toJson(field)
            val changeStr = JsonUtils.toJson(value)
            StringBuilder().append("修改OneFileData前后对比 ---> $oldStr / $changeStr")
            field = value
        }

    var curFile: File? = null
    /**
     * An empty queue reports COMPLETED with result false; otherwise the head is prepared and
     * requested, with a callback that re-enters this method after one second.
     */
    private fun nextStartFileData() {
        // 继续下个数据接收
        if (fileList.isEmpty()) {
            filesTotal = 0
            CoroutineScope(Dispatchers.Main).launch {
                notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, false)
            }
            return
        }
        curPosition ++
        val fileName = prepareStartFileData()
        StringBuilder().append("xinwu文件数据开始获取...${JsonUtils.toJson(fileName)}")
        // Listeners get a copy, so clearing curFileData later does not change what they received.
        val fileDataCopy = curFileData!!.copy()
        StringBuilder().append("xinwu文件数据开始获取data...${JsonUtils.toJson(fileDataCopy)}")

        CoroutineScope(Dispatchers.Main).launch {
            notifyBetweenTransferring(BaseCommandType.FILESTART, fileDataCopy, "")
        }
        // The index is sent first so that lastSendCmd ends as START_FILE_DATA before any file data
        // arrives.
        setTransferIndex(curPosition, filesTotal)
        startFileData(fileName, fileDataCopy.fileType) {
            CoroutineScope(Dispatchers.Default).launch {
                delay(1000L)
                withContext(Dispatchers.Default) {
                    nextStartFileData()
                }
            }
        }
    }

    private fun prepareStartFileData(): String {
        // The order matters: createFilePath reads curFileData's name, and createStream needs the
        // file.
        curFileData = fileList[0].copy() // 1
        curFile = createFilePath()  // 2
        curFile?.let { createStream(it) } // 3
        return curFileData!!.fileName
    }

    private fun createStream(file: File) {
        // 开文件输出流
        if (curOutPutStream == null) {
            // Truncates nothing itself; deleteCreate has already replaced any earlier temp file
            // with an empty one.
            curOutPutStream = FileOutputStream(file)
        }
    }

    @Throws(IOException::class)
    private fun deleteCreate(file: File) {
        // Deleting and recreating leaves an empty file, so a retried transfer never appends to an
        // old one.
        if (file.exists()) {
            file.delete()
        }
        if (!file.exists()) {
            file.createNewFile()
        }
    }

    private fun createFilePath(): File? {
        if (config?.dirPath.isNullOrEmpty()) {
            // With no directory the socket is disconnected and no stream is opened.
            disconnect("createFilePath is not exist")
            return null
        }
        // 创建文件
        val file = File(config!!.dirPath + "${curFileData!!.fileName}_temp.aac")

        deleteCreate(file)
        return file
    }

    private fun sendKeepLive(start: Boolean) {
        // Sends KEEP_LIVE, then relaunches itself every five seconds on IO while keepLiveJob is
        // non-null; release cancels and clears it.
        if (!start) return
        sendData(KEEP_LIVE)
        keepLiveJob = CoroutineScope(Dispatchers.IO).launch {
            if (!start) return@launch
            delay(5 * 1000L)
            sendKeepLive(keepLiveJob != null)
        }
    }

    override fun connectFtpClient() {

    }

    private fun endsWithPacket(data: ByteArray, packet: ByteArray): Boolean {
        // True when the last packet.size bytes of data equal packet; data [1,2,3] with packet
        // [2,3] gives true.
        if (data.size < packet.size) return false
        for (i in packet.indices) {
            if (data[data.size - packet.size + i] != packet[i]) {
                return false
            }
        }
        return true
    }

    private fun checkEnd(data: ByteArray): Boolean {
        // True when the last five bytes equal the first five of RES_HEAD_END_FILE_DATA; shorter
        // data is never an end.
        return if (data.size >= 5) {
            data[data.size - 5] == RES_HEAD_END_FILE_DATA[0] && data[data.size - 4] == RES_HEAD_END_FILE_DATA[1] && data[data.size - 3] == RES_HEAD_END_FILE_DATA[2] && data[data.size - 2] == RES_HEAD_END_FILE_DATA[3] && data[data.size - 1] == RES_HEAD_END_FILE_DATA[4]
        } else {
            false
        }
    }

    @Throws(IOException::class)
    private fun finishStartFileData(isSendStop: Boolean): Boolean {
        AppLog.i("WIFI", "finishStartFileData ---> isSendStop: $isSendStop")
        // Works on a copy, so fileName and fileType inside apply survive curFileData being
        // cleared; returns whether the queue is now empty, or false when no file was current.
        curFileData?.copy()?.apply {
            val tempFilePathName = config!!.dirPath + fileName + "_temp.aac"
            // 成功去除文件
            fileList.removeAt(0)
            if (curOutPutStream != null) {
                // Flushed and closed before the rename, so every byte is in the file that gets
                // renamed.
                curOutPutStream?.flush()
                curOutPutStream?.closeQuietly()
                curOutPutStream = null
            }
            curFileData = null
            curFile = null
            curSeek = 0
            curTime = 0
            startTime = 0
            // A stopping finish also empties the queue and resets the counters, so the completion
            // branch below runs.
            if (isSendStop) {
                filesTotal = 0
                fileList.clear()
                curPosition = 0
            }
            // Replaces every "_temp" in the whole path, including any inside dirPath or the file
            // name, not only the suffix.
            val newFileName = tempFilePathName.replace("_temp", "")
            val targetFile = File(newFileName)
            if (targetFile.exists()) {
                targetFile.delete()
            }
            File(tempFilePathName).renameTo(targetFile)
            notifyBetweenTransferring(BaseCommandType.FILEEND, this, newFileName)

            // Both branches wait one second; an empty queue reports COMPLETED with result true,
            // otherwise the stored callback starts the next file.
            if (fileList.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000L)
                    notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, true)
                }
            } else {
                CoroutineScope(Dispatchers.Default).launch {
                    delay(1000L)
                    startFileCallback?.invoke()
                }
            }
            // Sent right away, before the one-second delay ends, so the delete request precedes
            // the next START_FILE_DATA.
            deleteFile(fileName, fileType)
            return fileList.isEmpty()
        }
        return false
    }

    @Throws(IOException::class)
    private fun handleStartFileState(state: Int, data: ByteArray) {
        // FILE_START changes nothing; only fail and end states act.
        when (state) {
            FILE_START -> {

            }
            FILE_FAIL -> {
                // Listeners get FILEEND with an empty path, which marks the file as not saved.
                val curFileDataCopy = curFileData?.copy()
                curFileDataCopy?.let {
                    CoroutineScope(Dispatchers.Main).launch {
                        notifyBetweenTransferring(BaseCommandType.FILEEND, curFileDataCopy, "")
                    }
                }
                // 失败 继续下一个文件
                fileList.removeAt(0)
                if (curOutPutStream != null) {
                    curOutPutStream?.close()
                    curOutPutStream = null
                }
                curFileData = null
                curFile = null
                curSeek = 0
                curTime = 0
                startTime = 0
                CoroutineScope(Dispatchers.IO).launch {
                    delay(1000L)
                    nextStartFileData()
                }
            }
            FILE_END -> {
                finishStartFileData(false)
            }

        }
    }

    private fun intToBigEndianBytes(value: Int): ByteArray {
        // Most significant byte first: 258 gives 00 00 01 02.
        val bytes = ByteArray(4)
        bytes[0] = (value ushr 24).toByte()
        bytes[1] = (value ushr 16).toByte()
        bytes[2] = (value ushr 8).toByte()
        bytes[3] = value.toByte()
        return bytes
    }

    // 计算传输进度
    private fun calculationProgress(data: ByteArray) {
        // Skipped when no file is current or its size is zero, so curSeek then stays unchanged.
        if (curFileData == null || curFileData?.fileSize == 0L) {
            return
        }
        curSeek += data.size
        notifyBetweenTransferring(BaseCommandType.FILEDATA, curFileData!!, "")
    }

    // 计算平均速度
    private fun calculationRatio() {
        if (curFileData == null || curFileData?.fileSize == 0L) {
            return
        }

        if (startTime == 0L) {
            return
        }

        // Bytes per second since the first payload: 300000 bytes after 1.5 s gives 200000.
        val time: Float = ((System.currentTimeMillis() - startTime) / 1000f)
        if (time == 0F) {    // avoid divide zero exception
            return
        }

        val ratio = curSeek / time
        notifyFileDataRatio(curFileData!!.fileName, curPosition, ratio)
    }

    /**
     * 连接状态
     */
    fun notifyConn(notifyType: BaseCommandType) {
        // Calls every listener in map insertion order; only CONNECTED and DISCONNECTED do
        // anything.
        listeners?.let {
            it.forEach { entry ->
                when (notifyType) {
                    BaseCommandType.CONNECTED -> {
                        AppLog.i("WIFI", "onTransferReady <---")
                        entry.value.onTransferReady()
                    }
                    BaseCommandType.DISCONNECTED -> {
                        AppLog.i("WIFI", "onWifiDisconnected <---")
                        entry.value.onWifiDisconnected()
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * 文件更新数据
     */
    fun notifyFileListData(notifyType: BaseCommandType, taskId: Int, list: ArrayList<FileInfo>?, result: Boolean) {
        // FIILLIST requires a non-null list, because the log line dereferences it with !!.
        listeners?.let {
            it.forEach { entry ->
                when (notifyType) {
                    BaseCommandType.FIILLIST -> {
                        AppLog.i("WIFI", "onFileListNotify(taskId=$taskId, list.size=${list!!.size}) <---")
                        entry.value.onFileListNotify(taskId, list)
                    }
                    BaseCommandType.COMPLETED -> {
                        AppLog.i("WIFI", "onCompleted(taskId=$taskId) <---")
                        entry.value.onCompleted(taskId, result)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * 文件传输速率
     */
    fun notifyFileDataRatio(fileName: String, position: Int, ratio: Float) {
        // Reports the rate for the current position to every listener.
        listeners?.let {
            it.forEach {
                it.value.onTransferRadio(fileName, position, ratio)
            }
        }
    }

    /**
     * 文件传输状态
     */
    private fun notifyBetweenTransferring(notifyType: BaseCommandType, fileInfo: FileInfo, path: String) {
        // curPosition, filesTotal and curSeek are read when the coroutine runs, not when it is
        // posted, so resets made in between are already visible.
        CoroutineScope(Dispatchers.Main).launch {
            notifyFileListData(notifyType, fileInfo.fileName, fileInfo.fileSize, fileInfo.fileTime, fileInfo.fileType, curPosition, path, filesTotal, curSeek)
        }
    }


    /**
     * @param fileName 文件名称
     */
    fun notifyFileListData(notifyType: BaseCommandType, fileName: String, fileSize: Long, fileTime: Int, fileType: Int, position: Int, path: String, total: Int, seek: Long, finished: Boolean = false, progress: Float = 1f) {
        // finished and progress keep their defaults for every caller in this class.
        listeners?.forEach {
            when (notifyType) {
                BaseCommandType.FILESTART -> {
                    it.value.onFileDataStart(fileName, fileSize, fileTime, fileType, position, total)
                }
                BaseCommandType.FILEDATA -> {
                    it.value.onFileDataTransferring(fileName, fileSize, fileTime, fileType, position, seek)
                }
                BaseCommandType.FILEEND -> {
                    it.value.onFileDataEnd(fileName, fileSize, fileTime, fileType, position, path, finished, progress)
                }
                else -> {

                }
            }
        }

    }

    fun startFileData(fileName: String, fileType: Int, callback: (() -> Unit)?) {
        // The packet is the command bytes followed by 14 bytes from the hex-decoded name copied at
        // offset 4, which assumes a 4-byte command and a name that decodes to at least 14 bytes,
        // or arraycopy throws.
        Log.i("testwifi", "startFileData ---> fileName: $fileName")
        startFileCallback = callback

        lastSendCmd = START_FILE_DATA
        val value = ByteArray(START_FILE_DATA.size + 14)
        System.arraycopy(START_FILE_DATA, 0, value, 0, START_FILE_DATA.size)
        System.arraycopy(HexUtil.hex2ByteArray(fileName), 0, value, 4, 14)
        sendData(value)
    }

    // 设置传输指标
    fun setTransferIndex(position: Int, total: Int, callback: (() -> Unit)? = null) {
        // The packet is TRANSFER_INDEX followed by position and total as 4-byte big-endian values,
        // so position 2 of 5 appends 00 00 00 02 00 00 00 05; the callback runs right after
        // sending, without waiting for a reply.
        Log.i("testwifi", "setTransferIndex ---> position: $position, total: $total")

        lastSendCmd = TRANSFER_INDEX
        val param = intToBigEndianBytes(position) + intToBigEndianBytes(total)
        val value = ByteArray(TRANSFER_INDEX.size + param.size)
        System.arraycopy(TRANSFER_INDEX, 0, value, 0, TRANSFER_INDEX.size)
        System.arraycopy(param, 0, value, TRANSFER_INDEX.size, param.size)
        sendData(value)
        callback?.invoke()
    }



    /**
     * 是否删除文件  默认删除
     */
    fun deleteFile(fileName: String, fileType: Int, callback: (() -> Unit)? = null) {
        Log.i("testwifi", "deleteFile ---> fileName: $fileName, needDelete: ${config?.needDelete}")
        // Only an explicit false skips the request; a null config still sends it.
        if (config?.needDelete == false) return
        deleteFileCallback = callback
        lastSendCmd = DELETE_FILE
        val value = ByteArray(DELETE_FILE.size + 14)
        System.arraycopy(DELETE_FILE, 0, value, 0, DELETE_FILE.size)
        System.arraycopy(HexUtil.hex2ByteArray(fileName), 0, value, 4, 14)
        sendData(value)
    }

    override fun sendCloseWifi(callback: (() -> Unit)?) {

    }

    fun registerListener(list: LinkedHashMap<String, XinWuListener>?) {
        // Keeps the given map itself, not a copy; null silences every notification.
        this.listeners = list
    }

    override fun release() {
        // The keep-alive job is cancelled and cleared after destroy, so a pending keep-alive loop
        // stops at its next check.
        destroy(false)
        keepLiveJob?.let {
            it.cancel()
        }
        keepLiveJob = null
    }

    init {
        // Without this registration none of the socket callbacks above would be called.
        registerSocketListener(this)
    }
}
