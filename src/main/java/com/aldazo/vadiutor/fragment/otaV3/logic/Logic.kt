/*
 * Drives an OTA transfer to a BLE peripheral through RecordPenManager.writeCustomCommand. prepare
 * validates the file, computes its MD5 and package count, and sends a 28-byte header, leaving the
 * file in pendingFile. sendData then streams that file in MTU-sized chunks framed by
 * mergeSendData, retries failed writes through reSend, and after each package blocks until
 * changeWaitResponseTarget(true) sets waitResponse. startOta sends the start command, and parse
 * decodes replies by the action byte at index 2 and the status at index 4. All state lives in this
 * singleton, so prepare must run before sendData, and release clears that state and deletes the
 * file.
 */
package com.aldazo.vadiutor.fragment.otaV3.logic

import android.util.Log
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.utils.MD5Util
import java.io.File
import java.io.FileInputStream
import java.util.LinkedList
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.AppLog
import unnamed.HexUtil

/**
 * OTA 升级主逻辑
 * 负责：文件拆包 → BLE 逐包发送 → 响应等待 → 写入失败重发
 */
object Logic {
    /**
     * parse passes OTA_TRANS_FAIL as the result when a reply is too short to decode.
     */
    const val OTA_TRANS_PREPARE = 0
    const val OTA_TRANS_STARTING = 1
    const val OTA_TRANS_END = 2
    const val OTA_TRANS_FAIL = -1

    /**
     * These markers wrap the diagnostic text that prepare hands to its callback when the header
     * write fails.
     */
    const val BLOCK_START = "----------->"
    const val BLOCK_END = "<-----------"

    /**
     * prepare sets this, sendData reads it, and release deletes the file and clears it.
     */
    private var pendingFile: File? = null
    /**
     * Each launch replaces this reference; sendData and startOta cancel the previous job before
     * launching.
     */
    private var sendJob: Job? = null

    /** 包间延迟（毫秒） */
    @JvmStatic
    var TIME: Long = 0

    /** 是否已收到外设响应的标志 */
    @JvmStatic
    @Volatile
    var waitResponse: Boolean = false

    /** 进度回调（由 UI 注册），@Volatile 保证 UI 注册后其他线程立即可见 */
    @Volatile
    private var progressListener: ((success: Float, total: Float) -> Unit)? = null

    // ====================================================================
    // 协程作用域
    // ====================================================================

    private val IO by lazy {
        // Created on first use; the IO dispatcher keeps the blocking file reads and Thread.sleep
        // polling off the main thread.
        CoroutineScope(Dispatchers.IO)
    }

    // ====================================================================
    // OTA 配置参数
    // ====================================================================

    /** 每包数据大小（字节），不含 BLE 协议头 */
    @JvmStatic
    var MTU = 500

    /** 默认等待响应超时时间（毫秒） */
    private const val defaultWaitTime: Long = 60000

    /** 实际剩余等待时间 */
    @JvmStatic
    var waitTime: Long = defaultWaitTime

    /** 最大重发次数 */
    @JvmStatic
    var maxReSendCount = 3

    /** 单次等待响应上限（毫秒） */
    val maxWaitResponseTime: Long = 5000L

    /** 数据包总数 */
    @JvmStatic
    var pkgSum = 1

    /** 保存最后两条发送的命令（用于重发） */
    private val lastCommandList = LinkedList<ByteArray>()

    // ====================================================================
    // 公共 API
    // ====================================================================

    /**
     * 准备 OTA：读取文件、计算 MD5、构建头包并发送
     *
     * @param filePath OTA 文件路径
     * @param callback 失败/错误回调，参数为错误描述
     */
    fun prepare(filePath: String, callback: (String) -> Unit) {
        // Shared state is reset first, so a response flag or stored commands from an earlier
        // transfer cannot carry into this one.
        sendJob = IO.launch {
            pendingFile = null
            waitResponse = false
            lastCommandList.clear()

            if (filePath.isEmpty()) {
                callback("filePath is null")
                return@launch
            }

            val file = File(filePath)
            if (!file.exists() || file.length() == 0L) {
                callback("file not exists, or len=0")
                return@launch
            }

            val md5Bytes: ByteArray? = MD5Util.getFileMD5Bytes(file)
            // The header has a fixed 16-byte MD5 slot at offsets 4 to 19, so any other length is
            // rejected.
            if (md5Bytes == null || md5Bytes.size != 16) {
                val md5Str = if (md5Bytes != null) HexUtil.toHexStr(md5Bytes) else null
                callback("invalid md5 $md5Str")
                return@launch
            }

            val fileLenBytes = HexUtil.intToBytes4(file.length().toInt())
            // Example: a 1200-byte file with MTU 500 gives ceil(2.4) = 3 packages. sendData uses
            // this value as the progress denominator.
            pkgSum = ceil(file.length().toDouble() / MTU).toInt()
            val countBytes = HexUtil.intToBytes4(pkgSum)

            // 构建头包: 0xCA 0xAC 0x61 0x18 [MD5:16] [LenBytes:4] [PkgSum:4] = 28 字节
            val headerCommand = ByteArray(28).apply {
                this[0] = 0xCA.toByte()
                this[1] = 0xAC.toByte()
                this[2] = 0x61
                // 24 is the payload length: 16 MD5 bytes, then the 4-byte file length at offset 20
                // and the 4-byte package count at offset 24.
                this[3] = 24
                System.arraycopy(md5Bytes, 0, this, 4, md5Bytes.size)
                System.arraycopy(fileLenBytes, 0, this, 4 + md5Bytes.size, fileLenBytes.size)
                System.arraycopy(countBytes, 0, this, 4 + md5Bytes.size + fileLenBytes.size, countBytes.size)
            }
            // This is set before the write, so it stays set even if the header write then fails.
            pendingFile = file

            // Only a failed write is reported here; the peripheral's answer arrives later through
            // parse with action 0x61.
            val result = RecordPenManager.writeCustomCommand(headerCommand)
            if (!result) {
                val md5HexStr = HexUtil.toHexStr(md5Bytes)
                callback("$BLOCK_START\ncommand: ${HexUtil.toHexStr(headerCommand)}\nresult: $result\nMD5: $md5HexStr\n$BLOCK_END")
            }
        }
    }

    /**
     * 注册进度监听
     *
     * @param callback 进度回调（第二个参数为已发送包数占总包数的比例）
     */
    fun registerProgressListener(callback: (success: Float, total: Float) -> Unit) {
        // Replaces any earlier listener; release sets it back to null.
        progressListener = callback
    }

    /**
     * 释放 OTA 资源，删除 OTA 文件
     */
    fun release() {
        try {
            // Cancellation is cooperative: a running sendData loop stops only at its next isActive
            // check.
            sendJob?.cancel()
            sendJob = null
            pendingFile?.delete()
            pendingFile = null
            waitResponse = false
            lastCommandList.clear()
            progressListener = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 发送 OTA 文件数据包
     * 逐包读取 → 封包 → 发送 → 等待响应
     *
     * @param callback 状态回调 (state, message)
     */
    fun sendData(callback: (state: Int, message: String) -> Unit) {
        // Cancelling first keeps two jobs from writing packages at the same time.
        sendJob?.cancel()
        sendJob = IO.launch {
            if (pendingFile == null) {
                callback(-1, "file is null!!")
                return@launch
            }
            val file = pendingFile!!

            val totalLength = file.length().toInt()
            val packLength = MTU
            var pkgIndex = 0
            var currentSent = 0
            var successCount = 0
            var failCount = 0

            // The callback states used are 0 for start, 1 for each resend attempt from reSend, 2
            // for progress, and -1 for failure.
            callback(0, "开始发送文件数据: ${file.name}, 文件大小: ${totalLength} bytes, 每次发送: ${packLength} bytes")

            try {
                FileInputStream(file).use { fis ->
                    while (currentSent < totalLength && isActive) {
                        // Each chunk is the smaller of what remains and MTU; a 1200-byte file with
                        // MTU 500 is read as 500, 500, then 200 bytes.
                        var readLen = totalLength - currentSent
                        if (readLen > packLength) readLen = packLength

                        Log.e("BLE->", "----------- 1 -----------")
                        val valueBuf = ByteArray(readLen)
                        val readBytes = fis.read(valueBuf, 0, readLen)

                        Log.e("BLE->", "----------- 2 -----------")
                        // A read of zero or fewer bytes ends the loop without a failure callback.
                        if (readBytes <= 0) break

                        val mergedBuffer = mergeSendData(pkgIndex, valueBuf)

                        Log.e("BLE->", "----------- 3 -----------")
                        // The flag is cleared before the write, not after it, so a fast reply to
                        // this package is not lost before the wait loop starts.
                        waitResponse = false
                        val writeResult = RecordPenManager.writeCustomCommand(mergedBuffer)
                        if (!writeResult) {
                            // With maxReSendCount 3, reSend makes up to four more writes (attempts
                            // 0 to 3), five in all with the first write.
                            if (reSend(0, mergedBuffer, callback)) {
                                successCount++
                                pkgIndex++
                                progressListener?.invoke(1f, pkgIndex.toFloat() / pkgSum)

                                // The list holds at most the two newest packages, so sendLastData
                                // can still reach the one before the latest.
                                if (lastCommandList.size == 2) lastCommandList.removeAt(0)
                                lastCommandList.add(mergedBuffer)

                                // 显式堵塞等待响应，超时则结束发送
                                waitTime = defaultWaitTime
                                // Polls every 5 ms from 60000 ms, about 12000 rounds. On timeout
                                // the job ends after calling callback.
                                while (!waitResponse && isActive) {
                                    waitTime -= 5
                                    if (waitTime <= 0) {
                                        callback(-1, "等待响应超时 at offset $currentSent")
                                        return@launch
                                    }
                                    Thread.sleep(5)
                                }
                            } else {
                                // The package counts as spent, but the job returns at once, so
                                // nothing after it is sent.
                                failCount++
                                pkgIndex++
                                AppLog.e("BLE", "OTA 数据包发送失败: ${HexUtil.toHexStr(mergedBuffer)}")
                                callback(-1, "发送失败 at offset $currentSent, value: ${HexUtil.toHexStr(valueBuf)}")
                                return@launch
                            }
                        } else {
                            // A write that succeeds the first time gets the same bookkeeping and
                            // wait as a write that succeeded on resend.
                            successCount++
                            pkgIndex++
                            progressListener?.invoke(1f, pkgIndex.toFloat() / pkgSum)

                            if (lastCommandList.size == 2) {
                                lastCommandList.removeAt(0)
                            }
                            lastCommandList.add(mergedBuffer)

                            Log.e("BLE->", "----------- 4 -----------")

                            // 显式堵塞等待响应，超时则结束发送
                            waitTime = defaultWaitTime
                            // waitResponse is @Volatile, so a true value set on another thread is
                            // seen here; after 12000 polls of 5 ms the timeout fires.
                            while (!waitResponse && isActive) {
                                waitTime -= 5
                                if (waitTime <= 0) {
                                    callback(-1, "等待响应超时 at offset $currentSent")
                                    return@launch
                                }
                                Thread.sleep(5)
                            }

                            Log.e("BLE->", "----------- 5 -----------")
                        }

                        // currentSent is advanced only after the reply, so the offset in the
                        // timeout and failure messages is where the current package starts.
                        currentSent += readBytes
                        callback(2, "已发送: $currentSent / $totalLength bytes (${successCount} 次成功)")

                        // 包间延迟
                        Thread.sleep(TIME)
                    }
                }
                // This is reached when the loop ends, whether by sending every byte, by
                // cancellation, or by an empty read; only a log is written.
                AppLog.e("BLE", "OTA 数据包完毕, 总大小: $totalLength bytes, 已发送: $currentSent bytes, 成功次数: $successCount")
            } catch (ex: Exception) {
                AppLog.e("BLE", "OTA 数据包发送中断, ex: ${ex.message}")
                callback(-1, "发送异常: ${ex.message}")
                ex.printStackTrace()
            }
        }
    }

    /**
     * 重发最后两条命令中的第一条
     *
     * @param callback 状态回调
     * @return 是否重发成功
     */
    fun sendLastData(callback: (state: Int, message: String) -> Unit): Boolean {
        // A resend needs exactly two stored packages and sends the older one. The list is cleared
        // on success and when fewer than two are stored, so a repeat call returns false until two
        // new packages are sent.
        return if (lastCommandList.size == 2) {
            val command = lastCommandList[0]
            AppLog.i("BLE", "Logic.sendLastData -> command: ${HexUtil.toHexStr(command)}")
            val deal = reSend(0, command, callback)
            if (deal) lastCommandList.clear()
            deal
        } else {
            lastCommandList.clear()
            false
        }
    }

    /**
     * 发送 OTA 启动指令
     * 命令字段: 0x63, data byte 0x00
     *
     * @param callback 状态回调
     */
    fun startOta(callback: (message: String) -> Unit) {
        // Any running transfer job is cancelled before the start command is sent.
        stopThread()
        sendJob = IO.launch {
            val result = RecordPenManager.writeCustomCommand(
                byteArrayOf(0xCA.toByte(), 0xAC.toByte(), 0x63, 0x00)
            )
            if (!result) callback("start ota command write failed, result: $result")
        }
    }

    /**
     * 解析外设返回的响应指令
     * 根据 command 中的子指令字节判断操作类型
     *
     * @param command 外设返回的原始字节
     * @param callback 结果回调 (action, result, message)
     */
    fun parse(command: ByteArray, callback: (action: Byte, result: Int, message: String) -> Unit) {
        var message = ""
        // A reply shorter than 5 bytes has no status byte at index 4, so it is reported with
        // action -1.
        if (command.size < 5) {
            message = "response command size < 5: ${HexUtil.toHexStr(command)}"
            callback(-1, OTA_TRANS_FAIL, message)
        } else {
            val action = command[2]
            // Any other action byte produces no callback, and for valid replies the message stays
            // empty.
            when (action) {
                0x61.toByte() -> { // 文件信息头包响应
                    // The status is a signed byte, so 0xFF arrives as -1.
                    val code = command[4].toInt()
                    callback(0x61, code, message)
                }
                0x63.toByte() -> { // 启动 OTA 响应
                    val code = command[4].toInt()
                    callback(0x63, code, message)
                }
                0x62.toByte() -> { // 数据包响应
                    val status = command[4].toInt()
                    callback(0x62, status, message)
                }
            }
        }
    }

    // ====================================================================
    // 私有方法
    // ====================================================================

    /**
     * 组装发送数据包：BLE 协议头 + 包编号 + 文件数据
     *
     * @param index 当前包序号（base 0）
     * @param valueBuf 原始文件数据块
     * @return 组装完成的 BLE 命令包
     */
    private fun mergeSendData(index: Int, valueBuf: ByteArray): ByteArray {
        // Layout: 0xCA 0xAC 0x62, a 2-byte length, a 4-byte index at offsets 5 to 8, then data
        // from offset 9. A 500-byte chunk gives valueLen 504 and a 509-byte packet.
        val idxBytes = HexUtil.intToBytes4(index)
        val valueLen = idxBytes.size + valueBuf.size
        val dataLen = HexUtil.intToBytes2(valueLen)

        return ByteArray(5 + valueLen).apply {
            this[0] = 0xCA.toByte()
            this[1] = 0xAC.toByte()
            this[2] = 0x62
            this[3] = dataLen[0]
            this[4] = dataLen[1]
            System.arraycopy(idxBytes, 0, this, 5, idxBytes.size)
            System.arraycopy(valueBuf, 0, this, 9, valueBuf.size)
        }
    }

    /**
     * 重发数据包（递归重试，直到重发次数达到 maxReSendCount）
     *
     * @param resendTimes 当前已重发次数
     * @param command 要重发的数据包
     * @param callback 状态回调
     * @return 是否发送成功
     */
    private fun reSend(resendTimes: Int, command: ByteArray, callback: (state: Int, message: String) -> Unit): Boolean {
        // Each attempt reports state 1 with a 1-based attempt number before recursing.
        // maxReSendCount limits the depth of the recursion.
        val result = RecordPenManager.writeCustomCommand(command)
        callback(1, "重发第${resendTimes + 1}次: $result")
        AppLog.e("BLE", "OTA 数据包重发第${resendTimes + 1}次: $result")

        return if (!result) {
            // Example: with maxReSendCount 3, the call with resendTimes 3 fails and returns false
            // without recursing again.
            if (resendTimes < maxReSendCount) {
                reSend(resendTimes + 1, command, callback)
            } else {
                false
            }
        } else {
            true
        }
    }

    /**
     * 标记是否已收到外设响应
     */
    fun changeWaitResponseTarget(target: Boolean) {
        Log.e("BLE->", "!!!!!!!!!!!!!!!")
        // Setting this to true ends the current sendData wait loop; sendData clears it again
        // before the next package.
        waitResponse = target
    }

    /** 停止发送任务 */
    fun stopThread() {
        // Unlike release, this leaves the file, the response flag, the stored commands and the
        // listener in place.
        sendJob?.cancel()
        sendJob = null
    }
}
