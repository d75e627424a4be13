/*
 * Frames outgoing commands and unpacks incoming packets for a recording pen over a BLE service
 * whose UUIDs contain ffc0 through ffc4, and sets up the connection to it. A frame is three fixed
 * header bytes, a command id at index 3, a payload length at index 4, the payload from index 5,
 * and two CRC bytes at the end. Outgoing traffic goes from map (name to id) through
 * getSpliceCommandV1 (framing). Incoming bytes are routed by filterNotifyV1, split by
 * checkAndGetDataV1 or notifyPayloadOf, then turned into beans by parseV1 or parseNotifyV1, keyed
 * by command name. handleConnection_Remax chains the MTU request, service discovery and
 * notification setup, and posts each outcome to the main thread.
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
import unnamed.CRC16
import unnamed.HexUtil
import unnamed.payload2NotifySoundControl
import unnamed.utf8Name
import unnamed.payload2TypeSerialMac
import unnamed.RecordPenProtocolAdapter
import unnamed.payload2DeviceInfo
import unnamed.payload2NotifyDeviceInfo
import unnamed.instPenFileBeanWithRecordInfo
import unnamed.instPenFileBeanWithStopRecord

object RecordPenTools_Remax {
    const val Remax = 999

    /**
     * getSpliceCommandV1 copies these three bytes into indexes 0 to 2 of every outgoing frame, so
     * their order is the wire order.
     */
    val SET_PACK_HE_XLX_V_1 = byteArrayOf(
        0xFF.toByte(), 0x0C.toByte(), 0x02.toByte(),
    )
    /**
     * These short fragments are matched with a case-insensitive contains, so they also match the
     * full UUID strings that the characteristics report.
     */
    const val SERVICE_Remax = "ffc0"
    const val CHARA_Remax_WRITE = "ffc1"
    const val CHARA_Remax_NOTIFY1 = "ffc2"
    const val CHARA_Remax_NOTIFY2 = "ffc3"
    const val CHARA_Remax_NOTIFY3 = "ffc4"

    const val SERVICE_OTA_Remax = "ffb0"
    const val CHARA_OTA_Remax_WRITE = "ffb1"
    const val CHARA_OTA_Remax_NOTIFY = "ffb2"

    val MANUFACTURER_Remax = byteArrayOf(-16, -111)  //F091
    val MANUFACTURER_Remax_INT = 0xF091
    private fun checkHE_XLX_V_1(value: ByteArray): Boolean {
        return true
    }
    /**
     * The callback reports the command id as a one-byte array and the payload cut from the frame,
     * and hasLeft is always false. Example: with 10 bytes and data[4] = 3, the required size is 3
     * + 7 = 10, so type is data[3] and the payload is data[5..7].
     */
    fun checkAndGetDataV1(
        data: ByteArray,
        callback: (
            suc: Boolean,
            type: ByteArray?,
            payload: ByteArray?,
            hasLeft: Boolean?,
            msg: String?
        ) -> Unit
    ) {
        // Seven bytes is the smallest frame: three header bytes, the id, the length and two CRC
        // bytes, with an empty payload.
        if (data.size < 7) {
            callback.invoke(false, null, null, null, "size exception.")
            return
        }
        // data[4] is a signed Byte, so any length from 0x80 to 0xFF reads as negative and is
        // rejected below. Payloads of more than 127 bytes therefore never pass this check.
        val payloadLen = data[4]
        val size = payloadLen + 7
        // Bytes past the declared size are accepted and ignored. Only frames that are too short
        // fail.
        if (payloadLen < 0 || data.size < size) {
            callback.invoke(false, null, null, null, "size exception.")
            return
        }
        if (checkHE_XLX_V_1(data)) {
            val payload = ByteArray(payloadLen.toInt())
            System.arraycopy(data, 5, payload, 0, payloadLen.toInt());
            callback.invoke(
                true,
                byteArrayOf(data[3]),
                payload,
                false,
                null
            )
        } else {
            callback.invoke(false, null, null, null, "check digit exception.")
        }
    }
    //返回的命令值，只返回第一个就可以了，应该是知道第一个还是base命令吧
    fun filterNotifyV1(
        uuid: String,
        value: ByteArray,
        callback1: () -> Unit,
        callback2: () -> Unit,
        callback3: (cmdByteArray: ByteArray) -> Unit
    ) {
        val ncUpperCaseIgnore = true
        // The characteristics are checked in the order ffc3, ffc4, ffc2, and at most one callback
        // fires. Only ffc2 data carries a command id to pass on.
        if (uuid.contains(CHARA_Remax_NOTIFY2, ncUpperCaseIgnore)) {
            callback1.invoke()
        } else if (uuid.contains(CHARA_Remax_NOTIFY3, ncUpperCaseIgnore)) {
            callback2.invoke()
        } else if (uuid.contains(CHARA_Remax_NOTIFY1, ncUpperCaseIgnore)) {
            // value[3] is the command-id slot of the frame layout. Shorter packets on ffc2 are
            // dropped without any callback.
            if (value.size > 3) {
                callback3.invoke(byteArrayOf(value[3]))
            }
        }
    }
    /**
     * These one-byte command ids are what map returns, what getSpliceCommandV1 writes at index 3
     * and what getCmdTaskType classifies.
     */
    val GET_SERIAL_INFO = byteArrayOf((0x01).toByte())
    val GET_TYPE_SERIAL_MAC = byteArrayOf((0x32).toByte())
    val GET_BIND_INFO = byteArrayOf((0x02).toByte())
    val SET_BIND_INFO = byteArrayOf((0x03).toByte())
    val SET_TIME = byteArrayOf((0x04).toByte())
    val GET_DEVICE_INFO = byteArrayOf((0x05).toByte())
    val SET_START_RECORD = byteArrayOf((0x06).toByte())
    val SET_STOP_RECORD = byteArrayOf((0x07).toByte())
    val SET_PAUSE_RECORD = byteArrayOf((0x08).toByte())
    val SET_RESUME_RECORD = byteArrayOf((0x09).toByte())
    val GET_FILE_LIST = byteArrayOf((0x0a).toByte())
    val SET_START_FILE_DATA = byteArrayOf((0x0b).toByte())
    val SET_STOP_FILE_DATA = byteArrayOf((0x0c).toByte())
    val SET_DELETE_FILE = byteArrayOf((0x0d).toByte())
    val SET_DEVICE_FORMAT = byteArrayOf((0x10).toByte())
    val SET_LIGHTS_STATUS = byteArrayOf((0x11).toByte())
    val SET_FACTORY_RESET = byteArrayOf((0x12).toByte())
    val SET_USB_SUPPORT = byteArrayOf((0x13).toByte())
    val SET_SOUND_CONTROL_SWITCH = byteArrayOf((0x14).toByte())
    val GET_RECORD_INFO = byteArrayOf((0x15).toByte())
    val SET_RECORD_TIME_SPLIT = byteArrayOf((0x16).toByte())
    val SET_ANC_LEVEL = byteArrayOf((0x17).toByte())//ANC降噪
    val SET_PHONE_TYPE = byteArrayOf((0x18).toByte())

    val SET_TRANS_FINISH = byteArrayOf((0x31).toByte())
    val NOTIFY_SOUND_CONTROL_STATUS = byteArrayOf((0x19).toByte())
    val NOTIFY_DEVICE_STATUS = byteArrayOf((0x0f).toByte())
    val NOTIFY_RUNTIME_ENABLE = byteArrayOf(0x30)
    /**
     * An unknown name yields an empty array. Callers must test for that before framing, because
     * getSpliceCommandV1 and getCmdTaskType both read element 0 and would throw on it.
     */
    fun map(cmdStr: String): ByteArray {
        return when(cmdStr){
            "RECORD_PEN_GET_SERIAL_INFO" -> GET_SERIAL_INFO
            "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> GET_TYPE_SERIAL_MAC
            "RECORD_PEN_GET_BIND_INFO" -> GET_BIND_INFO
            "RECORD_PEN_SET_BIND_INFO" -> SET_BIND_INFO
            "RECORD_PEN_SET_TIME" -> SET_TIME
            "RECORD_PEN_GET_DEVICE_INFO"-> GET_DEVICE_INFO
            "RECORD_PEN_SET_START_RECORD" -> SET_START_RECORD
            "RECORD_PEN_SET_STOP_RECORD" ->SET_STOP_RECORD
            "RECORD_PEN_SET_PAUSE_RECORD" ->SET_PAUSE_RECORD
            "RECORD_PEN_SET_RESUME_RECORD" -> SET_RESUME_RECORD
            "RECORD_PEN_GET_FILE_LIST" -> GET_FILE_LIST
            "RECORD_PEN_SET_START_FILE_DATA" -> SET_START_FILE_DATA
            "RECORD_PEN_SET_STOP_FILE_DATA" -> SET_STOP_FILE_DATA
            "RECORD_PEN_SET_DELETE_FILE" -> SET_DELETE_FILE
            "RECORD_PEN_SET_DEVICE_FORMAT" -> SET_DEVICE_FORMAT
            "RECORD_PEN_SET_LIGHTS_STATUS" -> SET_LIGHTS_STATUS
            "RECORD_PEN_SET_FACTORY_RESET" -> SET_FACTORY_RESET
            "RECORD_PEN_SET_USB_SUPPORT" -> SET_USB_SUPPORT
            "RECORD_PEN_SET_SOUND_CONTROL_SWITCH" -> SET_SOUND_CONTROL_SWITCH
            "RECORD_PEN_GET_RECORD_INFO" -> GET_RECORD_INFO
            "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> SET_RECORD_TIME_SPLIT
            "RECORD_PEN_SET_ANC_LEVEL" -> SET_ANC_LEVEL
            "RECORD_PEN_SET_PHONE_TYPE" -> SET_PHONE_TYPE
            "RECORD_PEN_SET_TRANS_FINISH" -> SET_TRANS_FINISH
            "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS" -> NOTIFY_SOUND_CONTROL_STATUS
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> NOTIFY_DEVICE_STATUS
            "RECORD_PEN_NOTIFY_RUNTIME_ENABLE" -> NOTIFY_RUNTIME_ENABLE
            else -> byteArrayOf()
        }
    }

    /**
     * Each listed id maps to coverable and every other id to discoverable. GET_TYPE_SERIAL_MAC
     * (0x32) is not in the list, so it is discoverable. An empty cmdId throws.
     */
    fun getCmdTaskType(cmdId: ByteArray): BleCmdUtils.CmdType {
        return when(cmdId[0].toInt()){
            0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08,0x09,0x0a,0x0b,0x0c,0x0d,0x0f,0x10,0x11,0x12,0x13,0x14,0x15,0x16,0x17,0x18,0x19,0x30,0x31 -> {
                BleCmdUtils.CmdType.coverable
            }else->{
            BleCmdUtils.CmdType.discoverable
        }
        }
    }
    /**
     * Example: id 0x05 with an empty payload gives a 7-byte array FF 0C 02 05 00 followed by two
     * CRC bytes. Only the first byte of cmdId is used.
     */
    fun getSpliceCommandV1(cmdId: ByteArray, payLoad: ByteArray): ByteArray {
        val size = payLoad.size
        var bytes = ByteArray(size+7)
        System.arraycopy(SET_PACK_HE_XLX_V_1, 0, bytes, 0, SET_PACK_HE_XLX_V_1.size);
        bytes[3] =  cmdId[0]
        // The length is truncated to one byte. checkAndGetDataV1 only reads back payloads of up to
        // 127 bytes.
        bytes[4] =  payLoad.size.toByte()
        System.arraycopy(payLoad, 0, bytes, 5, payLoad.size);
        // The CRC is computed over the whole array while its last two slots are still zero.
        // Elements 2 and 3 of the returned array then fill those slots.
        val crc = CRC16.calculateCRC16(bytes)
        bytes[size+5]=crc[2]
        bytes[size+6]=crc[3]
        return bytes
    }

    /**
     * Only the device-status and sound-control keys produce a callback. Any other key, or a frame
     * too short for its declared length, is dropped silently.
     */
    fun parseNotifyV1(
        mac: String,
        values: ByteArray,
        key: String,
        callback: (command: String, bean: PenBean?) -> Unit,
    ) {
        if (key == "RECORD_PEN_NOTIFY_DEVICE_STATUS") {
            val payload = notifyPayloadOf(values) ?: return
            callback.invoke(key, payload.payload2NotifyDeviceInfo(mac))
        } else if (key == "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS") {
            val payload = notifyPayloadOf(values) ?: return
            callback.invoke(key, payload2NotifySoundControl(payload, mac))
        }
    }

    /**
     * This uses the same length rule as checkAndGetDataV1, except that the two trailing CRC bytes
     * are not required. Example: 8 bytes with values[4] = 3 returns values[5..7]. A negative
     * length byte returns null.
     */
    private fun notifyPayloadOf(values: ByteArray): ByteArray? {
        if (values.size < 5) return null
        val payloadLen = values[4].toInt()
        if (payloadLen < 0 || values.size < 5 + payloadLen) return null
        return values.copyOfRange(5, 5 + payloadLen)
    }

    /**
     * values is the raw frame and payload is the part already cut out of it. The SET branches read
     * both: the length byte from values and the status byte from payload.
     */
    fun parseV1(
        mac: String,
        values: ByteArray,
        cmdId: ByteArray,
        payload: ByteArray,
        callback: (command: String, bean: PenBean?, isSuc: Boolean) -> Unit,
    ) {

        // Nothing is done if the adapter maps cmdId to no name.
        val command = RecordPenProtocolAdapter.invokeString(cmdId) ?: return

        when (command) {
            //查
            "RECORD_PEN_GET_SERIAL_INFO" -> {
                // The whole payload is decoded as a UTF-8 name, and the call always reports
                // success.
                val bean = PenSerialBean(
                    HexUtil.utf8Name(payload),
                    mac
                )
                callback.invoke(command, bean, true)
            }
            "RECORD_PEN_GET_TYPE_SERIAL_MAC"->{
                // A null result from the payload decoder is the only failure case for this
                // command.
                val bean = payload2TypeSerialMac(payload)
                if(bean==null){
                    callback.invoke(command, null, false)
                }else{
                    callback.invoke(command, bean, true)
                }
            }

            "RECORD_PEN_GET_BIND_INFO" -> {
                // The bind info is kept as the hex string of the raw payload bytes, not decoded
                // further.
                val bean = PenBindBean(
                    HexUtil.bytesToHex(payload),
                    mac
                )
                callback.invoke(command, bean, true)
            }

            "RECORD_PEN_GET_DEVICE_INFO" -> {
                val bean = payload.payload2DeviceInfo(mac
                )
                callback.invoke(command, bean, true)
            }

            "RECORD_PEN_GET_FILE_LIST" -> {

            }

            "RECORD_PEN_SET_START_FILE_DATA" -> {

            }

            "RECORD_PEN_GET_RECORD_INFO" -> {
                // Success is reported unconditionally, and the payload interpretation is left to
                // the extension function.
                val bean = payload.instPenFileBeanWithRecordInfo(mac)
                callback.invoke(command, bean, true)
            }

            //置
            "RECORD_PEN_SET_TIME",
            "RECORD_PEN_SET_BIND_INFO",
            "RECORD_PEN_SET_RECORD_TIME_SPLIT",
            "RECORD_PEN_SET_SOUND_CONTROL_SWITCH",
            "RECORD_PEN_SET_USB_SUPPORT",
            "RECORD_PEN_SET_DEVICE_FORMAT",
            "RECORD_PEN_SET_LIGHTS_STATUS",
            "RECORD_PEN_SET_FACTORY_RESET",
            "RECORD_PEN_SET_DELETE_FILE",
            "RECORD_PEN_SET_STOP_FILE_DATA",
            "RECORD_PEN_SET_PHONE_TYPE",
            "RECORD_PEN_SET_TRANS_FINISH",
            "RECORD_PEN_SET_ANC_LEVEL"

                -> {
                // A SET reply counts as success only when its length byte is exactly 1 and its
                // single payload byte is 0x00. For example, a length of 1 with byte 00 gives
                // PenBean(mac), while a length of 1 with byte 01, or a length of 2, gives null.
                val bean =  if(values.size > 4&&values[4].toInt()==1&&payload.isNotEmpty()&&payload[0].toInt()==0x00){
                    PenBean(mac)
                }else{
                    null
                }
                // isSuc simply mirrors whether a bean was built, so a failed reply always arrives
                // as (command, null, false).
                callback.invoke(
                    command,
                    bean,
                    if(bean==null){
                        false
                    }else{
                        true
                    }

                )

            }
            "RECORD_PEN_SET_STOP_RECORD" -> {
                // For a stop reply, an empty payload or a non-zero first byte gives a null bean
                // and failure. Otherwise the bean is built with the flag set to true.
                if(payload.isNotEmpty()&&payload[0].toInt()==0x00){
                    callback.invoke(
                        command,
                        payload.instPenFileBeanWithStopRecord(true,mac),
                        true
                        )
                }else{
                    callback.invoke(
                        command,
                        null,
                        false
                    )
                }
            }
            "RECORD_PEN_SET_RESUME_RECORD",
            "RECORD_PEN_SET_PAUSE_RECORD",
            "RECORD_PEN_SET_START_RECORD" -> {
                // These three commands share the stop-record status rule but build the bean with
                // the flag set to false.
                if(payload.isNotEmpty()&&payload[0].toInt()==0x00){
                    callback.invoke(
                        command,
                        payload.instPenFileBeanWithStopRecord(false,mac),
                        true
                    )
                }else{
                    callback.invoke(
                        command,
                        null,
                        false
                    )
                }
            }
            //通知
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> {
                // Notifications that reach parseV1 are always reported as successful, whatever the
                // payload holds.
                val bean = payload.payload2NotifyDeviceInfo(mac
                )
                callback.invoke(command, bean, true)
            }

            "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS" -> {
                val bean = payload2NotifySoundControl(payload, mac)
                callback.invoke(command, bean, true)

            }
        }
    }
    /**
     * Every path ends in exactly one callback, posted through a new main-thread coroutine scope,
     * so the caller may touch UI state in it. The write characteristic is non-null only when all
     * three steps succeed.
     */
    fun handleConnection_Remax(
        gatt: BluetoothGatt,
        manager: RecordPenManager,
        callback: (suc: Boolean, err_code: Int, err_msg: String, characteristic: BluetoothGattCharacteristic?) -> Unit,
    ) {
        Log.e("test456", "handleConnection_Remax.requestMtu ---> ")
        // The MTU request runs first. Service discovery starts only from its success callback, so
        // the steps never overlap.
        manager.requestMtu(gatt, 512) { success, errorCode, errorMsg ->
            Log.e("test456", "handleConnection_Remax.requestMtu <--- success: $success  errorCode: $errorCode  errorMsg: $errorMsg")
            if (success) {
                Log.e("test456", "handleConnection_Remax.discoverServices ---> ")
                // Discovery looks for the ffc0 service, the three notify characteristics and the
                // single write characteristic.
                manager.discoverServices(
                    gatt,
                    arrayListOf(RecordPenTools_Remax.SERVICE_Remax),
                    arrayListOf(
                        RecordPenTools_Remax.CHARA_Remax_NOTIFY1,
                        RecordPenTools_Remax.CHARA_Remax_NOTIFY2,
                        RecordPenTools_Remax.CHARA_Remax_NOTIFY3,
                    ),
                    arrayListOf(
                        RecordPenTools_Remax.CHARA_Remax_WRITE
                    )
                ) { success2, errorCode2, errorMsg2, writeMap2Find, notifyMap2Find ->
                    Log.e("test456", "handleConnection_Remax.discoverServices <--- success2: $success2  errorCode2: $errorCode2  errorMsg2: $errorMsg2")
                    if (success2) {
                        // A missing write map is reported as a failure.
                        if(writeMap2Find==null){
                            CoroutineScope(Dispatchers.Main).launch {
                                callback.invoke(false, errorCode2, errorMsg2, null)
                            }
                            return@discoverServices
                        }
                        // This assumes the notify map is non-null whenever discovery succeeds with
                        // a write map, and the !! throws otherwise.
                        val gattCharacteristics = notifyMap2Find!!.values.toMutableList()
                        gattCharacteristics.forEach {
                            val uuid = it.uuid.toString()
                            if (uuid.contains(CHARA_Remax_NOTIFY3, true)) {
                                return@forEach
                            } else {
                            }
                        }
                        // All found notify characteristics, including ffc4, are passed on, since
                        // the loop above removes none of them.
                        manager.setCharacteristicNotification(gatt,false,gattCharacteristics) { success3, errorCode3, errorMsg3 ->
                            Log.e("test456", "handleConnection_Remax.setCharacteristicNotification <--- success3: $success3  errorCode3: $errorCode3  errorMsg3: $errorMsg3")

                            var writeChara: BluetoothGattCharacteristic? = null
                            writeChara = if (success3) {
                                // The write characteristic is looked up by the short key ffc1, and
                                // the !! throws if the map has no entry under that key.
                                writeMap2Find[RecordPenTools_Remax.CHARA_Remax_WRITE]!!
                            } else {
                                null
                            }
                            // The setup result is switched to the main thread, as on every other
                            // path in this method.
                            CoroutineScope(Dispatchers.Main).launch {
                                callback.invoke(success3, errorCode3, errorMsg3, writeChara)
                            }
                        }
                    } else{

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
}
