package unnamed

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenTypeSerialMacBean

/** A byte read as 0..255. */
fun Byte.toInteger(): Int = toInt() and 0xFF

/** Switch bytes: 1 is on. */
fun isOpen(b: Byte): Boolean = b.toInt() == 1

/** The pen's record-type byte as the app's file type: 0 and 1 swap, others stay. */
fun deviceTypeToRecordType(b: Byte): Int = when (b.toInt()) {
    0 -> 1
    1 -> 0
    else -> b.toInt()
}

fun chuanshiRecordTypeV1(b: Byte): Int = deviceTypeToRecordType(b)

/**
 * A recording's name on the pen is 14 ASCII digits, yyyyMMddHHmmss. The app keys files by the
 * hex of those bytes.
 */
fun fileName(nameBytes: ByteArray): String =
    nameBytes.joinToString("") { String.format("%02X", it.toInt() and 0xFF) }

/** The shown name of a pen file: its time stamp as yyyy-MM-dd HH:mm:ss. */
fun fileNameFormat1(nameBytes: ByteArray): String = HexUtil.fileNameFormat1(nameBytes)

/** The LXW pen answers type/serial/MAC with its serial as text. */
fun lxwPayload2TypeSerialMac(payload: ByteArray): PenTypeSerialMacBean? {
    val serial = String(payload, Charsets.UTF_8).trim { it <= ' ' }
    if (serial.isEmpty()) return null
    return PenTypeSerialMacBean("", "", serial)
}

/** No payload for a command. */
object NullBytes {
    @JvmField
    val nullData: ByteArray? = null
}

/**
 * CRC-16/MODBUS of the frame (poly 0xA001 reflected, start 0xFFFF), as four bytes of an int:
 * [2] is the high and [3] the low byte of the check value.
 */
object CRC16 {
    @JvmStatic
    fun calculateCRC16(bytes: ByteArray): ByteArray {
        var crc = 0xFFFF
        for (b in bytes) {
            crc = crc xor (b.toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
            }
        }
        return HexUtil.intToBytes4(crc)
    }
}

/** Sound-control state: [0] on, [1..4] size of the current file, [5..8] its time. */
fun payload2NotifySoundControl(payload: ByteArray, mac: String): PenSoundControlBean {
    val size = if (payload.size >= 5) HexUtil.byteArrayToInt(payload.copyOfRange(1, 5)) else 0
    val time = if (payload.size >= 9) HexUtil.byteArrayToInt(payload.copyOfRange(5, 9)).toLong() else 0L
    return PenSoundControlBean(payload.isNotEmpty() && isOpen(payload[0]), size, mac, time)
}

/** Type, serial and MAC of the pen: [0] type, [1..6] MAC, then the serial as text; null if short. */
fun payload2TypeSerialMac(payload: ByteArray): PenTypeSerialMacBean? {
    if (payload.size < 8) return null
    val mac = payload.copyOfRange(1, 7).joinToString(":") { String.format("%02X", it.toInt() and 0xFF) }
    val serial = String(payload.copyOfRange(7, payload.size), Charsets.UTF_8).trim { it <= ' ' }
    return PenTypeSerialMacBean(payload[0].toInteger().toString(), mac, serial)
}
