/*
 * Holds the byte-level protocol for one family of BLE recording pens: the manufacturer ID used to
 * match advertisements, the service and characteristic UUID fragments, and one-byte command codes.
 * Outgoing frames are built by getSpliceCommandV1 from command bytes that map returns for a
 * command name. Incoming notifications are routed by characteristic in filterNotifyV1, checked by
 * checkAndGetDataV1, and turned into PenBean results by parseV1, which keys on the name
 * RecordPenProtocolAdapter gives the command byte. handleConnection chains an MTU request, service
 * discovery and notification setup on RecordPenManager, each step starting only after the previous
 * one succeeds, and hands back the write characteristic on the main thread.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSerialBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.RecordPenProtocolAdapter
import unnamed.instPenFileBeanWithStopRecord
import unnamed.lydlInstPenFileBeanWithRecordInfo
import unnamed.payload2DeviceInfo
import unnamed.utf8Name

/**
 * 读卡录音笔协议解析器
 */
object RecordPenTools_LYDL {

    const val LYDL = 1004

    // 广播包数据 (小端模式：0x0DD1)
    val MANUFACTURER_LYDL = byteArrayOf(0xD1.toByte(), 0x0D.toByte())
    /**
     * The two manufacturer bytes D1 0D read little-endian give 0x0DD1; the next constant is the
     * same bytes read big-endian (0xD10D), so a match works whichever byte order the advertisement
     * was decoded with.
     */
    val MANUFACTURER_LYDL_LITTLE_INT = 0x0DD1
    val MANUFACTURER_LYDL_BIG_INT = 0xD10D

    /**
     * 读卡笔服务与特征值
     */
    const val SERVICE_LYDL = "a0a0"
    /**
     * These are short fragments rather than full UUIDs; filterNotifyV1 and handleConnection match
     * them with a case-insensitive contains against the full UUID string.
     */
    const val CHARA_LYDL_WRITE = "a0a1"
    /**
     * Notifications from NOTIFY1 go to the ignore callback in filterNotifyV1, while NOTIFY2 is the
     * one whose frames are handled.
     */
    const val CHARA_LYDL_NOTIFY1 = "a0a2"
    const val CHARA_LYDL_NOTIFY2 = "a0a3"

    // 指令前缀 (2字节，小端模式：0xACCA)
    val SET_PACK_LYDL = byteArrayOf(0xCA.toByte(), 0xAC.toByte())

    /**
     * Each command is one byte, written at index 2 of a frame right after the two-byte prefix; map
     * returns these arrays by command name.
     */
    val GET_TYPE_SERIAL_MAC = byteArrayOf(0x52.toByte()) // R 获取类型，序列号，Mac指令
    val GET_DEVICE_INFO = byteArrayOf(0x01.toByte()) // 获取当前设备状态指令
    val GET_FILE_LIST = byteArrayOf(0x02.toByte()) // 获取文件列表指令
    val SET_TIME = byteArrayOf(0x03.toByte()) //  设置时间指令
    val SET_START_RECORD = byteArrayOf(0x04.toByte()) // 开始录音指令
    val SET_STOP_RECORD = byteArrayOf(0x05.toByte()) // 停止录音指令
    val SET_PAUSE_RECORD = byteArrayOf(0x06.toByte()) // 暂停录音指令
    val SET_RESUME_RECORD = byteArrayOf(0x07.toByte()) // 恢复录音指令
    val SET_START_FILE_DATA = byteArrayOf(0x08.toByte()) // 开始传输文件数据
    val SET_STOP_FILE_DATA = byteArrayOf(0x09.toByte()) // 停止传输文件数据
    val SET_DELETE_FILE = byteArrayOf(0x0A.toByte()) // 删除文件指令
    val SET_DEVICE_FORMAT = byteArrayOf(0x0B.toByte()) // 格式化指令
    val SET_FACTORY_RESET = byteArrayOf(0x0C.toByte()) // 恢复出厂设置指令
    val GET_RECORD_INFO = byteArrayOf(0x0D.toByte()) // 获取录音笔录音解码信息指令
    val SET_SLIPT_TIME = byteArrayOf(0x0E.toByte()) // 设置录音笔定时分割录制开关指令
    val SET_ANC_LEVEL = byteArrayOf(0x0F.toByte()) // 设置降噪模式
    val SET_PHONE_TYPE = byteArrayOf(0x10.toByte()) // 设置手机类型
    val SET_USB_SUPPORT = byteArrayOf(0x15.toByte()) // 设置能否被读卡

    // wifi
    val NOTIFY_WIFI_INFO = byteArrayOf(0x55.toByte()) //  获取录音笔wifi热点与密码指令
    val SET_WIFI_ON = byteArrayOf(0x53.toByte()) // 设置打开录音笔wifi获取热点与密码指令


    /**
     * 1-拼接设置指令的3方逻辑
     * */
    fun getSpliceCommandV1(
        cmdId: ByteArray,
        payLoad: ByteArray
    ): ByteArray {
        // Frame layout is prefix CA AC, command byte, payload length byte, then the payload, hence
        // 4 plus the payload size. Example: SET_TIME with a 6-byte payload gives 10 bytes, CA AC
        // 03 06 followed by the six payload bytes.
        val spliceCommand = ByteArray(4 + payLoad.size)
        System.arraycopy(SET_PACK_LYDL, 0, spliceCommand, 0, SET_PACK_LYDL.size)
        spliceCommand[SET_PACK_LYDL.size] = cmdId[0]
        // The length is kept in a single byte, so toByte keeps only the low 8 bits of the size; a
        // 300-byte payload would be written as 44.
        spliceCommand[SET_PACK_LYDL.size + 1] = payLoad.size.toByte()
        // Skipping the copy for a single 0x00 payload gives the same bytes as copying it, because
        // the new array is already zero-filled: the frame is still CA AC cmd 01 00 with the length
        // byte set to 1.
        if (payLoad.isEmpty() || (payLoad.size == 1 && payLoad[0] == 0x00.toByte())) { //无载荷长度，或者载荷==1并且内容==0x00，也直接返回，使用时知晓就好
            // 无额外字节内容，直接返回
        } else {
            // Payload starts at index 4, after prefix, command and length.
            System.arraycopy(payLoad, 0, spliceCommand, SET_PACK_LYDL.size + 2, payLoad.size)
        }
        // cmdId must hold at least one byte; the empty array that map returns for an unknown name
        // would make cmdId[0] throw.
        return spliceCommand
    }

    /**
     * 2-对猜测的协议进行校验
     * */
    fun checkAndGetDataV1(
        data: ByteArray,
        callback: (
            isValid: Boolean,
            commandCode: ByteArray, // 1长度，指令码
            payLoad: ByteArray,
            isHasNextPack: Boolean,
            failedReason: String?
        ) -> Unit
    ) {
        // 校验逻辑
        val isValid = true
        // 指令码
        val commandCode = byteArrayOf(data[2])
        // 载荷
        val payLoad = data[3]

        // The frame is always reported as valid with no following packet, and the command code is
        // taken from index 2. Because index 3 is also read, any frame shorter than 4 bytes throws
        // before the callback runs. Payload extraction is left to
        // RecordPenProtocolAdapter.toPayload on the whole frame.
        callback(
            isValid,
            commandCode,
            RecordPenProtocolAdapter.toPayload(data),
            false, // 无后续包
            null
        )
    }

    /**
     * 3-Notification特殊处理
     * */
    fun filterNotifyV1(
        uuid: String,
        value: ByteArray,
        callback1:() -> Unit,
        callback2:(commandCode: ByteArray) -> Unit,
    ) {
        // The first matching branch wins, and a UUID containing neither fragment invokes neither
        // callback.
        when {
            uuid.contains(CHARA_LYDL_NOTIFY1, ignoreCase = true) -> {
                // 需要忽略的
                callback1()
            }

            // value[2] is the command byte position of the frame, so a notification shorter than 3
            // bytes throws here.
            uuid.contains(CHARA_LYDL_NOTIFY2, ignoreCase = true) -> {
                // 需要处理的
                callback2(byteArrayOf(value[2]))
            }
        }
    }

    /**
     * 4-解析普通指令集
     * */
    fun parseV1(
        mac: String,
        values: ByteArray,
        cmdId: ByteArray,
        payload: ByteArray,
        callback: (
            commandCodeStr: String,
            recordPenBean: PenBean,
            hasCallbackToMainThread: Boolean,
        ) -> Unit
    ) {
        // Nothing is done if the adapter has no name for this command byte. Names not listed below
        // are ignored without a callback, as are the file list and start-file-data branches.
        val commandCodeStr = RecordPenProtocolAdapter.invokeString(cmdId) ?: return
        // Every branch that produces a bean passes true as the third callback argument. Most
        // acknowledgements carry only the mac in a plain PenBean, so the reply itself is the
        // result and the payload is not read.
        when (commandCodeStr) {
            "RECORD_PEN_GET_SERIAL_INFO" -> {
                // 读卡笔序列号信息
                val resultBean = PenSerialBean(utf8Name(payload), mac)
                // The serial text is decoded from the payload by utf8Name and paired with the
                // device mac.
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_GET_DEVICE_INFO" -> {
                // 录音笔设备状态信息
                val resultBean = payload.payload2DeviceInfo(mac)
                // Device status fields are parsed from the payload by payload2DeviceInfo.
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_GET_FILE_LIST" -> {
                // 文件列表
            }

            "RECORD_PEN_GET_RECORD_INFO" -> {
                // 获取录音笔录音解码信息
                val resultBean = payload.lydlInstPenFileBeanWithRecordInfo(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_TIME" -> {
                // 对时
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_START_RECORD" -> {
                // 开始录音
                val resultBean = payload.instPenFileBeanWithStopRecord(false, mac)
                // Start, pause and resume all build their bean with the flag false; only stop
                // passes true.
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_STOP_RECORD" -> {
                // 停止录音
                val resultBean = payload.instPenFileBeanWithStopRecord(true, mac)
                // Stop is the single case built with the flag set to true.
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_PAUSE_RECORD" -> {
                // 暂停录音
                val resultBean = payload.instPenFileBeanWithStopRecord(false, mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_RESUME_RECORD" -> {
                // 恢复录音
                val resultBean = payload.instPenFileBeanWithStopRecord(false, mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_START_FILE_DATA" -> {
                // 开始传输文件数据
            }

            "RECORD_PEN_SET_FACTORY_RESET" -> {
                // 恢复出厂设置
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_LIGHTS_STATUS" -> {
                // Like the other plain acknowledgements, the result holds only the mac.
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_WIFI_ON" -> {
                // 打开录音笔wifi
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_SOUND_CONTROL_SWITCH" -> {
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> {
                // 设置录音时间分割式
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_STOP_FILE_DATA" -> {
                // 停止传输文件数据
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_BIND_INFO" -> {
                // 绑定数据
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_TRANS_FINISH" -> {
                // 通知本地传输完成
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_USB_SUPPORT" -> {
                // 设置能否被读卡
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_PHONE_TYPE" -> {
                // 设置手机类型信息
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_DELETE_FILE" -> {
                // 删除文件
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_DEVICE_FORMAT" -> {
                // 格式化
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }

            "RECORD_PEN_SET_ANC_LEVEL" -> {
                // 降噪等级
                val resultBean = PenBean(mac)
                callback(commandCodeStr, resultBean, true)
            }
        }
    }

    /**
     * 5-存储包类型通知解析
     * */
    fun parseNotifyV1(
        mac: String,
        values: ByteArray,
        key: String,
        callback: (
            commandCodeStr: String,
            recordPenBean: PenBean,
        ) -> Unit
    ) {
        when(key) {
            "RECORD_PEN_NOTIFY_DEVICE_STATUS" -> {

            }

            "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS" -> {

            }
        }
    }


    /**
     * 连接后依次请求MTU、发现服务、开启通知，并回调写特征值
     * */
    fun handleConnection(
        gatt:BluetoothGatt,
        manager: RecordPenManager,
        callback: (
            success: Boolean,
            errorCode: Int,
            errorMsg: String,
            characteristicWrite:BluetoothGattCharacteristic?
        ) -> Unit
    ) {

        Log.e("test456", "RecordPenTools_LYDL.requestMtu ---> " )
        // The MTU of 512 is requested first, and discovery is started only inside its success
        // callback, so the order MTU, discover, notify comes from the nesting. A failure at any
        // step ends the chain with false, that step's error code and message, and a null
        // characteristic.
        manager.requestMtu(gatt,512,{success, errorCode, errorMsg->
            Log.e("test456", "RecordPenTools_LYDL.requestMtu <--- " + "success: " + success + "  errorCode: " + errorCode + "  errorMsg: " + errorMsg )

            if (success) {
                // 发现蓝牙属性
                Log.e("test456", "RecordPenTools_LYDL.discoverServices ---> ")
                // The service fragment, both notify fragments and the write fragment are passed as
                // filters; the write result is later indexed by CHARA_LYDL_WRITE, so it is keyed
                // by that fragment.
                manager.discoverServices(gatt, arrayListOf(SERVICE_LYDL), arrayListOf(CHARA_LYDL_NOTIFY1,CHARA_LYDL_NOTIFY2),arrayListOf(CHARA_LYDL_WRITE),{ success2, errorCode2, errorMsg2, characteristicWrites, characteristicNotifies ->
                    Log.e("test456", "RecordPenTools_LYDL.discoverServices <--- "+ "success2: " + success2 + "  errorCode2: " + errorCode2+ "  errorMsg2: " + errorMsg2)

                    if (success2) {
                        // Discovery itself succeeded here, yet the caller still gets false, with
                        // the discovery step's code and message.
                        if (characteristicWrites == null){
                            // 未发现特征值，不再继续
                            CoroutineScope(Dispatchers.Main).launch {
                                callback.invoke(false, errorCode2, errorMsg2, null)
                            }
                        }else{
                            // 判断设备是否支持
                            val characteristicNotifies2 = characteristicNotifies!!.values.toMutableList()

                            characteristicNotifies2.forEach { characteristic ->
                                val characteristicUuid = characteristic.uuid.toString()
                                when {
                                    characteristicUuid.contains(CHARA_LYDL_NOTIFY1, ignoreCase = true) -> {

                                    }
                                }
                            }

                            // Notifications are enabled for every characteristic found in the
                            // notify map, and only the result of this call decides the final
                            // success.
                            manager.setCharacteristicNotification(gatt, false, characteristicNotifies2, { success3, errorCode3, errorMsg3 ->
                                Log.e("test456", "RecordPenTools_LYDL.setCharacteristicNotification <--- "+ "success3: " + success3 + "  errorCode3: " + errorCode3 + "  errorMsg3: " + errorMsg3)
                                // On success the write characteristic must be in the map under
                                // CHARA_LYDL_WRITE, or the lookup throws; on failure the caller
                                // gets null instead.
                                val characteristicWriteS = if (success3) characteristicWrites[CHARA_LYDL_WRITE]!! else null
                                // 返回结果
                                CoroutineScope(Dispatchers.Main).launch {
                                    // Each outcome is posted to Dispatchers.Main, so the caller's
                                    // callback runs on the main thread whatever thread the manager
                                    // reports on.
                                    callback.invoke(success3, errorCode3, errorMsg3, characteristicWriteS)
                                }
                            })

                        }
                    } else {
                        // Discovery failure, reported with the discovery step's own error details.
                        CoroutineScope(Dispatchers.Main).launch {
                            callback.invoke(false, errorCode2, errorMsg2,null)
                        }
                    }
                })
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    // MTU failure stops the chain before discovery, so no characteristic is looked
                    // up.
                    callback.invoke(false, errorCode, errorMsg,null)
                }
            }
        })
    }

    /**
     * 指令映射逻辑
     * */
    fun map(
        cmdStr: String
    ) = when (cmdStr) {
        "RECORD_PEN_GET_TYPE_SERIAL_MAC" -> {
            // Names not listed fall through to an empty array, which getSpliceCommandV1 cannot
            // frame because it reads the first byte.
            GET_TYPE_SERIAL_MAC
        }

        "RECORD_PEN_GET_DEVICE_INFO" -> {
            GET_DEVICE_INFO
        }

        "RECORD_PEN_GET_FILE_LIST" -> {
            GET_FILE_LIST
        }

        "RECORD_PEN_GET_RECORD_INFO" -> {
            GET_RECORD_INFO
        }

        "RECORD_PEN_NOTIFY_WIFI_INFO" -> {
            // The wifi info command byte 0x55 is sent by name like any other command.
            NOTIFY_WIFI_INFO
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

        "RECORD_PEN_SET_FACTORY_RESET" -> {
            SET_FACTORY_RESET
        }

        "RECORD_PEN_SET_WIFI_ON" -> {
            SET_WIFI_ON
        }

        "RECORD_PEN_SET_RECORD_TIME_SPLIT" -> {
            // The record-time-split name maps to the constant spelled SET_SLIPT_TIME, command byte
            // 0x0E.
            SET_SLIPT_TIME
        }

        "RECORD_PEN_SET_STOP_FILE_DATA" -> {
            SET_STOP_FILE_DATA
        }

        "RECORD_PEN_SET_USB_SUPPORT" -> {
            SET_USB_SUPPORT
        }

        "RECORD_PEN_SET_PHONE_TYPE" -> {
            SET_PHONE_TYPE
        }

        "RECORD_PEN_SET_DELETE_FILE" -> {
            SET_DELETE_FILE
        }

        "RECORD_PEN_SET_DEVICE_FORMAT" -> {
            SET_DEVICE_FORMAT
        }

        "RECORD_PEN_SET_ANC_LEVEL" -> {
            // Noise reduction level uses 0x0F; the level itself travels in the payload given to
            // getSpliceCommandV1.
            SET_ANC_LEVEL
        }

        else -> byteArrayOf()
    }

}
