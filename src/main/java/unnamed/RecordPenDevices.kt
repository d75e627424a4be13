/*
 * Identifies record pens from Bluetooth data. One function sorts a device into a numeric type by
 * its name. Another walks raw scan bytes to find the manufacturer-specific payload, then picks a
 * PenBroadcastInfo parser by the payload's first two bytes. The functions share no state.
 */
package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice

import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_HeXlx
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_LX
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_LXW
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_LYDL
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_Zebra

import okhttp3.internal.and

/**
 * A 5-byte serial number is turned into the bytes of its hex text; other lengths are returned as they are.
 */
fun ByteArray.convertSn(): ByteArray {
    if (size == 5) {
        // The double-bang throws if the hex helper returns null.
        return HexUtil.bytesToHex(this)!!.toByteArray()
    }
    return this
}

/**
 * Maps the device name to a pen type; -1 when there is no device or no name.
 */
@SuppressLint("MissingPermission")
internal fun BluetoothDevice?.mapDeviceToType() = this?.name?.run {
    // Branches are tested top to bottom and the first match wins, all ignoring case; e.g. "Ai07 AI
    // PEN" gives 1007, since the Ai07 test comes before the AI PEN one.
    if (contains("HE-", true) ||
        contains("HE", true) ||
        contains("A07", true) ||
        contains("EchoNote", true) ||
        contains("RecNote", true) ||
        contains("Revoic", true) ||
        contains("LENYES", true) ||
        contains("ETECH", true) ||
        contains("BAVIN", true) ||
        contains("Nomads", true) ||
        contains("HREBOS", true) ||
        contains("HOCO V02", true)
    ) {
        1001
    } else if (contains("Remax", true)) {
        999
    } else if (contains("Zebra", true) || contains("X Note", true)) {
        1000
    } else if (contains("Xyria", true)) {
        1004
    } else if (contains("Ai7_00", true) || contains("Ai7-00", true)) {
        1005
    } else if (contains("Ai07", true)) {
        1007
    } else if (contains("AI PEN", true)) {
        1003
    } else {
        // Only names that match no earlier marker get here; startsWith checks just the start of
        // the name, and anything still unmatched falls back to 1001.
        if (contains("Note-1", true) || startsWith("Z", true) || startsWith("Deli", true) || startsWith("LY", true)) {
            1002
        } else {
            1001
        }
    }
} ?: -1

/**
 * Yields null when there is no manufacturer structure, its payload is shorter than two bytes, or
 * the key matches no listed value.
 */
internal fun ByteArray.mapManufactureToInfo(name: String? = null) = parseManufacturerData(this)?.takeIf { it.size >= 2 }?.run {
    // The first two payload bytes form a big-endian key: bytes 0x12, 0x34 give 0x1234.
    val key = ((this[0] and 0xFF) shl 8) or (this[1] and 0xFF)
    // Only the bytes after the key are handed to the chosen parser.
    val manufacturerData = copyOfRange(2, size)
    when(key) {
        RecordPenTools_HeXlx.MANUFACTURER_HE_XLX_V1_BIG_INT, RecordPenTools_HeXlx.MANUFACTURER_HE_XLX_V1_LITTLE_INT -> PenBroadcastInfo.customBroadcast1001(manufacturerData)
        RecordPenTools_LXW.MANUFACTURER_LXW_INT, RecordPenTools_LXW.MANUFACTURER_LXW_INT1, RecordPenTools_LXW.MANUFACTURER_LXW_INT2 -> PenBroadcastInfo.customBroadcast1007(manufacturerData)
        RecordPenTools_Zebra.MANUFACTURER_ZEBRA_BIG_INT, RecordPenTools_Zebra.MANUFACTURER_ZEBRA_LITTLE_INT -> PenBroadcastInfo.customBroadcast1002(manufacturerData)
        2635,19210 -> PenBroadcastInfo.customBroadcast1009(manufacturerData)
        2613,13578 -> PenBroadcastInfo.customBroadcast1008(manufacturerData)
        RecordPenTools_LX.MANUFACTURER_LX_INT -> PenBroadcastInfo.customBroadcast1003(manufacturerData)

        RecordPenTools_LYDL.MANUFACTURER_LYDL_BIG_INT, RecordPenTools_LYDL.MANUFACTURER_LYDL_LITTLE_INT -> PenBroadcastInfo.customBroadcast1005(manufacturerData)
        2869, 13579 -> PenBroadcastInfo.customBroadcast1006(manufacturerData)
        else -> null
    }
}

/**
 * Returns the payload of the first manufacturer-specific (type 0xFF) structure in the scan data, or null.
 */
private fun parseManufacturerData(scanData: ByteArray): ByteArray? {
    // Each structure starts with a length byte that counts the type byte plus its data; e.g. [3,
    // 0xFF, 0x12, 0x34] returns [0x12, 0x34].
    var i = 0
    while (i < scanData.size) {
        val len = scanData[i].toInt() and 0xFF
        // A zero length, or a structure that would run past the end, stops the walk with null.
        if (len == 0 || i + len >= scanData.size) {
            return null
        }
        val type = scanData[i + 1].toInt() and 0xFF
        // The first 0xFF structure decides the result; later ones are never examined.
        if (type == 0xFF) {
            return if (len > 1) {
                val manufacturerData = ByteArray(len - 1)
                System.arraycopy(scanData, i + 2, manufacturerData, 0, len - 1)
                manufacturerData
            } else {
                null
            }
        }
        // Skips the length byte and the len bytes it covers.
        i += len + 1
    }
    return null
}
