/*
 * Drives the device side of a file pull over a socket: on connect it queues the files named in
 * config, then fetches them one at a time, streaming each into a temporary file under config's
 * directory. Each round runs prepareStartFileData, then startFileData sends the request, and
 * onSocketDataReceived classifies replies with checkState and either writes data or ends the file.
 * finishStartFileData renames the temp file, asks the device to delete its copy and triggers the
 * next round through startCallback. The head of fileList is always the file in flight, and
 * curFileData, curSeek, curTime and the output stream are shared per-file state that each ending
 * resets.
 */
package com.pelrerex.libwifi.control.aishi

import android.content.Context
import android.util.Log
import com.pelrerex.libwifi.control.base.BaseCommandType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly
import unnamed.AiShiCommands
import unnamed.AiShiFileInfo
import unnamed.AiShiListener
import unnamed.AppLog
import unnamed.HexUtil
import unnamed.JsonUtils
import unnamed.WifiSocketClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Timer
import java.util.TimerTask

/**
 * Registers itself as its own socket listener in init, so the socket callbacks below land on this
 * instance.
 */
class AiShiController(context: Context) : WifiSocketClient(), WifiSocketClient.SocketListener {

    private val context: Context

    init {
        this.context = context
        registerSocketListener(this)
    }

    /**
     * Queue of files still to pull; index 0 is the file being transferred, and it is removed when
     * that file ends or fails.
     */
    val fileList = ArrayList<AiShiFileInfo>()
    var listeners: LinkedHashMap<String, AiShiListener>? = null
    var curFile: File? = null

    @Volatile
    var curFileData: AiShiFileInfo? = null
        set(value) {
            val from = JsonUtils.toJson(field)
            val to = JsonUtils.toJson(value)
            "修改OneFileData前后对比 ---> $from / $to"
            field = value
        }
    /**
     * Which command was sent last; onSocketDataReceived compares it by content to decide how to
     * read incoming bytes.
     */
    var lastSendCmd: ByteArray? = null
    var filesTotal: Int = 0
    /**
     * Continuation set by startFileData and invoked by finishStartFileData after a one-second
     * delay to start the next file.
     */
    private var startCallback: (() -> Unit)? = null

    /**
     * Byte count announced by the device for the current file, read big-endian from its start
     * reply.
     */
    @Volatile
    private var expectedFileSize: Int = 0

    /**
     * Bytes written so far for the current file; compared with expectedFileSize to detect the
     * final chunk.
     */
    @Volatile
    var curSeek: Long = 0L
    var curOutPutStream: FileOutputStream? = null
    /**
     * Seconds elapsed since the transfer timer started, incremented by the TimerTask in
     * startTimer.
     */
    var curTime: Long = 0L
    /**
     * One-based position of the current file in the session, incremented on each nextStartFileData
     * call.
     */
    var curPosition: Int = 0
    var writeTimer: Timer? = null
    var writeTimerSpace = 500L
    private var deleteCallback: (() -> Unit)? = null
    /**
     * Result codes returned by checkState.
     */
    private val stateStart = 6
    private val stateEnd = 2
    private val stateFail = 1
    private val stateError = -1
    private val stateDelete = 16

    override fun connectFtpClient() {

    }

    public override fun onSocketConnected() {
        // Appends the configured list rather than replacing it, so a second connect without a
        // reset adds duplicates.
        if (config?.list != null && config?.list?.isNotEmpty() == true) {
            fileList.addAll(config!!.list!!)
            filesTotal = fileList.size
        }
        AppLog.i("WIFI", "onSocketConnected[fileList.size: ${fileList.size}] ---> ")
        // The listener notifications run on the main thread, while the calling thread sleeps one
        // second and then starts the first file.
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.CONNECTED)
            delay(500)
            notifyFileListData(BaseCommandType.FIILLIST, -1, fileList, false)
        }
        try {
            Thread.sleep(1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        nextStartFileData()
    }

    override fun onSocketDisconnected() {
        AppLog.i("WIFI", "onSocketDisconnected ---> ")
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.DISCONNECTED)
        }
    }

    override fun onSocketDataSend(msg: ByteArray?) {
        if (msg == null) return
        AppLog.i("WIFI", "onSocketDataSend(value=${HexUtil.toHexStr(msg)}) --->")
    }

    @Throws(IOException::class)
    override fun onSocketDataReceived(value: ByteArray) {
        // Replies are only parsed while a file request is active; after deleteFile changes
        // lastSendCmd, they are just logged until the next startFileData.
        if (Arrays.equals(lastSendCmd, AiShiCommands.START_FILE_DATA)) {
            val state = value.checkState()
            if (state == stateStart) {
                val fileSize = ByteArray(4)
                // Re-reads the size from bytes 6 to 9, overwriting the value checkState took from
                // bytes 4 to 7. For example, bytes 6 to 9 of 00 01 00 00 give 65536.
                System.arraycopy(value, 6, fileSize, 0, 4)
                expectedFileSize = ByteBuffer.wrap(fileSize).order(ByteOrder.BIG_ENDIAN).int
                AppLog.i("WIFI", "onSocketDataReceived[start] (value=${HexUtil.toHexStr(value)}) <---")
            } else if (state == stateEnd) {
                AppLog.i("WIFI", "onSocketDataReceived[end] (value=${HexUtil.toHexStr(value)}) <---")
                finishStartFileData(false)
            } else if (state == stateFail) {
                AppLog.i("WIFI", "onSocketDataReceived[fail] (value=${HexUtil.toHexStr(value)}) <---")

                // 失败的先通知失败，然后再删除
                val data = curFileData!!.copy()
                CoroutineScope(Dispatchers.Main).launch {
                    notifyBetweenTransferring(BaseCommandType.FILEEND, data, "")
                }

                fileList.removeAt(0)

                if (curOutPutStream != null) {
                    curOutPutStream?.close()
                    curOutPutStream = null
                }

                curFileData = null
                curFile = null
                curSeek = 0
                curTime = 0
                writeTimer?.takeIf { it != null }?.cancel()

                // Waits a second before requesting the next file, off the socket thread.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(1000)
                    nextStartFileData()
                }
            } else if (state == stateError) {
                // Error is also the code for every frame checkState does not recognise, including
                // raw file data, so this branch is where payload chunks arrive.
                if (curFileData == null) {
                    AppLog.e("WIFI", "onSocketDataReceived[异常] (value=${HexUtil.toHexStr(value)}) <--- ")

                    CoroutineScope(Dispatchers.IO).launch {
                        delay(1000)
                        nextStartFileData()
                    }
                } else {
                    // A chunk that would reach the announced size schedules the finish instead of
                    // being written. Removing the pending runnable first means further late frames
                    // push the finish back by another 500 ms.
                    if (curSeek + value.size >= expectedFileSize) {
                        AppLog.e("WIFI", "onSocketDataReceived[end2] (value=${HexUtil.toHexStr(value)})")
                        timeoutHandler.removeCallbacks(finishRunnable)
                        timeoutHandler.postDelayed(
                            finishRunnable,
                            500
                        )
                    } else {
                        // Write failures are only printed, so the transfer keeps going with
                        // curSeek not advanced for that chunk.
                        try {
                            curOutPutStream?.write(value)
                            calculationProgress(value)
                            calculationRatio()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else if (Arrays.equals(lastSendCmd, AiShiCommands.DELETE_FILE)) {
            AppLog.i("WIFI", "onSocketDataReceived(value=${HexUtil.toHexStr(value)}) <---")
        }
    }

    private fun notifyBetweenTransferring(type: BaseCommandType, data: AiShiFileInfo, path: String) {
        // The arguments are evaluated when the coroutine runs on the main thread, so curPosition
        // and curSeek are read then, not at call time; after a reset, FILEEND can report a seek of
        // 0.
        CoroutineScope(Dispatchers.Main).launch {
            notifyFileListData(type, data.fileName, data.fileSize, data.fileTime, data.fileType,
                curPosition, path, filesTotal, curSeek)
        }
    }

    /**
     * Classifies a reply by length, a three-byte head and the byte at index 3. As a side effect, a
     * start frame also stores expectedFileSize.
     */
    fun ByteArray.checkState(): Int {
        // -1. 异常
        // 1. 失败
        // 2. 结束
        // 6. 开始
        // 16. 删除
        var state = stateError
        // Frames shorter than 5 or longer than 10 bytes count as errors, which is how larger data
        // chunks fall through to the data path.
        if (size < 5 || size > 10) return -1
        for (i in 0..2) {
            if (this[i] != AiShiCommands.FILE_DATA_HEAD[i]) return -1
        }
        if (this[3] == AiShiCommands.START_FILE_DATA_START[3]) {
            val fileSize = ByteArray(6)
            System.arraycopy(this, 4, fileSize, 0, 6)
            val buffer = ByteBuffer.wrap(fileSize)
            buffer.order(ByteOrder.BIG_ENDIAN)
            // Only the first four of the six copied bytes are read, so the size comes from bytes 4
            // to 7. For example, 00 00 10 00 gives 4096, which is a start, while all zeros mean
            // failure.
            val bufferInt = buffer.int
            expectedFileSize = bufferInt
            state = if (bufferInt == 0) stateFail else stateStart
        } else if (this[3] == AiShiCommands.START_FILE_DATA_END[3]) {
            // Sharing index 3 with the end frame is not enough; the whole frame must match,
            // otherwise it is treated as an error.
            state = if (Arrays.equals(this, AiShiCommands.START_FILE_DATA_END)) stateEnd
            else stateError
        } else if (this[3] == AiShiCommands.START_FILE_DATA_FAIL1[3]
            || this[3] == AiShiCommands.START_FILE_DATA_FAIL3[3]
        ) {
            // The index-3 check accepts the FAIL1 or FAIL3 marker, but the full comparison is
            // against FAIL1 and FAIL2.
            state = if (Arrays.equals(this, AiShiCommands.START_FILE_DATA_FAIL1)
                || Arrays.equals(this, AiShiCommands.START_FILE_DATA_FAIL2)
            ) stateFail else stateError
        } else if (this[3] == AiShiCommands.DELETE_FILE[3]) {
            return stateDelete
        }
        return state
    }

    public override fun sendCloseWifi(callback: (() -> Unit)?) {

    }

    /**
     * Delegates teardown to the base client's destroy with false.
     */
    public override fun release() {
        destroy(false)
    }

    /**
     * Posted through timeoutHandler so the final chunk can be followed by a short quiet period
     * before the file is closed.
     */
    private val finishRunnable: Runnable = Runnable {
        finishStartFileData(false)
    }

    private fun finishStartFileData(reset: Boolean): Boolean {
        // Returns false without side effects when no file is in flight, so a finish arriving after
        // the fail path has no effect.
        val data = curFileData?.copy() ?: return false
        // Rebuilds the temp path the same way createFilePath does, so the rename targets the file
        // the stream wrote.
        val path = config!!.dirPath + data.fileName + "_temp.aac"
        fileList.removeAt(0)

        if (curOutPutStream != null) {
            curOutPutStream?.flush()
            curOutPutStream?.closeQuietly()
            curOutPutStream = null
        }

        curFileData = null
        curFile = null
        curSeek = 0
        curTime = 0
        writeTimer?.takeIf { it != null }?.cancel()
        // A reset also empties the queue and counters and drops the timer reference, ending the
        // session.
        if (reset) {
            filesTotal = 0
            fileList.clear()
            curPosition = 0
            writeTimer.takeIf { it != null }?.also { writeTimer = null }
        }

        // String.replace removes every "_temp" in the whole path, including any inside the
        // directory or the file name.
        val nFilePath = path.replace("_temp", "")
        val nFile = File(nFilePath)
        val file = File(path)
        val dirPath = config?.dirPath.orEmpty()
        // Both paths must resolve inside the configured directory; otherwise the temp file is left
        // unrenamed while listeners still receive the final path.
        if (isInDirPath(dirPath, nFile) && isInDirPath(dirPath, file)) {
            if (nFile.exists()) nFile.delete()
            file.renameTo(nFile)
        }

        notifyBetweenTransferring(BaseCommandType.FILEEND, data, nFile.path)
        deleteFile(data.fileName, data.fileType)
        // Completion is reported with isTransferFinish true here, unlike the empty-queue case in
        // nextStartFileData.
        if (fileList.isEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, true)
            }
        } else {
            CoroutineScope(Dispatchers.Default).launch {
                delay(1000)
                startCallback?.invoke()
            }
        }
        return fileList.isEmpty()
    }

    internal fun nextStartFileData() {
        // An empty queue ends the session with isTransferFinish false and zeroes filesTotal.
        if (fileList.isEmpty()) {
            filesTotal = 0
            CoroutineScope(Dispatchers.Main).launch {
                notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, false)
            }
        } else {
            // Everything below assumes createFilePath succeeded; when it returns null,
            // createStream fails on curFile.
            curPosition++
            val name = prepareStartFileData()
            val data2 = curFileData!!.copy()
            CoroutineScope(Dispatchers.Main).launch {
                notifyBetweenTransferring(BaseCommandType.FILESTART, data2, "")
            }
            // The callback passed here becomes startCallback, which finishStartFileData fires to
            // loop back into this method.
            startFileData(name, data2.fileType) {
                CoroutineScope(Dispatchers.Default).launch {
                    delay(1000)
                    withContext(Dispatchers.Default) {
                        nextStartFileData()
                    }
                }
            }
        }
    }

    private fun prepareStartFileData(): String {
        // Copies the head of the queue so later edits to curFileData never alter the queued entry.
        curFileData = fileList[0].copy()
        curFile = createFilePath()
        createStream()
        return curFileData!!.fileName
    }

    private fun calculationProgress(bs: ByteArray) {
        if (curFileData != null) {
            if (curFileData?.fileSize != 0L) {
                // Progress is only counted for files with a nonzero listed size.
                curSeek += bs.size
                notifyBetweenTransferring(BaseCommandType.FILEDATA, curFileData!!, "")
            }
        }
    }

    private fun calculationRatio() {
        if (curFileData != null) {
            if (curFileData?.fileSize != 0L) {
                if (curTime == 0L) return
                // Average bytes per elapsed second. For example, 96000 bytes after 3 ticks gives
                // 32000. Nothing is sent during the first second, while curTime is 0.
                val ratio = curSeek.toFloat() / curTime
                notifyFileDataRatio(curFileData!!.fileName, curPosition, ratio)
            }
        }
    }

    private fun startTimer() {
        if (curFileData != null) {
            // Started at most once while writeTimer is non-null. The first tick comes after one
            // second, then one per second.
            if (curFileData?.fileSize != 0L && writeTimer == null) {
                writeTimer = Timer()
                writeTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        curTime++
                    }
                }, 1000, 1000)
            }
        }
    }

    private fun createFilePath(): File? {
        if (config?.dirPath.isNullOrEmpty()) {
            disconnect("createFilePath is not exist")
            return null
        }
        // The file name is appended directly, so dirPath needs its own trailing separator to put
        // the file inside it.
        val curFilePath = config!!.dirPath + curFileData!!.fileName + "_temp.aac"
        val curFile = File(curFilePath)
        if (!isInDirPath(config?.dirPath.orEmpty(), curFile)) {
            disconnect("createFilePath is not in dirPath")
            return null
        }
        if (curFile.exists()) curFile.delete()
        if (!curFile.exists()) curFile.createNewFile()
        return curFile
    }

    private fun isInDirPath(dirPath: String, file: File): Boolean {
        if (dirPath.isEmpty()) return false
        // Without a trailing separator, dirPath is treated as a file and its parent is used. For
        // example, "/data/rec" allows "/data/recx_temp.aac" because the base becomes "/data".
        val baseDir = if (dirPath.endsWith(File.separator)) File(dirPath)
        else File(dirPath).absoluteFile.parentFile ?: return false
        val base = baseDir.canonicalPath
        // The trailing separator stops "/data/rec2/x" from matching a base of "/data/rec".
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    private fun createStream() {
        if (curOutPutStream == null) {
            curOutPutStream = FileOutputStream(curFile!!.path)
        }
    }

    fun startFileData(fileName: String, fileType: Int, call: (() -> Unit)?) {
        this.startCallback = call
        lastSendCmd = AiShiCommands.START_FILE_DATA
        // fileType 0 selects one hex prefix and any other value selects the other; the prefix and
        // name are then decoded from hex together.
        val typeStr = if (fileType == 0) "3030" else "3031"
        val cmd = "${typeStr}$fileName"
        val c = HexUtil.hex2ByteArray(cmd)
        val value = ByteArray(AiShiCommands.START_FILE_DATA.size + 16)
        System.arraycopy(AiShiCommands.START_FILE_DATA, 0, value, 0, AiShiCommands.START_FILE_DATA.size)
        // The 16 decoded bytes overwrite the frame from index 4 on. The hex string must decode to
        // at least 16 bytes, or arraycopy throws.
        System.arraycopy(c, 0, value, 4, 16)
        this.sendData(value)
        startTimer()
    }

    fun deleteFile(fileName: String, fileType: Int, call: (() -> Unit)? = null) {
        Log.i("testwifi", "deleteFile ---> fileName: $fileName, needDelete: ${config?.needDelete}")
        // Deletion is skipped only when needDelete is explicitly false; a null config or null flag
        // still sends the command.
        if (config?.needDelete == false) return
        deleteCallback = call
        lastSendCmd = AiShiCommands.DELETE_FILE
        val typeStr = if (fileType == 0) "3030" else "3031"
        val cmd = "${typeStr}$fileName"
        val c = HexUtil.hex2ByteArray(cmd)
        val value = ByteArray(AiShiCommands.DELETE_FILE.size + 16)
        System.arraycopy(AiShiCommands.DELETE_FILE, 0, value, 0, AiShiCommands.DELETE_FILE.size)
        System.arraycopy(c, 0, value, 4, 16)
        this.sendData(value)
    }

    // ======================================================================================= notify

    fun notifyFileListData(type: BaseCommandType, taskId: Int,
                           fileList: ArrayList<AiShiFileInfo>?, isTransferFinish: Boolean) {
        // Listeners are called in the map's insertion order. FIILLIST dereferences the list with
        // !!, so it must be non-null for that type.
        listeners?.values?.forEach { ep ->
            when (type) {
                BaseCommandType.FIILLIST -> {
                    AppLog.i("WIFI", "onFileListNotify(taskId=$taskId, list.size=${fileList!!.size}) <---")
                    ep.onFileListNotify(taskId, fileList)
                }
                BaseCommandType.COMPLETED -> {
                    AppLog.i("WIFI", "onCompleted(taskId=$taskId) <---")
                    ep.onCompleted(taskId, isTransferFinish)
                }
                else -> {}
            }
        }
    }

    fun notifyFileListData(type: BaseCommandType, fileName: String, fileSize: Long,
                           fileTime: Int, fileTypeStr: Int, fileNameIndex: Int, path: String,
                           fileCount: Int, seek: Long, isStartPlay: Boolean = false, ratio: Float = 1.0f) {
        // Types other than the three handled here are ignored silently.
        listeners?.values?.forEach { ep ->
            when (type) {
                BaseCommandType.FILESTART -> {
                    ep.onFileDataStart(fileName, fileSize, fileTime, fileTypeStr,
                        fileNameIndex, fileCount)
                }
                BaseCommandType.FILEDATA -> {
                    ep.onFileDataTransferring(fileName, fileSize, fileTime,
                        fileTypeStr, fileNameIndex, seek)
                }
                BaseCommandType.FILEEND -> {
                    ep.onFileDataEnd(fileName, fileSize, fileTime, fileTypeStr,
                        fileNameIndex, path, isStartPlay, ratio)
                }
                else -> {}
            }
        }
    }

    fun notifyConn(type: BaseCommandType) {
        listeners?.values?.forEach { ep ->
            when (type) {
                BaseCommandType.CONNECTED -> {
                    AppLog.i("WIFI", "onTransferReady <---")
                    ep.onTransferReady()
                }
                BaseCommandType.DISCONNECTED -> {
                    AppLog.i("WIFI", "onWifiDisconnected <---")
                    ep.onWifiDisconnected()
                }
                else -> {}
            }
        }
    }

    fun notifyFileDataRatio(fileName: String, nameIndex: Int, ratio: Float) {
        listeners?.values?.forEach { ep ->
            ep.onTransferRadio(fileName, nameIndex, ratio)
        }
    }

    /**
     * Keeps the caller's map itself, so later changes to that map affect who gets notified.
     */
    fun registerListener(listeners: LinkedHashMap<String, AiShiListener>?) {
        this.listeners = listeners
    }
}
