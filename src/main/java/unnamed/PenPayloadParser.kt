/*
 * Turns raw device-info payloads from a recording pen into PenDeviceInfoBean objects, with one
 * ByteArray extension per payload layout. The full-info parsers share one byte map: bytes 0..3 and
 * 4..7 give two 4-byte numeric fields, 8..16 hold flag bytes, a version triple at 11..13 and a
 * type byte at 15, 17..37 hold an id field, 38..41 more settings, and 42 onward a boot code where
 * the layout has one. They differ in minimum length, in how the memory fields are scaled and in
 * how the id is turned into rpdId. The notify parsers read a shorter layout that starts with the
 * flag bytes. Every parser reads the protocol type, name and identify from
 * RecordPenProtocolAdapter and RecordPenManager at call time, so those must already be set before
 * parsing.
 */
package unnamed

import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean

import okhttp3.internal.and

/**
 * Chooses a layout by payload length. A single byte gives a zeroed bean that still carries
 * function as ptKey. 52 or more bytes gives full info with a 10-byte boot code and unscaled memory
 * values. 42 to 51 bytes gives info with memory divided by 1024 and scanType taken from the last
 * byte. Anything shorter gives a zeroed bean whose ptKey is empty.
 */
fun ByteArray.payload2DeviceInfo(function: String?): PenDeviceInfoBean {

    if (this.size == 1) {
        return PenDeviceInfoBean(
            RecordPenProtocolAdapter.getCurrentProtocolType(),
            RecordPenManager.inst.name,
            RecordPenManager.identify,
            0,
            0,
            false,
            0,
            0,
            "",
            false,
            0,
            false,
            "",
            0,
            0,
            false,
            0,
            "",
            ptKey = function
        )
    }

    if (this.size >= 52) {
        val headArr = ByteArray(4)
        System.arraycopy(this, 0, headArr, 0, 4)
        val memAllArr = ByteArray(4)
        System.arraycopy(this, 4, memAllArr, 0, 4)
        val verArr = ByteArray(3)
        System.arraycopy(this, 11, verArr, 0, 3)
        // Bytes are converted as signed values, so 1, 2, 3 gives "v1.2.3" while a byte of 0xFF
        // would print as -1.
        val verStr = "v" + verArr[0].toInt() + "." + verArr[1].toInt() + "." + verArr[2].toInt()
        val devBytes = ByteArray(21)
        System.arraycopy(this, 17, devBytes, 0, 21)

        val bootCodeBytes = ByteArray(10)
        System.arraycopy(this, 42, bootCodeBytes, 0, 10)

        // The decoded id keeps the part after the first separator, offset by 1000, so "PEN-12"
        // gives "1012" and "A-12-3" also gives "1012". A name with neither '-' nor '_' is kept
        // whole. A non-numeric or empty part after the separator throws, is caught, and leaves
        // "0000".
        var rpdId = "0000"
        try {
            val dec = utf8Name(devBytes)
            rpdId = if (dec.contains("-")) {
                ((dec.split("-")[1]).toInt() + 1000).toString()
            } else if (dec.contains("_")) {
                ((dec.split("_")[1]).toInt() + 1000).toString()
            } else {
                dec
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only this branch falls back to an empty name when RecordPenManager.inst.name is null,
        // and here the two memory values are passed exactly as read.
        return PenDeviceInfoBean(
            RecordPenProtocolAdapter.getCurrentProtocolType(),
            RecordPenManager.inst.name ?: "",
            RecordPenManager.identify,
            HexUtil.bytesToInt(headArr),
            HexUtil.bytesToInt(memAllArr),
            isOpen(this[8]),
            this[9],
            this[10].toInt(),
            verStr,
            isOpen(this[14]),
            deviceTypeToRecordType(this[15]),
            isOpen(this[16]),
            rpdId,
            this[38],
            this[39],
            isOpen(this[40]),
            this[41],
            HexUtil.bytesToHex(bootCodeBytes),
            ptKey = function
        )
    } else if (this.size >= 42) {
        val headArr = ByteArray(4)
        System.arraycopy(this, 0, headArr, 0, 4)
        val memAllArr = ByteArray(4)
        System.arraycopy(this, 4, memAllArr, 0, 4)
        val verArr = ByteArray(3)
        System.arraycopy(this, 11, verArr, 0, 3)
        // Unlike the 52-byte branch, each version byte goes through HexUtil.byte2Utf_8 rather than
        // a plain number conversion.
        val verStr = "v" + HexUtil.byte2Utf_8(verArr[0]) + "." + HexUtil.byte2Utf_8(verArr[1]) + "." + HexUtil.byte2Utf_8(verArr[2])
        val devBytes = ByteArray(21)
        System.arraycopy(this, 17, devBytes, 0, 21)

        // The scan code is always the last byte, read unsigned, whatever the length; for a 42-byte
        // payload that is index 41.
        val code = HexUtil.unsignedByteToInt(this[this.size - 1])
        // codes up to 3 are used as they are, larger ones are mapped
        val scanType = if (code > 3) {
            // Worked mapping: 120 gives 2, 60 gives 1, 30 gives 0, and any other code above 3,
            // such as 45, gives 3. Codes 0 to 3 pass through unchanged.
            when (code) {
                120 -> 2
                60 -> 1
                30 -> 0
                else -> 3
            }
        } else {
            code
        }
        var rpdId = "0000"
        try {
            val dec = utf8Name(devBytes)
            rpdId = if (dec.contains("-")) {
                ((dec.split("-")[1]).toInt() + 1000).toString()
            } else if (dec.contains("_")) {
                ((dec.split("_")[1]).toInt() + 1000).toString()
            } else {
                dec
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both memory values are divided by 1024 here, so 2097152 becomes 2048. The boot code is
        // empty because this layout carries none.
        return PenDeviceInfoBean(
            RecordPenProtocolAdapter.getCurrentProtocolType(),
            RecordPenManager.inst.name,
            RecordPenManager.identify,
            HexUtil.bytesToInt(headArr) / 1024,
            HexUtil.bytesToInt(memAllArr) / 1024,
            isOpen(this[8]),
            this[9],
            this[10].toInt(),
            verStr,
            isOpen(this[14]),
            deviceTypeToRecordType(this[15]),
            isOpen(this[16]),
            rpdId, //hid
            this[38],
            this[39],
            isOpen(this[40]),
            scanType,
            "",
            ptKey = function
        )
    } else {
        return PenDeviceInfoBean(
            RecordPenProtocolAdapter.getCurrentProtocolType(),
            RecordPenManager.inst.name,
            RecordPenManager.identify,
            0,
            0,
            false,
            0,
            0,
            "",
            false,
            0,
            false,
            "",
            0,
            0,
            false,
            0,
            "",
            ptKey = "",
        )
    }
}

/**
 * Needs at least 52 bytes and returns null otherwise. The 21 id bytes at 17..37 are rendered with
 * toHexStr, and the last four characters of that text are parsed as a decimal number plus 1000, so
 * a tail of "0123" gives "1123". A tail containing letters, or text shorter than four characters,
 * throws, is caught and leaves "1000". The name falls back to the device name and then to an empty
 * string.
 */
fun ByteArray.chuanshiPayload2DeviceInfo(function: String?): PenDeviceInfoBean? {

    if (this.size < 52) return null

    val devBytes = ByteArray(21)
    System.arraycopy(this, 17, devBytes, 0, 21)
    val hId = devBytes.toHexStr()
    var rpdId = "1000"
    try {
        rpdId = (hId.substring(hId.length - 4, hId.length).toInt() + 1000).toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return PenDeviceInfoBean(
        RecordPenProtocolAdapter.getCurrentProtocolType(),
        RecordPenManager.inst.name ?: RecordPenManager.inst.device?.name ?: "",
        RecordPenManager.identify,
        this.copyOfRange(0, 4).byteArrayToInt() / 1024,
        this.copyOfRange(4, 8).byteArrayToInt() / 1024,
        isOpen(this[8]),
        this[9],
        this[10].toInt(),
        "v${this[11].toInteger()}.${this[12].toInteger()}.${this[13].toInteger()}",
        isOpen(this[14]),
        deviceTypeToRecordType(this[15]),
        isOpen(this[16]),
        rpdId, //hid

        this[38],
        this[39],
        isOpen(this[40]),
        this[41],
        this.copyOfRange(42, 52).toHexStr(),
        ptKey = function
    )
}

/**
 * Uses the same layout and rpdId rule as chuanshiPayload2DeviceInfo, including the null result
 * below 52 bytes. Here the name is taken with !!, so a null RecordPenManager.inst.name throws
 * NullPointerException.
 */
fun ByteArray.xinWuPayload2DeviceInfo(function: String?): PenDeviceInfoBean? {
    if (this.size < 52) return null

    val devBytes = ByteArray(21)
    System.arraycopy(this, 17, devBytes, 0, 21)
    val hId = devBytes.toHexStr()
    var rpdId = "1000"
    try {
        rpdId = (hId.substring(hId.length - 4, hId.length).toInt() + 1000).toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return PenDeviceInfoBean(
        RecordPenProtocolAdapter.getCurrentProtocolType(),
        RecordPenManager.inst.name!!,
        RecordPenManager.identify,
        this.copyOfRange(0, 4).byteArrayToInt() / 1024,
        this.copyOfRange(4, 8).byteArrayToInt() / 1024,
        isOpen(this[8]),
        this[9],
        this[10].toInt(),
        "v${this[11].toInteger()}.${this[12].toInteger()}.${this[13].toInteger()}",
        isOpen(this[14]),
        deviceTypeToRecordType(this[15]),
        isOpen(this[16]),
        rpdId, //hid

        this[38],
        this[39],
        isOpen(this[40]),
        this[41],
        this.copyOfRange(42, 52).toHexStr(),
        ptKey = function
    )
}

/**
 * Accepts 42 or more bytes. Shorter input gives a zeroed bean that, unlike the other fallbacks,
 * keeps fc as ptKey.
 */
fun ByteArray.lxPayload2DeviceInfo(fc: String?): PenDeviceInfoBean {

    if (this.size >= 42) {
        val headArr = ByteArray(4)
        System.arraycopy(this, 0, headArr, 0, 4)
        val memAllArr = ByteArray(4)
        System.arraycopy(this, 4, memAllArr, 0, 4)
        val verArr = ByteArray(3)
        System.arraycopy(this, 11, verArr, 0, 3)
        val verStr = "v" + verArr[0].toInt() + "." + verArr[1].toInt() + "." + verArr[2].toInt()
        // This layout reads a 20-byte id from offset 18, one byte later than the other parsers.
        val devBytes = ByteArray(20)
        System.arraycopy(this, 18, devBytes, 0, 20)


        // The last byte is mapped to scanType by the same table as in payload2DeviceInfo, so 60
        // gives 1 and 7 gives 3.
        val code = HexUtil.unsignedByteToInt(this[this.size - 1])
        // codes up to 3 are used as they are, larger ones are mapped
        val scanType = if (code > 3) {
            when (code) {
                120 -> 2
                60 -> 1
                30 -> 0
                else -> 3
            }
        } else {
            code
        }
        val hId = devBytes.toHexStr()
        // On a parse failure rpdId stays "0000" here, whereas the chuanshi, xinWu and aishi
        // parsers fall back to "1000".
        var rpdId = "0000"
        try {
            rpdId = (hId.substring(hId.length - 4, hId.length).toInt() + 1000).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The type byte is mapped inline instead of through deviceTypeToRecordType: 1 gives 0,
        // while 0 or any other value gives 1.
        val st = if (this[15] == 0.toByte()) {
            1
        } else if (this[15] == 1.toByte()) {
            0
        } else {
            1
        }

        // Memory values are passed unscaled, and the name uses !!, so a null name throws before
        // the bean is built.
        return PenDeviceInfoBean(
            RecordPenProtocolAdapter.getCurrentProtocolType(),
            RecordPenManager.inst.name!!,
            RecordPenManager.identify,
            HexUtil.bytesToInt(headArr),
            HexUtil.bytesToInt(memAllArr),
            isOpen(this[8]),
            this[9],
            this[10].toInt(),
            verStr,
            isOpen(this[14]),
            st,
            isOpen(this[16]),
            rpdId, //hid
            this[38],
            this[39],
            isOpen(this[40]),
            scanType,
            "",
            ptKey = fc,
        )
    } else {
        return PenDeviceInfoBean(
            RecordPenProtocolAdapter.getCurrentProtocolType(),
            RecordPenManager.inst.name,
            RecordPenManager.identify,
            0,
            0,
            false,
            0,
            0,
            "",
            false,
            0,
            false,
            "",
            0,
            0,
            false,
            0,
            "",
            ptKey = fc,
        )
    }
}

/**
 * Needs 44 bytes; shorter payloads give a zeroed bean with an empty ptKey.
 */
fun ByteArray.aishiPayload2DeviceInfo(fc: String?): PenDeviceInfoBean {
    if (this.size >= 44) {
        val headArr = this.copyOfRange(0, 4)
        val memAllArr = this.copyOfRange(4, 8)
        val verArr = copyOfRange(11, 14)
        // The okhttp3.internal and extension widens each byte as unsigned, so 0xFF prints as 255
        // and every version part stays in 0..255.
        val verStr = "v" + (verArr[0] and 0xff) + "." + (verArr[1] and 0xff) + "." + (verArr[2] and 0xff)
        val devBytes = ByteArray(21)
        System.arraycopy(this, 17, devBytes, 0, 21)

        // Mapped in place with the same table: a last byte of 120 becomes 2, and 2 stays 2.
        var scanType = HexUtil.unsignedByteToInt(this[this.size - 1])
        // codes up to 3 are used as they are, larger ones are mapped
        if (scanType > 3) {
            scanType = when (scanType) {
                120 -> 2
                60 -> 1
                30 -> 0
                else -> 3
            }
        }

        val hId = devBytes.toHexStr()
        var rpdId = "1000"
        try {
            rpdId = (hId.substring(hId.length - 4, hId.length).toInt() + 1000).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // byteArrayToInt is called with true here, unlike in the chuanshi and xinWu parsers, and
        // both memory values are divided by 1024.
        return PenDeviceInfoBean(
            RecordPenProtocolAdapter.getCurrentProtocolType(),
            RecordPenManager.inst.name!!,
            RecordPenManager.identify,
            headArr.byteArrayToInt(true) / 1024,
            memAllArr.byteArrayToInt(true) / 1024,
            isOpen(this[8]),
            this[9],
            this[10].toInt(),
            verStr,
            isOpen(this[14]),
            deviceTypeToRecordType(this[15]),
            isOpen(this[16]),
            rpdId, //hid
            this[38],
            this[39],
            isOpen(this[40]),
            scanType,
            "",
            ptKey = fc,
        )
    } else {
        return PenDeviceInfoBean(
            RecordPenProtocolAdapter.getCurrentProtocolType(),
            RecordPenManager.inst.name,
            RecordPenManager.identify,
            0,
            0,
            false,
            0,
            0,
            "",
            false,
            0,
            false,
            "",
            0,
            0,
            false,
            0,
            "",
            ptKey = "",
        )
    }
}

/**
 * Needs 51 bytes, and the boot code here is only the 8 bytes at 42..49. Shorter input gives a
 * zeroed bean with an empty ptKey.
 */
fun ByteArray.lxwPayload2DeviceInfo(function: String?): PenDeviceInfoBean {

    if (this.size >= 51) {
        val headArr = ByteArray(4)
        System.arraycopy(this, 0, headArr, 0, 4)
        val memAllArr = ByteArray(4)
        System.arraycopy(this, 4, memAllArr, 0, 4)
        val verArr = ByteArray(3)
        System.arraycopy(this, 11, verArr, 0, 3)
        val verStr = "v" + (verArr[0] and 0xff) + "." + (verArr[1] and 0xff) + "." + (verArr[2] and 0xff)
        val devBytes = ByteArray(21)
        System.arraycopy(this, 17, devBytes, 0, 21)

        val bootCodeBytes = ByteArray(8)
        System.arraycopy(this, 42, bootCodeBytes, 0, 8)

        var rpdId = "0000"
        try {
            val dec = utf8Name(devBytes)
            rpdId = if (dec.contains("-")) {
                ((dec.split("-")[1]).toInt() + 1000).toString()
            } else if (dec.contains("_")) {
                ((dec.split("_")[1]).toInt() + 1000).toString()
            } else {
                dec
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Memory values are divided by 1024 twice, so 1073741824 becomes 1024.
        return PenDeviceInfoBean(
            RecordPenProtocolAdapter.getCurrentProtocolType(),
            RecordPenManager.inst.name!!,
            RecordPenManager.identify,
            HexUtil.bytesToInt(headArr) / 1024 / 1024,
            HexUtil.bytesToInt(memAllArr) / 1024 / 1024,
            isOpen(this[8]),
            this[9],
            this[10].toInt(),
            verStr,
            isOpen(this[14]),
            deviceTypeToRecordType(this[15]),
            isOpen(this[16]),
            rpdId, //hid
            this[38],
            this[39],
            isOpen(this[40]),
            this[41],
            HexUtil.bytesToHex(bootCodeBytes),
            ptKey = function
        )
    } else {
        return PenDeviceInfoBean(
            RecordPenProtocolAdapter.getCurrentProtocolType(),
            RecordPenManager.inst.name,
            RecordPenManager.identify,
            0,
            0,
            false,
            0,
            0,
            "",
            false,
            0,
            false,
            "",
            0,
            0,
            false,
            0,
            "",
            ptKey = "",
        )
    }
}

/**
 * Reads the short notify layout with no length check. The boot-code copy from offset 9 needs at
 * least 19 bytes, and a shorter array makes System.arraycopy throw. Values this layout lacks are
 * sent as -1 for both memory fields and as null for the byte-10 value, the version and the id.
 */
fun ByteArray.payload2NotifyDeviceInfo(function: String?): PenDeviceInfoBean {
    val bootCodeBytes = ByteArray(10)
    System.arraycopy(this, 9, bootCodeBytes, 0, 10)

    // The notify order differs from the full layout. Byte 7 fills the slot the full parsers fill
    // from byte 16, bytes 4..6 fill the slots taken from 38..40, and byte 8 fills the one taken
    // from 41.
    return PenDeviceInfoBean(
        RecordPenProtocolAdapter.getCurrentProtocolType(),
        RecordPenManager.inst.name!!,
        RecordPenManager.identify,
        -1,
        -1,
        isOpen(this[0]),
        this[1],
        null,
        null,
        isOpen(this[2]),
        deviceTypeToRecordType(this[3]),
        isOpen(this[7]),
        null, //hid

        this[4],
        this[5],
        isOpen(this[6]),
        this[8],
        HexUtil.bytesToHex(bootCodeBytes),
        ptKey = function,
    )
}

/**
 * Needs 37 bytes and returns null below that. Memory comes from bytes 9..12 and 13..16, each
 * divided by 1024, and the boot code is the 20 bytes at 17..36 rendered with toHexStr.
 */
fun ByteArray.chuanshiPayload2NotifyDeviceInfo(function: String?): PenDeviceInfoBean? {
    if (this.size < 37) return null

    return PenDeviceInfoBean(
        RecordPenProtocolAdapter.getCurrentProtocolType(),
        RecordPenManager.inst.name!!,
        RecordPenManager.identify,
        this.copyOfRange(9, 13).byteArrayToInt() / 1024,
        this.copyOfRange(13, 17).byteArrayToInt() / 1024,
        isOpen(this[0]),
        this[1],
        null,
        null,
        isOpen(this[2]),
        deviceTypeToRecordType(this[3]),
        isOpen(this[7]),
        null, //hid

        this[4],
        this[5],
        isOpen(this[6]),
        this[8],
        this.copyOfRange(17, 37).toHexStr(),
        ptKey = function,
    )
}

/**
 * Matches chuanshiPayload2NotifyDeviceInfo in every field, including the 37-byte minimum and the
 * !! on the name.
 */
fun ByteArray.xinWuPayload2NotifyDeviceInfo(function: String?): PenDeviceInfoBean? {
    if (this.size < 37) return null

    return PenDeviceInfoBean(
        RecordPenProtocolAdapter.getCurrentProtocolType(),
        RecordPenManager.inst.name!!,
        RecordPenManager.identify,
        this.copyOfRange(9, 13).byteArrayToInt() / 1024,
        this.copyOfRange(13, 17).byteArrayToInt() / 1024,
        isOpen(this[0]),
        this[1],
        null,
        null,
        isOpen(this[2]),
        deviceTypeToRecordType(this[3]),
        isOpen(this[7]),
        null, //hid

        this[4],
        this[5],
        isOpen(this[6]),
        this[8],
        this.copyOfRange(17, 37).toHexStr(),
        ptKey = function,
    )
}
