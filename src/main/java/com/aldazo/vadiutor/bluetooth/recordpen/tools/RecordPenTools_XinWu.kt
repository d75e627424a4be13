/*
 * Speaks the BLE frame protocol of one record pen family. Each outgoing command is a two-byte
 * header, a one-byte command id, a one-byte payload length and then the payload, and incoming
 * frames are read back with the id at index 2 and the length at index 3. handleConnection must
 * finish first: it sets the MTU, finds the service, enables the three notify characteristics and
 * hands back the write characteristic. To send, a caller turns a command name into an id with map
 * and frames it with getSpliceCommandV1. Replies pass through filterNotifyV1 and
 * checkAndGetDataV1, then parseV1 or parseNotifyV1 turn them into PenBean results for a callback.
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
import unnamed.RecordPenProtocolAdapter.invokeString
import unnamed.utf8Name
import unnamed.xinWuInstPenFileBeanWithRecordInfo
import unnamed.xinWuPayload2DeviceInfo
import unnamed.xinWuPayload2NotifyDeviceInfo
import unnamed.xinWuPenFileBeanWithStopRecord

object RecordPenTools_XinWu {
    /**
     * These are short UUID strings. filterNotifyV1 matches them as case-insensitive substrings of
     * the full characteristic UUID, and handleConnection passes them to discoverServices.
     */
    const val SERVICE_XinWu = "D0D0"
    const val CHARA_XinWu_WRITE = "D0D1"
    const val CHARA_XinWu_NOTIFY1 = "D0D3"
    const val CHARA_XinWu_NOTIFY2 = "D0D2"
    const val CHARA_XinWu_NOTIFY3 = "D0D4"
    const val XinWu = 1007
    /**
     * Both Ints are the two bytes of MANUFACTURER_XinWu read in each order: 10*256+53 = 2613 with
     * 10 first, and 53*256+10 = 13578 with 53 first.
     */
    const val MANUFACTURER_XinWu_LITTLE_INT = 13578
    const val MANUFACTURER_XinWu_BIG_INT = 2613
    val MANUFACTURER_XinWu = byteArrayOf(
        10, 53
    )

    /**
     * getSpliceCommandV1 writes this header at the start of every outgoing frame.
     */
    val SET_PACK_XinWu:ByteArray = byteArrayOf(
        (-54).toByte(),
        (-84).toByte()
    )
    /**
     * Each command id is a one-byte array because getSpliceCommandV1 uses only cmdId[0]. map
     * returns these same array instances rather than copies, so a caller that writes into the
     * result changes the constant.
     */
    val GET_TYPE_SERIAL_MAC = byteArrayOf(82.toByte())
    val GET_DEVICE_INFO = byteArrayOf(1.toByte())
    val GET_FILE_LIST = byteArrayOf(2.toByte())
    val SET_TIME = byteArrayOf(3.toByte())
    val SET_START_RECORD = byteArrayOf(4.toByte())
    val SET_STOP_RECORD = byteArrayOf(5.toByte())
    val SET_PAUSE_RECORD = byteArrayOf(6.toByte())
    val SET_RESUME_RECORD = byteArrayOf(7.toByte())
    val SET_START_FILE_DATA = byteArrayOf(8.toByte())
    val SET_STOP_FILE_DATA = byteArrayOf(9.toByte())
    val SET_DELETE_FILE = byteArrayOf(10.toByte())
    val SET_DEVICE_FORMAT = byteArrayOf(11.toByte())
    val SET_FACTORY_RESET = byteArrayOf(12.toByte())
    val GET_RECORD_INFO = byteArrayOf(13.toByte())
    val SET_SLIPT_TIME = byteArrayOf(14.toByte())
    val SET_ANC_LEVEL = byteArrayOf(15.toByte())
    val SET_PHONE_TYPE = byteArrayOf(16.toByte())
    val SET_USB_SUPPORT = byteArrayOf(21.toByte())
    val SET_TRANSFER_INDEX = byteArrayOf(69.toByte())
    /**
     * 243 is above the signed byte range, so toByte() keeps only the low eight bits and stores
     * -13.
     */
    val SET_WIFI_SWITCH = byteArrayOf(243.toByte())
    val NOTIFY_DEVICE_STATUS = byteArrayOf(68.toByte())
    val SET_OTA_READY = byteArrayOf(97.toByte())
    val SET_OTA_FILE_END = byteArrayOf(98.toByte())
    val SET_OTA_START = byteArrayOf(99.toByte())

    /**
     * Routes an incoming notification by the characteristic it came from. NOTIFY2 goes whole to
     * callback1, NOTIFY3 goes whole to callback2, and NOTIFY1 sends only value[2], the command id
     * byte, to callback3. Only the first matching check runs, and a UUID that matches none is
     * dropped. For NOTIFY1 the value must hold at least three bytes.
     */
    fun filterNotifyV1(
        uuid:String,
        value: ByteArray,
        callback1: (ByteArray) -> Unit,
        callback2: (ByteArray) -> Unit,
        callback3: (ByteArray) -> Unit
    ) {
        if (uuid.contains(CHARA_XinWu_NOTIFY2,true)) {
            callback1(value)
            return
        }
        if (uuid.contains(CHARA_XinWu_NOTIFY3,true)) {
            callback2(value)
            return
        }
        if (uuid.contains(CHARA_XinWu_NOTIFY1,true)) {
            callback3(byteArrayOf(value[2]))
        }
    }

    /**
     * Splits a received frame for the caller: the command id is the byte at index 2 and the
     * payload comes from RecordPenProtocolAdapter.toPayload. The callback always reports success,
     * no interrupted process and a null interrupt address.
     */
    fun checkAndGetDataV1(
        data: ByteArray,
        callback: (Boolean, cmdId: ByteArray, payLoad: ByteArray, isInterruptProcess: Boolean, interruptMacAddress: String?) -> Unit
    ) {
        val dataLen = data[3]
        callback(true, byteArrayOf(data[2]),RecordPenProtocolAdapter.toPayload(data),false,null)
    }

    /**
     * Turns a reply into a PenBean for the callback, keyed by the name that invokeString gives for
     * cmdId. The same key string is handed back as the callback's cmdId, and most plain
     * acknowledgements answer with a bare PenBean(mac) and success true.
     */
    fun parseV1(
        mac: String,
        value: ByteArray,
        cmdId: ByteArray,
        payload: ByteArray,
        callback: (cmdId: String, data:PenBean, isSuccess: Boolean) -> Unit
    ) {

        // Nothing is done if invokeString returns null. A key with no branch below, like the
        // file-list and start-file-data branches, never reaches the callback.
        when (val parseHexString = cmdId.invokeString() ?: return) {
            "RECORD_PEN_GET_SERIAL_INFO" -> {
                // The payload, decoded by utf8Name, goes in as the serial info alongside mac.
                callback(parseHexString, PenSerialBean(payload.utf8Name(), mac), true)
            }
            "RECORD_PEN_GET_FILE_LIST" -> {

            }
            "RECORD_PEN_GET_RECORD_INFO" -> {
                callback(parseHexString, payload.xinWuInstPenFileBeanWithRecordInfo(mac), true)
            }
            //模块上传降噪等级
            "RECORD_PEN_SET_ANC_LEVEL" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            //开始录音
            "RECORD_PEN_SET_START_RECORD" -> {
                // The Int given to xinWuPenFileBeanWithStopRecord differs by reply: 1 for start
                // and resume, 0 for stop and 2 for pause.
                callback(parseHexString, payload.xinWuPenFileBeanWithStopRecord(1, mac), true)
            }
            //结束录音
            "RECORD_PEN_SET_STOP_RECORD" -> {
                callback(parseHexString, payload.xinWuPenFileBeanWithStopRecord(0, mac), true)
            }
            "RECORD_PEN_GET_DEVICE_INFO" -> {
                // Success mirrors the parse. A null result is still reported, as a bare
                // PenBean(mac) with success false.
                payload.xinWuPayload2DeviceInfo(mac).let { callback(parseHexString, it ?: PenBean(mac), it != null) }
            }
            "RECORD_PEN_SET_STOP_FILE_DATA" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_TRANS_FINISH" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_DELETE_FILE" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> {
                payload.xinWuPayload2NotifyDeviceInfo(mac).let { callback(parseHexString, it ?: PenBean(mac), it != null) }
            }
            "RECORD_PEN_SET_PAUSE_RECORD" -> {
                callback(parseHexString, payload.xinWuPenFileBeanWithStopRecord(2, mac), true)
            }
            "RECORD_PEN_SET_RESUME_RECORD" -> {
                callback(parseHexString, payload.xinWuPenFileBeanWithStopRecord(1, mac), true)
            }
            "RECORD_PEN_SET_USB_SUPPORT" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_PHONE_TYPE" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_FACTORY_RESET" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_TIME"-> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_DEVICE_FORMAT" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_WIFI_ON" -> {
                // Reads from the whole frame value through toPayload rather than from payload,
                // then splits the text on commas. With "net,pw" the manager gets SSID "net" and
                // password "pw"; with "a,b,c" the third part is ignored; with no comma nothing is
                // stored. The callback reports success either way.
                val resUnit8Name = RecordPenProtocolAdapter.toPayload(value).utf8Name()
                LogUtils.i("BLE","XinWu RECORD_PEN_SET_WIFI_ON response: $resUnit8Name")
                val resUnit8NameSplit = resUnit8Name.split(",")
                if(resUnit8NameSplit.size >= 2) {
                    RecordPenManager.setWifiSsid(resUnit8NameSplit[0])
                    RecordPenManager.setWifiPwd(resUnit8NameSplit[1])
                }
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_START_FILE_DATA" -> {

            }
            "RECORD_PEN_SET_BIND_INFO" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_SOUND_CONTROL_SWITCH" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_LIGHTS_STATUS" -> {
                callback(parseHexString, PenBean(mac), true)
            }
            "RECORD_PEN_SET_TRANSFER_INDEX" -> {
                callback(parseHexString, PenBean(mac), true)
            }
        }
    }
    /**
     * Handles only the device-status key. Any other key, a frame shorter than four bytes, a bad
     * length or a null parse ends without a callback.
     */
    fun parseNotifyV1(
        mac: String,
        values: ByteArray,
        key:String,
        callback: (cmdId: String, data:PenBean) -> Unit
    ) {
        when (key) {
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> {
                if (values.size < 4) return
                // The length byte is signed, so a value of 128 or more reads as negative and the
                // next check rejects it. For a 10-byte frame, a length of 6 copies bytes 4 to 9,
                // while a length of 7 exceeds the 6 bytes after the header and returns.
                val dataLen:Int = values[3].toInt()
                if (dataLen < 0 || dataLen > values.size - 4) return
                val valuePayload = ByteArray(dataLen)
                System.arraycopy(values, 4, valuePayload, 0, dataLen)
                val xinWuPayload2NotifyDeviceInfo = valuePayload.xinWuPayload2NotifyDeviceInfo(mac)
                callback(key, xinWuPayload2NotifyDeviceInfo ?: return)
            }
        }
    }

    /**
     * Maps a command name to its one-byte id; the WIFI_ON name maps to SET_WIFI_SWITCH. An unknown
     * name gives an empty array, which getSpliceCommandV1 turns into an empty frame.
     */
    fun map(cmdStr: String): ByteArray {
        return when(cmdStr) {
            "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> {
                GET_TYPE_SERIAL_MAC
            }
            "RECORD_PEN_GET_DEVICE_INFO" -> {
                GET_DEVICE_INFO
            }
            "RECORD_PEN_GET_FILE_LIST" -> {
                GET_FILE_LIST
            }
            "RECORD_PEN_SET_TIME" -> {
                SET_TIME
            }
            "RECORD_PEN_SET_START_RECORD" -> {
                SET_START_RECORD
            }
            "RECORD_PEN_SET_STOP_RECORD" -> {
                SET_STOP_RECORD
            }
            "RECORD_PEN_SET_PAUSE_RECORD" -> {
                SET_PAUSE_RECORD
            }
            "RECORD_PEN_SET_RESUME_RECORD" -> {
                SET_RESUME_RECORD
            }
            "RECORD_PEN_SET_START_FILE_DATA" -> {
                SET_START_FILE_DATA
            }
            "RECORD_PEN_SET_STOP_FILE_DATA" -> {
                SET_STOP_FILE_DATA
            }
            "RECORD_PEN_SET_DELETE_FILE" -> {
                SET_DELETE_FILE
            }
            "RECORD_PEN_SET_DEVICE_FORMAT" -> {
                SET_DEVICE_FORMAT
            }
            "RECORD_PEN_SET_FACTORY_RESET" -> {
                SET_FACTORY_RESET
            }
            "RECORD_PEN_GET_RECORD_INFO" -> {
                GET_RECORD_INFO
            }
            "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> {
                SET_SLIPT_TIME
            }
            "RECORD_PEN_SET_ANC_LEVEL" -> {
                SET_ANC_LEVEL
            }
            "RECORD_PEN_SET_PHONE_TYPE" -> {
                SET_PHONE_TYPE
            }
            "RECORD_PEN_SET_USB_SUPPORT" -> {
                SET_USB_SUPPORT
            }
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> {
                NOTIFY_DEVICE_STATUS
            }
            "RECORD_PEN_SET_TRANSFER_INDEX" -> {
                SET_TRANSFER_INDEX
            }
            "RECORD_PEN_SET_WIFI_ON" -> {
                SET_WIFI_SWITCH
            }
            else -> {
                byteArrayOf()
            }
        }
    }

    /**
     * Builds the outgoing frame with the header at bytes 0 and 1, cmdId[0] at 2, the payload size
     * at 3 and the payload from 4. A three-byte payload gives a seven-byte frame with length 3,
     * and an empty payload gives four bytes with length 0.
     */
    fun getSpliceCommandV1(cmdId: ByteArray, payLoad: ByteArray):ByteArray {
        if (cmdId.isEmpty()) {
            return byteArrayOf()
        }
        val spliceCommon = ByteArray(4+payLoad.size)
        System.arraycopy(SET_PACK_XinWu, 0, spliceCommon, 0, SET_PACK_XinWu.size)
        //录音笔的数据分包进入的命令
        val pos1 = SET_PACK_XinWu.size
        spliceCommon[pos1] = cmdId[0]
        // toByte() keeps only the low eight bits of the size, so a size of 300 would be written as
        // 44.
        spliceCommon[pos1 + 1] = payLoad.size.toByte()
        // A single zero byte is not copied, but the new array already holds zero there, so the
        // five-byte frame is the same either way.
        if(payLoad.isEmpty() || (payLoad.size ==1 && payLoad[0] == 0.toByte())) {
        }else {
            //录音笔的数据分包进入的参数
            System.arraycopy(payLoad, 0, spliceCommon, pos1 + 2, payLoad.size)
        }
        return spliceCommon
    }
    /**
     * Chains the connection steps, each started only from the previous step's success callback: an
     * MTU of 512, then discovery of the service with three notify characteristics and one write
     * characteristic, then notification setup. The result is posted on the Main dispatcher from a
     * new CoroutineScope. On failure it carries the failing step's error code and message; on
     * success it carries the write characteristic.
     */
    fun handleConnection(
        gatt: BluetoothGatt,
        manager: RecordPenManager,
        callback: (isSuccess:Boolean, errorCode:Int, errorMsg:String?, writeChannelCallback: BluetoothGattCharacteristic?) -> Unit
    ) {
        Log.e("test456","RecordPenTools_XinWu.requestMtu ---> ")
        manager.requestMtu(gatt,512) { isSuccess, errorCode, errorMsg ->
            Log.e("test456","RecordPenTools_XinWu.requestMtu <--- success: $isSuccess  errorCode: $errorCode  errorMsg: $errorMsg")
            if(isSuccess) {
                Log.e("test456","RecordPenTools_XinWu.discoverServices ---> ")
                manager.discoverServices(gatt, arrayListOf(SERVICE_XinWu), arrayListOf(CHARA_XinWu_NOTIFY1,CHARA_XinWu_NOTIFY2,CHARA_XinWu_NOTIFY3), arrayListOf(CHARA_XinWu_WRITE)) { success2,errorCode2,errorMsg2,serviceCallback,notifyChannelCallback ->
                    Log.e("test456","RecordPenTools_XinWu.discoverServices <--- success2: $success2  errorCode2: $errorCode2  errorMsg2: $errorMsg2")
                    if(success2) {
                        // Discovery without a write map is reported as a failure.
                        if (serviceCallback == null) {
                            CoroutineScope(Dispatchers.Main).launch {
                                callback(false, errorCode2, errorMsg2, null)
                            }
                            return@discoverServices
                        }
                        // Assumes that a discovery which succeeded with a write map also supplies
                        // the notify map. All of its characteristics are handed to
                        // setCharacteristicNotification.
                        val notifyUuidList = notifyChannelCallback!!.values
                        manager.setCharacteristicNotification(
                            gatt, false, notifyUuidList.toMutableList()
                        ) { success3, errorCode3, errorMsg3 ->
                            Log.e("test456","RecordPenTools_XinWu.setCharacteristicNotification <--- success3: $success3  errorCode3: $errorCode3  errorMsg3: $errorMsg3")
                            // The write characteristic is looked up only when notification setup
                            // succeeded, so a failure passes null along with that step's error.
                            val writeChara = if (success3) serviceCallback[CHARA_XinWu_WRITE]!! else null
                            CoroutineScope(Dispatchers.Main).launch {
                                callback(
                                    success3, errorCode3, errorMsg3, writeChara
                                )
                            }
                        }
                        // Returning here keeps the discovery failure report below from also
                        // running after notification setup starts.
                        return@discoverServices
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        callback(
                            false, errorCode2, errorMsg2, null
                        )
                    }
                }
                // Leaving the MTU callback here means the MTU failure report below runs only when
                // isSuccess is false.
                return@requestMtu
            }
            CoroutineScope(Dispatchers.Main).launch {
                callback(
                    false, errorCode, errorMsg, null
                )
            }
        }
    }
}
