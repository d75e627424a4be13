/*
 * Routes every record-pen protocol operation to one of several per-device tool objects, chosen by
 * the single shared integer protocolType that prepare sets. Incoming BLE bytes pass through
 * checkAndGetData. toPayload then cuts out the payload using a per-protocol header layout,
 * invokeString turns the command id into a RECORD_PEN_* action name, and parse hands everything to
 * the selected tool's parseV1. Outgoing commands go the other way: dynamic and payloadDynamic map
 * an action name to command-id and payload bytes, and spliceCommand frames them. protocolType
 * starts at -1, so before prepare most methods do nothing or return null, while invokeString and
 * toPayload fall back to a default table and layout. The flag isLxStartFileData is shared mutable
 * state that only the 1002 table of invokeString reads.
 */
package unnamed

import kotlin.Unit
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.ble.BleCmdUtils
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_AiShi
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_ChuanShi
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_HeXlx
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_LX
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_LXW
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_LYDL
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_Remax
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_XinWu
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_Zebra

/**
 * 录音笔
 * 指令 协议 适配器 统一口子 辅助核心 设备 连接
 */
object RecordPenProtocolAdapter {

    /**
     * 录音笔 当前 协议 类型 版本
     */
    private var protocolType: Int = -1

    /**
     * 录音笔 联星 工具 在 同步 数据 文件 列表 注意
     */
    @Volatile
    var isLxStartFileData = false

    /**
     * 检测 蓝牙 信息 数据 类型
     * @param data 蓝牙 处理 数据
     */
    @JvmStatic
    fun checkAndGetData(data: ByteArray, callback: (Boolean, ByteArray?, ByteArray?, Boolean?, String?) -> Unit) {
        // Any Throwable thrown by the selected tool is printed and swallowed here, so a failure
        // while checking a BLE frame never reaches the Bluetooth caller as an exception.
        try {
            // There is no else branch. With protocolType still -1, or with a value such as 1006
            // that has no tool, the frame is dropped and this method never calls the callback.
            when (protocolType) {
                999 -> RecordPenTools_Remax.checkAndGetDataV1(data, callback)
                1000 -> RecordPenTools_Zebra.checkAndGetDataV1(data, callback)
                1001 -> RecordPenTools_HeXlx.checkAndGetDataV1(data, callback)
                1002 -> RecordPenTools_LX.checkAndGetDataV1(data, callback)
                1003 -> RecordPenTools_LXW.checkAndGetDataV1(data, callback)
                1004 -> RecordPenTools_LYDL.checkAndGetDataV1(data, callback)
                1005 -> RecordPenTools_AiShi.checkAndGetDataV1(data, callback)
                1007 -> RecordPenTools_XinWu.checkAndGetDataV1(data, callback)
                1008 -> RecordPenTools_ChuanShi.checkAndGetDataV1(data, callback)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Only 999, 1000 and 1001 have a command-type lookup. For every other protocol, and before
     * prepare, every command id is classed as BleCmdUtils.CmdType.discoverable. Unlike
     * checkAndGetData, this is not wrapped in try, so an exception from getCmdTaskType reaches the
     * caller.
     */
    @JvmStatic
    fun checkCmdType(cmdId: ByteArray): BleCmdUtils.CmdType {
        return when (protocolType) {
            999 -> RecordPenTools_Remax.getCmdTaskType(cmdId)
            1000 -> RecordPenTools_Zebra.getCmdTaskType(cmdId)
            1001 -> RecordPenTools_HeXlx.getCmdTaskType(cmdId)
            else -> BleCmdUtils.CmdType.discoverable
        }
    }

    /**
     * Java-facing accessor that returns the same value as currentProtocolType.
     */
    @JvmStatic
    fun getCurrentProtocolType(): Int {
        return protocolType
    }

    /**
     * The getter is renamed because its default JVM name, getCurrentProtocolType, would clash with
     * the function declared just above.
     */
    val currentProtocolType: Int
        @JvmName("currentProtocolTypeValue") get() = protocolType

    /**
     * Member wrapper around the ByteArray.toPayload extension. Both compile to a method taking one
     * byte[], so the JvmName rename is needed to keep their JVM signatures apart.
     */
    @JvmName("toPayloadOf")
    fun toPayload(data: ByteArray): ByteArray = data.toPayload()

    /**
     * Calls the extension with payLoad left at its default of null. invokeString never reads
     * payLoad, so the result depends only on cmdId and protocolType.
     */
    fun invokeString(cmdId: ByteArray): String? = cmdId.invokeString()

    /**
     * 全局 配置 生效
     */
    @JvmStatic
    fun prepare(type: Int) {
        // Accepts any Int without checking it. A value that matches no branch below behaves like
        // the unprepared -1 state, so this must run before the dispatch methods are used.
        protocolType = type
    }

    /**
     * 拼接 数据 指令
     */
    @JvmStatic
    fun spliceCommand(cmdId: ByteArray, payLoad: ByteArray): ByteArray? {
        // Returns null in two cases: when protocolType matches no tool, and when the tool throws.
        // A caller therefore cannot tell the two apart from the result.
        return try {
            when (protocolType) {
                999 -> RecordPenTools_Remax.getSpliceCommandV1(cmdId, payLoad)
                1000 -> RecordPenTools_Zebra.getSpliceCommandV1(cmdId, payLoad)
                1001 -> RecordPenTools_HeXlx.getSpliceCommandV1(cmdId, payLoad)
                1002 -> RecordPenTools_LX.getSpliceCommandV1(cmdId, payLoad)
                1003 -> RecordPenTools_LXW.getSpliceCommandV1(cmdId, payLoad)
                1004 -> RecordPenTools_LYDL.getSpliceCommandV1(cmdId, payLoad)
                1005 -> RecordPenTools_AiShi.getSpliceCommandV1(cmdId, payLoad)
                1007 -> RecordPenTools_XinWu.getSpliceCommandV1(cmdId, payLoad)
                1008 -> RecordPenTools_ChuanShi.getSpliceCommandV1(cmdId, payLoad)
                else -> null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 动态 映射 指令
     * @receiver 指令 映射 指令 动作 名称
     */
    fun String.dynamic(): ByteArray? {
        // Maps an action name such as "RECORD_PEN_SET_TIME" to the command id of the current
        // protocol's tool. It returns null for an unknown protocol type. It is not wrapped in try,
        // so errors from a tool's map propagate.
        return when (protocolType) {
            999 -> RecordPenTools_Remax.map(this)
            1000 -> RecordPenTools_Zebra.map(this)
            1001 -> RecordPenTools_HeXlx.map(this)
            1002 -> RecordPenTools_LX.map(this)
            1003 -> RecordPenTools_LXW.map(this)
            1004 -> RecordPenTools_LYDL.map(this)
            1005 -> RecordPenTools_AiShi.map(this)
            1007 -> RecordPenTools_XinWu.map(this)
            1008 -> RecordPenTools_ChuanShi.map(this)
            else -> null
        }
    }

    /**
     * 根据 指令 翻译 指令 动作
     */
    fun ByteArray.invokeString(payLoad: ByteArray? = null): String? {
        // Reverse of dynamic: compares the receiver against the current tool's command-id
        // constants by content and returns the matching action name, or null if none matches. Each
        // branch returns from inside run, which is a non-local return out of this function.
        val cmdId = this
        when (protocolType) {
            // The three protocol types share one table built from RecordPenTools_HeXlx's
            // constants. For 999 and 1000, ids are therefore compared against HeXlx constants, not
            // constants of the tool that the other methods pick.
            999, 1000, 1001 -> {
                RecordPenTools_HeXlx.run {
                    return when {
                        // Checks are tried top to bottom and the first match wins. If two
                        // constants held the same bytes, the earlier name would be returned.
                        cmdId.contentEquals(GET_SERIAL_INFO) -> "RECORD_PEN_GET_SERIAL_INFO"
                        cmdId.contentEquals(GET_FILE_LIST) -> "RECORD_PEN_GET_FILE_LIST"
                        cmdId.contentEquals(GET_TYPE_SERIAL_MAC) -> "RECORD_PEN_GET_TYPE_SERIAL_MAC"
                        cmdId.contentEquals(GET_BIND_INFO) -> "RECORD_PEN_GET_BIND_INFO"
                        cmdId.contentEquals(SET_BIND_INFO) -> "RECORD_PEN_SET_BIND_INFO"
                        cmdId.contentEquals(SET_TIME) -> "RECORD_PEN_SET_TIME"
                        cmdId.contentEquals(GET_DEVICE_INFO) -> "RECORD_PEN_GET_DEVICE_INFO"
                        cmdId.contentEquals(SET_START_RECORD) -> "RECORD_PEN_SET_START_RECORD"
                        cmdId.contentEquals(SET_STOP_RECORD) -> "RECORD_PEN_SET_STOP_RECORD"
                        cmdId.contentEquals(SET_PAUSE_RECORD) -> "RECORD_PEN_SET_PAUSE_RECORD"
                        cmdId.contentEquals(SET_RESUME_RECORD) -> "RECORD_PEN_SET_RESUME_RECORD"
                        cmdId.contentEquals(SET_START_FILE_DATA) -> "RECORD_PEN_SET_START_FILE_DATA"
                        cmdId.contentEquals(SET_STOP_FILE_DATA) -> "RECORD_PEN_SET_STOP_FILE_DATA"
                        cmdId.contentEquals(SET_DELETE_FILE) -> "RECORD_PEN_SET_DELETE_FILE"
                        cmdId.contentEquals(SET_DEVICE_FORMAT) -> "RECORD_PEN_SET_DEVICE_FORMAT"
                        cmdId.contentEquals(SET_LIGHTS_STATUS) -> "RECORD_PEN_SET_LIGHTS_STATUS" // 更改 灯光 状态
                        cmdId.contentEquals(SET_FACTORY_RESET) -> "RECORD_PEN_SET_FACTORY_RESET"
                        cmdId.contentEquals(SET_USB_SUPPORT) -> "RECORD_PEN_SET_USB_SUPPORT" // 转换USB状态 读取
                        cmdId.contentEquals(SET_SOUND_CONTROL_SWITCH) -> "RECORD_PEN_SET_SOUND_CONTROL_SWITCH"
                        cmdId.contentEquals(GET_RECORD_INFO) -> "RECORD_PEN_GET_RECORD_INFO" // 查询 用户 操作 状态
                        cmdId.contentEquals(SET_RECORD_TIME_SPLIT) -> "RECORD_PEN_SET_RECORD_TIME_SPLIT" // 设置 定时 分割 单词 录音 时间 长度
                        cmdId.contentEquals(SET_ANC_LEVEL) -> "RECORD_PEN_SET_ANC_LEVEL" //设置 降噪 级别
                        cmdId.contentEquals(SET_PHONE_TYPE) -> "RECORD_PEN_SET_PHONE_TYPE" // 设置 手机 系统 类型
                        cmdId.contentEquals(SET_TRANS_FINISH) -> "RECORD_PEN_SET_TRANS_FINISH" // 文件 同步 转写 完成 手动 调用 响应
                        cmdId.contentEquals(NOTIFY_SOUND_CONTROL_STATUS) -> "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS"
                        cmdId.contentEquals(NOTIFY_DEVICE_STATUS) -> "RECORD_PEN_NOTIFY_DEVICE_STATUS" // 发送 录音笔 响应
                        cmdId.contentEquals(NOTIFY_RUNTIME_ENABLE) -> "RECORD_PEN_NOTIFY_RUNTIME_ENABLE"
                        // The name reports the switch command whether the payload turns Wi-Fi on
                        // or off. Likewise NOTIFY_WIFI_CONFIG, on the next line, is reported under
                        // the name RECORD_PEN_NOTIFY_WIFI_INFO.
                        cmdId.contentEquals(SET_WIFI_SWITCH) -> "RECORD_PEN_SET_WIFI_ON" // 设置 WI-FI 打开/关闭
                        cmdId.contentEquals(NOTIFY_WIFI_CONFIG) -> "RECORD_PEN_NOTIFY_WIFI_INFO" // 设置 WIFI 热点 数据
                        cmdId.contentEquals(SET_PRESS_TRANS_STATE) -> "RECORD_PEN_SET_PRESS_TRANS_STATE" // 改变 按钮 处理 事件类型
                        else -> null
                    }
                }
            }

            // This table folds error and end-of-sequence replies into the action name of the
            // request they answer. The layer above thus sees, for example, ERR_STORAGE_FAIL as a
            // reply to RECORD_PEN_GET_DEVICE_INFO.
            1002 -> {
                RecordPenTools_LX.run {
                    return when {
                        cmdId.contentEquals(GET_MAC_SN) -> "RECORD_PEN_GET_TYPE_SERIAL_MAC"
                        cmdId.contentEquals(GET_SERIAL_INFO) -> "RECORD_PEN_GET_SERIAL_INFO"
                        cmdId.contentEquals(RES_RECORD_TYPE) -> "RECORD_PEN_NOTIFY_RECORD_TYPE"
                        cmdId.contentEquals(SET_TIME) -> "RECORD_PEN_SET_TIME"
                        // Both the normal reply and ERR_STORAGE_FAIL yield
                        // RECORD_PEN_GET_DEVICE_INFO. The same pattern applies to the start, stop,
                        // file-list and delete checks that follow.
                        cmdId.contentEquals(GET_DEVICE_INFO) || cmdId.contentEquals(ERR_STORAGE_FAIL) -> "RECORD_PEN_GET_DEVICE_INFO"
                        cmdId.contentEquals(SET_START_RECORD) || cmdId.contentEquals(ERR_START_RECORD_FAIL) -> "RECORD_PEN_SET_START_RECORD"
                        // RES_SPLIT_TIME_END is reported as a stop of recording, together with the
                        // stop command and its failure reply.
                        cmdId.contentEquals(SET_STOP_RECORD) || cmdId.contentEquals(ERR_STOP_RECORD_FAIL) || cmdId.contentEquals(RES_SPLIT_TIME_END) -> "RECORD_PEN_SET_STOP_RECORD"
                        // The name depends on RecordPenManager.getRecordState() at call time. The
                        // condition `== 1 || != 2` reduces to `!= 2`. So state 2 gives
                        // RECORD_PEN_SET_RESUME_RECORD, and any other state, for example 0 or 1,
                        // gives RECORD_PEN_SET_PAUSE_RECORD.
                        cmdId.contentEquals(SET_PAUSE_RECORD) -> if (RecordPenManager.getRecordState() == 1 || RecordPenManager.getRecordState() != 2) "RECORD_PEN_SET_PAUSE_RECORD" else "RECORD_PEN_SET_RESUME_RECORD"
                        cmdId.contentEquals(SET_RESUME_RECORD) -> "RECORD_PEN_SET_RESUME_RECORD"
                        // The request, its failure reply and the end-of-list marker all map to
                        // RECORD_PEN_GET_FILE_LIST.
                        cmdId.contentEquals(GET_FILE_LIST) || cmdId.contentEquals(ERR_FILE_LIST_FAIL) || cmdId.contentEquals(GET_FILE_LIST_END) -> "RECORD_PEN_GET_FILE_LIST"
                        // RES_FILE_END is decided by isLxStartFileData as read at this moment. If
                        // true, the next check reports RECORD_PEN_NOTIFY_FILE_END. If false, it
                        // falls through to the stop group two checks below and is reported as
                        // RECORD_PEN_SET_STOP_FILE_DATA, together with SET_STOP_FILE_DATA and
                        // SET_INTERRUPT_FILE_DATA.
                        cmdId.contentEquals(SET_START_FILE_DATA) -> "RECORD_PEN_SET_START_FILE_DATA"
                        (cmdId.contentEquals(RES_FILE_END) && isLxStartFileData) -> "RECORD_PEN_NOTIFY_FILE_END"
                        // A sync-data failure is reported under the start-file-data name, so it is
                        // delivered as the answer to the start request.
                        cmdId.contentEquals(ERR_SYNC_DATA_FAIL) -> "RECORD_PEN_SET_START_FILE_DATA"
                        (cmdId.contentEquals(SET_STOP_FILE_DATA) || (cmdId.contentEquals(RES_FILE_END) && !isLxStartFileData)) || cmdId.contentEquals(SET_INTERRUPT_FILE_DATA) -> "RECORD_PEN_SET_STOP_FILE_DATA"
                        // ERR_STOP_FILE_DATA shares the name RECORD_PEN_SET_CLOSE_SYNC_DATA with
                        // SET_SYNC_DATA_CLOSE below. Both reach the same handling upstream.
                        cmdId.contentEquals(ERR_STOP_FILE_DATA) -> "RECORD_PEN_SET_CLOSE_SYNC_DATA"
                        cmdId.contentEquals(SET_DELETE_FILE) || cmdId.contentEquals(ERR_DELETE_FILE_FAIL) -> "RECORD_PEN_SET_DELETE_FILE"
                        cmdId.contentEquals(SET_DEVICE_FORMAT) -> "RECORD_PEN_SET_DEVICE_FORMAT"
                        cmdId.contentEquals(SET_LIGHTS_STATUS) -> "RECORD_PEN_SET_LIGHTS_STATUS" // 更改 灯光 状态
                        cmdId.contentEquals(SET_FACTORY_RESET) -> "RECORD_PEN_SET_FACTORY_RESET"
                        cmdId.contentEquals(SET_USB_SUPPORT) -> "RECORD_PEN_SET_USB_SUPPORT" // 转换USB状态 读取
                        cmdId.contentEquals(GET_RECORD_INFO) -> "RECORD_PEN_GET_RECORD_INFO" // 查询 用户 操作 状态
                        cmdId.contentEquals(SET_RECORD_TIME_SPLIT) -> "RECORD_PEN_SET_RECORD_TIME_SPLIT" // 设置 定时 分割 单词 录音 时间 长度
                        cmdId.contentEquals(SET_ANC_LEVEL) -> "RECORD_PEN_SET_ANC_LEVEL" //设置 降噪 级别
                        cmdId.contentEquals(SET_SYNC_DATA_OPEN) -> "RECORD_PEN_SET_OPEN_SYNC_DATA" // 开启 同步 数据
                        cmdId.contentEquals(SET_SYNC_DATA_CLOSE) -> "RECORD_PEN_SET_CLOSE_SYNC_DATA" // 关闭 同步 数据
                        cmdId.contentEquals(NOTIFY_BATTERY) -> "RECORD_PEN_NOTIFY_BATTERY"
                        cmdId.contentEquals(RecordPenTools_LX.SET_WIFI_SWITCH) -> "RECORD_PEN_SET_WIFI_ON" // 设置 WI-FI 打开/关闭
                        else -> null
                    }
                }
            }

            // One id per name, with no error replies folded in. Wi-Fi uses this tool's own
            // SET_WIFI_ON and NOTIFY_WIFI_INFO constants, not a switch constant.
            1004 -> {
                RecordPenTools_LYDL.run {
                    return when {
                        cmdId.contentEquals(GET_TYPE_SERIAL_MAC) -> "RECORD_PEN_GET_TYPE_SERIAL_MAC"
                        cmdId.contentEquals(GET_FILE_LIST) -> "RECORD_PEN_GET_FILE_LIST"
                        cmdId.contentEquals(SET_TIME) -> "RECORD_PEN_SET_TIME"
                        cmdId.contentEquals(GET_DEVICE_INFO) -> "RECORD_PEN_GET_DEVICE_INFO"
                        cmdId.contentEquals(SET_START_RECORD) -> "RECORD_PEN_SET_START_RECORD"
                        cmdId.contentEquals(SET_STOP_RECORD) -> "RECORD_PEN_SET_STOP_RECORD"
                        cmdId.contentEquals(SET_PAUSE_RECORD) -> "RECORD_PEN_SET_PAUSE_RECORD"
                        cmdId.contentEquals(SET_RESUME_RECORD) -> "RECORD_PEN_SET_RESUME_RECORD"
                        cmdId.contentEquals(SET_START_FILE_DATA) -> "RECORD_PEN_SET_START_FILE_DATA"
                        cmdId.contentEquals(SET_STOP_FILE_DATA) -> "RECORD_PEN_SET_STOP_FILE_DATA"
                        cmdId.contentEquals(SET_DELETE_FILE) -> "RECORD_PEN_SET_DELETE_FILE"
                        cmdId.contentEquals(SET_DEVICE_FORMAT) -> "RECORD_PEN_SET_DEVICE_FORMAT"
                        cmdId.contentEquals(SET_FACTORY_RESET) -> "RECORD_PEN_SET_FACTORY_RESET"
                        cmdId.contentEquals(SET_USB_SUPPORT) -> "RECORD_PEN_SET_USB_SUPPORT" // 转换USB状态 读取
                        cmdId.contentEquals(GET_RECORD_INFO) -> "RECORD_PEN_GET_RECORD_INFO" // 查询 用户 操作 状态
                        cmdId.contentEquals(SET_ANC_LEVEL) -> "RECORD_PEN_SET_ANC_LEVEL" //设置 降噪 级别
                        cmdId.contentEquals(SET_PHONE_TYPE) -> "RECORD_PEN_SET_PHONE_TYPE" // 设置 手机 系统 类型
                        cmdId.contentEquals(SET_WIFI_ON) -> "RECORD_PEN_SET_WIFI_ON"
                        cmdId.contentEquals(NOTIFY_WIFI_INFO) -> "RECORD_PEN_NOTIFY_WIFI_INFO"
                        else -> null
                    }
                }
            }

            // Same action set as the 1004 table, except that Wi-Fi is matched through
            // SET_WIFI_SWITCH and there is no Wi-Fi notification entry.
            1005 -> {
                RecordPenTools_AiShi.run {
                    return when {
                        cmdId.contentEquals(GET_TYPE_SERIAL_MAC) -> "RECORD_PEN_GET_TYPE_SERIAL_MAC"

                        cmdId.contentEquals(GET_FILE_LIST) -> "RECORD_PEN_GET_FILE_LIST"

                        cmdId.contentEquals(SET_TIME) -> "RECORD_PEN_SET_TIME"

                        cmdId.contentEquals(GET_DEVICE_INFO) -> "RECORD_PEN_GET_DEVICE_INFO"

                        cmdId.contentEquals(SET_START_RECORD) -> "RECORD_PEN_SET_START_RECORD"

                        cmdId.contentEquals(SET_STOP_RECORD) -> "RECORD_PEN_SET_STOP_RECORD"

                        cmdId.contentEquals(SET_PAUSE_RECORD) -> "RECORD_PEN_SET_PAUSE_RECORD"

                        cmdId.contentEquals(SET_RESUME_RECORD) -> "RECORD_PEN_SET_RESUME_RECORD"

                        cmdId.contentEquals(SET_START_FILE_DATA) -> "RECORD_PEN_SET_START_FILE_DATA"

                        cmdId.contentEquals(SET_STOP_FILE_DATA) -> "RECORD_PEN_SET_STOP_FILE_DATA"

                        cmdId.contentEquals(SET_DELETE_FILE) -> "RECORD_PEN_SET_DELETE_FILE"

                        cmdId.contentEquals(SET_DEVICE_FORMAT) -> "RECORD_PEN_SET_DEVICE_FORMAT"

                        cmdId.contentEquals(SET_FACTORY_RESET) -> "RECORD_PEN_SET_FACTORY_RESET"

                        cmdId.contentEquals(SET_USB_SUPPORT) -> "RECORD_PEN_SET_USB_SUPPORT" // 转换USB状态 读取

                        cmdId.contentEquals(GET_RECORD_INFO) -> "RECORD_PEN_GET_RECORD_INFO" // 查询 用户 操作 状态

                        cmdId.contentEquals(SET_ANC_LEVEL) -> "RECORD_PEN_SET_ANC_LEVEL" //设置 降噪 级别

                        cmdId.contentEquals(SET_PHONE_TYPE) -> "RECORD_PEN_SET_PHONE_TYPE" // 设置 手机 系统 类型

                        cmdId.contentEquals(SET_WIFI_SWITCH) -> "RECORD_PEN_SET_WIFI_ON" // 设置 WI-FI 打开/关闭

                        else -> null
                    }
                }
            }

            // Adds a device-status notification and three OTA commands. These OTA names appear in
            // no other table, so other protocols return null for such ids.
            1007 -> {
                RecordPenTools_XinWu.run {
                    return when {
                        cmdId.contentEquals(GET_TYPE_SERIAL_MAC) -> "RECORD_PEN_GET_TYPE_SERIAL_MAC"

                        cmdId.contentEquals(GET_FILE_LIST) -> "RECORD_PEN_GET_FILE_LIST"

                        cmdId.contentEquals(SET_TIME) -> "RECORD_PEN_SET_TIME"

                        cmdId.contentEquals(GET_DEVICE_INFO) -> "RECORD_PEN_GET_DEVICE_INFO"

                        cmdId.contentEquals(SET_START_RECORD) -> "RECORD_PEN_SET_START_RECORD"

                        cmdId.contentEquals(SET_STOP_RECORD) -> "RECORD_PEN_SET_STOP_RECORD"

                        cmdId.contentEquals(SET_PAUSE_RECORD) -> "RECORD_PEN_SET_PAUSE_RECORD"

                        cmdId.contentEquals(SET_RESUME_RECORD) -> "RECORD_PEN_SET_RESUME_RECORD"

                        cmdId.contentEquals(SET_START_FILE_DATA) -> "RECORD_PEN_SET_START_FILE_DATA"

                        cmdId.contentEquals(SET_STOP_FILE_DATA) -> "RECORD_PEN_SET_STOP_FILE_DATA"

                        cmdId.contentEquals(SET_DELETE_FILE) -> "RECORD_PEN_SET_DELETE_FILE"

                        cmdId.contentEquals(SET_DEVICE_FORMAT) -> "RECORD_PEN_SET_DEVICE_FORMAT"

                        cmdId.contentEquals(SET_FACTORY_RESET) -> "RECORD_PEN_SET_FACTORY_RESET"

                        cmdId.contentEquals(SET_USB_SUPPORT) -> "RECORD_PEN_SET_USB_SUPPORT" // 转换USB状态 读取

                        cmdId.contentEquals(GET_RECORD_INFO) -> "RECORD_PEN_GET_RECORD_INFO" // 查询 用户 操作 状态

                        cmdId.contentEquals(SET_ANC_LEVEL) -> "RECORD_PEN_SET_ANC_LEVEL" //设置 降噪 级别

                        cmdId.contentEquals(SET_PHONE_TYPE) -> "RECORD_PEN_SET_PHONE_TYPE" // 设置 手机 系统 类型

                        cmdId.contentEquals(SET_WIFI_SWITCH) -> "RECORD_PEN_SET_WIFI_ON" // 设置 WI-FI 打开/关闭

                        cmdId.contentEquals(NOTIFY_DEVICE_STATUS) -> "RECORD_PEN_NOTIFY_DEVICE_STATUS"

                        cmdId.contentEquals(SET_OTA_READY) -> "RECORD_PEN_SET_OTA_READY"

                        cmdId.contentEquals(SET_OTA_FILE_END) -> "RECORD_PEN_SET_OTA_FILE_END"

                        cmdId.contentEquals(SET_OTA_START) -> "RECORD_PEN_SET_OTA_START"

                        else -> null
                    }
                }
            }

            // Device status is matched against RecordPenTools_XinWu.NOTIFY_DEVICE_STATUS,
            // explicitly qualified, rather than a constant of the receiver of this run block.
            1008 -> {
                RecordPenTools_ChuanShi.run {
                    return when {
                        cmdId.contentEquals(GET_TYPE_SERIAL_MAC) -> "RECORD_PEN_GET_TYPE_SERIAL_MAC"

                        cmdId.contentEquals(GET_FILE_LIST) -> "RECORD_PEN_GET_FILE_LIST"

                        cmdId.contentEquals(SET_TIME) -> "RECORD_PEN_SET_TIME"

                        cmdId.contentEquals(GET_DEVICE_INFO) -> "RECORD_PEN_GET_DEVICE_INFO"

                        cmdId.contentEquals(SET_START_RECORD) -> "RECORD_PEN_SET_START_RECORD"

                        cmdId.contentEquals(SET_STOP_RECORD) -> "RECORD_PEN_SET_STOP_RECORD"

                        cmdId.contentEquals(SET_PAUSE_RECORD) -> "RECORD_PEN_SET_PAUSE_RECORD"

                        cmdId.contentEquals(SET_RESUME_RECORD) -> "RECORD_PEN_SET_RESUME_RECORD"

                        cmdId.contentEquals(SET_START_FILE_DATA) -> "RECORD_PEN_SET_START_FILE_DATA"

                        cmdId.contentEquals(SET_STOP_FILE_DATA) -> "RECORD_PEN_SET_STOP_FILE_DATA"

                        cmdId.contentEquals(SET_DELETE_FILE) -> "RECORD_PEN_SET_DELETE_FILE"

                        cmdId.contentEquals(SET_DEVICE_FORMAT) -> "RECORD_PEN_SET_DEVICE_FORMAT"

                        cmdId.contentEquals(SET_FACTORY_RESET) -> "RECORD_PEN_SET_FACTORY_RESET"

                        cmdId.contentEquals(SET_USB_SUPPORT) -> "RECORD_PEN_SET_USB_SUPPORT" // 转换USB状态 读取

                        cmdId.contentEquals(GET_RECORD_INFO) -> "RECORD_PEN_GET_RECORD_INFO" // 查询 用户 操作 状态

                        cmdId.contentEquals(SET_ANC_LEVEL) -> "RECORD_PEN_SET_ANC_LEVEL" //设置 降噪 级别

                        cmdId.contentEquals(SET_PHONE_TYPE) -> "RECORD_PEN_SET_PHONE_TYPE" // 设置 手机 系统 类型

                        cmdId.contentEquals(SET_WIFI_SWITCH) -> "RECORD_PEN_SET_WIFI_ON" // 设置 WI-FI 打开/关闭

                        cmdId.contentEquals(RecordPenTools_XinWu.NOTIFY_DEVICE_STATUS) -> "RECORD_PEN_NOTIFY_DEVICE_STATUS"

                        else -> null
                    }
                }
            }

            else -> {
                // Fallback for 1003, for 1006 and for the unprepared -1. It uses
                // RecordPenTools_XinWu's constants without the OTA entries, so under 1003 ids are
                // named by XinWu constants even though the other methods dispatch 1003 to
                // RecordPenTools_LXW.
                RecordPenTools_XinWu.run {
                    return when {
                        cmdId.contentEquals(GET_TYPE_SERIAL_MAC) -> "RECORD_PEN_GET_TYPE_SERIAL_MAC"

                        cmdId.contentEquals(GET_FILE_LIST) -> "RECORD_PEN_GET_FILE_LIST"

                        cmdId.contentEquals(SET_TIME) -> "RECORD_PEN_SET_TIME"

                        cmdId.contentEquals(GET_DEVICE_INFO) -> "RECORD_PEN_GET_DEVICE_INFO"

                        cmdId.contentEquals(SET_START_RECORD) -> "RECORD_PEN_SET_START_RECORD"

                        cmdId.contentEquals(SET_STOP_RECORD) -> "RECORD_PEN_SET_STOP_RECORD"

                        cmdId.contentEquals(SET_PAUSE_RECORD) -> "RECORD_PEN_SET_PAUSE_RECORD"

                        cmdId.contentEquals(SET_RESUME_RECORD) -> "RECORD_PEN_SET_RESUME_RECORD"

                        cmdId.contentEquals(SET_START_FILE_DATA) -> "RECORD_PEN_SET_START_FILE_DATA"

                        cmdId.contentEquals(SET_STOP_FILE_DATA) -> "RECORD_PEN_SET_STOP_FILE_DATA"

                        cmdId.contentEquals(SET_DELETE_FILE) -> "RECORD_PEN_SET_DELETE_FILE"

                        cmdId.contentEquals(SET_DEVICE_FORMAT) -> "RECORD_PEN_SET_DEVICE_FORMAT"

                        cmdId.contentEquals(SET_FACTORY_RESET) -> "RECORD_PEN_SET_FACTORY_RESET"

                        cmdId.contentEquals(SET_USB_SUPPORT) -> "RECORD_PEN_SET_USB_SUPPORT" // 转换USB状态 读取

                        cmdId.contentEquals(GET_RECORD_INFO) -> "RECORD_PEN_GET_RECORD_INFO" // 查询 用户 操作 状态

                        cmdId.contentEquals(SET_ANC_LEVEL) -> "RECORD_PEN_SET_ANC_LEVEL" //设置 降噪 级别

                        cmdId.contentEquals(SET_PHONE_TYPE) -> "RECORD_PEN_SET_PHONE_TYPE" // 设置 手机 系统 类型

                        cmdId.contentEquals(SET_WIFI_SWITCH) -> "RECORD_PEN_SET_WIFI_ON" // 设置 WI-FI 打开/关闭

                        cmdId.contentEquals(NOTIFY_DEVICE_STATUS) -> "RECORD_PEN_NOTIFY_DEVICE_STATUS"

                        else -> null
                    }
                }
            }
        }
    }

    /**
     * 按 当前 协议 解析 录音笔 数据
     */
    fun parse(mac: String, values: ByteArray, cmdId: ByteArray, payload: ByteArray, callback: (String?, PenBean?, Boolean) -> Unit) {
        // Hands the raw frame, the command id and the extracted payload to the selected tool's
        // parseV1. There is no try here, so exceptions propagate, unlike in checkAndGetData. There
        // is no else branch, so for an unknown type the callback is never invoked.
        when (protocolType) {
            999 -> RecordPenTools_Remax.parseV1(mac, values, cmdId, payload, callback)
            1000 -> RecordPenTools_Zebra.parseV1(mac, values, cmdId, payload, callback)
            1001 -> RecordPenTools_HeXlx.parseV1(mac, values, cmdId, payload, callback)
            1002 -> RecordPenTools_LX.parseV1(mac, values, cmdId, payload, callback)
            1003 -> RecordPenTools_LXW.parseV1(mac, values, cmdId, payload, callback)
            1004 -> RecordPenTools_LYDL.parseV1(mac, values, cmdId, payload, callback)
            1005 -> RecordPenTools_AiShi.parseV1(mac, values, cmdId, payload, callback)
            1007 -> RecordPenTools_XinWu.parseV1(mac, values, cmdId, payload, callback)
            1008 -> RecordPenTools_ChuanShi.parseV1(mac, values, cmdId, payload, callback)
        }
    }

    /**
     * 其它 动态 指令
     * 映射 指令 数据
     */
    fun String.payloadDynamic(): ByteArray? {
        // Only 1003 derives a payload from the action name. Every other protocol, and every other
        // name under 1003, gets NullBytes.nullData rather than null, so callers never see null
        // from this function.
        return when (protocolType) {
            // Each of the four recording actions becomes a one-byte payload. toByte keeps only the
            // low 8 bits of the RecordPenTools_LXW constant.
            1003 -> when (this) {
                "RECORD_PEN_SET_PAUSE_RECORD" -> byteArrayOf(RecordPenTools_LXW.LXW_RECORD_PAUSE.toByte())
                "RECORD_PEN_SET_STOP_RECORD" -> byteArrayOf(RecordPenTools_LXW.LXW_RECORD_STOP.toByte())
                "RECORD_PEN_SET_RESUME_RECORD" -> byteArrayOf(RecordPenTools_LXW.LXW_RECORD_RESUME.toByte())
                "RECORD_PEN_SET_START_RECORD" -> byteArrayOf(RecordPenTools_LXW.LXW_RECORD_START_NOTE.toByte())
                else -> NullBytes.nullData
            }

            else -> NullBytes.nullData
        }
    }

    /**
     * 前台 展示 数据
     * 自解析 录音笔 原始 数据 参数
     */
    fun ByteArray.toPayload(): ByteArray {
        // Each branch reads one length byte at a fixed offset, masks it with 0xFF so it reads as
        // 0..255, and copies that many bytes from a fixed start index. There is no bounds check: a
        // frame shorter than start plus length makes arraycopy throw, and a negative length makes
        // the ByteArray constructor throw.
        return when (protocolType) {
            999, 1000, 1001 -> {
                // Length is at index 4 and data starts at index 5. Example: if this[4] is 0x03,
                // bytes 5, 6 and 7 are returned. If this[4] is 0xC8, the mask gives 200; without
                // the mask it would be -56.
                val length = this[4].toInt() and 0xFF
                val array = ByteArray(length)
                System.arraycopy(this, 5, array, 0, length)
                array
            }

            1002 -> {
                // Here the length byte at index 2 counts one byte that is not copied, hence the
                // -1, and data starts at index 4. Example: if this[2] is 0x05, bytes 4..7 (four
                // bytes) are returned. A length byte of 0 gives -1, and the ByteArray allocation
                // throws.
                val length = (this[2].toInt() and 0xFF) - 1
                val array = ByteArray(length)
                System.arraycopy(this, 4, array, 0, length)
                array
            }

            1003 -> {
                // The length byte at index 1 includes 3 bytes that are not copied, hence the -3,
                // and data starts at index 3. Example: if this[1] is 0x0A, 7 bytes from index 3 to
                // 9 are returned. Any value below 3 makes the array size negative.
                val length = (this[1].toInt() and 0xFF) - 3
                val array = ByteArray(length)
                System.arraycopy(this, 3, array, 0, length)
                array
            }

            1004 -> {
                // Length is at index 3 and data starts at index 4. Example: if this[3] is 0x02,
                // bytes 4 and 5 are returned. A length byte of 0 yields an empty array.
                val length = this[3].toInt() and 0xFF
                val array = ByteArray(length)
                System.arraycopy(this, 4, array, 0, length)
                array
            }

            1005 -> {
                // Same layout as 1004: length at index 3, data from index 4.
                val length = this[3].toInt() and 0xFF
                val array = ByteArray(length)
                System.arraycopy(this, 4, array, 0, length)
                array
            }

            1007 -> {
                // Same layout as 1004: length at index 3, data from index 4.
                val length = this[3].toInt() and 0xFF
                val array = ByteArray(length)
                System.arraycopy(this, 4, array, 0, length)
                array
            }

            1008 -> {
                // Same layout as 1004: length at index 3, data from index 4.
                val length = this[3].toInt() and 0xFF
                val array = ByteArray(length)
                System.arraycopy(this, 4, array, 0, length)
                array
            }

            else -> {
                // Fallback layout, used for any other type including the unprepared -1. Frames are
                // read as length at index 3 and data from index 4, whatever device sent them.
                val length = this[3].toInt() and 0xFF
                val array = ByteArray(length)
                System.arraycopy(this, 4, array, 0, length)
                array
            }
        }
    }
}
