/*
 * Implements the command protocol for one recorder-pen family over Bluetooth LE, holding its
 * manufacturer IDs, short GATT UUIDs, frame prefixes and one-byte command IDs.
 * handleConnection_He_xlx_v1 runs first: it requests the MTU, discovers the service, enables
 * notifications and returns the write characteristic on the main thread. Outgoing requests go from
 * a command name through map to a byte, then to getSpliceCommandV1, which wraps the byte and
 * payload into a framed packet with a CRC. Incoming packets are routed by filterNotifyV1,
 * length-checked by checkAndGetDataV1, and turned into PenBean results by parseV1 or parseNotifyV1
 * through callbacks.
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
import unnamed.RecordPenProtocolAdapter
import unnamed.bytesToHex
import unnamed.CRC16.calculateCRC16
import unnamed.instPenFileBeanWithRecordInfo
import unnamed.instPenFileBeanWithStopRecord
import unnamed.payload2DeviceInfo
import unnamed.payload2NotifyDeviceInfo
import unnamed.payload2NotifySoundControl
import unnamed.payload2TypeSerialMac
import unnamed.utf8Name

/**
 * 功能： HE_XLX 录音笔 蓝牙命令工具类
 */
object RecordPenTools_HeXlx {

    const val HE_XLX_V1 = 1001

    // 厂商信息
    val MANUFACTURER_HE_XLX_V1_LITTLE = byteArrayOf(0x3A, 0x31)
    /**
     * The two arrays hold the same manufacturer bytes in opposite order.
     */
    val MANUFACTURER_HE_XLX_V1_BIG = byteArrayOf(0x31, 0x3A)
    /**
     * 14897 is 0x3A31 and 12602 is 0x313A, so each integer is its matching byte pair read with the
     * first byte as the high byte.
     */
    val MANUFACTURER_HE_XLX_V1_LITTLE_INT = 14897
    val MANUFACTURER_HE_XLX_V1_BIG_INT = 12602

    // 业务服务特征
    const val SERVICE_HE_XLX_V_1 = "CBC0"
    /**
     * These short IDs are never compared for equality; filterNotifyV1 uses a case-insensitive
     * contains against full UUID strings, and handleConnection_He_xlx_v1 passes them to the
     * manager's discovery.
     */
    const val CHARA_HE_XLX_V1_WRITE = "CBC1"
    const val CHARA_HE_XLX_V1_NOTIFY1 = "CBC2"
    const val CHARA_HE_XLX_V1_NOTIFY2 = "CBC3"
    const val CHARA_HE_XLX_V1_NOTIFY3 = "CBC4"

    // OTA服务特征
    const val SERVICE_OTA_HE_XLX_V_1 = "CBB0"
    const val CHARA_OTA_HE_XLX_V1_WRITE = "CBB1"
    const val CHARA_OTA_HE_XLX_V1_NOTIFY = "CBB2"

    /**
     * getSpliceCommandV1 copies SET_PACK_HE_XLX_V_1 as the first three bytes of every outgoing
     * frame; GET_HEAD_HE_XLX_V_1 has its first two bytes swapped.
     */
    val SET_HEAD_HE_XLX_V_1 = byteArrayOf(0xAA.toByte(), 0x0A, 0x01)
    val SET_PACK_HE_XLX_V_1 = byteArrayOf(0xAA.toByte(), 0x0A, 0x01)
    val GET_HEAD_HE_XLX_V_1 = byteArrayOf(0x0A, 0xAA.toByte(), 0x01)

    // 命令
    val GET_SERIAL_INFO = byteArrayOf(0x01)
    /**
     * Each command ID is a one-byte array: getSpliceCommandV1 writes it at frame index 3, and
     * replies carry it back at index 3.
     */
    val GET_TYPE_SERIAL_MAC = byteArrayOf(0x32)
    val GET_BIND_INFO = byteArrayOf(0x02)
    val SET_BIND_INFO = byteArrayOf(0x03)
    val SET_TIME = byteArrayOf(0x04)

    val GET_DEVICE_INFO = byteArrayOf(0x05)

    val SET_START_RECORD = byteArrayOf(0x06)
    val SET_STOP_RECORD = byteArrayOf(0x07)
    val SET_PAUSE_RECORD = byteArrayOf(0x08)
    val SET_RESUME_RECORD = byteArrayOf(0x09)
    val SET_RECORD_TIME_SPLIT = byteArrayOf(0x16)

    val GET_FILE_LIST = byteArrayOf(0x0A) // 获取音频文件数
    val SET_START_FILE_DATA = byteArrayOf(0x0B) // 获取音频文件数据
    val SET_STOP_FILE_DATA  = byteArrayOf(0x0C) // 获取音频文件数据

    val SET_DELETE_FILE = byteArrayOf(0x0D)
    val SET_DEVICE_FORMAT = byteArrayOf(0x10)

    val SET_LIGHTS_STATUS   = byteArrayOf(0x11)
    val SET_FACTORY_RESET   = byteArrayOf(0x12)
    val SET_USB_SUPPORT = byteArrayOf(0x13)
    val SET_SOUND_CONTROL_SWITCH= byteArrayOf(0x14)
    val GET_RECORD_INFO= byteArrayOf(0x15)

    val SET_ANC_LEVEL= byteArrayOf(0x17)
    val SET_PHONE_TYPE = byteArrayOf(0x18)

    val SET_TRANS_FINISH= byteArrayOf(0x31)

    val NOTIFY_SOUND_CONTROL_STATUS= byteArrayOf(0x19) // 通知录音笔模式
    val NOTIFY_DEVICE_STATUS = byteArrayOf(0x0F) // 上报录音笔状态
    val NOTIFY_RUNTIME_ENABLE = byteArrayOf(0x30)

    val SET_WIFI_SWITCH = byteArrayOf(0x1B) // 下传 WIFI开关
    val NOTIFY_WIFI_CONFIG = byteArrayOf(0x1F) // 上报 WIFI信息
    val SET_PRESS_TRANS_STATE = byteArrayOf(0x34)

    // 校验
    private fun checkHE_XLX_V_1(payLoad: ByteArray?): Boolean {
        return true
    }

    fun checkAndGetDataV1(
        data: ByteArray,
        callback: (b: Boolean, cmdId: ByteArray?, payLoad: ByteArray?, needContinue: Boolean?, e: String?) -> Unit
    ) {
        // 校验帧长度
        if (data.size < 7) {
            callback(false, null, null, null, "size exception.")
            return
        }
        // The length byte at index 4 is masked with 0xFF so that values above 127 stay positive,
        // e.g. 0xC8 gives 200 + 7 = 207 rather than a negative size. The 7 covers the three prefix
        // bytes, the command, the length and two CRC bytes. Extra trailing bytes beyond needSize
        // are accepted.
        val needSize = (data[4].toInt() and 0xFF) + 7
        if (data.size < needSize) {
            callback(false, null, null, null, "size exception.")
            return
        }
        // checkHE_XLX_V_1 returns true for any input, so a frame that passes both length checks
        // always reaches the success callback below.
        if (!checkHE_XLX_V_1(data)) {
            callback(false, null, null, null, "check digit exception.")
            return
        }
        // On success needContinue is always false and the command ID is the byte at index 3;
        // payload extraction is left to RecordPenProtocolAdapter.
        callback(true, byteArrayOf(data[3]), with(RecordPenProtocolAdapter) { data.toPayload() }, false, null)
    }

    /**
     * Routes a notification by the characteristic it arrived on, with the first matching branch
     * winning. Only NOTIFY1 data is inspected, and only when it has at least four bytes, so its
     * command byte at index 3 can be read. Values from NOTIFY2 and NOTIFY3 are not handed to their
     * callbacks, and any other UUID calls nothing.
     */
    fun filterNotifyV1(
        uuid: String,
        value: ByteArray,
        callback1:()->Unit,callback2:()->Unit,callback3: (cmdId:ByteArray)->Unit
    ) {
        if (uuid.contains(CHARA_HE_XLX_V1_NOTIFY2, true)) {
            callback1()
        }else if (uuid.contains(CHARA_HE_XLX_V1_NOTIFY3, true)) {
            callback2()
        } else if (uuid.contains(CHARA_HE_XLX_V1_NOTIFY1, true) && value.size > 3) {
            callback3(byteArrayOf(value[3]))
        }
    }

    // 获取命令类型
    fun getCmdTaskType(cmdId: ByteArray): BleCmdUtils.CmdType {
        // The byte is sign-extended by toInt, but every listed ID is below 0x80, so the matches
        // are unaffected. IDs 0x1B, 0x1F, 0x32 and 0x34, and any unknown ID, fall to discoverable.
        // An empty array throws.
        return when(cmdId[0].toInt()) {
            0x01,0x02, 0x03, 0x04,0x05,0x06,0x07,0x08,0x09,0x0A,0x0B,0x0C,0x0D,
            0x0F,0x10,0x11,0x12,0x13,0x14,0x15,0x16,0x17,0x18,0x19,0x30,0x31,
                ->BleCmdUtils.CmdType.coverable

            else-> BleCmdUtils.CmdType.discoverable
        }
    }

    /**
     * The frame is payload.size + 7 bytes: prefix(3) cmd len payload crc(2). Example: cmd 0x04
     * with a 4-byte payload gives 11 bytes, AA 0A 01 04 04 d0 d1 d2 d3 c0 c1. The length byte
     * keeps only the low 8 bits, so a 300-byte payload is written as 44.
     */
    fun getSpliceCommandV1(cmdId: ByteArray, payLoad: ByteArray): ByteArray {
        val newByteArr = ByteArray(1 + 1 + 1 + 1 + 1 + 2 + payLoad.size)
        // AA 0A 01
        System.arraycopy(
            SET_PACK_HE_XLX_V_1,
            0,
            newByteArr,
            0,
            SET_PACK_HE_XLX_V_1.size
        )
        // CMD
        newByteArr[SET_PACK_HE_XLX_V_1.size] = cmdId[0]
        // LEN
        newByteArr[SET_PACK_HE_XLX_V_1.size + 1] = payLoad.size.toByte()
        // DATA
        System.arraycopy(
            payLoad,
            0,
            newByteArr,
            SET_PACK_HE_XLX_V_1.size + 2,
            payLoad.size
        )
        // CRC16
        val crc16 = calculateCRC16(newByteArr)
        // calculateCRC16 receives the whole frame while its last two bytes are still zero. Only
        // indexes 2 and 3 of its result are copied into those two slots.
        newByteArr[SET_PACK_HE_XLX_V_1.size + 2 + payLoad.size] =
            crc16[2]
        newByteArr[SET_PACK_HE_XLX_V_1.size + 2 + payLoad.size + 1] =
            crc16[3]
        return newByteArr
    }

    /**
     * Each stage starts inside the previous stage's callback, so the order is fixed: MTU 512, then
     * service discovery, then notifications. Any failure reports once and stops the chain. Every
     * outcome reaches the caller through a coroutine on Dispatchers.Main, never on the Bluetooth
     * callback thread.
     */
    fun handleConnection_He_xlx_v1(
        gatt: BluetoothGatt,
        manager: RecordPenManager,
        callback: (
            b: Boolean,
            errorCode: Int,
            errorMessage: String?,
            cmdCharacteristic: BluetoothGattCharacteristic?
        ) -> Unit
    ) {
        Log.e("test456", "handleConnection_He_xlx_v1.requestMtu ---> ")
        // 蓝牙mtu
        manager.requestMtu(gatt, 512) { success2, errorCode2, errorMessage2 ->
            Log.e("test456", "handleConnection_He_xlx_v1.requestMtu <--- success: $success2" +
                    "  errorCode: $errorCode2" + "  errorMsg: $errorMessage2")

            if (!success2) {
                // Each report starts a fresh CoroutineScope on the main dispatcher, so the
                // caller's callback runs on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    callback(false, errorCode2, errorMessage2, null)
                }
                return@requestMtu
            }

            Log.e("test456", "handleConnection_He_xlx_v1.discoverServices ---> ")
            // 发现gatt中提供的支持的服务
            manager.discoverServices(
                gatt,
                arrayListOf(SERVICE_HE_XLX_V_1),
                arrayListOf(
                    CHARA_HE_XLX_V1_NOTIFY1, CHARA_HE_XLX_V1_NOTIFY2, CHARA_HE_XLX_V1_NOTIFY3
                ),
                arrayListOf(CHARA_HE_XLX_V1_WRITE)
            ) { success3, errorCode3, errorMessage3, servicesMap, characteristics ->
                Log.e("test456", "handleConnection_He_xlx_v1.discoverServices <--- success2: $success3" +
                        "  errorCode2: $errorCode3" + "  errorMsg2: $errorMessage3")

                if (!success3) {
                    CoroutineScope(Dispatchers.Main).launch {
                        callback(false, errorCode3, errorMessage3, null)
                    }
                    return@discoverServices
                }
                // Discovery can succeed yet return no service map. That case is still reported as
                // a failure, reusing the discovery error values.
                if (servicesMap == null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        callback(false, errorCode3, errorMessage3, null)
                    }
                    return@discoverServices
                }

                // 处理gatt 特征信息
                // 设置特征通知
                val notifyList = characteristics!!.values.toMutableList()
                notifyList.forEach {
                    val character = it.uuid.toString()
                    if(character.contains(CHARA_HE_XLX_V1_NOTIFY3,true)) {

                    }
                }
                // Every discovered notify characteristic is passed, not only those that matched in
                // the loop above. A null characteristics map would already have thrown at the !!
                // above.
                manager.setCharacteristicNotification(
                    gatt,
                    false,
                    notifyList
                ) { success4, errorCode4, errorMessage4 ->

                    Log.e("test456", "handleConnection_He_xlx_v1.setCharacteristicNotification <--- success3: $success4" +
                            "  errorCode3: $errorCode4" + "  errorMsg3: $errorMessage4")

                    // The write characteristic is looked up by its short ID key. It is null when
                    // enabling notifications failed or when the map has no such key, and the
                    // caller receives success4 unchanged alongside it.
                    val characteristic =
                        if (success4) servicesMap[CHARA_HE_XLX_V1_WRITE] else null
                    // 传递特征
                    CoroutineScope(Dispatchers.Main).launch {
                        callback(
                            success4,
                            errorCode4,
                            errorMessage4,
                            characteristic
                        )
                    }
                }
            }
        }
    }

    // 获取命令
    fun map(cmdStr: String): ByteArray {
        // Translates a command name into its ID array, returning the shared constant instance.
        // Some names differ from the constants, e.g. RECORD_PEN_SET_WIFI_ON maps to
        // SET_WIFI_SWITCH. An unknown name yields an empty array, which would make
        // getSpliceCommandV1 throw on cmdId[0].
        return when(cmdStr) {
            "RECORD_PEN_GET_SERIAL_INFO" -> GET_SERIAL_INFO
            "RECORD_PEN_GET_TYPE_SERIAL_MAC"-> GET_TYPE_SERIAL_MAC
            "RECORD_PEN_GET_BIND_INFO" -> GET_BIND_INFO
            "RECORD_PEN_SET_BIND_INFO" -> SET_BIND_INFO
            "RECORD_PEN_SET_TIME" -> SET_TIME
            "RECORD_PEN_GET_DEVICE_INFO"-> GET_DEVICE_INFO
            "RECORD_PEN_SET_START_RECORD" -> SET_START_RECORD
            "RECORD_PEN_SET_STOP_RECORD" -> SET_STOP_RECORD
            "RECORD_PEN_SET_PAUSE_RECORD" -> SET_PAUSE_RECORD
            "RECORD_PEN_SET_RESUME_RECORD" -> SET_RESUME_RECORD
            "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> SET_RECORD_TIME_SPLIT

            "RECORD_PEN_GET_FILE_LIST" -> GET_FILE_LIST
            "RECORD_PEN_SET_START_FILE_DATA" -> SET_START_FILE_DATA
            "RECORD_PEN_SET_STOP_FILE_DATA" -> SET_STOP_FILE_DATA
            "RECORD_PEN_SET_DELETE_FILE" -> SET_DELETE_FILE

            "RECORD_PEN_SET_DEVICE_FORMAT" -> SET_DEVICE_FORMAT
            "RECORD_PEN_SET_LIGHTS_STATUS" -> SET_LIGHTS_STATUS
            "RECORD_PEN_SET_FACTORY_RESET" -> SET_FACTORY_RESET
            "RECORD_PEN_SET_USB_SUPPORT" -> SET_USB_SUPPORT
            "RECORD_PEN_SET_SOUND_CONTROL_SWITCH" -> SET_SOUND_CONTROL_SWITCH
            "RECORD_PEN_SET_PHONE_TYPE" -> SET_PHONE_TYPE
            "RECORD_PEN_SET_ANC_LEVEL" -> SET_ANC_LEVEL
            "RECORD_PEN_GET_RECORD_INFO" -> GET_RECORD_INFO

            "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS" -> NOTIFY_SOUND_CONTROL_STATUS
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> NOTIFY_DEVICE_STATUS

            "RECORD_PEN_NOTIFY_RUNTIME_ENABLE" -> NOTIFY_RUNTIME_ENABLE

            "RECORD_PEN_SET_WIFI_ON" -> SET_WIFI_SWITCH
            "RECORD_PEN_NOTIFY_WIFI_INFO" -> NOTIFY_WIFI_CONFIG

            "RECORD_PEN_SET_PRESS_TRANS_STATE"-> SET_PRESS_TRANS_STATE

            "RECORD_PEN_SET_TRANS_FINISH" -> SET_TRANS_FINISH

            else -> {
                byteArrayOf()
            }
        }
    }

    /**
     * Slices the payload using the length byte at index 4; unlike checkAndGetDataV1, it does not
     * require the two CRC bytes to be present. Example: 9 bytes with values[4] = 2 return bytes
     * 5..6. Returns null when the header or the declared payload is cut short.
     */
    private fun notifyPayload(values: ByteArray): ByteArray? {
        if (values.size < 5) return null
        val length = values[4].toInt() and 0xFF
        if (values.size < 5 + length) return null
        return values.copyOfRange(5, 5 + length)
    }

    /**
     * Only the device-status and sound-control keys produce a callback. Other keys, and frames
     * that notifyPayload rejects, return silently.
     */
    fun parseNotifyV1(mac: String, values: ByteArray, key: String,callback: (cmd:String,res: PenBean)->Unit) {
        if (key == "RECORD_PEN_NOTIFY_DEVICE_STATUS") {
            val payload = notifyPayload(values) ?: return
            val deviceStatus = payload.payload2NotifyDeviceInfo(mac)
            callback(key,deviceStatus)
        } else if (key == "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS") {
            val payload = notifyPayload(values) ?: return
            val soundControlInfo = payload2NotifySoundControl(payload,mac)
            callback(key,soundControlInfo)
        }
    }


    /**
     * Converts a reply into a PenBean through callback(cmd, result, success). The name comes from
     * the adapter rather than map, and commands without a branch here, such as file list or file
     * data, produce no callback. Branches that read payload[0] throw on an empty payload.
     */
    fun parseV1(
        mac: String,
        values: ByteArray,
        cmdId: ByteArray,
        payload: ByteArray,
        callback: (cmd:String,res: PenBean?,b:Boolean)->Unit
    ) {
        // Nothing is done if the adapter has no name for this cmd byte.
        val cmd = with(RecordPenProtocolAdapter) { cmdId.invokeString() } ?: return
        when (cmd) {
            "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> {
                val res = payload2TypeSerialMac(payload)
                callback(cmd,res,res != null)
                return
            }

            "RECORD_PEN_SET_START_RECORD",
            "RECORD_PEN_SET_PAUSE_RECORD",
            "RECORD_PEN_SET_RESUME_RECORD" -> {
                // 结果状态 00：成功 01:失败
                val status = payload[0].toInt()
                // Only status 0 counts as success; any other value reports failure with a null
                // bean. These three commands build the bean with false, while stop recording uses
                // true.
                if (status == 0) {
                    val recordFileBean = payload.instPenFileBeanWithStopRecord(false,mac)
                    callback(cmd,recordFileBean,true)
                } else {
                    callback(cmd,null,false)
                }
                return
            }

            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> {
                // 设备状态
                val deviceStatus = payload.payload2NotifyDeviceInfo(mac)
                callback(cmd,deviceStatus,true)
                return
            }
            "RECORD_PEN_GET_RECORD_INFO" -> {
                val deviceInfo = payload.instPenFileBeanWithRecordInfo(mac)
                callback(cmd,deviceInfo,true)
                return
            }

            "RECORD_PEN_GET_BIND_INFO" -> {
                // 绑定信息
                val hex = bytesToHex(payload)
                val infoBean = PenBindBean(hex,mac)
                callback(cmd,infoBean,true)
                return
            }

            "RECORD_PEN_SET_STOP_RECORD" -> {
                // 结束录音 返回录音文件信息
                // 结果状态 00：成功 01:失败
                val status = payload[0].toInt()
                if (status == 0) {
                    val recordFileBean = payload.instPenFileBeanWithStopRecord(true,mac)
                    callback(cmd,recordFileBean,true)
                } else {
                    callback(cmd,null,false)
                }
                return
            }

            "RECORD_PEN_GET_DEVICE_INFO" -> {
                // 录音笔同步信息
                val deviceSync = payload.payload2DeviceInfo(mac)
                callback(cmd,deviceSync,true)
                return
            }

            "RECORD_PEN_GET_SERIAL_INFO" -> {
                val info = PenSerialBean(utf8Name(payload),mac)
                callback(cmd,info,true)
                return
            }

            "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS" -> {
                val deviceStatus = payload2NotifySoundControl(payload,mac)
                callback(cmd,deviceStatus,true)
            }

            "RECORD_PEN_NOTIFY_WIFI_INFO" -> {
                // 上报 WIFI 热点 "ssid,pwd"
                val ssidPwd = utf8Name(payload).split(",", limit = 2)
                // With limit = 2, only the first comma splits, so "home,a,b" sets the SSID to home
                // and the password to a,b. Without a comma nothing is stored, and the callback
                // gets a bare PenBean with success false.
                if (ssidPwd.size >= 2) {
                    RecordPenManager.setWifiSsid(ssidPwd[0])
                    RecordPenManager.setWifiPwd(ssidPwd[1])
                }
                callback(cmd,PenBean(mac),ssidPwd.size >= 2)
            }

            // 命令传送后无返回值的需在此处理
            // 需要根据长度判断成功与否 1个字节的长度 values[4].toInt()
            "RECORD_PEN_SET_FACTORY_RESET",
            "RECORD_PEN_SET_WIFI_ON",
            "RECORD_PEN_SET_LIGHTS_STATUS",
            "RECORD_PEN_SET_SOUND_CONTROL_SWITCH",
            "RECORD_PEN_SET_RECORD_TIME_SPLIT",
            "RECORD_PEN_SET_STOP_FILE_DATA",
            "RECORD_PEN_SET_BIND_INFO",
            "RECORD_PEN_SET_TRANS_FINISH",
            "RECORD_PEN_SET_PRESS_TRANS_STATE",
            "RECORD_PEN_SET_USB_SUPPORT",
            "RECORD_PEN_SET_PHONE_TYPE",
            "RECORD_PEN_SET_TIME",
            "RECORD_PEN_SET_DELETE_FILE",
            "RECORD_PEN_SET_DEVICE_FORMAT",
            "RECORD_PEN_SET_ANC_LEVEL",
                -> {
                // These acknowledgements count as success only when the declared payload length is
                // exactly 1 and that byte is 0. For example, length 01 with data 00 succeeds, 01
                // with 01 fails, and any length of 2 or more fails.
                val b = (values[4].toInt() == 1 && payload[0].toInt() == 0)
                callback(cmd,if(b) PenBean(mac) else null,b)
            }
        }
    }
}
