/*
 * Pulls a queue of audio files from a device over a socket, one file at a time: it writes each
 * into a local .aac file and converts it to .mp3 when the device signals the end. After
 * connecting, onSocketConnected fills fileList from config and nextStartFileData requests the head
 * of the list. onSocketDataReceived then routes each reply by lastSendCmd, writing payloads to
 * curOutPutStream and watching for an end marker or a status packet. On end, finishStartFileData
 * removes the head, closes the stream and runs the conversion; its callback moves the queue on
 * through startCallback. Per-file state (curFileData, curSeek, startTime, the stream) is reset on
 * both finish and failure, and listener notifications are posted to the Main dispatcher.
 */
package com.pelrerex.libwifi.control.xinwu

import android.util.Log
import com.pelrerex.libwifi.control.base.BaseCommandType
import com.pelrerex.libwifi.utils.Aac2Mp3Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly
import unnamed.AppLog
import com.arthenica.ffmpegkit.ReturnCode
import unnamed.FileInfo
import unnamed.FileListener
import unnamed.HexUtil
import unnamed.JsonUtils
import unnamed.WifiSocketClient
import unnamed.XinWuCommands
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
import java.io.File
import java.io.FileOutputStream

class XinWuController_aac : WifiSocketClient(), WifiSocketClient.SocketListener {

    /**
     * Set by registerListener; every notify method loops over its values, and a null map means no
     * callbacks fire.
     */
    var listeners: LinkedHashMap<String, FileListener>? = null

    /**
     * Payload bytes written for the current file; drives progress and speed and is zeroed when a
     * file finishes or fails.
     */
    @Volatile
    var curSeek: Long = 0L
    var curTime: Long = 0L
    /**
     * Zero means no data has arrived yet for the current file; calculationRatio returns early
     * while it is zero.
     */
    var startTime: Long = 0L
    /**
     * Picks how onSocketDataReceived reads the next replies; compared by content, and a null value
     * matches no branch, so data is dropped until a command is sent.
     */
    var lastSendCmd: ByteArray? = null
    /**
     * Replaced on every startFileData call and invoked from the conversion callback in
     * finishStartFileData to move on to the next file.
     */
    private var startCallback: (() -> Unit)? = null
    private var deleteCallback: (() -> Unit)? = null
    /**
     * createStream opens a stream only while this is null, so every close must also set it back to
     * null.
     */
    var curOutPutStream: FileOutputStream? = null
    private var keepLiveJob: Job? = null
    /**
     * Set when a write throws and cleared in prepareStartFileData; at FILE_END it routes the file
     * to the failure path.
     */
    private var writeFailed = false

    @Volatile
    var curFileData: FileInfo? = null
        set(value) {
            // Both values are serialized on every assignment; the string built below is not used.
            val oldStr = JsonUtils.toJson(field)
            val newStr = JsonUtils.toJson(value)
            "修改OneFileData前后对比 ---> $oldStr / $newStr"
            field = value
        }
    var curFile: File? = null
    /**
     * One-based index of the current file: nextStartFileData raises it before each file, and only
     * a stop resets it.
     */
    var curPosition: Int = 0
    var filesTotal: Int = 0

    /**
     * Queue of pending files; index 0 is the file in transfer and stays there until the fail or
     * finish path removes it.
     */
    val fileList = ArrayList<FileInfo>()

    init {
        // Registers this object so the socket callbacks below are delivered to it.
        registerSocketListener(this)
    }

    /**
     * Sends one keep-alive now and then one every 5 s. The loop stops once keepLiveJob is
     * cancelled.
     */
    private fun sendKeepLive(start: Boolean) {
        // With start false, nothing is sent and a running keep-alive job is left untouched.
        if (!start) return
        sendData(KEEP_LIVE)
        // The previous loop is cancelled first so that only one keep-alive coroutine runs at a
        // time.
        keepLiveJob?.cancel()
        keepLiveJob = CoroutineScope(Dispatchers.IO).launch {
            // start is fixed at true inside the loop, so only cancellation ends it.
            while (start && isActive) {
                //定时5s后自动发送
                delay(5000)
                sendData(KEEP_LIVE)
            }
        }
    }

    override fun sendCloseWifi(success: (() -> Unit)?) {
    }


    fun deleteFile(fileName: String, fileType: Int, deleteCallback: (() -> Unit)? = null) {
        Log.i("testwifi", "deleteFile ---> fileName: $fileName, needDelete: ${config?.needDelete}")
        // Only an explicit false skips deletion; a null config or null needDelete still sends the
        // command.
        if (config?.needDelete == false) return
        this.deleteCallback = deleteCallback
        lastSendCmd = DELETE_FILE
        // The buffer holds the command bytes plus 14 name bytes, and the name is written from
        // offset 4. The decoded name must yield at least 14 bytes or arraycopy throws.
        val data = ByteArray(DELETE_FILE.size + 14)
        System.arraycopy(DELETE_FILE, 0, data, 0, DELETE_FILE.size)
        val file = HexUtil.hex2ByteArray(fileName)
        System.arraycopy(file, 0, data, 4, 14)
        sendData(data)
    }

    override fun connectFtpClient() {

    }


    fun startFileData(
        fileName: String,
        fileType: Int,
        startCallback: (() -> Unit)?
    ) {
        Log.i("testwifi", "startFileData ---> fileName: $fileName")
        this.startCallback = startCallback
        // Set before sending so the replies to this request reach the file-data branch of
        // onSocketDataReceived.
        lastSendCmd = START_FILE_DATA
        val data = ByteArray(START_FILE_DATA.size + 14)
        System.arraycopy(START_FILE_DATA, 0, data, 0, START_FILE_DATA.size)
        val file = HexUtil.hex2ByteArray(fileName)
        System.arraycopy(file, 0, data, 4, 14)
        sendData(data)
    }


    /**
     * Socket teardown happens first, then the keep-alive chain is stopped and the file stream is
     * closed, then the converter is released.
     */
    override fun release() {
        destroy(false)
        keepLiveJob?.cancel()
        keepLiveJob = null
        curOutPutStream?.closeQuietly()
        curOutPutStream = null
        Aac2Mp3Converter.releaseConvert()
    }


    fun registerListener(map: LinkedHashMap<String, FileListener>?) {
        this.listeners = map
    }


    override fun onSocketConnected() {
        // Only a non-empty list is taken, and it is appended to whatever fileList already holds.
        config?.list?.takeIf { it.isNotEmpty() }?.let { fileLs ->
            fileList.addAll(fileLs)
            filesTotal = fileList.size
        }
        AppLog.i("WIFI", "onSocketConnected[fileList.size: ${fileList.size}] ---> ")
        // Listeners get CONNECTED first and the file list 500 ms later.
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.CONNECTED)
            delay(500)
            notifyFileListData(BaseCommandType.FIILLIST, -1, fileList, false)
        }
        try {
            // Blocks the calling thread for 1 s before the first file request goes out, giving the
            // Main coroutine above time to run.
            Thread.sleep(1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        nextStartFileData()
    }


    override fun onSocketDisconnected() {
        AppLog.i("WIFI", "onSocketDisconnected ---> ")
        // Only the stream is closed; curFileData, fileList and counters keep their values.
        curOutPutStream?.closeQuietly()
        curOutPutStream = null
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.DISCONNECTED)
        }
    }


    override fun onSocketDataReceived(value: ByteArray) {
        // Forwards to the two-argument overload with the array's own size.
        onSocketDataReceived(value.size, value)
    }


    override fun onSocketDataSend(value: ByteArray?) {
        if(value == null) {
            return
        }
        AppLog.i("WIFI", "onSocketDataSend(value=${HexUtil.toHexStr(value)}) --->")
    }


    override fun onSocketDataReceived(length: Int, value: ByteArray) {
        when {
            lastSendCmd.contentEquals(START_FILE_DATA) -> {
                // A reply of exactly 5 or 9 bytes that starts with the reply header is read as a
                // status packet and is never written to the file; anything else counts as audio data.
                if ((value.size == 5 || value.size == 9) &&
                    value[0] == RES_HEAD_START_FILE_DATA[0] &&
                    value[1] == RES_HEAD_START_FILE_DATA[1] &&
                    value[2] == RES_HEAD_START_FILE_DATA[2]) {
                    // 状态应答包
                    if (value[0] == RES_HEAD_START_FILE_DATA[0] &&
                        value[1] == RES_HEAD_START_FILE_DATA[1] &&
                        value[2] == RES_HEAD_START_FILE_DATA[2]) {
                        // Byte 3 is the status type and byte 4 the state. Types 1 and 5 forward
                        // byte 4 to handleStartFileState; for example, 5 bytes with byte 3 = 1 and
                        // byte 4 = FILE_FAIL abandon the file.
                        when (value[3].toInt()) {
                            // 只处理类型 1 和 5 的状态
                            1 -> handleStartFileState(value[4].toInt(), value)
                            5 -> handleStartFileState(value[4].toInt(), value)
                            else -> {
                            }
                        }
                    }

                    AppLog.i("WIFI", "onSocketDataReceived(value=${HexUtil.toHexStr(value)}) <---")
                    return
                }
                // The first data packet of a file stamps the start time used by calculationRatio.
                if (startTime == 0L) {
                    startTime = System.currentTimeMillis()
                }
                // Checked before writing so the five trailer bytes can be cut from the payload.
                val isEnd = this.checkEnd(value)
                try {
                    //写入数据
                    curOutPutStream?.let { stream ->
                        // The end marker may arrive glued to the last data, so its five bytes are
                        // left out of the file.
                        val payload = if (isEnd) value.copyOfRange(0, value.size - 5) else value
                        try {
                            stream.write(payload)
                            // Progress runs first because the speed is derived from the curSeek
                            // total it updates.
                            calculationProgress(payload)
                            calculationRatio()
                        } catch (ex: Exception) {
                            // Later packets are still written after a failure; the flag only takes
                            // effect at FILE_END.
                            writeFailed = true
                            ex.printStackTrace()
                            AppLog.i("WIFI", "onSocketDataReceived write ex: ${ex.message}")
                        }
                    }

                    //检查数据是否结束。
                    if (isEnd) {
                        // State 2 goes the same way as a status packet whose byte 4 is 2.
                        handleStartFileState(2, value)
                        AppLog.i("WIFI", "onSocketDataReceived 识别到粘包结束命令, 最后一包数据: ${HexUtil.toHexStr(value)}")
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    AppLog.i("WIFI", "onSocketDataReceived(value=${HexUtil.toHexStr(value)}) <--- stream ex: ${ex.message}")
                }
            }
            // Delete replies are only logged. A 5-byte reply matching the first four bytes of
            // RES_DELETE_FILE is recognised, but neither result acts, so deleteCallback is not
            // invoked here.
            lastSendCmd.contentEquals(XinWuCommands.DELETE_FILE) -> {
                AppLog.i("WIFI", "onSocketDataReceived(value=${HexUtil.toHexStr(value)}) <---")
                when {
                    value.size == 5 && value[0] == RES_DELETE_FILE[0] && value[1] == RES_DELETE_FILE[1] &&
                        value[2] == RES_DELETE_FILE[2] && value[3] == RES_DELETE_FILE[3] -> {
                        // 删除结果暂不处理
                        when (value[4]) {
                            DELETE_FILE_SUCCESS -> {
                            }
                            else -> {

                            }
                        }

                    }
                }

            }
        }

    }


    private fun handleStartFileState(state: Int, data: ByteArray) {
        when (state) {
            FILE_START -> {

            }
            // Failure sends FILEEND with an empty path, where success passes the mp3 path. It then
            // drops the queue head, which throws if fileList is empty.
            FILE_FAIL -> {
                curFileData?.copy()?.let { copy ->
                    CoroutineScope(Dispatchers.Main).launch {
                        notifyBetweenTransferring(BaseCommandType.FILEEND, copy, "")
                    }
                }
                fileList.removeAt(0)
                curOutPutStream?.let { stream ->
                    stream.close()
                    curOutPutStream = null
                }

                curFileData = null
                curFile = null
                curSeek = 0
                curTime = 0
                startTime = 0
                //开启下一文件数据转存。
                CoroutineScope(Dispatchers.IO).launch {
                    // Retries the queue after 1 s by calling nextStartFileData directly instead of
                    // going through startCallback.
                    delay(1000)
                    nextStartFileData()
                }

            }
            FILE_END -> {
                // A file with a failed write is treated as failed, so it is neither converted nor
                // deleted on the device.
                if (writeFailed) handleStartFileState(FILE_FAIL, data) else finishStartFileData(false)
            }
            else -> {
            }
        }
    }


    private fun checkEnd(value: ByteArray): Boolean {
        if (value.size < 5) {
            return false
        }
        // Compares the last five bytes with RES_HEAD_END_FILE_DATA; a 1029-byte packet has bytes
        // 1024 to 1028 checked. Fewer than five bytes never match.
        val lastRes = value[value.size - 5] == RES_HEAD_END_FILE_DATA[0] &&
                value[value.size - 4] == RES_HEAD_END_FILE_DATA[1] &&
                value[value.size - 3] == RES_HEAD_END_FILE_DATA[2] &&
                value[value.size - 2] == RES_HEAD_END_FILE_DATA[3] &&
                value[value.size - 1] == RES_HEAD_END_FILE_DATA[4]
        return lastRes
    }


    /**
     * 计算传输速率。
     */
    private fun calculationRatio() {
        // Returns early with no current file, a zero size or no start time, so no listener gets a
        // speed from a zero elapsed time.
        if (curFileData == null || curFileData?.fileSize == 0L || startTime == 0L) { //避免除0
            return
        }
        // Elapsed seconds as a float; under 1 ms this is 0 and the method returns.
        val speed = (System.currentTimeMillis() - startTime) / 1000f
        if (speed == 0f) {
            return
        }
        // Bytes per second: 2,000,000 bytes after 4 s gives 500000.0.
        val realSpeed = curSeek.toFloat() / speed
        notifyFileDataRatio(curFileData!!.fileName, curPosition, realSpeed)
    }


    /**
     * 计算转存的进度
     */
    private fun calculationProgress(data: ByteArray) {
        if (curFileData == null || curFileData?.fileSize == 0L) {
            return
        }
        // Counts only the bytes written, so a stripped end trailer is not included.
        curSeek += data.size
        // Listeners read curSeek when the posted coroutine runs, which can be later than this
        // call.
        notifyBetweenTransferring(BaseCommandType.FILEDATA, curFileData!!, "")
    }


    /**
     * 创建一个文件。
     */
    private fun createFilePath(): File? {
        // With no directory the socket is disconnected and null is returned, so no stream opens
        // and data writes are skipped.
        if (config?.dirPath.isNullOrEmpty()) {
            disconnect("createFilePath is not exist")
            return null
        }
        // dirPath is joined to the name with no separator, so it must end with one; '/d/' plus
        // 'AB' gives '/d/AB.aac'.
        val realPath = config!!.dirPath + curFileData!!.fileName + ".aac"
        val file = File(realPath)
        // An existing file is deleted and recreated so each transfer starts from an empty file.
        if (file.exists()) {
            file.delete()
        }
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }


    private fun deleteCreate(file: File) {
        if (file.exists()) {
            file.delete()
        }
        if (!file.exists()) {
            file.createNewFile()
        }
    }


    private fun endsWithPacket(terminalBytes: ByteArray, bytes: ByteArray): Boolean {
        // A suffix longer than the data never matches; an empty suffix always does.
        if (terminalBytes.size < bytes.size) {
            return false
        }
        val startIndex = terminalBytes.size - bytes.size
        for (i in bytes.indices) {
            if (terminalBytes[startIndex + i] != bytes[i]) {
                return false
            }
        }
        return true
    }


    /**
     * 读临时文件获取，并删除，且生成新的临时文件。
     */
    private fun prepareStartFileData(): String {
        // Cleared before each file so an earlier write failure does not carry over.
        writeFailed = false
        // Works on a copy of the queue head; the head itself is removed later by the finish or
        // fail path.
        curFileData = fileList[0].copy()
        curFile = createFilePath()
        curFile?.let { file ->
            createStream(file)
        }
        return curFileData!!.fileName
    }


    private fun nextStartFileData() {
        // An empty queue reports COMPLETED with isStop false and requests nothing.
        if (fileList.isEmpty()) {
            filesTotal = 0
            CoroutineScope(Dispatchers.Main).launch {
                notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, false)
            }

            return
        }
        // Raised before the file is prepared, so the first file reports position 1.
        curPosition++
        val fileName = prepareStartFileData()
        "xinwu文件数据开始获取...${JsonUtils.toJson(fileName)}"

        curFileData!!.copy().let { data ->
            "xinwu文件数据开始获取data...${JsonUtils.toJson(data)}"
            CoroutineScope(Dispatchers.Main).launch {
                notifyBetweenTransferring(BaseCommandType.FILESTART, data, "")
            }
            // The lambda becomes startCallback; only finishStartFileData runs it, after conversion
            // and only while files remain.
            startFileData(fileName, data.fileType) {
                // 延迟后获取下一个文件
                CoroutineScope(Dispatchers.Default).launch {
                    delay(1000)
                    // withContext targets the same dispatcher, so it does not switch threads.
                    withContext(Dispatchers.Default) {
                        nextStartFileData()
                    }
                }
            }
        }
    }


    /**
     * Returns whether the queue is empty at once, before the asynchronous conversion has finished.
     * isSendStop also clears the queue and the counters.
     */
    private fun finishStartFileData(isSendStop: Boolean): Boolean {
        AppLog.i("WIFI", "finishStartFileData ---> isSendStop: $isSendStop")
        val data = curFileData!!.copy()
        val realPath = config!!.dirPath + data.fileName + ".aac"
        val mp3Path = config!!.dirPath + data.fileName + ".mp3"
        // Conversion writes to a temporary name and renames it on success, so a file with the
        // final .mp3 name exists only after a successful conversion.
        val tempMp3Path = config!!.dirPath + data.fileName + "_temp.mp3"
        deleteCreate(File(tempMp3Path))
        // The head is removed before conversion, so the callback's isEmpty check sees only the
        // files still waiting.
        fileList.removeAt(0)
        curOutPutStream?.let { stream ->
            stream.flush()
            curOutPutStream?.let {
                it.closeQuietly()
            }
            curOutPutStream = null
        }
        curFileData = null
        curFile = null
        curSeek = 0
        curTime = 0
        startTime = 0
        // true marks the start of conversion; false follows only after a successful one.
        notifyFileDataConverting(data.fileName, curPosition, true)
        if (isSendStop) {
            filesTotal = 0
            fileList.clear()
            curPosition = 0
        }
        // Keep-alives run while no file traffic flows during conversion; the callback cancels them
        // first.
        sendKeepLive(true)
        // 转换
        Aac2Mp3Converter.convertAac2Mp3(realPath, tempMp3Path) { isSuccess, code ->
            keepLiveJob?.cancel()
            keepLiveJob = null

            // Both the success flag and a ReturnCode of SUCCESS are needed. Otherwise no FILEEND
            // is sent and the device file is kept, but the queue still moves on.
            if (isSuccess && code.value == ReturnCode.SUCCESS) {
                val mp3File = File(mp3Path)
                // Any older .mp3 is removed so the rename targets a free name.
                mp3File.delete()
                // 在回调线程执行文件重命名操作
                File(tempMp3Path).renameTo(mp3File)

                CoroutineScope(Dispatchers.Main).launch {
                    notifyFileDataConverting(data.fileName, curPosition, false)
                    notifyBetweenTransferring(BaseCommandType.FILEEND, data, mp3Path)
                    if (isSendStop) {
                        notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, true)
                    }
                }
                // deleteFile sets lastSendCmd to DELETE_FILE, so replies go to the delete branch
                // until the next startFileData.
                deleteFile(data.fileName, data.fileType)

            }
            if (fileList.isEmpty()) {
                // 在主线程执行完成通知
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000)
                    notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, true)
                }
            } else {
                // 延迟后继续下一个文件
                CoroutineScope(Dispatchers.Default).launch {
                    delay(1000)
                    // Runs the callback stored by the last startFileData, which is
                    // nextStartFileData's lambda.
                    startCallback?.invoke()
                }
            }
        }

        return fileList.isEmpty()
    }


    private fun createStream(file: File) {
        if (curOutPutStream == null) {
            curOutPutStream = file.outputStream()
        }
    }


    /**
     * 用于上下文切换后通讯
     */
    fun notifyConn(type: BaseCommandType) {
        // Only CONNECTED and DISCONNECTED reach listeners; other types are ignored.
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
                else -> {

                }
            }
        }
    }

    /**
     * 用于上下文切换后通讯
     */
    fun notifyFileListData(
        type: BaseCommandType,
        taskId: Int,
        data: ArrayList<FileInfo>?,
        isStop: Boolean
    ) {
        listeners?.values?.forEach {
            when (type) {
                // FIILLIST needs a non-null list; null throws at the !! operator.
                BaseCommandType.FIILLIST -> {
                    AppLog.i(
                        "WIFI",
                        "onFileListNotify(taskId=$taskId, list.size=${data!!.size}) <---"
                    )
                    it.onFileListNotify(taskId, data)
                }
                BaseCommandType.COMPLETED -> {
                    AppLog.i("WIFI", "onCompleted(taskId=$taskId) <---")
                    it.onCompleted(taskId, isStop)
                }
                else -> {

                }
            }
        }
    }


    /**
     * Sends one per-file event to every listener; the curTime, curPosition and curSeek parameters
     * shadow the fields.
     */
    fun notifyFileListData(
        type: BaseCommandType,
        fileName: String,
        fileSize: Long,
        curTime: Int,
        fileType: Int,
        curPosition: Int,
        path: String,
        filesTotal: Int,
        curSeek: Long,
        isStop: Boolean = false,
        curSpeed: Float = 1f
    ) {
        listeners?.values?.forEach {
            when (type) {
                BaseCommandType.FILESTART -> {
                    it.onFileDataStart(
                        fileName,
                        fileSize,
                        curTime,
                        fileType,
                        curPosition,
                        filesTotal
                    )
                }
                BaseCommandType.FILEDATA -> {
                    it.onFileDataTransferring(
                        fileName,
                        fileSize,
                        curTime,
                        fileType,
                        curPosition,
                        curSeek
                    )
                }
                BaseCommandType.FILEEND -> {
                    it.onFileDataEnd(
                        fileName,
                        fileSize,
                        curTime,
                        fileType,
                        curPosition,
                        path,
                        isStop,
                        curSpeed
                    )
                }

                else -> {

                }
            }
        }
    }


    fun notifyFileDataConverting(fileName: String, curPosition: Int, isSuccess: Boolean) {
        listeners?.values?.forEach {
            it.onFileDataConverting(fileName, curPosition, isSuccess)
        }
    }


    fun notifyFileDataRatio(fileName: String, curPosition: Int, curSpeed: Float) {
        listeners?.values?.forEach {
            it.onTransferRadio(fileName, curPosition, curSpeed)
        }
    }

    /**
     * Posts a Main coroutine that reads curPosition, filesTotal and curSeek when it runs. Callers
     * already inside a Main coroutine therefore add a second posting.
     */
    private fun notifyBetweenTransferring(enum: BaseCommandType, data: FileInfo, path: String) {
        CoroutineScope(Dispatchers.Main).launch {
            notifyFileListData(
                enum,
                data.fileName,
                data.fileSize,
                data.fileTime,
                data.fileType,
                curPosition,
                path,
                filesTotal,
                curSeek
            )
        }

    }

}
