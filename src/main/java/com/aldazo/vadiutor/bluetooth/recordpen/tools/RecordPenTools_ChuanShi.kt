/*
 * Builds and parses frames for a Bluetooth LE recording pen that uses the B1B0 V1 protocol, all in
 * one stateless object. map turns a command name from a caller into a one-byte command code, and
 * getSpliceCommandV1 puts that code and its payload behind the CA AC header, ready to write to
 * B1B1. handleConnection must run first on a new GATT link: it requests the MTU, discovers
 * services, sets up notifications and then hands back the write characteristic. filterNotifyV1
 * routes incoming notifications by characteristic, checkAndGetDataV1 splits each frame, and
 * parseV1 or, for unsolicited status frames, parseNotifyV1 turns it into PenBean results. Only the
 * Wi-Fi reply writes shared state, into RecordPenManager's Wi-Fi fields.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSerialBean
import unnamed.chuanshiInstPenFileBeanWithRecordInfo
import unnamed.chuanshiPenFileBeanWithStopRecord
import com.aldazo.vadiutor.utils.LogUtils
import unnamed.RecordPenProtocolAdapter
import unnamed.utf8Name
import unnamed.chuanshiPayload2DeviceInfo
import unnamed.chuanshiPayload2NotifyDeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
 * 传世录音笔 B1B0 V1 协议。
 *
 * 下发帧格式：`CA AC [CMD] [LEN] [PAYLOAD...]`
 * - payload 为空或仅为单个 0 时不写入 payload
 */
object RecordPenTools_ChuanShi {

    const val ChuanShi = 1008
    const val MANUFACTURER_ChuanShi_BIG_INT = 0x0A4b
    const val MANUFACTURER_ChuanShi_LITTLE_INT = 0x4b0a
    private val MANUFACTURER_PREFIX: ByteArray = byteArrayOf(0x0A, 75)  //大端 / 正序 -> 0A4b    小端 / 反序 -> 4b0a

    val MANUFACTURER_ChuanShi: ByteArray get() = MANUFACTURER_PREFIX

    const val SERVICE_ChuanShi = "B1B0"

    const val CHARA_ChuanShi_WRITE = "B1B1"
    const val CHARA_ChuanShi_NOTIFY1 = "B1B2"
    const val CHARA_ChuanShi_NOTIFY2 = "B1B3"
    const val CHARA_ChuanShi_NOTIFY3 = "B1B4"

    private val get_type_serial_mac_cmd = byteArrayOf(82)
    private val get_device_info_cmd = byteArrayOf(1)
    private val get_file_list_cmd = byteArrayOf(2)
    private val set_time_cmd = byteArrayOf(3)
    private val set_start_record_cmd = byteArrayOf(4)
    private val set_stop_record_cmd = byteArrayOf(5)
    private val set_pause_record_cmd = byteArrayOf(6)
    private val set_resume_record_cmd = byteArrayOf(7)
    private val set_start_file_data_cmd = byteArrayOf(8)
    private val set_stop_file_data_cmd = byteArrayOf(9)
    private val set_delete_file_cmd = byteArrayOf(10)
    private val set_device_format_cmd = byteArrayOf(11)
    private val set_factory_reset_cmd = byteArrayOf(12)
    private val get_record_info_cmd = byteArrayOf(13)
    private val set_slipt_time_cmd = byteArrayOf(14)
    private val set_anc_level_cmd = byteArrayOf(15)
    private val set_phone_type_cmd = byteArrayOf(16)
    private val set_usb_support_cmd = byteArrayOf(21)
    private val set_wifi_switch_cmd = byteArrayOf(-13)   //0xf3
    private val notify_device_status_cmd = byteArrayOf(68)

    private val SET_PACK_HEADER: ByteArray = byteArrayOf(0xCA.toByte(), 0xAC.toByte())   // 帧头 ca ac

    val SET_PACK_ChuanShi: ByteArray get() = SET_PACK_HEADER

    /**
     * Each getter returns the shared private array itself, not a copy, so writing into the result
     * changes the command byte that every later caller sees.
     */
    val GET_TYPE_SERIAL_MAC: ByteArray get() = get_type_serial_mac_cmd
    val GET_DEVICE_INFO: ByteArray get() = get_device_info_cmd
    val GET_FILE_LIST: ByteArray get() = get_file_list_cmd
    val SET_TIME: ByteArray get() = set_time_cmd
    val SET_START_RECORD: ByteArray get() = set_start_record_cmd
    val SET_STOP_RECORD: ByteArray get() = set_stop_record_cmd
    val SET_PAUSE_RECORD: ByteArray get() = set_pause_record_cmd
    val SET_RESUME_RECORD: ByteArray get() = set_resume_record_cmd
    val SET_START_FILE_DATA: ByteArray get() = set_start_file_data_cmd
    val SET_STOP_FILE_DATA: ByteArray get() = set_stop_file_data_cmd
    val SET_DELETE_FILE: ByteArray get() = set_delete_file_cmd
    val SET_DEVICE_FORMAT: ByteArray get() = set_device_format_cmd
    val SET_FACTORY_RESET: ByteArray get() = set_factory_reset_cmd
    val GET_RECORD_INFO: ByteArray get() = get_record_info_cmd
    val SET_SLIPT_TIME: ByteArray get() = set_slipt_time_cmd
    val SET_ANC_LEVEL: ByteArray get() = set_anc_level_cmd
    val SET_PHONE_TYPE: ByteArray get() = set_phone_type_cmd
    val SET_USB_SUPPORT: ByteArray get() = set_usb_support_cmd
    val SET_WIFI_SWITCH: ByteArray get() = set_wifi_switch_cmd
    val NOTIFY_DEVICE_STATUS: ByteArray get() = notify_device_status_cmd

    /**
     * A name with no entry yields an empty array rather than null, and getSpliceCommandV1 reads
     * cmdId[0], so its callers need a non-empty result.
     */
    fun map(cmdStr: String): ByteArray = when (cmdStr) {
        "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> GET_TYPE_SERIAL_MAC
        "RECORD_PEN_GET_DEVICE_INFO" -> GET_DEVICE_INFO
        "RECORD_PEN_GET_FILE_LIST" -> GET_FILE_LIST
        "RECORD_PEN_SET_TIME" -> SET_TIME
        "RECORD_PEN_SET_START_RECORD" -> SET_START_RECORD
        "RECORD_PEN_SET_STOP_RECORD" -> SET_STOP_RECORD
        "RECORD_PEN_SET_PAUSE_RECORD" -> SET_PAUSE_RECORD
        "RECORD_PEN_SET_RESUME_RECORD" -> SET_RESUME_RECORD
        "RECORD_PEN_SET_START_FILE_DATA" -> SET_START_FILE_DATA
        "RECORD_PEN_SET_STOP_FILE_DATA" -> SET_STOP_FILE_DATA
        "RECORD_PEN_SET_DELETE_FILE" -> SET_DELETE_FILE
        "RECORD_PEN_SET_DEVICE_FORMAT" -> SET_DEVICE_FORMAT
        "RECORD_PEN_SET_FACTORY_RESET" -> SET_FACTORY_RESET
        "RECORD_PEN_GET_RECORD_INFO" -> GET_RECORD_INFO
        "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> SET_SLIPT_TIME
        "RECORD_PEN_SET_ANC_LEVEL" -> SET_ANC_LEVEL
        "RECORD_PEN_SET_PHONE_TYPE" -> SET_PHONE_TYPE
        "RECORD_PEN_SET_USB_SUPPORT" -> SET_USB_SUPPORT
        "RECORD_PEN_SET_WIFI_ON" -> SET_WIFI_SWITCH
        "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> NOTIFY_DEVICE_STATUS
        else -> byteArrayOf()
    }

    /** V1 通知按 B1B3/B1B4/B1B2 区分；B1B2 只回命令字节 value[2] */
    fun filterNotifyV1(
        uuid: String, value: ByteArray,
        callback1: (ByteArray) -> Unit,
        callback2: (ByteArray) -> Unit,
        callback3: (ByteArray) -> Unit
    ) {
        // Branches are tried in order and the first case-insensitive substring match wins, so a
        // full UUID string containing B1B3 goes to callback1; a UUID that matches none of the
        // three is dropped silently.
        when {
            uuid.contains(CHARA_ChuanShi_NOTIFY2, ignoreCase = true) -> callback1(value)
            uuid.contains(CHARA_ChuanShi_NOTIFY3, ignoreCase = true) -> callback2(value)
            // In the frame layout CA AC CMD LEN, index 2 is the command byte, so this needs at
            // least three bytes in value.
            uuid.contains(CHARA_ChuanShi_NOTIFY1, ignoreCase = true) -> callback3(byteArrayOf(value[2]))
        }
    }

    fun checkAndGetDataV1(
        data: ByteArray,
        callback: (Boolean, ByteArray, ByteArray, Boolean, String?) -> Unit
    ) {
        val payloadLen = data[3]
        // Validity is reported as true without checking the header or the length; the command byte
        // comes from index 2, the fourth argument is always false and the error text is null.
        callback(true, byteArrayOf(data[2]), RecordPenProtocolAdapter.toPayload(data), false, null)
    }

    fun getSpliceCommandV1(cmdId: ByteArray, payLoad: ByteArray): ByteArray {
        // The size is the header, command and length bytes plus the payload: an empty payload
        // gives 4 bytes, and payload [03, 05] gives CA AC cmd 02 03 05.
        val command = ByteArray(SET_PACK_HEADER.size + payLoad.size + 2)
        SET_PACK_HEADER.copyInto(command, 0, 0, SET_PACK_HEADER.size)
        command[SET_PACK_HEADER.size] = cmdId[0]
        // The length byte is payLoad.size truncated to a byte, so a 256-byte payload is written as
        // length 0; it keeps the real size even when the copy below is skipped.
        command[SET_PACK_HEADER.size + 1] = payLoad.size.toByte()
        // A single-0 payload skips the copy, but the array was already sized for it and a
        // ByteArray starts zeroed, so the frame is still the five bytes CA AC cmd 01 00.
        if (payLoad.isNotEmpty() && !(payLoad.size == 1 && payLoad[0] == 0.toByte())) {
            payLoad.copyInto(command, SET_PACK_HEADER.size + 2, 0, payLoad.size)
        }
        return command
    }

    fun handleConnection(
        gatt: BluetoothGatt,
        manager: RecordPenManager,
        callback: (Boolean, Int, String, BluetoothGattCharacteristic?) -> Unit
    ) {
        // The steps run strictly nested: discovery starts only inside the MTU callback, and
        // notification setup only inside the discovery callback, with 512 requested as the MTU.
        Log.e("test456","RecordPenTools_ChuanShi.requestMtu ---> ")
        // 1. 请求 MTU
        manager.requestMtu(gatt, 512) { success, errorCode, errorMsg ->
            Log.e("test456","RecordPenTools_ChuanShi.requestMtu <--- success: ${success}  errorCode: ${errorCode}  errorMsg: ${errorMsg}")
            if (!success) {
                // Every result, failure or success, is posted to the main thread through a fresh
                // CoroutineScope, so callback can run after handleConnection has returned.
                CoroutineScope(Dispatchers.Main).launch {
                    callback(false, errorCode, errorMsg, null)
                }
                return@requestMtu
            }

            // 2. 发现服务并获取特征值（传世：B1B0 + 三路 notify + write B1B1）
            Log.e("test456","RecordPenTools_ChuanShi.discoverServices ---> ")
            manager.discoverServices(
                gatt,
                arrayListOf(SERVICE_ChuanShi),
                arrayListOf(CHARA_ChuanShi_NOTIFY1, CHARA_ChuanShi_NOTIFY2, CHARA_ChuanShi_NOTIFY3),
                arrayListOf(CHARA_ChuanShi_WRITE)
            ) { success2, errorCode2, errorMsg2, writeChara, notifyChara ->
                Log.e("test456","RecordPenTools_ChuanShi.discoverServices <--- success2: ${success2}  errorCode2: ${errorCode2}  errorMsg2: ${errorMsg2}")
                if (!success2) {
                    CoroutineScope(Dispatchers.Main).launch {
                        callback(false, errorCode2, errorMsg2, null)
                    }
                    return@discoverServices
                }
                // 未拿到写特征值时回调失败
                if (writeChara == null) {
                    // A missing write characteristic is reported with the code and message from
                    // the discovery call, even though that call reported success.
                    CoroutineScope(Dispatchers.Main).launch {
                        callback(false, errorCode2, errorMsg2, null)
                    }
                    return@discoverServices
                }

                // 3. 设置 notify 监听
                val characteristics = notifyChara!!.values
                manager.setCharacteristicNotification(
                    gatt, false, characteristics.toMutableList()
                ) { success3, errorCode3, errorMsg3 ->
                    Log.e("test456","RecordPenTools_ChuanShi.setCharacteristicNotification <--- success3: ${success3}  errorCode3: ${errorCode3}  errorMsg3: ${errorMsg3}")
                    // The write characteristic is looked up by its short name B1B1, so the map
                    // from discovery must be keyed that way; if notification setup fails, null is
                    // passed instead.
                    val ret = if (success3) writeChara[CHARA_ChuanShi_WRITE]!! else null
                    CoroutineScope(Dispatchers.Main).launch {
                        callback(success3, errorCode3, errorMsg3, ret)
                    }
                }
            }
        }
    }

    /**
     * 解析传世设备主动上报的状态通知
     */
    fun parseNotifyV1(
        mac: String,
        values: ByteArray,
        key: String,
        callback: (String, PenBean) -> Unit
    ) {
        // Only the unsolicited device-status key is handled; every other key does nothing.
        when (key) {
            // 传世设备发来0x44主动状态通知notify_device_status_cmd
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> {
                // Status frames carry the payload length at index 4 and the payload from index 5;
                // an 8-byte frame with values[4] = 3 yields bytes 5 to 7, and frames that are too
                // short are dropped without a callback.
                if (values.size < 5) return
                val payloadLen = values[4].toInt() and 0xFF
                if (values.size < 5 + payloadLen) return
                val payloadReal = ByteArray(payloadLen)
                values.copyInto(payloadReal, 0, 5, 5 + payloadLen)
                // If the payload cannot be turned into a PenBean, the elvis return ends the call
                // and no callback fires.
                callback(key, payloadReal.chuanshiPayload2NotifyDeviceInfo(mac) ?: return)
            }
        }
    }

    fun parseV1(
        mac: String,
        value: ByteArray,
        cmdId: ByteArray,
        payload: ByteArray,
        callback: (String, PenBean, Boolean) -> Unit
    ) {
        // Nothing is done when the command byte has no known name. GET_FILE_LIST and
        // START_FILE_DATA replies produce no callback here.
        val key = RecordPenProtocolAdapter.invokeString(cmdId) ?: return
        // A key that matches none of these branches yields no callback.
        when (key) {
            "RECORD_PEN_GET_SERIAL_INFO" -> {
                // The serial reply payload is decoded as UTF-8 text into a PenSerialBean.
                callback(key, PenSerialBean(payload.utf8Name(), mac), true)
            }
            "RECORD_PEN_GET_FILE_LIST", "RECORD_PEN_SET_START_FILE_DATA" -> {}
            "RECORD_PEN_GET_DEVICE_INFO" -> {
                // A failed conversion still produces a callback, with a bare PenBean for the mac
                // and the success flag set to false.
                payload.chuanshiPayload2DeviceInfo(mac).let { callback(key, it ?: PenBean(mac), it != null) }
            }

            "RECORD_PEN_GET_RECORD_INFO" -> {
                callback(key, payload.chuanshiInstPenFileBeanWithRecordInfo(mac), true)
            }

            "RECORD_PEN_SET_TIME",
            "RECORD_PEN_SET_DEVICE_FORMAT",
            "RECORD_PEN_SET_FACTORY_RESET",
            "RECORD_PEN_SET_DELETE_FILE",
            "RECORD_PEN_SET_USB_SUPPORT",
            "RECORD_PEN_SET_LIGHTS_STATUS",
            "RECORD_PEN_SET_PHONE_TYPE",
            "RECORD_PEN_SET_ANC_LEVEL",
            "RECORD_PEN_SET_SOUND_CONTROL_SWITCH",
            "RECORD_PEN_SET_STOP_FILE_DATA",
            "RECORD_PEN_SET_RECORD_TIME_SPLIT",
            "RECORD_PEN_SET_BIND_INFO",
            "RECORD_PEN_SET_TRANS_FINISH" -> {
                // These commands are plain acknowledgements: no payload is read, and success is
                // reported with a bare PenBean.
                callback(key, PenBean(mac), true)
            }

            "RECORD_PEN_SET_START_RECORD" -> {
                // Start and resume both pass 1 to the converter, pause passes 2 and stop passes 0.
                callback(key, payload.chuanshiPenFileBeanWithStopRecord(1, mac), true)
            }
            "RECORD_PEN_SET_RESUME_RECORD" -> {
                callback(key, payload.chuanshiPenFileBeanWithStopRecord(1, mac), true)
            }
            "RECORD_PEN_SET_PAUSE_RECORD" -> {
                callback(key, payload.chuanshiPenFileBeanWithStopRecord(2, mac), true)
            }
            "RECORD_PEN_SET_STOP_RECORD" -> {
                callback(key, payload.chuanshiPenFileBeanWithStopRecord(0, mac), true)
            }

            "RECORD_PEN_SET_WIFI_ON" -> {
                // This branch splits the whole frame value through the adapter again instead of
                // using the payload parameter.
                try {
                    // 响应内容为 "ssid,password"
                    val info = RecordPenProtocolAdapter.toPayload(value).utf8Name()
                    LogUtils.i("BLE", "ChuanShi RECORD_PEN_SET_WIFI_ON response received")
                    // Only the first two comma-separated parts are kept, so "net,ab,cd" stores
                    // SSID net and password ab; fewer than two parts leaves the stored values
                    // unchanged.
                    val pair = info.split(",")
                    if (pair.size >= 2) {
                        // These are shared fields on RecordPenManager, overwritten by every Wi-Fi
                        // reply that has two or more parts.
                        RecordPenManager.wifiSsid = pair[0]
                        RecordPenManager.wifiPwd = pair[1]
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The callback fires with success true even when decoding threw, because the
                // exception is only printed.
                callback(key, PenBean(mac), true)
            }
        }
    }
}
