package unnamed

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenTypeSerialMacBean

/**
 * What a pen says in its advertisement's manufacturer data, after the two-byte maker key: read as
 * its serial, tagged with the pen family (protocol type) the key belongs to (see mapManufactureToInfo:
 * the number in a function's name is not that type).
 */
object PenBroadcastInfo {
    private fun info(type: Int, data: ByteArray) = PenTypeSerialMacBean(type.toString(), null, utf8Name(data))

    fun customBroadcast1001(data: ByteArray) = info(1001, data)
    fun customBroadcast1002(data: ByteArray) = info(1000, data)
    fun customBroadcast1003(data: ByteArray) = info(1002, data)
    fun customBroadcast1005(data: ByteArray) = info(1004, data)
    fun customBroadcast1006(data: ByteArray) = info(1005, data)
    fun customBroadcast1007(data: ByteArray) = info(1003, data)
    fun customBroadcast1008(data: ByteArray) = info(1007, data)
    fun customBroadcast1009(data: ByteArray) = info(1008, data)
}
