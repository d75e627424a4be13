/*
 * Builds command frames, routes notifications and parses replies for one family of BLE record
 * pens. Outgoing commands go through map, which turns a command name into a one-byte id, and then
 * through getSpliceCommandV1, which wraps the id and payload in a frame. Incoming data is first
 * routed by characteristic through filterNotifyV1. checkAndGetDataV1 then pulls out the id and
 * payload, and parseV1 or parseNotifyV1 turn them into beans delivered by callback.
 * handleConnection chains an MTU request, service discovery and notification setup, starting each
 * step only after the previous one succeeds.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSerialBean
import com.aldazo.vadiutor.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.RecordPenProtocolAdapter
import unnamed.aishiInstPenFileBeanWithRecordInfo
import unnamed.aishiPayload2DeviceInfo
import unnamed.aishiPenFileBeanWithStopRecord
import unnamed.payload2NotifyDeviceInfo
import unnamed.utf8Name

object RecordPenTools_AiShi {
    const val AiShi = 1005

    const val SERVICE_AiShi = "A1A0"
    const val CHARA_AiShi_NOTIFY1 = "A1A2"
    const val CHARA_AiShi_NOTIFY2 = "A1A3"
    const val CHARA_AiShi_NOTIFY3 = "A1A4"
    const val CHARA_AiShi_NOTIFY4 = "FFE5"
    const val CHARA_AiShi_WRITE = "A1A1"

    /**
     * The two ints hold the same two bytes in opposite order (0x0B35 and 0x350B), and
     * MANUFACTURER_CMD holds them as the bytes 0x0B, 0x35.
     */
    const val MANUFACTURER_AiShi_BIG_INT = 0x0B35
    const val MANUFACTURER_AiShi_LITTLE_INT = 0x350B
    private val MANUFACTURER_CMD = byteArrayOf(0x0B, 0x35)
    /**
     * Two-byte header that getSpliceCommandV1 writes at offsets 0 and 1 of every outgoing frame.
     */
    private val PACK_PREFIX = byteArrayOf(0xCA.toByte(), 0xAC.toByte())

    private val GET_TYPE_SERIAL_MAC_CMD = byteArrayOf(0x52)

    /**
     * Every command id is a single byte, and getSpliceCommandV1 reads only element 0 of it.
     */
    private val GET_DEVICE_INFO_CMD = byteArrayOf(0x01)
    private val GET_FILE_LIST_CMD = byteArrayOf(0x02)
    private val SET_TIME_CMD = byteArrayOf(0x03)
    private val SET_START_RECORD_CMD = byteArrayOf(0x04)
    private val SET_STOP_RECORD_CMD = byteArrayOf(0x05)
    private val SET_PAUSE_RECORD_CMD = byteArrayOf(0x06)
    private val SET_RESUME_RECORD_CMD = byteArrayOf(0x07)
    private val SET_START_FILE_DATA_CMD = byteArrayOf(0x08)
    private val SET_STOP_FILE_DATA_CMD = byteArrayOf(0x09)
    private val SET_DELETE_FILE_CMD = byteArrayOf(0x0A)
    private val SET_DEVICE_FORMAT_CMD = byteArrayOf(0x0B)
    private val SET_FACTORY_RESET_CMD = byteArrayOf(0x0C)
    private val GET_RECORD_INFO_CMD = byteArrayOf(0x0D)
    private val SET_SLIPT_TIME_CMD = byteArrayOf(0x0E)
    private val SET_ANC_LEVEL_CMD = byteArrayOf(0x0F)
    private val SET_PHONE_TYPE_CMD = byteArrayOf(0x10)
    private val SET_USB_SUPPORT_CMD = byteArrayOf(0x15)
    /**
     * This id takes its own fixed four-byte framing path in getSpliceCommandV1.
     */
    private val SET_WIFI_SWITCH_CMD = byteArrayOf(0xF3.toByte())

    /**
     * Always reports juge as true, crc as false and otaStateStr as null. The command id is byte 2,
     * right after the two prefix bytes, and the payload is whatever
     * RecordPenProtocolAdapter.toPayload extracts. Reading data[3] throws for input shorter than
     * four bytes.
     */
    fun checkAndGetDataV1(data: ByteArray, callback: (juge: Boolean, cmdId: ByteArray, payload: ByteArray, crc: Boolean, otaStateStr: String?) -> Unit) {
        val k = data[3] // payload length byte
        callback.invoke(true, byteArrayOf(data[2]), RecordPenProtocolAdapter.toPayload(data), false, null)
    }

    /**
     * Matches UUIDs as case-insensitive substrings and checks NOTIFY3 first. That channel fires
     * callback1 without passing the value. The NOTIFY2 and write channels pass byte 2 as the
     * command id and so need at least three bytes. The NOTIFY1 and NOTIFY4 channels, like any
     * other UUID, trigger nothing.
     */
    fun filterNotifyV1(uuid: String, value: ByteArray, callback1: () -> Unit, callback2: (cmdId: ByteArray) -> Unit) {
        if (uuid.contains(CHARA_AiShi_NOTIFY3, true)) {
            callback1.invoke()
        } else if (uuid.contains(CHARA_AiShi_NOTIFY2, true) || uuid.contains(CHARA_AiShi_WRITE, true)) {
            callback2.invoke(byteArrayOf(value[2]))
        }
    }

    /**
     * Each getter returns the same array instance on every call, so a caller that writes into it
     * changes the command for all later users; callers must treat the result as read-only.
     */
    val SET_PACK_AiShi: ByteArray
        get() = PACK_PREFIX

    val MANUFACTURER_AiShi: ByteArray
        get() = MANUFACTURER_CMD

    val GET_TYPE_SERIAL_MAC: ByteArray
        get() = GET_TYPE_SERIAL_MAC_CMD

    val GET_DEVICE_INFO: ByteArray
        get() = GET_DEVICE_INFO_CMD

    val GET_FILE_LIST: ByteArray
        get() = GET_FILE_LIST_CMD

    val SET_TIME: ByteArray
        get() = SET_TIME_CMD

    val SET_START_RECORD: ByteArray
        get() = SET_START_RECORD_CMD

    val SET_STOP_RECORD: ByteArray
        get() = SET_STOP_RECORD_CMD

    val SET_PAUSE_RECORD: ByteArray
        get() = SET_PAUSE_RECORD_CMD

    val SET_RESUME_RECORD: ByteArray
        get() = SET_RESUME_RECORD_CMD

    val SET_START_FILE_DATA: ByteArray
        get() = SET_START_FILE_DATA_CMD

    val SET_STOP_FILE_DATA: ByteArray
        get() = SET_STOP_FILE_DATA_CMD

    val SET_DELETE_FILE: ByteArray
        get() = SET_DELETE_FILE_CMD

    val SET_DEVICE_FORMAT: ByteArray
        get() = SET_DEVICE_FORMAT_CMD

    val SET_FACTORY_RESET: ByteArray
        get() = SET_FACTORY_RESET_CMD

    val GET_RECORD_INFO: ByteArray
        get() = GET_RECORD_INFO_CMD

    val SET_SLIPT_TIME: ByteArray
        get() = SET_SLIPT_TIME_CMD

    val SET_ANC_LEVEL: ByteArray
        get() = SET_ANC_LEVEL_CMD

    val SET_PHONE_TYPE: ByteArray
        get() = SET_PHONE_TYPE_CMD

    val SET_USB_SUPPORT: ByteArray
        get() = SET_USB_SUPPORT_CMD

    val SET_WIFI_SWITCH: ByteArray
        get() = SET_WIFI_SWITCH_CMD

    /**
     * Unknown names yield an empty array, and getSpliceCommandV1 reads cmdId[0], so an empty
     * result must not be framed. "RECORD_PEN_SET_WIFI_ON" maps to the Wi-Fi switch id and
     * "RECORD_PEN_SET_RECORD_TIME_SPLIT" maps to the split-time id.
     */
    fun map(cmdStr: String): ByteArray {
        return when (cmdStr) {
            "RECORD_PEN_SET_ANC_LEVEL" -> SET_ANC_LEVEL
            "RECORD_PEN_SET_START_RECORD" -> SET_START_RECORD
            "RECORD_PEN_SET_START_FILE_DATA" -> SET_START_FILE_DATA
            "RECORD_PEN_SET_PAUSE_RECORD" -> SET_PAUSE_RECORD
            "RECORD_PEN_SET_RESUME_RECORD" -> SET_RESUME_RECORD
            "RECORD_PEN_SET_STOP_RECORD" -> SET_STOP_RECORD
            "RECORD_PEN_SET_TIME" -> SET_TIME
            "RECORD_PEN_GET_DEVICE_INFO" -> GET_DEVICE_INFO
            "RECORD_PEN_SET_DEVICE_FORMAT" -> SET_DEVICE_FORMAT
            "RECORD_PEN_SET_USB_SUPPORT" -> SET_USB_SUPPORT
            "RECORD_PEN_SET_FACTORY_RESET" -> SET_FACTORY_RESET
            "RECORD_PEN_GET_FILE_LIST" -> GET_FILE_LIST
            "RECORD_PEN_SET_STOP_FILE_DATA" -> SET_STOP_FILE_DATA
            "RECORD_PEN_SET_DELETE_FILE" -> SET_DELETE_FILE
            "RECORD_PEN_GET_RECORD_INFO" -> GET_RECORD_INFO
            "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> SET_SLIPT_TIME
            "RECORD_PEN_SET_PHONE_TYPE" -> SET_PHONE_TYPE
            "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> GET_TYPE_SERIAL_MAC
            "RECORD_PEN_SET_WIFI_ON" -> SET_WIFI_SWITCH
            else -> ByteArray(0)
        }
    }

    /**
     * Standard frame layout is prefix (2 bytes), id, length, then the payload. For example, id
     * 0x03 with a 4-byte payload gives 8 bytes: CA AC 03 04 p0 p1 p2 p3. The length byte is
     * payLoad.size.toByte(), so sizes above 127 read back as negative and sizes above 255 keep
     * only the low eight bits.
     */
    fun getSpliceCommandV1(cmdId: ByteArray, payLoad: ByteArray): ByteArray {
        // The Wi-Fi switch frame is always four bytes. The first payload byte sits where the
        // length byte would be, and any further payload bytes are dropped. An empty payload leaves
        // byte 3 at zero.
        if (cmdId.contentEquals(SET_WIFI_SWITCH)) {
            val splice = ByteArray(4)
            System.arraycopy(PACK_PREFIX, 0, splice, 0, PACK_PREFIX.size)
            splice[2] = SET_WIFI_SWITCH[0]
            if (payLoad.isNotEmpty())
                splice[3] = payLoad[0]
            return splice
        }
        val splice = ByteArray(payLoad.size + 4)
        System.arraycopy(PACK_PREFIX, 0, splice, 0, PACK_PREFIX.size)
        splice[PACK_PREFIX.size] = cmdId[0]
        splice[PACK_PREFIX.size + 1] = payLoad.size.toByte()
        // Skipping the copy for a single zero byte still gives the same result: the frame is 5
        // bytes, declares length 1, and byte 4 is already zero from ByteArray's zero fill.
        if (payLoad.isEmpty() || (payLoad.size == 1 && payLoad[0] == 0.toByte()))
            return splice
        System.arraycopy(payLoad, 0, splice, PACK_PREFIX.size + 2, payLoad.size)
        return splice
    }

    /**
     * 处理设备连接成功后，对Ble进行相关设置
     * 请求MTU
     * 发现服务、搜寻特征值
     * 设置特征值的通知等等
     */
    fun handleConnection(gatt: BluetoothGatt, manager: RecordPenManager, callback: (success: Boolean, errorCode: Int, errorMsg: String, characteristicWrite: BluetoothGattCharacteristic?) -> Unit) {
        // Each failure branch and the final step report through a coroutine on Dispatchers.Main,
        // so callback runs on the main thread whatever thread the manager's callbacks arrive on.
        Log.e("test456", "RecordPenTools_AiShi.requestMtu ---> ")
        // MTU 512 is requested first, and discovery starts only if that request succeeds; a
        // failure passes the MTU error code and message straight through.
        manager.requestMtu(gatt, 512) { success, errorCode, errorMsg ->
            Log.e("test456", "RecordPenTools_AiShi.requestMtu <--- success: $success  errorCode: $errorCode  errorMsg: $errorMsg")
            if (success) {
                Log.e("test456", "RecordPenTools_AiShi.discoverServices ---> ")
                // All five characteristic fragments are passed as candidates, and the write
                // fragment is also listed separately; the write and notify maps this returns feed
                // the next two steps.
                manager.discoverServices(gatt, arrayListOf(SERVICE_AiShi), arrayListOf(CHARA_AiShi_NOTIFY1, CHARA_AiShi_NOTIFY2, CHARA_AiShi_NOTIFY3, CHARA_AiShi_WRITE, CHARA_AiShi_NOTIFY4), arrayListOf(CHARA_AiShi_WRITE)) { success2, errorCode2, errorMsg2, hashMapWrite, hashMapNotify ->
                    Log.e("test456", "RecordPenTools_AiShi.discoverServices <--- success2: $success2  errorCode2: $errorCode2  errorMsg2: $errorMsg2")
                    if (success2) {
                        // Discovery without a write map is reported as a failure.
                        if (hashMapWrite == null) {
                            CoroutineScope(Dispatchers.Main).launch {
                                callback.invoke(false, errorCode2, errorMsg2, null)
                            }
                            return@discoverServices
                        }
                        // The notify map is force-unwrapped, so a discovery that returns a write
                        // map but no notify map throws here instead of reporting through callback.
                        // The boolean false is passed to the manager as given.
                        manager.setCharacteristicNotification(gatt, false, hashMapNotify!!.values.toMutableList()) { success3, errorCode3, errorMsg3 ->
                            Log.e("test456", "RecordPenTools_AiShi.setCharacteristicNotification <--- success3: $success3  errorCode3: $errorCode3  errorMsg3: $errorMsg3")
                            // On success the write characteristic is looked up under the
                            // CHARA_AiShi_WRITE key, and the !! throws if that key is absent; on
                            // failure null is reported with the error.
                            val characteristicWrite = if (success3) hashMapWrite[CHARA_AiShi_WRITE]!! else null
                            CoroutineScope(Dispatchers.Main).launch {
                                callback.invoke(success3, errorCode3, errorMsg3, characteristicWrite)
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            callback.invoke(false, errorCode2, errorMsg2, null)
                        }
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    callback.invoke(false, errorCode, errorMsg, null)
                }
            }
        }
    }


    /**
     * 解析具体包命令的内容
     * @param mac 设备mac
     * @param value notify监听 [ByteArray] 中包含包头、校验位等其他信息
     * @param cmdId 包指令Id
     * @param payload 包指令内容 Value的真实内容
     * @param callback
     */
    fun parseV1(mac: String, value: ByteArray, cmdId: ByteArray, payload: ByteArray, callback: (cmd: String, penBean: PenBean, success: Boolean) -> Unit) {

        // Nothing is done when cmdId maps to no known command name.
        RecordPenProtocolAdapter.invokeString(cmdId)?.let {
            // Plain acknowledgements return a PenBean holding only the mac. GET_FILE_LIST and
            // SET_START_FILE_DATA match but produce no callback here. Start and resume pass 1,
            // stop passes 0 and pause passes 2 to aishiPenFileBeanWithStopRecord. Names not listed
            // fall to the empty else branch.
            when (it) {
                "RECORD_PEN_GET_DEVICE_INFO" -> callback.invoke(it, payload.aishiPayload2DeviceInfo(mac), true)
                "RECORD_PEN_SET_FACTORY_RESET" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_DELETE_FILE" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_DEVICE_FORMAT" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_ANC_LEVEL" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_TIME" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_PHONE_TYPE" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_USB_SUPPORT" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_TRANS_FINISH" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_BIND_INFO" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_STOP_FILE_DATA" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_SOUND_CONTROL_SWITCH" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_SET_LIGHTS_STATUS" -> callback.invoke(it, PenBean(macAddress = mac), true)
                "RECORD_PEN_GET_FILE_LIST" -> {
                }
                "RECORD_PEN_SET_START_RECORD" -> callback.invoke(it, payload.aishiPenFileBeanWithStopRecord(1, mac), true)
                "RECORD_PEN_SET_STOP_RECORD" -> callback.invoke(it, payload.aishiPenFileBeanWithStopRecord(0, mac), true)
                "RECORD_PEN_SET_PAUSE_RECORD" -> callback.invoke(it, payload.aishiPenFileBeanWithStopRecord(2, mac), true)
                "RECORD_PEN_SET_RESUME_RECORD" -> callback.invoke(it, payload.aishiPenFileBeanWithStopRecord(1, mac), true)
                "RECORD_PEN_GET_RECORD_INFO" -> callback.invoke(it, payload.aishiInstPenFileBeanWithRecordInfo(mac), true)
                "RECORD_PEN_SET_START_FILE_DATA" -> {
                }
                "RECORD_PEN_GET_SERIAL_INFO" -> {
                    // The serial text comes from the payload argument via utf8Name and is
                    // delivered as a PenSerialBean, not a plain PenBean.
                    callback.invoke(it, PenSerialBean(payload.utf8Name(), mac), true)
                }
                "RECORD_PEN_SET_WIFI_ON" -> {
                    try {
                        // The text is taken from the raw value rather than the payload argument.
                        // It is split on commas, and only the first two parts are stored as SSID
                        // and password, so a password that contains a comma is cut at that comma.
                        // With fewer than two parts nothing is stored. Any exception is printed,
                        // and the callback below still fires.
                        val ssidPwd = RecordPenProtocolAdapter.toPayload(value).utf8Name()
                        LogUtils.i("BLE", "Aishi RECORD_PEN_SET_WIFI_ON response received")
                        val array = ssidPwd.split(",")
                        if (array.size >= 2) {
                            RecordPenManager.setWifiSsid(array[0])
                            RecordPenManager.setWifiPwd(array[1])
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    callback.invoke(it, PenBean(macAddress = mac), true)
                }
                else -> {}
            }
        }
    }

    /**
     * Only the device-status key is handled; other keys return with no callback. Here the length
     * byte is at offset 4 and the payload starts at offset 5. For example, nine bytes with
     * values[4] = 4 yield payload bytes 5 through 8.
     */
    fun parseNotifyV1(mac: String, values: ByteArray, key: String, callback: (notifyDes: String, penBean: PenBean) -> Unit) {
        when (key) {
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> {
                if (values.size < 5) {
                    return
                }
                // The length is a signed byte, so values from 0x80 up become negative and are
                // rejected below. A length longer than the bytes that remain is also dropped
                // silently.
                val payLoadLen = values[4]
                val len = payLoadLen.toInt()
                if (len < 0 || len > values.size - 5) {
                    return
                }
                val payload = ByteArray(len)
                System.arraycopy(values, 5, payload, 0, len)
                callback(key, payload.payload2NotifyDeviceInfo(mac))
            }

        }
    }
}
