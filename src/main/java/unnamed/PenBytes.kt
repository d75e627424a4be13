package unnamed

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenTypeSerialMacBean

/**
 * Byte helpers of the record-pen frames: numbers are big-endian in byteArrayToInt and
 * intToBytes4, little-endian in bytesToInt; hex strings are two digits a byte.
 */
object ByteArrayUtil {
    @JvmStatic
    fun byteArrayToInt(bytes: ByteArray): Int {
        var value = 0
        for (b in bytes) value = (value shl 8) or (b.toInt() and 0xFF)
        return value
    }

    @JvmStatic
    fun bytesToInt(bytes: ByteArray): Int {
        var value = 0
        for (i in bytes.indices.reversed()) value = (value shl 8) or (bytes[i].toInt() and 0xFF)
        return value
    }

    @JvmStatic
    fun bytesToInt_Little(bytes: ByteArray): Int = bytesToInt(bytes)

    @JvmStatic
    fun intToBytes4(value: Int): ByteArray = byteArrayOf(
        (value ushr 24).toByte(), (value ushr 16).toByte(), (value ushr 8).toByte(), value.toByte()
    )

    @JvmStatic
    fun hex2ByteArray(hex: String?): ByteArray {
        val s = hex ?: return ByteArray(0)
        return ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}

fun ByteArray.byteArrayToInt(bigEndian: Boolean = true): Int =
    if (bigEndian) ByteArrayUtil.byteArrayToInt(this) else ByteArrayUtil.bytesToInt(this)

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
fun fileNameFormat1(nameBytes: ByteArray): String {
    val s = String(nameBytes, Charsets.UTF_8).trim { it <= ' ' }
    if (s.length < 14 || !s.take(14).all { it.isDigit() }) return s
    return "${s.substring(0, 4)}-${s.substring(4, 6)}-${s.substring(6, 8)} " +
            "${s.substring(8, 10)}:${s.substring(10, 12)}:${s.substring(12, 14)}"
}

/** A 14-digit pen time stamp (yyyyMMddHHmmss) as yyyy-MM-dd HH:mm:ss. */
fun aliasNameFormatTime2(name: String): String = fileNameFormat1(name.toByteArray())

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
        return ByteArrayUtil.intToBytes4(crc)
    }
}

/** Sound-control state: [0] on, [1..4] size of the current file, [5..8] its time. */
fun payload2NotifySoundControl(payload: ByteArray, mac: String): PenSoundControlBean {
    val size = if (payload.size >= 5) ByteArrayUtil.byteArrayToInt(payload.copyOfRange(1, 5)) else 0
    val time = if (payload.size >= 9) ByteArrayUtil.byteArrayToInt(payload.copyOfRange(5, 9)).toLong() else 0L
    return PenSoundControlBean(payload.isNotEmpty() && isOpen(payload[0]), size, mac, time)
}

/** Type, serial and MAC of the pen: [0] type, [1..6] MAC, then the serial as text; null if short. */
fun payload2TypeSerialMac(payload: ByteArray): PenTypeSerialMacBean? {
    if (payload.size < 8) return null
    val mac = payload.copyOfRange(1, 7).joinToString(":") { String.format("%02X", it.toInt() and 0xFF) }
    val serial = String(payload.copyOfRange(7, payload.size), Charsets.UTF_8).trim { it <= ' ' }
    return PenTypeSerialMacBean(payload[0].toInteger().toString(), mac, serial)
}
