/*
 * Downloads a queue of audio files from a device over the Wi-Fi socket, one at a time. Each data
 * packet received goes to StreamMp3Writer, and progress is reported to every registered
 * XinWuListener. On connect the configured list becomes fileList, whose head is the file in
 * progress. nextStartFileData sends the start command, onSocketDataReceived routes replies by
 * lastSendCmd, and handleStartFileState finishes or fails the head entry. The completion callback
 * given to StreamMp3Writer.start in prepareBeforeStart renames the output, asks the device to
 * delete its copy and schedules the next file, while listener events are posted to the main
 * dispatcher.
 */
package com.pelrerex.libwifi.control.xinwu

import android.util.Log
import com.pelrerex.libwifi.control.base.BaseCommandType
import com.pelrerex.libwifi.utils.Aac2Mp3Converter
import java.io.File
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLog
import unnamed.CommonCommands
import unnamed.FileInfo
import unnamed.StreamMp3Writer
import unnamed.WifiSocketClient
import unnamed.XinWuCommands
import unnamed.XinWuListener
import unnamed.hex2ByteArray
import unnamed.toHexStr
import unnamed.toJson

/**
 * opus音频格式控制器
 */
class XinWuController_opus : WifiSocketClient(), WifiSocketClient.SocketListener {

    /**
     * Wall-clock ms of the first audio packet of the current file; 0 means none yet,
     * calculationRatio skips while it is 0, and handleStartFileState resets it on end or failure.
     */
    var startTime = 0L
    var curTime = 0L

    /**
     * Queue of files still to fetch; index 0 is the current file, and handleStartFileState removes
     * it on end or failure.
     */
    val fileList = arrayListOf<FileInfo>()
    /**
     * Captured at connect as the total sent with FILESTART; nextStartFileData sets it to 0 once
     * the queue is empty.
     */
    var filesTotal = 0

    /** 当前文件第【seek】个字节 **/
    @Volatile
    var curSeek: Long = 0
    /**
     * Index of the latest audio packet, used in logs; it starts at -1 so the first packet logs as
     * 0, and a status reply of sub-type 5 sets it back to -1.
     */
    @Volatile
    private var packetIndex: Int = -1
    /** 当前第【curPosition】个文件开始获取data **/
    var curPosition = 0


    /** 处理回调 **/
    private var startCallback: (() -> Unit)? = null
    private var deleteCallback: (() -> Unit)? = null

    /** 监听者 **/
    var listeners: LinkedHashMap<String, XinWuListener>? = null

    /** 保活任务 **/
    private var keepLiveJob: Job? = null

    /** 最后一次发送的命令类型 **/
    var lastSendCmd: ByteArray? = null

    /** 当前获取data的文件详情 **/
    @Volatile
    var curFileData: FileInfo? = null
        set(value) {
            val old = field.toJson()
            val cur = value.toJson()
            "修改OneFileData前后对比 ---> $old / $cur"
            field = value
        }



    /**
     * Registers this instance for its own socket events, so the overrides below receive connect,
     * send, receive and disconnect.
     */
    init {
        registerSocketListener(this)
    }

    /**
     * An empty or missing config list leaves the queue as it was, so if it was empty
     * nextStartFileData reports COMPLETED straight away.
     */
    override fun onSocketConnected() {
        if (config?.list?.isNotEmpty() == true) {
            fileList.addAll(config!!.list!!)
            filesTotal = fileList.size
        }
        AppLog.i("WIFI", "onSocketConnected[fileList.size: ${fileList.size}] ---> ")

        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.CONNECTED)
            delay(500)
            notifyFileListData(BaseCommandType.FIILLIST, -1, fileList, false)
        }

        try {
            // Blocks the callback thread for 1 s, longer than the 500 ms delay before the list
            // notice, before the first start command is sent.
            Thread.sleep(1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        nextStartFileData()
    }

    override fun onSocketDataSend(data: ByteArray?) {
        data ?: return
        AppLog.i("WIFI", "onSocketDataSend(value=${data.toHexStr()}) --->")
    }

    override fun onSocketDataReceived(size: Int, data: ByteArray) {
        when {
            // Replies are routed by the last command sent; deleteFile sets lastSendCmd to
            // DELETE_FILE, and startFileData sets it back to START_FILE_DATA.
            lastSendCmd.contentEquals(XinWuCommands.START_FILE_DATA) -> {
                //长度为5或9的是命令响应，其余为音频数据
                if (data.size != 5 && data.size != 9) {
                    if (startTime == 0L)
                        startTime = System.currentTimeMillis()
                    try {
                        packetIndex++
                        AppLog.i(
                            "WIFI",
                            "onSocketDataReceived(index=$packetIndex, size=${data.size}, opus=${data.toHexStr()}) <---"
                        )
                        // Progress runs before the rate, so curSeek already includes this packet
                        // when the speed is computed.
                        calculationProgress(data)
                        calculationRatio()

                        if (checkEnd(data)) {
                            // When the end marker is stuck to the tail of an audio packet, only
                            // the bytes before the trailer are written, then state 2 goes through
                            // the same handler a status reply would use.
                            StreamMp3Writer.write(data.copyOfRange(0, data.size - XinWuCommands.FILE_END_PACKET.size))
                            handleStartFileState(2, data)
                            AppLog.i(
                                "WIFI",
                                "onSocketDataReceived 识别到粘包结束命令, 最后一包数据: ${data.toHexStr()}"
                            )
                        } else {
                            StreamMp3Writer.write(data)
                        }

                    } catch (ex: Exception) {
                        // A failure in progress, rate or writing drops only this packet; later
                        // packets are still handled.
                        ex.printStackTrace()
                        AppLog.i(
                            "WIFI",
                            "onSocketDataReceived(value=${data.toHexStr()}) <--- stream ex: ${ex.message}"
                        )
                    }
                } else {
                    // A 5- or 9-byte reply counts only if its first three bytes match the
                    // start-data response head; byte 3 is the sub-type and byte 4 the state passed
                    // on.
                    if (data[0] == XinWuCommands.RES_HEAD_START_FILE_DATA[0]
                        && data[1] == XinWuCommands.RES_HEAD_START_FILE_DATA[1]
                        && data[2] == XinWuCommands.RES_HEAD_START_FILE_DATA[2]
                    ) {
                        when (data[3]) {
                            1.toByte() -> {
                                handleStartFileState(data[4].toInt(), data)
                            }
                            5.toByte() -> {
                                packetIndex = -1
                                handleStartFileState(data[4].toInt(), data)
                            }
                        }
                    }
                    AppLog.i("WIFI", "onSocketDataReceived(value=${data.toHexStr()}) <---")
                }
            }
            lastSendCmd.contentEquals(CommonCommands.DELETE_FILE) -> {  //删除文件
                AppLog.i("WIFI", "onSocketDataReceived(value=${data.toHexStr()}) <---")
                if (data.size == 5 && data[0] == XinWuCommands.RES_DELETE_FILE[0]
                    && data[1] == XinWuCommands.RES_DELETE_FILE[1]
                    && data[2] == XinWuCommands.RES_DELETE_FILE[2]
                    && data[3] == XinWuCommands.RES_DELETE_FILE[3]) {
                    when (data[4]) {
                        XinWuCommands.DELETE_FILE_SUCCESS -> {

                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /** 向上层通知相关回调 **/
    fun notifyFileListData(
        type: BaseCommandType, taskId: Int, fileList: ArrayList<FileInfo>?, isConvert: Boolean
    ) {
        // Sends one event to every listener in map insertion order; FIILLIST needs a non-null
        // fileList because of the !!, and types other than FIILLIST and COMPLETED are ignored.
        listeners?.values?.forEach {
            when (type) {
                BaseCommandType.FIILLIST -> {
                    AppLog.i("WIFI", "onFileListNotify(taskId=$taskId, list.size=${fileList!!.size}) <---")
                    it.onFileListNotify(taskId, fileList)
                }
                BaseCommandType.COMPLETED -> {
                    AppLog.i("WIFI", "onCompleted(taskId=$taskId) <---")
                    it.onCompleted(taskId, isConvert)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Delegates with data.size, so both socket entry points share one handler.
     */
    override fun onSocketDataReceived(data: ByteArray) {
        onSocketDataReceived(data.size, data)
    }

    override fun onSocketDisconnected() {
        AppLog.i("WIFI", "onSocketDisconnected ---> ")
        CoroutineScope(Dispatchers.Main).launch {
            notifyConn(BaseCommandType.DISCONNECTED)
        }
    }

    /**
     * 注册/反注册监听器
     */
    fun registerListener(
        registerListeners: LinkedHashMap<String, XinWuListener>?
    ) {
        // Replaces the whole map; null removes all listeners, after which the notify methods reach
        // no one.
        listeners = registerListeners
    }

    /**
     * 释放所有
     */
    override fun release() {
        // destroy(false) runs first, then the keep-alive loop is stopped and the converter is
        // released.
        destroy(false)

        keepLiveJob?.cancel()
        keepLiveJob = null
        Aac2Mp3Converter.releaseConvert()
    }

    override fun sendCloseWifi(callback: (() -> Unit)?) {
    }

    override fun connectFtpClient() {
    }

    /** 删除旧文件，写入临时文件，写完后重命名为正式文件 **/
    private fun prepareBeforeStart(fileName: String, data: FileInfo) {
        // The name is appended directly to dirPath, so dirPath must end with a separator. The
        // final and the _temp file are both deleted first, so leftovers from an earlier attempt
        // are removed.
        val fullPath = config!!.dirPath + fileName + ".mp3"
        var f = File(fullPath)
        if (f.exists()) {
            f.delete()
        }

        val fullPathTemp = config!!.dirPath + fileName + "_temp.mp3"
        val fTemp = File(fullPathTemp)
        if (fTemp.exists()) {
            fTemp.delete()
        }

        // Completion lambda: it renames the temp file, cancels the keep-alive started at FILE_END
        // and notifies listeners. It then asks the device to delete the file and either reports
        // COMPLETED or, after 1 s, runs startCallback, which waits a further 1 s before the next
        // file.
        StreamMp3Writer.start(fTemp.path) {
            fTemp.renameTo(f)

            keepLiveJob?.cancel()
            keepLiveJob = null
            //转换完成
            CoroutineScope(Dispatchers.Main).launch {
                notifyFileDataConverting(fileName, curPosition, false)
                notifyBetweenTransferring(BaseCommandType.FILEEND, data, f.path)
            }

            // Uses the fileName captured when this fetch started, so the right device file is
            // named even though the queue head was already removed.
            deleteFile(fileName)
            // FILE_END already removed this file from the queue, so empty here means it was the
            // last one.
            if (fileList.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    curFileData = null
                    delay(1000)
                    notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, true)
                }
            } else {
                CoroutineScope(Dispatchers.Default).launch {
                    curFileData = null
                    delay(1000)
                    startCallback?.invoke()
                }
            }
        }
    }

    /**
     * curPosition, filesTotal and curSeek are read when the coroutine runs, not at call time, so
     * they may already reflect later packets or a reset.
     */
    private fun notifyBetweenTransferring(type: BaseCommandType, data: FileInfo, path: String) {
        CoroutineScope(Dispatchers.Main).launch {
            notifyFileListData(
                type,
                fileName = data.fileName,
                fileSize = data.fileSize,
                fileTime = data.fileTime,
                fileType = data.fileType,
                position = curPosition,
                path = path,
                total = filesTotal,
                seek = curSeek
            )
        }
    }

    /**
     * FILESTART uses total, FILEDATA uses seek, and FILEEND uses path, isEnd and ratio; other
     * types are ignored.
     */
    fun notifyFileListData(
        type: BaseCommandType, fileName: String, fileSize: Long, fileTime: Int, fileType: Int, position: Int,
        path: String, total: Int, seek: Long, isEnd: Boolean = false, ratio: Float = 1f) {
        listeners?.values?.forEach {
            when (type) {
                BaseCommandType.FILESTART -> {
                    it.onFileDataStart(fileName, fileSize, fileTime, fileType, position, total)
                }
                BaseCommandType.FILEDATA -> {
                    it.onFileDataTransferring(fileName, fileSize, fileTime, fileType, position, seek)
                }
                BaseCommandType.FILEEND -> {
                    it.onFileDataEnd(fileName, fileSize, fileTime, fileType, position, path, isEnd, ratio)
                }
                else -> {
                }
            }
        }
    }

    fun notifyConn(type: BaseCommandType) {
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
     * Called with finish true from FILE_END and with false from the writer's completion lambda.
     */
    fun notifyFileDataConverting(fileName: String, position: Int, finish: Boolean) {
        listeners?.values?.forEach {
            it.onFileDataConverting(fileName, position, finish)
        }
    }

    /**
     * state is byte 4 of a status reply, or 2 when an end marker is found in audio data; values
     * other than the three handled ones do nothing.
     */
    private fun handleStartFileState(state: Int, data: ByteArray) {
        when (state) {
            XinWuCommands.FILE_START -> {
            }
            XinWuCommands.FILE_END -> {
                StreamMp3Writer.finish()

                // The !! requires a current file; the copy keeps its name for the converting
                // notice.
                val curSaveFileData = curFileData!!.copy()
                AppLog.i("WIFI", "FILE_END ---> value: ${data.toHexStr()}")
                fileList.removeAt(0)
                curSeek = 0
                curTime = 0
                startTime = 0

                notifyFileDataConverting(curSaveFileData.fileName, curPosition, true)
                // KEEP_LIVE keeps being sent every 5 s until the writer's completion lambda
                // cancels keepLiveJob.
                sendKeepLive(true)
            }
            XinWuCommands.FILE_FAIL -> {
                // On failure, listeners get FILEEND with an empty path, the file leaves the queue
                // without deleteFile being called, the writer is released and the next file starts
                // after 1 s.
                curFileData?.copy()?.let {
                    CoroutineScope(Dispatchers.Main).launch {
                        notifyBetweenTransferring(BaseCommandType.FILEEND, it, "")
                    }
                }
                fileList.removeAt(0)
                curFileData = null
                curSeek = 0
                curTime = 0
                startTime = 0
                StreamMp3Writer.release()   //文件获取错误时释放流

                CoroutineScope(Dispatchers.IO).launch {
                    delay(1000)
                    nextStartFileData()
                }
            }
        }
    }

    /** 下一粒度 **/
    private fun nextStartFileData() {
        // With nothing left, filesTotal becomes 0 and COMPLETED is reported with isConvert false.
        if (fileList.isEmpty()) {
            filesTotal = 0
            CoroutineScope(Dispatchers.Main).launch {
                notifyFileListData(BaseCommandType.COMPLETED, -1, fileList, false)
            }
        } else {
            // Counts started files, so the first file gets position 1.
            curPosition++
            curFileData = fileList[0].copy()

            val json = curFileData!!.copy()
            val str = json.toJson()
            "acme文件数据开始获取data...$str"

            CoroutineScope(Dispatchers.Main).launch {
                notifyBetweenTransferring(BaseCommandType.FILESTART, json, "")
            }
            // The callback is stored as startCallback and invoked only from the writer's
            // completion lambda.
            startFileData(fileList[0].fileName, json) {
                CoroutineScope(Dispatchers.Default).launch {
                    delay(1000)
                    withContext(Dispatchers.Default) {
                        nextStartFileData()
                    }
                }
            }
        }
    }

    private fun checkEnd(data: ByteArray): Boolean {
        // Compares the last five bytes with the first five of RES_HEAD_END_FILE_DATA; packets
        // shorter than five bytes never match.
        if (data.size < 5) return false
        val end = XinWuCommands.RES_HEAD_END_FILE_DATA
        return data[data.size - 5] == end[0] &&
                data[data.size - 4] == end[1] &&
                data[data.size - 3] == end[2] &&
                data[data.size - 2] == end[3] &&
                data[data.size - 1] == end[4]
    }

    /** 网络请求保活接口 **/
    private fun sendKeepLive(isGetting: Boolean) {
        // Sends KEEP_LIVE now and then every 5 s from one job. The loop stops once keepLiveJob is
        // cancelled.
        if (!isGetting) {
            return
        }
        sendData(XinWuCommands.KEEP_LIVE)
        keepLiveJob?.cancel()
        keepLiveJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                delay(5000)
                sendData(XinWuCommands.KEEP_LIVE)
            }
        }
    }

    /** 获取 **/
    fun startFileData(fileName: String, data: FileInfo, callback: (() -> Unit)?) {
        Log.i("testwifi", "startFileData ---> fileName: $fileName, curFileData: ${curFileData.toJson()}")
        startCallback = callback
        lastSendCmd = XinWuCommands.START_FILE_DATA

        prepareBeforeStart(fileName, data)

        // Frame: the command bytes, then 14 bytes decoded from the hex fileName copied from index
        // 4; the decoded name must have at least 14 bytes or arraycopy throws.
        val cmd = ByteArray(XinWuCommands.START_FILE_DATA.size + 14)
        System.arraycopy(XinWuCommands.START_FILE_DATA, 0, cmd, 0, XinWuCommands.START_FILE_DATA.size)
        System.arraycopy(fileName.hex2ByteArray(), 0, cmd, 4, 14)
        sendData(cmd)
    }

    /** 删除指定文件(fileName) **/
    fun deleteFile(fileName: String, callback: (() -> Unit)? = null) {
        Log.i("testwifi", "deleteFile ---> fileName: $fileName, needDelete: ${config?.needDelete}")
        // Returns early only when config exists and needDelete is false; a null config or a null
        // needDelete still sends the command.
        if (config?.needDelete?.not() == true) return

        deleteCallback = callback
        lastSendCmd = XinWuCommands.DELETE_FILE
        val cmd = ByteArray(XinWuCommands.DELETE_FILE.size + 14)
        System.arraycopy(XinWuCommands.DELETE_FILE, 0, cmd, 0, XinWuCommands.DELETE_FILE.size)
        System.arraycopy(fileName.hex2ByteArray(), 0, cmd, 4, 14)
        sendData(cmd)
    }

    /** 更新传输速率 **/
    private fun calculationRatio() {
        // Skips when there is no current file, its size is 0, no packet has arrived yet, or the
        // first packet came in the same millisecond, which makes duration 0.
        if (curFileData?.fileSize == 0L || curFileData == null)
            return
        if (startTime == 0L) return

        val time = System.currentTimeMillis() - startTime
        val duration = time / 1000f
        if (duration == 0f) return
        // Bytes per second over elapsed float seconds; for example, 48000 bytes 1500 ms after
        // startTime give 32000.
        val speed = curSeek / duration
        notifyFileDataRatio(curFileData!!.fileName, curPosition, speed)
    }

    private fun calculationProgress(data: ByteArray) {
        if (curFileData?.fileSize == 0L || curFileData == null) {
            return
        }

        // Counts raw packet bytes, including any end-marker trailer that is later stripped before
        // writing.
        curSeek += data.size

        notifyBetweenTransferring(BaseCommandType.FILEDATA, curFileData!!, "")
    }

    fun notifyFileDataRatio(fileName: String, position: Int, ratio: Float) {
        listeners?.values?.forEach {
            it.onTransferRadio(fileName, position, ratio)
        }
    }

    private fun endsWithPacket(sample: ByteArray, packet: ByteArray): Boolean {
        if (sample.size < packet.size) {
            return false
        }
        val offset = sample.size - packet.size
        for (i in packet.indices) {
            if (sample[offset + i] != packet[i]) {
                return false
            }
        }
        return true
    }
}
