package unnamed

import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Hex and byte helpers: hex text to bytes and back, big- and little-endian integers, and the
 * device file names, which are hex of UTF-8 text in yyyyMMddHHmmss form.
 */
object HexUtil {

    private val HEX = "0123456789ABCDEF".toCharArray()

    /** Upper-case hex, two digits a byte; withSpace puts a space between the bytes. */
    @JvmStatic
    @JvmOverloads
    fun bytesToHex(bytes: ByteArray?, withSpace: Boolean = false): String {
        if (bytes == null) return ""
        val sb = StringBuilder(bytes.size * 3)
        for ((i, b) in bytes.withIndex()) {
            if (withSpace && i > 0) sb.append(' ')
            val v = b.toInt() and 0xFF
            sb.append(HEX[v ushr 4]).append(HEX[v and 0x0F])
        }
        return sb.toString()
    }

    @JvmStatic
    fun toHexStr(bytes: ByteArray?): String = bytesToHex(bytes)

    /** Hex text (either case, spaces ignored) to bytes; an odd last digit is dropped. */
    @JvmStatic
    fun hex2ByteArray(hex: String?): ByteArray {
        val s = hex?.replace(" ", "") ?: return ByteArray(0)
        val out = ByteArray(s.length / 2)
        for (i in out.indices) {
            out[i] = ((Character.digit(s[2 * i], 16) shl 4) or Character.digit(s[2 * i + 1], 16)).toByte()
        }
        return out
    }

    @JvmStatic
    fun utf8Name(bytes: ByteArray?): String = if (bytes == null) "" else String(bytes, StandardCharsets.UTF_8).trim('\u0000').trim()

    @JvmStatic
    fun toUtf8(bytes: ByteArray?): String = utf8Name(bytes)

    @JvmStatic
    fun byte2Utf_8(b: Byte): String = String(byteArrayOf(b), StandardCharsets.UTF_8)

    @JvmStatic
    fun unsignedByteToInt(b: Byte): Int = b.toInt() and 0xFF

    /** Big-endian integer of up to four bytes. */
    @JvmStatic
    fun byteArrayToInt(bytes: ByteArray): Int {
        var v = 0
        for (b in bytes) v = (v shl 8) or (b.toInt() and 0xFF)
        return v
    }

    @JvmStatic
    fun bytesToInt(bytes: ByteArray): Int = byteArrayToInt(bytes)

    /** Little-endian integer of up to four bytes. */
    @JvmStatic
    fun bytesToInt_Little(bytes: ByteArray): Int = byteArrayToInt(bytes.reversedArray())

    /** Big-endian four bytes. */
    @JvmStatic
    fun intToBytes4(value: Int): ByteArray = byteArrayOf(
        (value ushr 24).toByte(), (value ushr 16).toByte(), (value ushr 8).toByte(), value.toByte()
    )

    /** Big-endian two bytes. */
    @JvmStatic
    fun intToBytes2(value: Int): ByteArray = byteArrayOf((value ushr 8).toByte(), value.toByte())

    /** yyyyMMddHHmmss to the date shown for a record; text that doesn't parse is returned as it is. */
    @JvmStatic
    fun aliasNameFormatTime2(name: String): String = reformat(name, "yyyy-MM-dd HH:mm")

    /** A device file name (hex of a yyyyMMddHHmmss timestamp) to its display alias. */
    @JvmStatic
    fun hex2AliasName(hexName: String?): String = fileNameFormat1(hex2ByteArray(hexName))

    /** The bytes of a yyyyMMddHHmmss name to the default alias of the record. */
    @JvmStatic
    fun fileNameFormat1(name: ByteArray?): String = reformat(utf8Name(name), "yyyy-MM-dd HH:mm:ss")

    /** The bytes of a yyyyMMddHHmmss name to the start time the server takes. */
    @JvmStatic
    fun fileNameFormatWithApi(name: ByteArray?): String = reformat(utf8Name(name), "yyyy-MM-dd HH:mm:ss", Locale.UK)

    private fun reformat(name: String, pattern: String, locale: Locale = Locale.getDefault()): String = try {
        val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.UK).parse(name)
        SimpleDateFormat(pattern, locale).format(date!!)
    } catch (e: Exception) {
        name
    }
}

fun ByteArray.utf8Name(): String = HexUtil.utf8Name(this)

@JvmName("utf8NameOf")
fun utf8Name(bytes: ByteArray?): String = HexUtil.utf8Name(bytes)

fun ByteArray.toUtf8(): String = HexUtil.toUtf8(this)

fun ByteArray.toHexStr(): String = HexUtil.toHexStr(this)

fun bytesToHex(bytes: ByteArray?): String = HexUtil.bytesToHex(bytes)

fun String.hex2ByteArray(): ByteArray = HexUtil.hex2ByteArray(this)

fun ByteArray.byteArrayToInt(littleEndian: Boolean = false): Int =
    if (littleEndian) HexUtil.bytesToInt_Little(this) else HexUtil.byteArrayToInt(this)
