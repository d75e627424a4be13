/*
 * Implements the app side of a framed Bluetooth LE protocol for one record pen type. It builds
 * outgoing frames, splits incoming frames into a command byte and a payload, and maps command
 * bytes to string keys and back. It then turns replies into PenBean results or into fields stored
 * on RecordPenManager. Connection setup chains an MTU request, service discovery and notification
 * setup, and reports the write characteristic on the main thread. File-list packets are buffered
 * in object-level state by collectionFileList and, after the last packet, cut into 30-byte records
 * on an IO coroutine, until clearFileListCollection resets that state.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import unnamed.lxwInstPenFileBeanWithRecordControl
import unnamed.lxwInstPenFileBeanWithRecordInfo
import unnamed.lxwPayload2DeviceInfo
import unnamed.lxwPayload2TypeSerialMac
import unnamed.CRC16
import unnamed.HexUtil.aliasNameFormatTime2
import unnamed.HexUtil
import unnamed.utf8Name
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.LinkedList

object RecordPenTools_LXW {

    const val LXW: Int = 1003

    // 停止录音
    val LXW_RECORD_STOP = 0x00

    // 0x5A
    val SET_PACK_HEAD_LXW = 0x5a.toByte()
    /**
     * Holds the tail of a file-list chunk that did not fill a whole 30-byte record, so the next
     * chunk can complete it; null means nothing is pending.
     */
    private var TEMP_DATA: ByteArray? = null
    private var RECORD_TOTAL_COUNT = 0
    /**
     * Ordered buffer of file-list chunk bodies with their packet headers already stripped; it
     * fills across notifications and is only emptied by clearFileListCollection.
     */
    private val FILE_LIST_CMDS = LinkedList<ByteArray>()
    /**
     * Short UUID strings passed to discoverServices: both services are searched, both notify
     * characteristics are enabled, and only FFF1 is requested as the write characteristic.
     */
    const val SERVICE_LXW = "FFF0"
    const val CHARA_LXW_WRITE = "FFF1"
    const val CHARA_LXW_NOTIFY1 = "FFF2"

    const val SERVICE_LXW_2 = "FFE0"
    const val CHARA_LXW_NOTIFY2 = "FFE2"
    const val CHARA_LXW_WRITE2 = "FFE1"

    // 获取文件列表
    val GET_FILE_LIST = byteArrayOf(0X0D)
    /**
     * Used as the state byte (value[3]) of a file-list packet, not as a command id; the same byte
     * value also appears as GET_TYPE_SERIAL_MAC.
     */
    val GET_FILE_LIST_CENTER = byteArrayOf(0X1D)
    val GET_FILE_LIST_END = byteArrayOf(0X2d)

    // 获取录音信息
    val GET_RECORD_INFO = byteArrayOf(0X02)

    // 获取录音笔Mac地址
    val GET_TYPE_SERIAL_MAC = byteArrayOf(0X1D)

    // 录音笔开始传输文件
    val SET_START_FILE_DATA = byteArrayOf(0X85.toByte())
    /**
     * Appears only in the lookups in lxwInvokeString and map; no frame is built with it here.
     */
    val RES_START_FILE_DATA_END = byteArrayOf(0X1E)

    // 暂停传输文件
    val SET_STOP_FILE_DATA = byteArrayOf(0X82.toByte())

    // 删除指定录音文件
    val SET_DELETE_FILE = byteArrayOf(0X92.toByte())

    // 格式化录音笔
    val SET_DEVICE_FORMAT = byteArrayOf(0X9A.toByte())

    // 恢复出厂设置
    val SET_FACTORY_RESET = byteArrayOf(0X86.toByte())

    // 设置时间
    val SET_TIME = byteArrayOf(0X91.toByte())

    val SET_PKG = byteArrayOf(0XA3.toByte())

    // 设置自动录音时间片
    val SET_RECORD_TIME_SPLIT = byteArrayOf(0XA9.toByte())

    // 设置ANC等级
    val SET_ANC_LEVEL = byteArrayOf(0XAA.toByte())

    // 设置手机类型
    val SET_PHONE_TYPE = byteArrayOf(0XAB.toByte())

    // 开始\停止录音
    val SET_RECORD_STATE = byteArrayOf(0X80.toByte())

    // 开始录音
    val LXW_RECORD_START_NOTE = 0x01

    // 开始录音_通话
    val LXW_RECORD_START_CALL = 0x02

    // 暂停录音
    val LXW_RECORD_PAUSE = 0x03

    // 继续录音
    val LXW_RECORD_RESUME = 0x04

    // 打开WIFI
    val SET_WIFI_ON = byteArrayOf(0X87.toByte())

    // 获取WIFI名字
    val GET_WIFI_SSID = byteArrayOf(0X0B)

    // 获取WIFI密码
    val GET_WIFI_PWD = byteArrayOf(0X0C)

    // 获取FTP服务器IP
    val GET_WIFI_FTP_HOST = byteArrayOf(0X03)

    // 获取FTP服务器端口
    val GET_WIFI_FTP_PORT = byteArrayOf(0X04)

    // 获取FTP服务器账号
    val GET_WIFI_FTP_ACCOUNT = byteArrayOf(0X05)

    // 获取FTP服务器密码
    val GET_WIFI_FTP_PWD = byteArrayOf(0X06)

    /** 获取设备信息 */
    val GET_DEVICE_INFO = byteArrayOf(0x1c)

    /**
     * Three of these in a row mark an audio packet, and a single one in the first position marks a
     * file-list packet (see filterNotifyV1).
     */
    private val AUDIO_PKG_HEAD = 0xFF.toByte()

    /**
     * MANUFACTURER_LXW_INT holds the same two bytes as MANUFACTURER_LXW, and the two values below
     * are byte-swapped forms of each other.
     */
    val MANUFACTURER_LXW = byteArrayOf(0x0A, 0xA0.toByte())
    val MANUFACTURER_LXW_INT: Int = 0x0AA0
    val MANUFACTURER_LXW_INT1: Int = 0x3468
    val MANUFACTURER_LXW_INT2: Int = 0x6834

    /**
     * 封装命令
     * 固定头部(0x5A) / 数据长度 / cmd / payload / crc(2字节)
     */
    fun getSpliceCommandV1(cmdId: ByteArray, payLoad: ByteArray): ByteArray {
        // Only cmdId[0] is written, so the frame is 4 + payload bytes long plus one spare byte per
        // extra cmdId byte. For a 2-byte payload the frame is 7 bytes and the length byte is 5.
        val value = ByteArray(cmdId.size + 4 + payLoad.size)
        value[0] = SET_PACK_HEAD_LXW // 0x5a.toByte()
        value[1] = (payLoad.size + 3).toByte()
        value[2] = cmdId[0]
        System.arraycopy(payLoad, 0, value, 3, payLoad.size)
        // The CRC is computed over the whole array while its last two bytes are still zero. Bytes
        // 2 and 3 of the returned array then fill those two slots.
        val calculateCRC16 = CRC16.calculateCRC16(value)
        value[value.size - 2] = calculateCRC16[2]
        value[value.size - 1] = calculateCRC16[3]
        return value
    }

    /**
     * Parses one frame laid out as getSpliceCommandV1 builds it. The callback gets the success
     * flag, the command byte, the payload, a hasNext that is always false here, and an error text.
     */
    fun checkAndGetDataV1(
        data: ByteArray,
        callback: (Boolean, cmdStr: ByteArray?, payload: ByteArray?, hasNext: Boolean?, String?) -> Unit
    ) {
        // The length byte counts from the command byte through the CRC. For example, 5 means a
        // 2-byte payload, and the frame must be at least 7 bytes.
        val len = data[1].toUByte().toInt()
        val size = data.size
        if (size < len + 2) {
            callback(false, null, null, null, "size exception.")
            return
        }
        val cmd: ByteArray? = byteArrayOf(data[2])
        val payloadLen = len - 3
        // A length byte below 3 returns without invoking the callback, so the caller gets no reply
        // for such a frame.
        if (payloadLen < 0) {
            return
        }
        val payload = ByteArray(payloadLen)
        // Copies payloadLen bytes from offset 3. The two trailing CRC bytes are not checked here.
        System.arraycopy(data, 3, payload, 0, (payload.size))
        callback(true, cmd, payload, false, null)
    }

    /**
     * 连接后依次设置MTU、发现服务、开启通知，结果在主线程回调
     */
    fun handleConnection_LXW(
        gatt: BluetoothGatt,
        manager: RecordPenManager,
        callback: (Boolean, Int, String, BluetoothGattCharacteristic?) -> Unit
    ) {
        Log.e("test456", "handleConnection_LXW.requestMtu ---> ")
        // Each step starts only after the previous one succeeds. Any failure short-circuits to the
        // callback with that step's error code and message, and a null characteristic.
        manager.requestMtu(gatt, 512) { success, errorCode, errorMsg ->
            Log.e(
                "test456",
                "handleConnection_LXW.requestMtu <--- success: $success  errorCode: $errorCode  errorMsg: $errorMsg"
            )
            if (success) {
                Log.e("test456", "handleConnection_LXW.discoverServices ---> ")
                manager.discoverServices(
                    gatt,
                    arrayListOf(SERVICE_LXW, SERVICE_LXW_2),
                    arrayListOf(CHARA_LXW_NOTIFY1, CHARA_LXW_NOTIFY2),
                    arrayListOf(CHARA_LXW_WRITE)
                ) { success2, errorCode2, errorMsg2, charaMap, notifyCharaMap ->
                    Log.e(
                        "test456",
                        "handleConnection_LXW.discoverServices <--- success2: $success2  errorCode2: $errorCode2  errorMsg2: $errorMsg2"
                    )
                    if (success2) {
                        // A null characteristic map is reported as a failure.
                        if (charaMap == null) {
                            // Every outcome is posted through Dispatchers.Main, so the callback
                            // runs on the main thread whichever Bluetooth thread delivered the
                            // result.
                            CoroutineScope(Dispatchers.Main).launch {
                                callback(false, errorCode2, errorMsg2, null)
                            }
                            return@discoverServices
                        }
                        // notifyCharaMap is force-unwrapped, so a successful discovery must supply
                        // it. All characteristics in it are handed over in one call.
                        manager.setCharacteristicNotification(
                            gatt,
                            false,
                            notifyCharaMap!!.values.toMutableList()
                        ) { success3, errorCode3, errorMsg3 ->
                            Log.e(
                                "test456",
                                "handleConnection_LXW.setCharacteristicNotification <--- success3: $success3  errorCode3: $errorCode3  errorMsg3: $errorMsg3"
                            )
                            // On success the write characteristic must be present in charaMap,
                            // otherwise the !! throws inside this Bluetooth callback.
                            val writeChara: BluetoothGattCharacteristic? =
                                if (success3) charaMap[CHARA_LXW_WRITE]!! else null
                            CoroutineScope(Dispatchers.Main).launch {
                                callback(success3, errorCode3, errorMsg3, writeChara)
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            callback(false, errorCode2, errorMsg2, null)
                        }
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    callback(false, errorCode, errorMsg, null)
                }
            }
        }
    }

    /**
     * Turns a command id into the string key used by parseV1 and the rest of the app, or null when
     * the id is unknown. Branches are tried top to bottom. GET_TYPE_SERIAL_MAC and
     * GET_FILE_LIST_CENTER share 0x1D, so an id of 0x1D yields RECORD_PEN_GET_TYPE_SERIAL_MAC.
     */
    fun lxwInvokeString(cmdId: ByteArray, bytes: ByteArray): String? {
        return when {
            cmdId.contentEquals(GET_TYPE_SERIAL_MAC) -> "RECORD_PEN_GET_TYPE_SERIAL_MAC"
            // An id of 0xFF is what filterNotifyV1 cannot produce, but a file-list packet's first
            // byte is 0xFF, so this keeps that header byte mapped to the file-list key.
            cmdId.contentEquals(GET_FILE_LIST) || cmdId.contentEquals(byteArrayOf(AUDIO_PKG_HEAD)) -> "RECORD_PEN_GET_FILE_LIST"
            cmdId.contentEquals(GET_FILE_LIST_CENTER) -> "RECORD_PEN_GET_FILE_LIST"
            cmdId.contentEquals(GET_FILE_LIST_END) -> "RECORD_PEN_GET_FILE_LIST"
            cmdId.contentEquals(SET_TIME) -> "RECORD_PEN_SET_TIME"
            cmdId.contentEquals(GET_DEVICE_INFO) -> "RECORD_PEN_GET_DEVICE_INFO"

            cmdId.contentEquals(SET_RECORD_STATE) -> {
                // bytes is the raw frame, so index 3 is the first payload byte, the record state.
                // Any state other than 0 to 4 falls back to the stop key. The frame must be at
                // least 4 bytes, or this throws.
                val state = bytes[3].toInt()
                when (state) {
                    LXW_RECORD_START_CALL, LXW_RECORD_START_NOTE ->
                        "RECORD_PEN_SET_START_RECORD"

                    LXW_RECORD_STOP ->
                        "RECORD_PEN_SET_STOP_RECORD"

                    LXW_RECORD_PAUSE ->
                        "RECORD_PEN_SET_PAUSE_RECORD"

                    LXW_RECORD_RESUME ->
                        "RECORD_PEN_SET_RESUME_RECORD"

                    else ->
                        "RECORD_PEN_SET_STOP_RECORD"
                }
            }

            cmdId.contentEquals(SET_START_FILE_DATA) -> "RECORD_PEN_SET_START_FILE_DATA"
            cmdId.contentEquals(RES_START_FILE_DATA_END) -> "RECORD_PEN_NOTIFY_FILE_END"
            cmdId.contentEquals(SET_STOP_FILE_DATA) -> "RECORD_PEN_SET_STOP_FILE_DATA"
            cmdId.contentEquals(SET_DELETE_FILE) -> "RECORD_PEN_SET_DELETE_FILE"
            cmdId.contentEquals(SET_DEVICE_FORMAT) -> "RECORD_PEN_SET_DEVICE_FORMAT"
            cmdId.contentEquals(SET_FACTORY_RESET) -> "RECORD_PEN_SET_FACTORY_RESET"

            cmdId.contentEquals(GET_RECORD_INFO) -> "RECORD_PEN_GET_RECORD_INFO"

            cmdId.contentEquals(SET_ANC_LEVEL) -> "RECORD_PEN_SET_ANC_LEVEL"
            cmdId.contentEquals(SET_PHONE_TYPE) -> "RECORD_PEN_SET_PHONE_TYPE"

            // Wifi
            cmdId.contentEquals(SET_WIFI_ON) -> "RECORD_PEN_SET_WIFI_ON"

            // Key names here are kept as they are used elsewhere: the SSID request is keyed as
            // WIFI_HOST and the password request as WIFI_PORT. parseV1 stores the replies in
            // wifiSsid and wifiPwd.
            cmdId.contentEquals(GET_WIFI_SSID) -> "RECORD_PEN_GET_WIFI_HOST"
            cmdId.contentEquals(GET_WIFI_PWD) -> "RECORD_PEN_GET_WIFI_PORT"
            cmdId.contentEquals(GET_WIFI_FTP_HOST) -> "RECORD_PEN_GET_WIFI_FTP_HOST"
            cmdId.contentEquals(GET_WIFI_FTP_PORT) -> "RECORD_PEN_GET_WIFI_FTP_PORT"
            cmdId.contentEquals(GET_WIFI_FTP_ACCOUNT) -> "RECORD_PEN_GET_WIFI_FTP_ACCOUNT"
            cmdId.contentEquals(GET_WIFI_FTP_PWD) -> "RECORD_PEN_GET_WIFI_FTP_PWD"

            else -> null
        }
    }

    /**
     * Reverse of lxwInvokeString, used to pick the command id for an outgoing key. All five record
     * keys collapse to SET_RECORD_STATE, so the state value must travel in the payload. An unknown
     * key yields an empty array rather than null.
     */
    fun map(cmdStr: String): ByteArray {
        return when (cmdStr) {
            "RECORD_PEN_SET_STOP_RECORD" -> SET_RECORD_STATE
            "RECORD_PEN_SET_START_RECORD" -> SET_RECORD_STATE
            "RECORD_PEN_SET_PAUSE_RECORD" -> SET_RECORD_STATE
            "RECORD_PEN_SET_RESUME_RECORD" -> SET_RECORD_STATE
            "RECORD_PEN_SET_RECORD_STATE" -> SET_RECORD_STATE
            "RECORD_PEN_SET_DELETE_FILE" -> SET_DELETE_FILE
            "RECORD_PEN_SET_TIME" -> SET_TIME
            "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> GET_TYPE_SERIAL_MAC
            "RECORD_PEN_GET_RECORD_INFO" -> GET_RECORD_INFO
            "RECORD_PEN_SET_FACTORY_RESET" -> SET_FACTORY_RESET
            "RECORD_PEN_GET_FILE_LIST" -> GET_FILE_LIST
            "RECORD_PEN_SET_START_FILE_DATA" -> SET_START_FILE_DATA
            "RECORD_PEN_SET_STOP_FILE_DATA" -> SET_STOP_FILE_DATA
            "RECORD_PEN_NOTIFY_FILE_END" -> RES_START_FILE_DATA_END
            "RECORD_PEN_GET_DEVICE_INFO" -> GET_DEVICE_INFO
            "RECORD_PEN_SET_DEVICE_FORMAT" -> SET_DEVICE_FORMAT

            "RECORD_PEN_SET_ANC_LEVEL" -> SET_ANC_LEVEL
            "RECORD_PEN_SET_PHONE_TYPE" -> SET_PHONE_TYPE

            "RECORD_PEN_SET_WIFI_ON" -> SET_WIFI_ON

            "RECORD_PEN_GET_WIFI_HOST" -> GET_WIFI_SSID
            "RECORD_PEN_GET_WIFI_PORT" -> GET_WIFI_PWD
            "RECORD_PEN_GET_WIFI_FTP_HOST" -> GET_WIFI_FTP_HOST
            "RECORD_PEN_GET_WIFI_FTP_PORT" -> GET_WIFI_FTP_PORT
            "RECORD_PEN_GET_WIFI_FTP_ACCOUNT" -> GET_WIFI_FTP_ACCOUNT
            "RECORD_PEN_GET_WIFI_FTP_PWD" -> GET_WIFI_FTP_PWD
            "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> SET_RECORD_TIME_SPLIT

            else -> null
        } ?: byteArrayOf()
    }

    /**
     * 检查是否为音频数据包
     */
    private fun checkIsAudioPkg(values: ByteArray): Boolean {
        // Needs at least three bytes, so short packets count as command packets.
        if (values.size < 3) return false
        return values[0] == AUDIO_PKG_HEAD
                && values[1] == AUDIO_PKG_HEAD
                && values[2] == AUDIO_PKG_HEAD
    }

    /**
     * Sorts a notification. Audio packets go whole to callback1. Everything else goes to callback3
     * as a one-byte command id. uuid is not consulted.
     */
    fun filterNotifyV1(
        uuid: String,
        value: ByteArray,
        callback1: (data: ByteArray) -> Unit,
        callback3: (data: ByteArray) -> Unit
    ) {
        if (checkIsAudioPkg(value)) {
            callback1(value)
        } else {
            // A packet with a single leading 0xFF is treated as file-list data and reported as
            // GET_FILE_LIST. Any other packet must have at least three bytes, because byte 2 is
            // taken as the command.
            if (value[0] == AUDIO_PKG_HEAD) {
                callback3(GET_FILE_LIST)
            } else {
                callback3(byteArrayOf(value[2])) // cmd
            }
        }
    }

    /**
     * 数据解析
     */
    fun parseV1(
        mac: String,
        values: ByteArray,
        cmdId: ByteArray,
        payload: ByteArray,
        callback: (cmdStr: String?, data: PenBean?, isSuccess: Boolean) -> Unit
    ) {
        val cmdStr = lxwInvokeString(cmdId, values)
        if (cmdStr != null) {
            when (cmdStr) {
                "RECORD_PEN_SET_START_RECORD",
                "RECORD_PEN_SET_PAUSE_RECORD",
                "RECORD_PEN_SET_RESUME_RECORD" -> {
                    // The start reply sets RecordPenManager.sendStopFileData and the stop reply
                    // clears it, so this flag follows the pen's recording state as this parser
                    // sees it.
                    if (cmdStr == "RECORD_PEN_SET_START_RECORD") RecordPenManager.sendStopFileData = true
                    // payload[1] is the device's result byte. The bean is built only when it
                    // equals 1, so lxwIsSuccess here always yields true. Any other value reports
                    // false with no bean. The payload needs at least two bytes.
                    if (payload[1] == 1.toByte()) {
                        callback(cmdStr, payload.lxwInstPenFileBeanWithRecordControl(mac), lxwIsSuccess(payload[1]))
                    } else {
                        callback(cmdStr, null, false)
                    }
                }

                "RECORD_PEN_SET_STOP_RECORD" -> {
                    RecordPenManager.sendStopFileData = false
                    if (payload[1] == 1.toByte()) {
                        callback(cmdStr, payload.lxwInstPenFileBeanWithRecordControl(mac), lxwIsSuccess(payload[1]))
                    } else {
                        callback(cmdStr, null, false)
                    }
                }

                "RECORD_PEN_GET_DEVICE_INFO" -> callback(cmdStr, payload.lxwPayload2DeviceInfo(mac), true)
                "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> lxwPayload2TypeSerialMac(payload)?.let { callback(cmdStr, it, true) } ?: callback(cmdStr, null, false)
                "RECORD_PEN_GET_FILE_LIST" -> {}
                "RECORD_PEN_NOTIFY_FILE_END" -> {}
                "RECORD_PEN_SET_START_FILE_DATA" -> {}
                "RECORD_PEN_GET_RECORD_INFO" -> callback(cmdStr, payload.lxwInstPenFileBeanWithRecordInfo(mac), true)

                "RECORD_PEN_GET_WIFI_HOST" -> {
                    // The Wi-Fi and FTP replies are only stored on RecordPenManager as decoded
                    // strings, and none of them triggers the callback.
                    RecordPenManager.wifiSsid = payload.utf8Name()
                }

                "RECORD_PEN_GET_WIFI_PORT" -> {
                    RecordPenManager.wifiPwd = payload.utf8Name()
                }

                "RECORD_PEN_GET_WIFI_FTP_HOST" -> {
                    RecordPenManager.ftpHost = payload.utf8Name()
                }

                "RECORD_PEN_GET_WIFI_FTP_PORT" -> {
                    RecordPenManager.ftpPort = payload.utf8Name()
                }

                "RECORD_PEN_GET_WIFI_FTP_ACCOUNT" -> {
                    RecordPenManager.ftpAccount = payload.utf8Name()
                }

                "RECORD_PEN_GET_WIFI_FTP_PWD" -> {
                    RecordPenManager.ftpPwd = payload.utf8Name()
                }

                "RECORD_PEN_SET_TIME",
                "RECORD_PEN_SET_DELETE_FILE",
                "RECORD_PEN_SET_DEVICE_FORMAT",
                "RECORD_PEN_SET_FACTORY_RESET",
                "RECORD_PEN_SET_ANC_LEVEL",
                "RECORD_PEN_SET_PHONE_TYPE",
                "RECORD_PEN_SET_WIFI_ON",
                "RECORD_PEN_SET_STOP_FILE_DATA",
                "RECORD_PEN_SET_RECORD_TIME_SPLIT",
                "RECORD_PEN_SET_LIGHTS_STATUS",
                "RECORD_PEN_SET_SOUND_CONTROL_SWITCH",
                "RECORD_PEN_SET_BIND_INFO",
                "RECORD_PEN_SET_TRANS_FINISH",
                "RECORD_PEN_SET_USB_SUPPORT" -> {
                    // For plain set commands, the fourth byte of the raw frame, the first payload
                    // byte, equal to 1 means success. The bean carries only the mac.
                    val result = values[3] == 1.toByte()
                    callback(cmdStr, PenBean(mac), result)
                }

                else -> {}
            }
        }
    }

    /**
     * Only the exact value 0x01 counts as success; 0x00 and any other byte are failures.
     */
    private fun lxwIsSuccess(value: Byte): Boolean {
        if (value.toInt() == 0x01) {
            return true
        }
        return false
    }


    /**
     * 录音笔上报的recordState转换成业务协议map
     */
    fun lxwRecordState2CmdKey(recordState: Int): String {
        // States 1 and 2 both map to the start key, matching lxwInvokeString. Values outside 0 to
        // 4 get the generic RECORD_PEN_SET_RECORD_STATE key, which map still resolves to
        // SET_RECORD_STATE.
        return when (recordState) {
            1 -> "RECORD_PEN_SET_START_RECORD"
            2 -> "RECORD_PEN_SET_START_RECORD"
            0 -> "RECORD_PEN_SET_STOP_RECORD"
            4 -> "RECORD_PEN_SET_RESUME_RECORD"
            3 -> "RECORD_PEN_SET_PAUSE_RECORD"
            else -> "RECORD_PEN_SET_RECORD_STATE"
        }
    }

    /**
     * 硬件recordState转换为业务协议 recordState
     */
    fun lxwRecordStateConvert(hardwareRecordState: Byte): Int {
        // Folds the hardware states into three values. Start note, start call and resume (1, 2, 4)
        // become 1, pause (3) becomes 2, and stop and every unknown value become 0.
        val state = hardwareRecordState.toInt()
        return when (state) {
            1, 2, 4 -> 1
            3 -> 2
            0 -> 0
            else -> 0
        }
    }

    /**
     * 保存 notify文件列表信息
     * @param value 可能包含头 或 5a 数据
     * @param mac 录音笔 mac 地址
     * @param callback 处理完成 操作
     */
    fun collectionFileList(value: ByteArray, mac: String, callback: ((Boolean) -> Unit)? = null) {
        var result = false
        var needParseData: ByteArray? = null

        // Packet layout: byte 3 is the state byte and bytes 1 to 2 form count. count is compared
        // with size minus 3, so it covers everything after those first three bytes. The value
        // needs at least four bytes.
        val state = value[3]
        val count = HexUtil.byteArrayToInt(value.copyOfRange(1, 3))
        // A count of 5 starts parsing right away with whatever is already buffered, and this
        // packet is not stored.
        if (count == 0x0005) {
            handleFileListEnd(mac, callback)
            return
        } else {
            when {
                state == GET_FILE_LIST[0] -> {
                    RECORD_TOTAL_COUNT = HexUtil.byteArrayToInt(value.copyOfRange(4, 6))
                    // A first packet that holds the whole list ends the collection at once. For
                    // example, a 68-byte packet with count 65 leaves bytes 6 to 65, which are 60
                    // bytes, or two records.
                    if (count == value.size - 3) {
                        result = true
                        // 去除前6和末2字节
                        needParseData = value.copyOfRange(6, value.size - 2)
                    } else {
                        // 去除前6字节
                        needParseData = value.copyOfRange(6, value.size)
                    }
                }

                // A state byte that matches none of these branches leaves needParseData null, so
                // the packet is dropped and nothing is parsed.
                state == GET_FILE_LIST_CENTER[0] -> {
                    // 去除前4字节
                    needParseData = value.copyOfRange(4, value.size)
                }

                state == GET_FILE_LIST_END[0] -> {
                    result = true
                    // 去除前4和末2字节
                    needParseData = value.copyOfRange(4, value.size - 2)
                }
            }
        }
        if (needParseData != null) {
            FILE_LIST_CMDS.add(needParseData)
        }
        // 收到最后一包后开始解析
        if (result) {
            handleFileListEnd(mac, callback)
        }
    }

    /**
     * 解析文件列表 缓存的cmd 返回解析的bean
     */
    private fun handleFileListEnd(mac: String, callback: ((Boolean) -> Unit)? = null) {
        // 数据开始合并并解析
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Chunks are fed in arrival order, because a record may start in one chunk and end
                // in the next through TEMP_DATA.
                FILE_LIST_CMDS.forEach { parseDataWithTempData(it) }

                // Status 2 signals the end of the list after every record has been sent with
                // status 0.
                RecordDeviceFileHelper2.onFileListStatusReceived(2, null)
                clearFileListCollection()
                callback?.invoke(true)
            } catch (e: Exception) {
                e.printStackTrace()
                // On an exception the buffers are not cleared, so the next collection starts with
                // the old chunks unless clearFileListCollection is called first.
                callback?.invoke(false)
            }
        }
    }

    /**
     * 清空文件列表缓存
     */
    fun clearFileListCollection() {
        // Resets all three pieces of collection state together; a stale TEMP_DATA would shift
        // every later record.
        FILE_LIST_CMDS.clear()
        TEMP_DATA = null
        RECORD_TOTAL_COUNT = 0
    }

    /**
     * Emits every complete 30-byte record as status 0 and keeps any leftover for the next chunk.
     * For example, 10 pending bytes plus 50 new ones make two records and clear TEMP_DATA. A
     * 45-byte chunk with nothing pending gives one record and keeps 15 bytes.
     */
    private fun parseDataWithTempData(needParseData: ByteArray) {
        if (TEMP_DATA != null) {
            val allBytes = TEMP_DATA!! + needParseData
            // Storing the joined bytes first means that, when fewer than 30 bytes are available in
            // total, the whole run stays pending for the next chunk.
            TEMP_DATA = allBytes
            val count = allBytes.size / 30
            if (allBytes.size % 30 == 0) {
                for (i in 0 until count) {
                    RecordDeviceFileHelper2.onFileListStatusReceived(
                        0, parseFileData(
                            allBytes.copyOfRange(
                                i * 30, (i + 1) * 30
                            )
                        )
                    )
                }
                // The bytes split evenly into records, so nothing carries over.
                TEMP_DATA = null
            } else {
                if (count > 0) {
                    // Parse the available data
                    for (i in 0 until count) {
                        RecordDeviceFileHelper2.onFileListStatusReceived(
                            0, parseFileData(
                                allBytes.copyOfRange(
                                    i * 30, (i + 1) * 30
                                )
                            )
                        )
                    }
                    // Save the remaining bytes to TEMP_DATA
                    TEMP_DATA = allBytes.copyOfRange(count * 30, allBytes.size)
                }
            }
        } else {
            val count = needParseData.size / 30
            if (needParseData.size % 30 == 0) {
                for (i in 0 until count) {
                    RecordDeviceFileHelper2.onFileListStatusReceived(
                        0, parseFileData(
                            needParseData.copyOfRange(
                                i * 30, (i + 1) * 30
                            )
                        )
                    )
                }
            } else {
                // Parse the available data
                if (count > 0) {
                    for (i in 0 until count) {
                        RecordDeviceFileHelper2.onFileListStatusReceived(
                            0, parseFileData(
                                needParseData.copyOfRange(
                                    i * 30, (i + 1) * 30
                                )
                            )
                        )
                    }
                }
                // Save the remaining bytes to TEMP_DATA
                TEMP_DATA = needParseData.copyOfRange(count * 30, needParseData.size)
            }
        }
    }

    /**
     * 解析单条文件信息(30字节)
     * 0 类型 / 1~15 文件名 / 20~24 文件长度 / 24~28 文件大小
     */
    private fun parseFileData(it: ByteArray): PenFileBean {
        // 文件名: 0~15字节
        val fileNameTemp = it.copyOfRange(0, 15).utf8Name()
        // 取出type
        val type = (fileNameTemp.substring(0, 1)).toInt() // ASCII码转Int
        val fileName = fileNameTemp.substring(1, 15) // 去掉type
        // Type 2 marks a call recording, which is stored as 0 in the bean. Every other type is
        // stored as 1.
        val isCall = (type == LXW_RECORD_START_CALL)
        // The bean's first field is the hex of the 14-character name's bytes, and the same name is
        // passed on to derive the start time.
        val fileHex = HexUtil.bytesToHex(fileName.toByteArray())
        val startTime = aliasNameFormatTime2(fileName)

        val item = PenFileBean(
            fileHex,
            startTime,
            if (isCall) 0 else 1,
            0,
            HexUtil.byteArrayToInt(it.copyOfRange(20, 24)),
            HexUtil.byteArrayToInt(it.copyOfRange(24, 28)).toLong(),
            null,
            0,
            null,
            false,
            null
        )
        return item
    }
}
