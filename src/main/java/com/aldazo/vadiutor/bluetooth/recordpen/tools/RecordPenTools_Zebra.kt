/*
 * Encodes, decodes and routes the Bluetooth LE command protocol of one record pen family.
 * getSpliceCommandV1 builds outgoing frames of header, one-byte command id, length byte, payload
 * and two check bytes; ids can be looked up by command name through map. Incoming notifications
 * are sorted by characteristic in filterNotifyV1. Frames from the first notify characteristic are
 * split by checkAndGetDataV1 and turned into beans by parseV1, keyed on the command name the
 * adapter gives for the id. parseNotifyV1 reads frames that carry no command id. After connecting,
 * handleConnection_Zebra must run first: it raises the MTU, discovers the service, enables
 * notifications and hands back the write characteristic that outgoing frames need.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.aldazo.vadiutor.bluetooth.ble.BleCmdUtils
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBindBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSerialBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.HexUtil
import unnamed.RecordPenProtocolAdapter
import unnamed.CRC16.calculateCRC16
import unnamed.instPenFileBeanWithRecordInfo
import unnamed.instPenFileBeanWithStopRecord
import unnamed.payload2DeviceInfo
import unnamed.payload2NotifyDeviceInfo
import unnamed.payload2NotifySoundControl
import unnamed.payload2TypeSerialMac
import unnamed.utf8Name

object RecordPenTools_Zebra {
    /** 1000 */
    const val Zebra = 1000

    /**
     * Four-hex-digit UUID fragments. filterNotifyV1 matches them as case-insensitive substrings of
     * full characteristic UUID strings, and handleConnection_Zebra passes them to the manager's
     * discovery call and uses them as keys into its result map.
     */
    const val SERVICE_ZEBRA = "E3E0"
    const val CHARA_ZEBRA_NOTIFY1 = "E3E2"
    const val CHARA_ZEBRA_NOTIFY2 = "E3E3"
    const val CHARA_ZEBRA_NOTIFY3 = "E3E4"
    const val CHARA_ZEBRA_WRITE = "E3E1"
    const val SERVICE_OTA_ZEBRA = "F3F0"
    const val CHARA_OTA_ZEBRA_WHITE = "F3F2"
    const val CHARA_OTA_ZEBRA_NOTIFY = "F3F1"

    /**
     * Manufacturer id as two ASCII bytes; the BIG array holds the same two bytes as the LITTLE
     * array in reverse order.
     */
    val MANUFACTURER_ZEBRA_LITTLE = byteArrayOf('['.toByte(), '6'.toByte())
    val MANUFACTURER_ZEBRA_BIG = byteArrayOf('6'.toByte(), '['.toByte())
    /**
     * 13915 is 0x365B, the LITTLE bytes '[' (0x5B) and '6' (0x36) read low byte first; 23350 is
     * 0x5B36, the same pair in the opposite order.
     */
    val MANUFACTURER_ZEBRA_LITTLE_INT = 13915
    val MANUFACTURER_ZEBRA_BIG_INT = 23350

    /**
     * Three-byte frame headers. SET_PACK_ZEBRA is the one getSpliceCommandV1 writes at offset 0.
     * GET_HEAD_ZEBRA has its first two bytes swapped.
     */
    val SET_HEAD_ZEBRA = byteArrayOf(0xD1.toByte(), 0x1D.toByte(), 0x01.toByte())
    val SET_PACK_ZEBRA = byteArrayOf(0xD1.toByte(), 0x1D.toByte(), 0x01.toByte())
    val GET_HEAD_ZEBRA = byteArrayOf(0x1D.toByte(), 0xD1.toByte(), 0x01.toByte())

    /**
     * Each command id is a one-byte array, so it can be passed straight as the cmdId that
     * getSpliceCommandV1 writes at offset 3 of a frame.
     */
    val GET_SERIAL_INFO = byteArrayOf(0x01.toByte())

    val GET_TYPE_SERIAL_MAC = byteArrayOf(0x32.toByte())
    val GET_BIND_INFO = byteArrayOf(0x02.toByte())
    val SET_BIND_INFO = byteArrayOf(0x03.toByte())
    val SET_TIME = byteArrayOf(0x04.toByte())
    val GET_DEVICE_INFO = byteArrayOf(0x05.toByte())

    val SET_START_RECORD = byteArrayOf(0x06.toByte())
    val SET_STOP_RECORD = byteArrayOf(0x07.toByte())
    val SET_PAUSE_RECORD = byteArrayOf(0x08.toByte())
    val SET_RESUME_RECORD = byteArrayOf(0x09.toByte())

    val GET_FILE_LIST = byteArrayOf(0x0A.toByte())
    val SET_START_FILE_DATA = byteArrayOf(0x0B.toByte())
    val SET_STOP_FILE_DATA = byteArrayOf(0x0C.toByte())

    val SET_DELETE_FILE = byteArrayOf(0x0D.toByte())
    val SET_DEVICE_FORMAT = byteArrayOf(0x10.toByte())
    val SET_LIGHTS_STATUS = byteArrayOf(0x11.toByte())
    val SET_FACTORY_RESET = byteArrayOf(0x12.toByte())
    val SET_USB_SUPPORT = byteArrayOf(0x13.toByte())
    val SET_SOUND_CONTROL_SWITCH = byteArrayOf(0x14.toByte())
    val GET_RECORD_INFO = byteArrayOf(0x15.toByte())
    val SET_RECORD_TIME_SPLIT = byteArrayOf(0x16.toByte())
    val SET_ANC_LEVEL = byteArrayOf(0x17.toByte())
    val SET_PHONE_TYPE = byteArrayOf(0x18.toByte())
    val SET_TRANS_FINISH = byteArrayOf(0x31.toByte())

    /**
     * Ids of messages the pen sends on its own; parseNotifyV1 decodes the device-status and
     * sound-control ones by name.
     */
    val NOTIFY_SOUND_CONTROL_STATUS = byteArrayOf(0x19.toByte())
    val NOTIFY_DEVICE_STATUS = byteArrayOf(0x0F.toByte())
    val NOTIFY_RUNTIME_ENABLE = byteArrayOf(0x30.toByte())

    /**
     * Translates a command name into its one-byte id. Any name not listed, including a misspelt
     * one, yields an empty array, so callers must check the size before using element 0.
     */
    fun map(cmdStr: String): ByteArray {
        return when (cmdStr) {
            "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> GET_TYPE_SERIAL_MAC
            "RECORD_PEN_SET_PAUSE_RECORD" -> SET_PAUSE_RECORD
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> NOTIFY_DEVICE_STATUS
            "RECORD_PEN_GET_RECORD_INFO" -> GET_RECORD_INFO
            "RECORD_PEN_NOTIFY_RUNTIME_ENABLE" -> NOTIFY_RUNTIME_ENABLE
            "RECORD_PEN_SET_FACTORY_RESET" -> SET_FACTORY_RESET
            "RECORD_PEN_GET_FILE_LIST" -> GET_FILE_LIST
            "RECORD_PEN_GET_BIND_INFO" -> GET_BIND_INFO
            "RECORD_PEN_SET_STOP_RECORD" -> SET_STOP_RECORD
            "RECORD_PEN_SET_LIGHTS_STATUS" -> SET_LIGHTS_STATUS
            "RECORD_PEN_SET_SOUND_CONTROL_SWITCH" -> SET_SOUND_CONTROL_SWITCH
            "RECORD_PEN_GET_DEVICE_INFO" -> GET_DEVICE_INFO
            "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> SET_RECORD_TIME_SPLIT
            "RECORD_PEN_SET_RESUME_RECORD" -> SET_RESUME_RECORD
            "RECORD_PEN_SET_STOP_FILE_DATA" -> SET_STOP_FILE_DATA
            "RECORD_PEN_GET_SERIAL_INFO" -> GET_SERIAL_INFO
            "RECORD_PEN_SET_BIND_INFO" -> SET_BIND_INFO
            "RECORD_PEN_SET_START_RECORD" -> SET_START_RECORD
            "RECORD_PEN_SET_TRANS_FINISH" -> SET_TRANS_FINISH
            "RECORD_PEN_SET_USB_SUPPORT" -> SET_USB_SUPPORT
            "RECORD_PEN_SET_PHONE_TYPE" -> SET_PHONE_TYPE
            "RECORD_PEN_SET_TIME" -> SET_TIME
            "RECORD_PEN_SET_DELETE_FILE" -> SET_DELETE_FILE
            "RECORD_PEN_SET_DEVICE_FORMAT" -> SET_DEVICE_FORMAT
            "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS" -> NOTIFY_SOUND_CONTROL_STATUS
            "RECORD_PEN_SET_ANC_LEVEL" -> SET_ANC_LEVEL
            "RECORD_PEN_SET_START_FILE_DATA" -> SET_START_FILE_DATA
            else -> byteArrayOf()
        }
    }

    /**
     * Splits a received frame laid out as header[3], id, len, payload[len], check[2]. On success
     * it reports the id as a one-byte array and a copy of the payload, with isWillReReceive always
     * false. On any failure it reports only a message and leaves every other value null.
     */
    fun checkAndGetDataV1(
        data: ByteArray,
        callback: (success: Boolean, cmdId: ByteArray?, payLoad: ByteArray?, isWillReReceive: Boolean?, msg: String?) -> Unit
    ) {
        // Seven bytes is an empty-payload frame: three header bytes, id, length and two check
        // bytes.
        if (data.size < 7) {
            callback(false, null, null, null, "size exception.")
            return
        }
        val len = data[4].toInt() and 0xFF
        // The length byte is read unsigned, so it ranges 0..255. Example: len 4 needs at least 11
        // bytes; a 10-byte frame fails with "size exception.".
        if (data.size < len + 7) {
            callback(false, null, null, null, "size exception.")
            return
        }

        if (!RecordPenTools_Zebra.checkZebra_V1(data)) {
            callback(false, null, null, null, "check digit exception.")
            return
        }

        val payLoad = ByteArray(len)
        System.arraycopy(data, 5, payLoad, 0, len)

        callback(true, byteArrayOf(data[3]), payLoad, false, null)
    }

    /**
     * Routes a notification by the characteristic UUID it arrived on. The second and third notify
     * characteristics fire argument-less callbacks, and the first passes on the command id byte.
     * UUIDs that match none of the three are ignored.
     */
    fun filterNotifyV1(
        uuid: String,
        value: ByteArray,
        callback1: () -> Unit,
        callback2: () -> Unit,
        callback3: (cmdId: ByteArray) -> Unit,
    ) {
        // Branches are tested top to bottom and the first substring match wins, with case ignored.
        when {
            uuid.contains(CHARA_ZEBRA_NOTIFY2, true) -> {
                callback1.invoke()
            }
            uuid.contains(CHARA_ZEBRA_NOTIFY3, true) -> {
                callback2.invoke()
            }
            uuid.contains(CHARA_ZEBRA_NOTIFY1, true) -> {
                // The id sits at index 3, so shorter values are dropped silently and no callback
                // fires.
                if (value.size > 3) {
                    callback3.invoke(byteArrayOf(value[3]))
                }
            }
            else -> {}
        }
    }

    /**
     * Sorts command ids into the manager's two task kinds. 0x01 through 0x0D, 0x0F through 0x19
     * and 0x30 through 0x32 are coverable; anything else, such as 0x0E or 0x1A, is discoverable.
     * cmdId must hold at least one byte.
     */
    fun getCmdTaskType(cmdId: ByteArray): BleCmdUtils.CmdType {
        // Byte.toInt() keeps the sign, so ids 0x80 and above arrive as negative numbers and fall
        // through to discoverable.
        when (cmdId[0].toInt()) {
            in 1..13,
            0x0F, 0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19,
            0x30, 0x31, 0x32
                -> return BleCmdUtils.CmdType.coverable
            else -> {}
        }
        return BleCmdUtils.CmdType.discoverable
    }

    /**
     * Builds the frame that checkAndGetDataV1 takes apart. The length field is a single byte, so
     * the payload must be at most 255 bytes to be described correctly.
     */
    fun getSpliceCommandV1(cmdId: ByteArray, payLoad: ByteArray): ByteArray {
        val len = payLoad.size
        // Seven fixed bytes plus the payload. Example: a 2-byte payload gives a 9-byte frame with
        // the check bytes at offsets 7 and 8.
        val command = ByteArray(len + 7)

        // SET_PACK_ZEBRA[] + CMD_ID + LEN + DATA + CHECK_SUM[2]
        var off = 0
        System.arraycopy(SET_PACK_ZEBRA, 0, command, off, SET_PACK_ZEBRA.size)
        off += SET_PACK_ZEBRA.size
        command[off] = cmdId[0]
        command[off + 1] = payLoad.size.toByte()
        off += 2
        System.arraycopy(payLoad, 0, command, off, payLoad.size)
        off += payLoad.size

        // get check sum
        val checkSum = calculateCRC16(command)
        // The CRC is computed over the whole buffer while its last two bytes are still zero. Bytes
        // 2 and 3 of the result then fill the tail of the frame.
        command[off] = checkSum[2]
        command[off + 1] = checkSum[3]

        return command
    }

    /**
     * zebra gatt 数据校验(v1)，目前不做校验，始终通过
     */
    private fun checkZebra_V1(data: ByteArray): Boolean {
        return true
    }

    /**
     * 笔连接需要获取的配置信息
     */
    fun handleConnection_Zebra(
        gatt: BluetoothGatt,
        manager: RecordPenManager,
        callback: (
            success: Boolean,
            errorCode: Int,
            errorMsg: String,
            characteristic: BluetoothGattCharacteristic?
        ) -> Unit,
    ) {
        Log.e("test456", "handleConnection_zebra_v1.requestMtu ---> ")
        // Connection setup runs as a chain of nested callbacks: MTU 512, then service discovery,
        // then notification enabling. Each step starts only after the previous one succeeds, and
        // each failure ends the chain.
        manager.requestMtu(gatt, 512) { success, errorCode, errorMsg ->
            Log.e(
                "test456",
                "handleConnection_zebra_v1.requestMtu <--- success: $success  errorCode: $errorCode  errorMsg: $errorMsg"
            )
            if (!success) {
                // Every result, success or failure, is posted to the main dispatcher, so the
                // caller's callback always runs on the main thread. The return@ label stops the
                // chain.
                CoroutineScope(Dispatchers.Main).launch {
                    callback.invoke(false, errorCode, errorMsg, null)
                }
                return@requestMtu
            }
            Log.e("test456", "handleConnection_zebra_v1.discoverServices ---> ")
            // Asks for the E3E0 service, with the three notify characteristics and the one write
            // characteristic. The callback returns a map of characteristics keyed by these
            // fragments, plus a second map.
            manager.discoverServices(
                gatt,
                arrayListOf(SERVICE_ZEBRA),
                arrayListOf(
                    CHARA_ZEBRA_NOTIFY1,
                    CHARA_ZEBRA_NOTIFY2,
                    CHARA_ZEBRA_NOTIFY3,
                ),
                arrayListOf(CHARA_ZEBRA_WRITE)
            ) { s2, ec2, em2, map, cMap ->
                Log.e(
                    "test456",
                    "handleConnection_zebra_v1.discoverServices <--- success2: $s2  errorCode2: $ec2  errorMsg2: $em2"
                )
                if (!s2) {
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.invoke(false, ec2, em2, null)
                    }
                    return@discoverServices
                }
                // A successful discovery without a map still fails, passing on the error code and
                // message from discovery.
                if (map == null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.invoke(false, ec2, em2, null)
                    }
                    return@discoverServices
                }
                // Enables notification on every characteristic in the second discovery map, with
                // false as the flag argument.
                manager.setCharacteristicNotification(
                    gatt,
                    false,
                    cMap!!.values.toMutableList().apply {
                        for (i in this) {
                            i.uuid.toString().contains(CHARA_ZEBRA_NOTIFY3, true)
                        }
                    }
                ) { s3, ec3, em3 ->
                    Log.e(
                        "test456",
                        "handleConnection_zebra_v1.setCharacteristicNotification <--- success3: $s3  errorCode3: $ec3  errorMsg3: $em3"
                    )
                    // The write characteristic is handed out only when enabling succeeded;
                    // outgoing commands depend on it.
                    val writeChara = if (s3) map[CHARA_ZEBRA_WRITE]!! else null
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.invoke(s3, ec3, em3, writeChara)
                    }
                }
            }
        }
    }

    /**
     * 解析数据
     */
    fun parseV1(
        mac: String,
        values: ByteArray,
        cmdId: ByteArray,
        payload: ByteArray,
        callback: (cmd: String, bean: PenBean?, isSuccess: Boolean) -> Unit,
    ) {
        // Nothing is done when the adapter has no name for this id.
        val cmd = RecordPenProtocolAdapter.invokeString(cmdId) ?: return
        // Names with no branch here, as well as the file-list and start-file-data branches,
        // produce no callback at all.
        when (cmd) {
            "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> {
                val bean = payload2TypeSerialMac(payload)
                callback.invoke(cmd, bean, bean != null)
            }
            "RECORD_PEN_GET_SERIAL_INFO" -> {
                // 带上mac地址
                callback.invoke(
                    "RECORD_PEN_GET_SERIAL_INFO",
                    PenSerialBean(utf8Name(payload), mac), true
                )
            }
            "RECORD_PEN_GET_BIND_INFO" -> {
                callback.invoke(
                    "RECORD_PEN_GET_BIND_INFO",
                    PenBindBean(HexUtil.bytesToHex(payload), mac), true
                )
            }
            "RECORD_PEN_SET_BIND_INFO" -> {  // 绑定结果回调
                // values[4] is the length byte of the raw frame. Success needs a one-byte payload
                // whose value is 0. Example: len 1 with payload 0x00 succeeds; payload 0x01
                // reports a null bean and false. An empty payload throws on payload[0].
                val suk = values[4].toInt() == 1 && payload[0].toInt() == 0
                callback.invoke(
                    "RECORD_PEN_SET_BIND_INFO",
                    if (suk) {
                        PenBean(mac)
                    } else null, suk
                )
            }
            "RECORD_PEN_GET_DEVICE_INFO" -> {
                val bean = payload.payload2DeviceInfo(mac)
                callback.invoke("RECORD_PEN_GET_DEVICE_INFO", bean, true)
            }
            "RECORD_PEN_SET_TIME" -> {      // 时间设置回调
                val suk = values[4].toInt() == 1 && payload[0].toInt() == 0
                callback.invoke(
                    "RECORD_PEN_SET_TIME",
                    if (suk) {
                        PenBean(mac)
                    } else null, suk
                )
            }
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> {
                callback.invoke(
                    "RECORD_PEN_NOTIFY_DEVICE_STATUS",
                    payload.payload2NotifyDeviceInfo(mac), true
                )
            }


            "RECORD_PEN_SET_START_RECORD" -> {
                // Record control replies check only the status byte, not the length, and build
                // their bean from the same payload.
                val suk = payload[0].toInt() == 0
                callback.invoke(
                    "RECORD_PEN_SET_START_RECORD",
                    if (suk) {
                        payload.instPenFileBeanWithStopRecord(false, mac)
                    } else null, suk
                )
            }
            "RECORD_PEN_SET_PAUSE_RECORD",
            "RECORD_PEN_SET_RESUME_RECORD" -> {

                val suk = payload[0].toInt() == 0
                callback.invoke(
                    cmd,
                    if (suk) {
                        payload.instPenFileBeanWithStopRecord(false, mac)
                    } else null, suk
                )
            }

            "RECORD_PEN_GET_RECORD_INFO" -> {
                callback.invoke(
                    "RECORD_PEN_GET_RECORD_INFO",
                    payload.instPenFileBeanWithRecordInfo(mac), true
                )
            }

            "RECORD_PEN_SET_STOP_RECORD" -> {
                val suk = payload[0].toInt() == 0
                callback.invoke(
                    "RECORD_PEN_SET_STOP_RECORD",
                    if (suk) {
                        // true here, against false for start, pause and resume, marks the bean as
                        // a stopped recording.
                        payload.instPenFileBeanWithStopRecord(true, mac)
                    } else null, suk
                )
            }

            "RECORD_PEN_GET_FILE_LIST" -> {
            }


            "RECORD_PEN_SET_DELETE_FILE",
            "RECORD_PEN_SET_STOP_FILE_DATA" -> {
                // Same one-byte-payload, zero-status rule as the bind reply: success carries a
                // bare PenBean with the mac, and failure carries null.
                val suk = values[4].toInt() == 1 && payload[0].toInt() == 0
                callback.invoke(
                    cmd,
                    if (suk) {
                       PenBean(mac)
                    } else null, suk
                )
            }
            "RECORD_PEN_SET_START_FILE_DATA" -> {
            }


            "RECORD_PEN_SET_USB_SUPPORT",
            "RECORD_PEN_SET_LIGHTS_STATUS",
            "RECORD_PEN_SET_RECORD_TIME_SPLIT",
            "RECORD_PEN_SET_TRANS_FINISH",
            "RECORD_PEN_SET_DEVICE_FORMAT",
            "RECORD_PEN_SET_PHONE_TYPE",


            "RECORD_PEN_SET_FACTORY_RESET" -> {
                // These seven setting commands share one rule: a single-byte payload equal to 0
                // counts as success.
                val suk = values[4].toInt() == 1 && payload[0].toInt() == 0
                callback.invoke(
                    cmd,
                    if (suk) {
                        PenBean(mac)
                    } else null, suk
                )
            }

            "RECORD_PEN_SET_SOUND_CONTROL_SWITCH",
            "RECORD_PEN_SET_ANC_LEVEL" -> {
                val suk = values[4].toInt() == 1 && payload[0].toInt() == 0
                callback.invoke(
                    cmd,
                    if (suk) {
                        PenBean(mac)
                    } else null, suk
                )
            }
            "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS" -> {      // 降噪等级切换通知
                callback.invoke(
                    "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS",
                    payload2NotifySoundControl(payload, mac), true
                )
            }

        }
    }

    /**
     * 解析不带命令ID的通知，直接解析数据成bean
     */
    fun parseNotifyV1(
        mac: String,
        values: ByteArray,
        key: String,
        callback: (key: String, bean: PenBean?) -> Unit,
    ) {
        // Only the device-status and sound-control keys are decoded. Other keys, and frames too
        // short for their own length byte, produce no callback.
        when (key) {
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> {
                val payload = notifyPayload(values) ?: return
                // 运行时状态信息回报
                callback.invoke(key, payload.payload2NotifyDeviceInfo(mac))
            }
            "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS" -> {
                val payload = notifyPayload(values) ?: return
                // 降噪等级切换通知
                callback.invoke(key, payload2NotifySoundControl(payload, mac))
            }
            else -> {}
        }
    }

    /**
     * Pulls out the payload that starts at offset 5 and whose length comes from byte 4. Unlike
     * checkAndGetDataV1, it does not require the two trailing check bytes.
     */
    private fun notifyPayload(values: ByteArray): ByteArray? {
        if (values.size < 5) return null
        val len = values[4].toInt() and 0xFF
        // Example: values[4] = 3 needs at least 8 bytes and returns bytes 5 to 7. A 7-byte array
        // with the same length returns null.
        if (values.size < len + 5) return null
        return values.copyOfRange(5, 5 + len)
    }
}
