/*
 * Builds, checks and interprets the framed packets of one family of Bluetooth LE recording pens,
 * and sets up the GATT link to it. For outgoing commands, map turns a command name into its
 * one-byte code and getSpliceCommandV1 wraps that code and a payload into a packet. Incoming
 * packets are handled by three steps. filterNotifyV1 routes them by characteristic,
 * checkAndGetDataV1 checks their length and splits off the command byte, and integrateMap folds
 * reply and error codes back into the request they answer, so that parseV1 can build a bean from
 * them. RecordPenProtocolAdapter.isLxStartFileData is shared state: filterNotifyV1 writes it and
 * integrateMap reads it, so a 0x07 or 0x08 packet must be filtered before a later 0x09 is mapped.
 * handleConnection_LX is the step that supplies the write characteristic.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSerialBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenTypeSerialMacBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.convertSn
import unnamed.RecordPenProtocolAdapter
import unnamed.lxInstPenFileBeanWithRecordChanged
import unnamed.lxInstPenFileBeanWithRecordInfo
import unnamed.lxPayload2DeviceInfo
import unnamed.utf8Name

object RecordPenTools_LX {
    /**
     * UUID fragments that filterNotifyV1 matches with a case-insensitive contains, so any full
     * UUID holding the fragment counts. NOTIFY1 and NOTIFY3 hold the same text, so notifications
     * from the characteristic subscribed as NOTIFY1 take the NOTIFY3 branch.
     */
    const val CHARA_LX_NOTIFY1 = "f355203a"
    const val CHARA_LX_NOTIFY2 = "f455204a"
    const val CHARA_LX_WRITE = "f255202a"
    const val CHARA_LX_NOTIFY3 = "f355203a"
    const val SERVICE_LX = "f055200a"
    const val LX = 1002
    /**
     * MANUFACTURER_LX_INT is these two bytes read big-endian: 0x0A * 256 + 0x3B = 2619.
     */
    val MANUFACTURER_LX = byteArrayOf(0x0a, 0x3b)
    val MANUFACTURER_LX_INT = 2619
    /**
     * Header that starts every outgoing packet; its size fixes the length byte at index 2 and the
     * command byte at index 3.
     */
    val SET_PACK_LX = byteArrayOf(0x55, 0xaa.toByte())
    /**
     * Each array below holds one command code. Its first byte fills the command slot of an
     * outgoing packet and is what incoming command bytes are compared with. Names starting with
     * RES_ or ERR_ are codes sent by the pen, which integrateMap turns back into request codes.
     */
    val GET_SERIAL_INFO = byteArrayOf(0x01)
    val GET_MAC_SN = byteArrayOf(0x43)
    val SET_TIME = byteArrayOf(0x02)
    val SET_START_RECORD = byteArrayOf(0x03)
    val SET_STOP_RECORD = byteArrayOf(0x04)
    val SET_PAUSE_RECORD = byteArrayOf(0x10)
    val SET_RESUME_RECORD = byteArrayOf(0x10)
    val GET_FILE_LIST = byteArrayOf(0x05)
    val GET_FILE_LIST_END = byteArrayOf(0x06)
    val SET_START_FILE_DATA = byteArrayOf(0x07)
    val SET_STOP_FILE_DATA = byteArrayOf(0x08)
    val RES_FILE_END = byteArrayOf(0x09)
    val SET_DELETE_FILE = byteArrayOf(0x0a)
    val RES_DELETE_FILE_START = byteArrayOf(0x24)
    val RES_DELETE_FILE_END = byteArrayOf(0x25)
    val GET_STORAGE = byteArrayOf(0x0b)
    val RES_TOTAL_STORAGE = byteArrayOf(0x0d)
    val RES_REM_STORAGE = byteArrayOf(0x0c)
    val GET_BATTERY = byteArrayOf(0x0e)
    val GET_RECORD_INFO = byteArrayOf(0x0f)
    val GET_VERSION = byteArrayOf(0x12)
    val GET_SWITCH_STATE = byteArrayOf(0x17)
    val RES_SPLIT_TIME_END = byteArrayOf(0x26)
    val NOTIFY_BATTERY = byteArrayOf(0x44)
    val RES_RECORD_TYPE = byteArrayOf(0x2b)
    val SET_LIGHTS_STATUS = byteArrayOf(0x13)
    val SET_USB_SUPPORT = byteArrayOf(0x14)
    val SET_ANC_LEVEL = byteArrayOf(0x15)
    val SET_MAKE_WAV = byteArrayOf(0x16)
    val SET_SHAKE = byteArrayOf(0x18)
    val SET_TURN_OFF = byteArrayOf(0x27)
    val SET_TURN_ON_RECORD = byteArrayOf(0x28)
    val SET_INTERRUPT_FILE_DATA = byteArrayOf(0x29)
    val SET_SYNC_DATA_OPEN = byteArrayOf(0x21)
    val SET_SYNC_DATA_CLOSE = byteArrayOf(0x22)
    val SET_RECORD_STATE = byteArrayOf(0x1d)
    val SET_DEVICE_FORMAT = byteArrayOf(0x1e)
    val ERR_STOP_RECORD_FAIL = byteArrayOf(0x20)
    val ERR_START_RECORD_FAIL = byteArrayOf(0xf9.toByte())
    val ERR_SYNC_DATA_FAIL = byteArrayOf(0xfa.toByte())
    val ERR_STORAGE_FAIL = byteArrayOf(0xfb.toByte())
    val ERR_DELETE_FILE_FAIL = byteArrayOf(0xfc.toByte())
    val ERR_STOP_FILE_DATA = byteArrayOf(0xfd.toByte())
    val ERR_FILE_LIST_FAIL = byteArrayOf(0xfe.toByte())
    val GET_DEVICE_INFO = byteArrayOf(0x40)
    val SET_FACTORY_RESET = byteArrayOf(0x41)
    val SET_RECORD_TIME_SPLIT = byteArrayOf(0x42)
    val SET_WIFI_SWITCH = byteArrayOf(0x53)


    /**
     * Classifies a file-list packet by its first byte: 0x05 gives 0, 0xFE gives 1 and 0x06 gives
     * 2. A null, empty or other payload gives -1.
     */
    fun toFileListStatus(payLoad: ByteArray?) :Int {
        var status = -1
        if (payLoad != null && payLoad.size != 0) {
            if (payLoad[0] == RecordPenTools_LX.GET_FILE_LIST[0]) {
                status = 0
            } else if (payLoad[0] == RecordPenTools_LX.GET_FILE_LIST_END[0]) {
                status = 2
            } else if (payLoad[0] == RecordPenTools_LX.ERR_FILE_LIST_FAIL[0]) {
                status = 1
            }
        }
        return status
    }

    /**
     * Same mapping as the overload above, applied to a single status byte. For example, 0x06 gives
     * 2 and null gives -1.
     */
    fun toFileListStatus(status: Byte?) :Int {
        var fileListStatus = -1
        if (status == null) {
            return -1
        }
        if (status == RecordPenTools_LX.GET_FILE_LIST[0]) {
            fileListStatus = 0
        } else if (status == RecordPenTools_LX.GET_FILE_LIST_END[0]) {
            fileListStatus = 2
        } else if (status == RecordPenTools_LX.ERR_FILE_LIST_FAIL[0]) {
            fileListStatus = 1
        }
        return fileListStatus
    }

    private fun checkHE_XLX_V_1(data: ByteArray) : Boolean{
        return true
    }

    /**
     * Checks that a received packet is complete, then passes the result to callback. On success it
     * passes true, the command byte, the payload, false and no message; on failure it passes false
     * and a message. The data must hold at least four bytes, since indexes 2 and 3 are read before
     * any check.
     */
    fun checkAndGetDataV1(
        data: ByteArray,
        callback: (Boolean, ByteArray?, ByteArray?, Boolean?, String?) -> Unit
    ) {
        // The length byte counts the command byte plus the payload, so a full packet is that count
        // plus the three bytes of header and length. For 55 AA 04 02 a b c, the count is 4 and at
        // least 7 bytes are needed. Extra trailing bytes still pass.
        val payloadLength = data[2].toInt() and 0xFF
        if (data.size < payloadLength + 3) {
            // the packet is incomplete; only complete packets are supported.
            callback(
                false,
                null,
                null,
                null,
                "size exception."
            )
            return
        }

        if (!checkHE_XLX_V_1(data)) { // check digit exception
            callback(
                false,
                null,
                null,
                null,
                "check digit exception."
            )
            return
        }
        // The command byte is copied into a new one-byte array, so integrateMap and
        // RecordPenProtocolAdapter.invokeString can compare it by content.
        callback(
            true,
            byteArrayOf(data[3]),
            RecordPenProtocolAdapter.toPayload(data),
            false,
            null
        )
    }

    /**
     * Routes a notification by the UUID of its source characteristic. NOTIFY2 only triggers
     * callback1. The NOTIFY3 fragment passes the command byte to callback3 and updates the
     * file-transfer flag on the way. A UUID matching neither is dropped.
     */
    fun filterNotifyV1(uuid: String, value: ByteArray, callback1: ()->Unit, callback3: ((ByteArray) -> Unit)) {
        if (uuid.contains(CHARA_LX_NOTIFY2, true)) {
            callback1.invoke()
        } else if (uuid.contains(CHARA_LX_NOTIFY3, true)) { // used to receive data
            // Index 3 is the command slot of the 55 AA, length, command layout, so value needs at
            // least four bytes here.
            val cmd = byteArrayOf(value[3])
            // 0x07: start file data, 0x08: stop file data
            if (cmd[0] == 7.toByte()) {
                // This flag is what integrateMap later uses to map a 0x09 end-of-file reply to
                // either the start or the stop file-data command.
                RecordPenProtocolAdapter.isLxStartFileData = true
            } else if (cmd[0] == 8.toByte()) {
                RecordPenProtocolAdapter.isLxStartFileData = false
            }
            callback3.invoke(cmd)
        }
    }

    /**
     * Builds header, length, command and payload. For example, cmdId 0x02 with payload a b c gives
     * 55 AA 04 02 a b c, which is payload size plus 4 bytes. Only cmdId[0] is used.
     */
    fun getSpliceCommandV1(cmdId: ByteArray, payLoad: ByteArray): ByteArray {
        var realPayLoad = ByteArray(payLoad.size + 4)
        System.arraycopy(
            SET_PACK_LX,
            0,
            realPayLoad,
            0,
            SET_PACK_LX.size
        ) // set header code 0x55aa
        // The length counts the command byte. Through toByte it wraps once the payload passes 254
        // bytes: for example, a 255-byte payload writes 0x00.
        realPayLoad[SET_PACK_LX.size] = (payLoad.size + 1).toByte()
        realPayLoad[SET_PACK_LX.size + 1] = cmdId[0]

        // A single zero byte still gets its slot, because the array is sized from payload.size and
        // new Kotlin byte arrays start at zero. So skipping the copy yields 55 AA 02 cmd 00, the
        // same as copying it.
        if (payLoad.isEmpty() || payLoad.size == 1 && payLoad[0] == 0.toByte()) {
            // nothing more to copy when the payload is empty,
            // or is a single zero byte.
        } else {
            System.arraycopy(payLoad, 0, realPayLoad, SET_PACK_LX.size + 2, payLoad.size)
        }

        return realPayLoad
    }


    /**
     * Runs the connection setup as a chain of steps, each started from the previous step's
     * callback: request a 512-byte MTU, then discover the service with its notify and write
     * characteristics, then call setCharacteristicNotification on the notify ones. The first
     * failure ends the chain and reports that step's error code and message. Success returns the
     * write characteristic.
     */
    fun handleConnection_LX(
        gatt: BluetoothGatt,
        manager: RecordPenManager,
        callback: (success: Boolean, errorCode: Int, errorMsg: String, mCharacteristic: BluetoothGattCharacteristic?) -> Unit
    ) {
        Log.e("test456", "RecordPenTools_LX.requestMtu ---> ")
        manager.requestMtu(gatt, 512) { success, errorCode, errorMsg ->
            Log.e("test456", "RecordPenTools_LX.requestMtu <--- success: $success  errorCode: $errorCode  errorMsg: $errorMsg")
            if (success) {
                Log.e("test456", "RecordPenTools_LX.discoverServices ---> ")
                manager.discoverServices(
                    gatt,
                    arrayListOf(SERVICE_LX),
                    arrayListOf(CHARA_LX_NOTIFY1, CHARA_LX_NOTIFY2),
                    arrayListOf(CHARA_LX_WRITE)
                ) { success2, errorCode2, errorMsg2, maps, charMap ->
                    Log.e("test456", "RecordPenTools_LX.discoverServices <--- success2: $success2  errorCode2: $errorCode2  errorMsg2: $errorMsg2")
                    if (success2) {
                        if (maps != null) {
                            // Every characteristic in charMap is passed on. maps is checked for
                            // null, but charMap is dereferenced with !!.
                            val notifyList = charMap!!.values.toMutableList()

                            notifyList.forEach {
                                val uuid = it.uuid.toString()
                                uuid.contains(CHARA_LX_NOTIFY3, true)
                            }

                            manager.setCharacteristicNotification(gatt, false, notifyList) { success3, errorCode3, errorMsg3 ->
                                Log.e("test456", "RecordPenTools_LX.setCharacteristicNotification <--- success3: $success3  errorCode3: $errorCode3  errorMsg3: $errorMsg3")
                                // The write characteristic is looked up in maps by the same
                                // fragment string given to discoverServices. It is handed over
                                // only when enabling notifications succeeded; otherwise the
                                // callback gets null along with the error.
                                val mCharacteristic =
                                    if (success3) maps[CHARA_LX_WRITE]!! else null
                                // Every path posts the final callback through a new
                                // Main-dispatcher scope. The caller therefore runs on the main
                                // thread, whatever thread the manager's callbacks use.
                                CoroutineScope(Dispatchers.Main).launch {
                                    callback(success3, errorCode3, errorMsg3, mCharacteristic)
                                }
                            }
                        } else {
                            CoroutineScope(Dispatchers.Main).launch {
                                callback(false, errorCode2, errorMsg2, null)
                            }
                        }
                    } else { // fail
                        CoroutineScope(Dispatchers.Main).launch {
                            callback(false, errorCode2, errorMsg2, null)
                        }
                    }
                }
            } else { // fail
                CoroutineScope(Dispatchers.Main).launch {
                    callback(false, errorCode, errorMsg, null)
                }
            }
        }
    }

    /**
     * Turns a code received from the pen into the request code it answers, so that a reply
     * resolves to the same command name as the request. For example, 0xFE and 0x06 both become
     * GET_FILE_LIST (0x05), and 0x29 becomes 0x08. Any other code is returned as the same array.
     */
    fun ByteArray.integrateMap(): ByteArray {
        var cmd = this
        if (cmd.contentEquals(RecordPenTools_LX.ERR_START_RECORD_FAIL)) {
            cmd = RecordPenTools_LX.SET_START_RECORD
        } else if (cmd.contentEquals(RecordPenTools_LX.ERR_FILE_LIST_FAIL) ||
            cmd.contentEquals(RecordPenTools_LX.GET_FILE_LIST_END)
        ) {
            cmd = RecordPenTools_LX.GET_FILE_LIST
        } else if (cmd.contentEquals(RecordPenTools_LX.ERR_SYNC_DATA_FAIL)) {
            cmd = RecordPenTools_LX.SET_START_FILE_DATA
        } else if (cmd.contentEquals(RecordPenTools_LX.ERR_STOP_RECORD_FAIL)) {
            cmd = RecordPenTools_LX.SET_STOP_RECORD
        } else if (cmd.contentEquals(RecordPenTools_LX.SET_INTERRUPT_FILE_DATA)) { // interrupt file data
            cmd = RecordPenTools_LX.SET_STOP_FILE_DATA
        } else if (cmd.contentEquals(RecordPenTools_LX.RES_FILE_END)) { // file data transfer ends normally
            // Which command a 0x09 reply maps to depends on the last 0x07 or 0x08 seen by
            // filterNotifyV1. With no such packet seen yet, the flag's current value in
            // RecordPenProtocolAdapter decides.
            cmd = if (RecordPenProtocolAdapter.isLxStartFileData) {
                RecordPenTools_LX.SET_START_FILE_DATA
            } else {
                RecordPenTools_LX.SET_STOP_FILE_DATA
            }
        } else if (cmd.contentEquals(RecordPenTools_LX.ERR_DELETE_FILE_FAIL)) {
            cmd = RecordPenTools_LX.SET_DELETE_FILE
        } else if (cmd.contentEquals(RecordPenTools_LX.ERR_STOP_FILE_DATA)) {
            cmd = RecordPenTools_LX.SET_SYNC_DATA_CLOSE
        }
        return cmd
    }

    /**
     * Maps a command name to its code array for getSpliceCommandV1. The shared constant arrays
     * themselves are returned, so callers must not change their contents.
     */
    fun map(cmdStr: String): ByteArray {
        when (cmdStr) {
            "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> {
                return RecordPenTools_LX.GET_MAC_SN
            }

            "RECORD_PEN_SET_LIGHTS_STATUS" -> {
                return RecordPenTools_LX.SET_LIGHTS_STATUS
            }

            "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> {
                return RecordPenTools_LX.SET_RECORD_TIME_SPLIT
            }

            "RECORD_PEN_SET_TIME" -> {
                return RecordPenTools_LX.SET_TIME
            }

            "RECORD_PEN_SET_STOP_RECORD" -> {
                return RecordPenTools_LX.SET_STOP_RECORD
            }

            "RECORD_PEN_SET_FACTORY_RESET" -> {
                return RecordPenTools_LX.SET_FACTORY_RESET
            }

            "RECORD_PEN_GET_FILE_LIST" -> {
                return RecordPenTools_LX.GET_FILE_LIST
            }

            "RECORD_PEN_SET_START_RECORD" -> {
                return RecordPenTools_LX.SET_START_RECORD
            }

            "RECORD_PEN_SET_PAUSE_RECORD" -> {
                return RecordPenTools_LX.SET_PAUSE_RECORD
            }

            "RECORD_PEN_SET_DELETE_FILE" -> {
                return RecordPenTools_LX.SET_DELETE_FILE
            }

            "RECORD_PEN_SET_USB_SUPPORT" -> {
                return RecordPenTools_LX.SET_USB_SUPPORT
            }

            "RECORD_PEN_SET_START_FILE_DATA" -> {
                return RecordPenTools_LX.SET_START_FILE_DATA
            }

            "RECORD_PEN_SET_STOP_FILE_DATA" -> {
                return RecordPenTools_LX.SET_STOP_FILE_DATA
            }

            "RECORD_PEN_SET_RESUME_RECORD" -> {
                return RecordPenTools_LX.SET_RESUME_RECORD
            }

            "RECORD_PEN_SET_ANC_LEVEL" -> {
                return RecordPenTools_LX.SET_ANC_LEVEL
            }

            "RECORD_PEN_SET_DEVICE_FORMAT" -> {
                return RecordPenTools_LX.SET_DEVICE_FORMAT
            }

            "RECORD_PEN_SET_WIFI_ON" -> {
                return RecordPenTools_LX.SET_WIFI_SWITCH
            }

            "RECORD_PEN_GET_SERIAL_INFO" -> {
                return RecordPenTools_LX.GET_SERIAL_INFO
            }

            "RECORD_PEN_GET_RECORD_INFO" -> {
                return RecordPenTools_LX.GET_RECORD_INFO
            }

            "RECORD_PEN_GET_DEVICE_INFO" -> {
                return RecordPenTools_LX.GET_DEVICE_INFO
            }

            "RECORD_PEN_NOTIFY_BATTERY" -> {
                return RecordPenTools_LX.NOTIFY_BATTERY
            }

            else -> {
                // An unknown name yields an empty array. Passing that to getSpliceCommandV1 as
                // cmdId fails on cmdId[0].
                return byteArrayOf()
            }
        }
    }

    /**
     * Builds a bean from a received payload for the command name found for cmdId, and reports it
     * through callback. Every branch that calls back passes true for isSuccess. The file-list and
     * start-file-data branches, and names with no branch, produce no callback at all. The values
     * parameter is not read here.
     */
    fun parseV1(
        mac: String,
        values: ByteArray,
        cmdId: ByteArray,
        payload: ByteArray,
        callback: (cmdString: String, bean: PenBean, isSuccess: Boolean) -> Unit
    ) {
        // Nothing is done if cmdId has no registered name.
        val cmdString = RecordPenProtocolAdapter.invokeString(cmdId) ?: return

        when (cmdString) {
            "RECORD_PEN_SET_START_RECORD" -> { // 启动录音
                // The number passed to lxInstPenFileBeanWithRecordChanged is the only difference
                // between the record branches: start and resume pass 1, stop passes 0 and pause
                // passes 2.
                val result =
                    payload.lxInstPenFileBeanWithRecordChanged(1,
                        mac
                    )
                callback(cmdString, result, true)
            }

            "RECORD_PEN_GET_DEVICE_INFO" -> {
                val bean = payload.lxPayload2DeviceInfo(mac)
                callback(cmdString, bean, true)
            }

            "RECORD_PEN_SET_LIGHTS_STATUS" -> {
                // Acknowledgement-only commands report a bare PenBean carrying just the mac.
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> {
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_SET_SOUND_CONTROL_SWITCH" -> {
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> {// get(读)
                // The first six payload bytes are skipped, so the payload must hold at least six
                // bytes or the array size is negative. For example, a 14-byte payload leaves 8
                // bytes for convertSn.
                var dataNew = ByteArray(payload.size - 6)
                System.arraycopy(payload, 6, dataNew, 0, dataNew.size)
                dataNew = dataNew.convertSn()
                // The first field is passed as an empty string, and the converted bytes become the
                // third field.
                val result = PenTypeSerialMacBean(
                    "",
                    mac,
                    utf8Name(dataNew)
                )
                callback(cmdString, result, true)
            }

            "RECORD_PEN_SET_FACTORY_RESET" -> { // set(写)
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_GET_RECORD_INFO" -> { // get(读,不需要operation)
                val bean =
                    payload.lxInstPenFileBeanWithRecordInfo(mac)
                callback(cmdString, bean, true)
            }

            "RECORD_PEN_GET_FILE_LIST" -> { }

            "RECORD_PEN_SET_USB_SUPPORT" -> { // Set (write)
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_SET_START_FILE_DATA" -> { }

            "RECORD_PEN_SET_STOP_FILE_DATA" -> {
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_SET_STOP_RECORD" -> { // Stop recording
                val result = payload.lxInstPenFileBeanWithRecordChanged(0,
                    mac
                )
                callback(cmdString, result, true)
            }

            "RECORD_PEN_GET_SERIAL_INFO" -> {  // get(读,不需要operation)
                // Unlike the branch above, the whole payload is copied before conversion, with no
                // bytes skipped.
                var dataNew = ByteArray(payload.size)
                System.arraycopy(payload, 0, dataNew, 0, dataNew.size)
                dataNew = dataNew.convertSn()
                val result = PenSerialBean(
                    utf8Name(dataNew),
                    mac
                )
                callback(cmdString, result, true)
            }

            "RECORD_PEN_SET_TIME" -> {
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_SET_DEVICE_FORMAT" -> { // Set (write)
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_SET_ANC_LEVEL" -> {
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_SET_BIND_INFO" -> {
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_SET_TRANS_FINISH" -> {
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_SET_PHONE_TYPE" -> {
                callback(cmdString, PenBean(mac), true)
            }

            "RECORD_PEN_SET_RESUME_RECORD" -> {
                val result = payload.lxInstPenFileBeanWithRecordChanged(1,
                    mac
                )
                callback(cmdString, result, true)
            }

            "RECORD_PEN_SET_PAUSE_RECORD" -> { // Parse the data
                val result = payload.lxInstPenFileBeanWithRecordChanged(2,
                    mac
                )
                callback(cmdString, result, true)
            }

            "RECORD_PEN_SET_DELETE_FILE" -> { // set(写)
                callback(cmdString, PenBean(mac), true)
            }

            else -> { }
        }
    }
}
