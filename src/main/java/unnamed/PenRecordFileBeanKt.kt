/*
 * Turns raw byte frames from recording pens into PenFileBean records, and turns PenFileBean
 * records back into byte payloads for play and delete commands. Each parser chooses a layout from
 * the frame length. Long frames hold a 14-byte file-name field, a 4-byte duration, a 2- or 4-byte
 * size and a trailing type byte. Short frames hold only a status byte and become the two-argument
 * PenFileBean(status, mac). The pen families differ in field offsets, in whether the leading
 * status byte has 0 and 1 swapped, and in how a missing size is estimated; the functions share no
 * state, so they can be called in any order.
 */
package unnamed

import android.util.Log

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_LXW

/**
 * The length checks run from longest to shortest, so a 25-byte frame takes the first layout and
 * never the 24-byte one. Lengths 0 and 2 to 19 fall through to the blank bean at the end, so an
 * empty array never has byte 0 read.
 */
fun ByteArray.instPenFileBeanWithRecordInfo(mac: String): PenFileBean {
    // A one-byte frame is a bare status. Status 1 becomes 0 and any other value passes through, so
    // [3] gives status 3 and [1] gives 0.
    if (size == 1) {
        return when (this[0].toInt()) {
            1 -> PenFileBean(0, mac)
            else -> PenFileBean(this[0].toInt(), mac)
        }
    } else if (size >= 25) {
        // At 25 bytes or more, byte 1 is the type passed in eighth position and every field moves
        // one byte right; byte 0 is not read. For exactly 25 bytes the name is 2..15, the duration
        // 16..19, the size 20..23 and the last byte 24 is the third argument.
        val childType = this[1].toInt()
        val bs1 = ByteArray(14)
        System.arraycopy(this, 2, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 16, bs2, 0, 4)
        val bs3 = ByteArray(4)
        System.arraycopy(this, 20, bs3, 0, 4)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            0,
            HexUtil.byteArrayToInt(bs2),
            HexUtil.byteArrayToInt(bs3).toLong(),
            false,
            childType,
            "",false,mac
        )
    } else if (size >= 24) {
        // This is the 24-byte layout: byte 0 is used unchanged as the type, the name is 1..14, the
        // duration 15..18 and the size 19..22, and byte 23 is the last byte.
        val mainType = this[0].toInt()
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val bs3 = ByteArray(4)
        System.arraycopy(this, 19, bs3, 0, 4)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            0,
            HexUtil.byteArrayToInt(bs2),
            HexUtil.byteArrayToInt(bs3).toLong(),
            false,
            mainType,
            "",false,mac
        )
    } else if (size >= 22) {
        // 状态字节 0 与 1 互换
        val mainType = when (this[0].toInt()) {
            0 -> 1
            1 -> 0
            else -> this[0].toInt()
        }
        // The 22- and 23-byte frames carry only a 2-byte size at 19..20. The bean gets null in the
        // fourth, seventh and ninth positions, where the longer layouts pass 0, false and "". In a
        // 23-byte frame, byte 21 is skipped.
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val duration = HexUtil.byteArrayToInt(bs2)
        val bs3 = ByteArray(2)
        System.arraycopy(this, 19, bs3, 0, 2)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            null,
            duration,
            HexUtil.bytesToInt(bs3).toLong(),
            null,
            mainType,
            null,false,mac
        )
    } else if (size >= 20) {
        // The 20- and 21-byte frames have no size field. The size is estimated as duration / 4000
        // with integer division, so a duration of 10000 gives 2. Here the third argument is the
        // fixed index 19, so in a 21-byte frame byte 20 is never read.
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val mainType = when (this[0].toInt()) {
            0 -> 1
            1 -> 0
            else -> this[0].toInt()
        }
        val duration = HexUtil.byteArrayToInt(bs2)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[19].toInt(),
            null,
            duration,
            duration / 4000L,
            null,
            mainType,
            null,false,mac
        )
    } else {
        // Frames of unsupported lengths give a bean with empty strings and zeros, and only the mac
        // is kept.
        return PenFileBean("", "", 0, 0, 0, 0L, false, 0, "",false,mac)
    }
}

/**
 * 停止录音
 */
fun ByteArray.instPenFileBeanWithStopRecord(
    isLogin: Boolean,
    mac: String,
): PenFileBean {
    // Both ladders handle frames of 20 bytes and up the same way, with two exceptions. In the
    // 22–23 byte case the logged-in ladder reads the size with HexUtil.bytesToInt and the other
    // ladder with HexUtil.byteArrayToInt. Only the not-logged-in ladder parses frames of 16 to 19
    // bytes.
    if (isLogin) {
        // The 25-byte and 24-byte layouts match instPenFileBeanWithRecordInfo byte for byte.
        if (size >= 25) {
            val childType = this[1].toInt()
            val bs1 = ByteArray(14)
            System.arraycopy(this, 2, bs1, 0, 14)
            val bs2 = ByteArray(4)
            System.arraycopy(this, 16, bs2, 0, 4)
            val bs3 = ByteArray(4)
            System.arraycopy(this, 20, bs3, 0, 4)
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 1].toInt(),
                0,
                HexUtil.byteArrayToInt(bs2),
                HexUtil.byteArrayToInt(bs3).toLong(),
                false,
                childType,
                "",false,mac
            )
        } else if (size >= 24) {
            val mainType = this[0].toInt()
            val bs1 = ByteArray(14)
            System.arraycopy(this, 1, bs1, 0, 14)
            val bs2 = ByteArray(4)
            System.arraycopy(this, 15, bs2, 0, 4)
            val bs3 = ByteArray(4)
            System.arraycopy(this, 19, bs3, 0, 4)
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 1].toInt(),
                0,
                HexUtil.byteArrayToInt(bs2),
                HexUtil.byteArrayToInt(bs3).toLong(),
                false,
                mainType,
                "",false,mac
            )
        } else if (size >= 22) {
            val mainType = when (this[0].toInt()) {
                0 -> 1
                1 -> 0
                else -> this[0].toInt()
            }
            val bs1 = ByteArray(14)
            System.arraycopy(this, 1, bs1, 0, 14)
            val bs2 = ByteArray(4)
            System.arraycopy(this, 15, bs2, 0, 4)
            val duration = HexUtil.byteArrayToInt(bs2)
            val bs3 = ByteArray(2)
            System.arraycopy(this, 19, bs3, 0, 2)
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 1].toInt(),
                null,
                duration,
                HexUtil.bytesToInt(bs3).toLong(),
                null,
                mainType,
                null,false,mac
            )
        } else if (size >= 21) {
            // For a 21-byte frame, size - 2 is index 19, so the final byte 20 is ignored. The size
            // is estimated as duration / 4000.
            val mainType = when (this[0].toInt()) {
                0 -> 1
                1 -> 0
                else -> this[0].toInt()
            }
            val bs1 = ByteArray(14)
            System.arraycopy(this, 1, bs1, 0, 14)
            val bs2 = ByteArray(4)
            System.arraycopy(this, 15, bs2, 0, 4)
            val duration = HexUtil.byteArrayToInt(bs2)
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 2].toInt(),
                null,
                duration,
                duration / 4000L,
                null,
                mainType,
                null,false,mac
            )
        } else if (size >= 20) {
            // Only an exactly 20-byte frame reaches this branch. It estimates the size as duration
            // * 8 / 256000.0 and truncates the result, so a duration of 64000 gives 512000 /
            // 256000 = 2.
            val mainType = when (this[0].toInt()) {
                0 -> 1
                1 -> 0
                else -> this[0].toInt()
            }
            val bs1 = ByteArray(14)
            System.arraycopy(this, 1, bs1, 0, 14)
            val bs2 = ByteArray(4)
            System.arraycopy(this, 15, bs2, 0, 4)
            val duration = HexUtil.byteArrayToInt(bs2)
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 1].toInt(),
                null,
                duration,
                (duration * 8 / 256000.0).toLong(),
                null,
                mainType,
                null,false,mac
            )
        } else {
            // Frames of 1 to 19 bytes are a status: 1 becomes 0 and other values pass through. An
            // empty frame gives status 0 without any byte being read.
            return if (size == 0) PenFileBean(0,mac) else when (this[0].toInt()) {
                1 -> PenFileBean(0,mac)
                else -> PenFileBean(this[0].toInt(),mac)
            }
        }
    } else {
        // This ladder runs when isLogin is false. The byte offsets are the same as in the
        // logged-in ladder above.
        if (size >= 25) {
            val childType = this[1].toInt()
            val bs1 = ByteArray(14)
            System.arraycopy(this, 2, bs1, 0, 14)
            val bs2 = ByteArray(4)
            System.arraycopy(this, 16, bs2, 0, 4)
            val bs3 = ByteArray(4)
            System.arraycopy(this, 20, bs3, 0, 4)
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 1].toInt(),
                0,
                HexUtil.byteArrayToInt(bs2),
                HexUtil.byteArrayToInt(bs3).toLong(),
                false,
                childType,
                "",false,mac
            )
        } else if (size >= 24) {
            val mainType = this[0].toInt()
            val bs1 = ByteArray(14)
            System.arraycopy(this, 1, bs1, 0, 14)
            val bs2 = ByteArray(4)
            System.arraycopy(this, 15, bs2, 0, 4)
            val bs3 = ByteArray(4)
            System.arraycopy(this, 19, bs3, 0, 4)
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 1].toInt(),
                0,
                HexUtil.byteArrayToInt(bs2),
                HexUtil.byteArrayToInt(bs3).toLong(),
                false,
                mainType,
                "",false,mac
            )
        } else if (size >= 22) {
            val mainType = when (this[0].toInt()) {
                0 -> 1
                1 -> 0
                else -> this[0].toInt()
            }
            val bs1 = ByteArray(14)
            System.arraycopy(this, 1, bs1, 0, 14)
            val bs2 = ByteArray(4)
            System.arraycopy(this, 15, bs2, 0, 4)
            val duration = HexUtil.byteArrayToInt(bs2)
            val bs3 = ByteArray(2)
            System.arraycopy(this, 19, bs3, 0, 2)
            // Unlike the logged-in 22-byte branch, the 2-byte size here is read with
            // HexUtil.byteArrayToInt.
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 1].toInt(),
                null,
                duration,
                HexUtil.byteArrayToInt(bs3).toLong(),
                null,
                mainType,
                null,false,mac
            )
        } else if (size >= 21) {
            // With exactly 21 bytes, the fixed index 19 is the second-to-last byte, just as size -
            // 2 is in the logged-in ladder.
            val mainType = when (this[0].toInt()) {
                0 -> 1
                1 -> 0
                else -> this[0].toInt()
            }
            val bs1 = ByteArray(14)
            System.arraycopy(this, 1, bs1, 0, 14)
            val bs2 = ByteArray(4)
            System.arraycopy(this, 15, bs2, 0, 4)
            val duration = HexUtil.byteArrayToInt(bs2)
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[19].toInt(),
                null,
                duration,
                duration / 4000L,
                null,
                mainType,
                null,false,mac
            )
        } else if (size >= 20) {
            val mainType = when (this[0].toInt()) {
                0 -> 1
                1 -> 0
                else -> this[0].toInt()
            }
            val bs1 = ByteArray(14)
            System.arraycopy(this, 1, bs1, 0, 14)
            val bs2 = ByteArray(4)
            System.arraycopy(this, 15, bs2, 0, 4)
            val duration = HexUtil.byteArrayToInt(bs2)
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 1].toInt(),
                null,
                duration,
                (duration * 8 / 256000.0).toLong(),
                null,
                mainType,
                null,false,mac
            )
        } else if (size >= 16){
            // A frame of 16 to 19 bytes yields only the name (bytes 1..14), the swapped status as
            // the type, and the last byte. The duration and size stay null.
            val mainType = when (this[0].toInt()) {
                0 -> 1
                1 -> 0
                else -> this[0].toInt()
            }
            val bs1 = ByteArray(14)
            System.arraycopy(this, 1, bs1, 0, 14)
            return PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 1].toInt(),
                null,
                null,
                null,
                null,
                mainType,
                null,false,mac
            )
        } else {
            // Frames under 16 bytes are read as a status using the same rule as the logged-in
            // ladder.
            return if (size == 0) PenFileBean(0,mac) else when (this[0].toInt()) {
                1 -> PenFileBean(0,mac)
                else -> PenFileBean(this[0].toInt(),mac)
            }
        }
    }

}

/**
 * 获取录音状态
 */
fun ByteArray.lxInstPenFileBeanWithRecordChanged(
    record: Int,
    mac: String,
): PenFileBean {

    // The third argument is built from the last byte: 0 becomes 1, 1 becomes 0, and any other
    // value becomes 1. Byte 0 is passed unchanged in eighth position.
    if (size >= 24) {
        val childType = this[0].toInt()
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val bs3 = ByteArray(4)
        System.arraycopy(this, 19, bs3, 0, 4)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            if (this[size - 1] == 0.toByte()) 1 else if (this[size - 1] == 1.toByte()) 0 else 1,
            0,
            HexUtil.byteArrayToInt(bs2),
            HexUtil.byteArrayToInt(bs3).toLong(),
            false,
            childType,
            "",false,mac
        )
    } else if (size >= 23) {
        // A 23-byte frame has no leading byte, so the name starts at 0, the duration is 14..17 and
        // the size is 18..21. The caller's record value fills the eighth position.
        val bs1 = ByteArray(14)
        System.arraycopy(this, 0, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 14, bs2, 0, 4)
        val bs3 = ByteArray(4)
        System.arraycopy(this, 18, bs3, 0, 4)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            if (this[size - 1] == 0.toByte()) 1 else if (this[size - 1] == 1.toByte()) 0 else 1,
            0,
            HexUtil.byteArrayToInt(bs2),
            HexUtil.byteArrayToInt(bs3).toLong(),
            false,
            record,
            "",false,mac
        )
    } else {
        // Frames under 23 bytes are not read at all. The bean is built only from the record
        // argument and the mac.
        return PenFileBean( record,mac)
    }

}

/**
 * This parser returns null for one-byte frames and for anything under 16 bytes, so callers must
 * handle a missing bean. Every bean it builds has -1 in eighth position.
 */
fun ByteArray.instPenFileBean(mac: String): PenFileBean? {
    if (size == 1) return null
    // The 24-byte layout skips byte 0 and reads the 4-byte size with HexUtil.bytesToInt, while the
    // duration uses HexUtil.byteArrayToInt.
    if (size >= 24) {
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val bs3 = ByteArray(4)
        System.arraycopy(this, 19, bs3, 0, 4)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            0,
            HexUtil.byteArrayToInt(bs2),
            HexUtil.bytesToInt(bs3).toLong(),
            false,
            -1,
            "",false,mac
        )
    } else if (size >= 23) {
        // A 23-byte frame starts the name at byte 0. The duration is 14..17 and the 2-byte size is
        // 18..19; bytes 20 and 21 are not read.
        val bs1 = ByteArray(14)
        System.arraycopy(this, 0, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 14, bs2, 0, 4)
        val time = HexUtil.byteArrayToInt(bs2)
        val bs3 = ByteArray(2)
        System.arraycopy(this, 18, bs3, 0, 2)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            0,
            time,
            HexUtil.bytesToInt(bs3).toLong(),
            false,
            -1,
            "",false,mac
        )
    } else if (size >= 22) {
        // A 22-byte frame has a leading byte before the name, so every offset is one higher than
        // in the 23-byte case.
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val time = HexUtil.byteArrayToInt(bs2)
        val bs3 = ByteArray(2)
        System.arraycopy(this, 19, bs3, 0, 2)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            0,
            time,
            HexUtil.bytesToInt(bs3).toLong(),
            false,
            -1,
            "",false,mac
        )
    } else if (size >= 16) {
        // Frames of 16 to 21 bytes reach this branch.
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        // Only the bytes that exist are copied into the duration buffer: min(4, size - 15). A
        // 17-byte frame copies bytes 15 and 16 into bs2[0..1], and bs2[2..3] stay zero. A 20- or
        // 21-byte frame copies all four.
        System.arraycopy(this, 15, bs2, 0, minOf(4, size - 15))
        // For frames of 16 to 19 bytes, the last byte is also one of the copied duration bytes. In
        // a 16-byte frame, byte 15 is both the only duration byte and the type.
        val mainType = this[size - 1].toInt()
        val time = HexUtil.byteArrayToInt(bs2)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            mainType,
            0,
            time,
            time / 4000L,
            false,
            -1,
            "",false,mac
        )
    } else {
        return null
    }
}

/**
 * At 24 bytes or more, byte 0 is the status with 0 and 1 swapped. The name is 1..14, the duration
 * 15..18 and the size 19..22, read with the ByteArray.byteArrayToInt extension. The last byte goes
 * through chuanshiRecordTypeV1.
 */
fun ByteArray.chuanshiInstPenFileBeanWithRecordInfo(mac: String): PenFileBean {
    if (size >= 24) {
        val mainType = when (this[0].toInt()) {
            0 -> 1
            1 -> 0
            else -> this[0].toInt()
        }
        val bs1 = copyOfRange(1, 15)
        val bs2 = copyOfRange(15, 19)
        val bs3 = copyOfRange(19, 23)

        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            chuanshiRecordTypeV1(this[size - 1]),
            0,
            bs2.byteArrayToInt(),
            bs3.byteArrayToInt().toLong(),
            false,
            mainType,
            "",false,mac
        )
    } else {
        // Shorter frames are a status: 1 becomes 0 and other values pass through unchanged.
        return when (this[0].toInt()) {
            1 -> PenFileBean(0, mac)
            else -> PenFileBean(this[0].toInt(), mac)
        }
    }
}

/**
 * This uses the same offsets as chuanshiInstPenFileBeanWithRecordInfo, but byte 0 is not read. The
 * caller's recordingWord fills the eighth position instead.
 */
fun ByteArray.chuanshiPenFileBeanWithStopRecord(
    recordingWord: Int,
    mac: String,
): PenFileBean {
    if (size >= 24) {
        val bs1 = copyOfRange(1, 15)
        val bs2 = copyOfRange(15, 19)
        val bs3 = copyOfRange(19, 23)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            chuanshiRecordTypeV1(this[size - 1]),
            0,
            bs2.byteArrayToInt(),
            bs3.byteArrayToInt().toLong(),
            false,
            recordingWord,
            "",false,mac
        )
    } else {
        // Shorter frames follow the same status rule as the record-info variant.
        return when (this[0].toInt()) {
            1 -> PenFileBean(0, mac)
            else -> PenFileBean(this[0].toInt(), mac)
        }
    }
}

fun ByteArray.chuanshiInstPenFileBean(mac: String): PenFileBean? {
    if (size == 1) {
        return null
    }
    // Only frames of 24 bytes or more give a bean; a single byte and every other short length
    // return null. The size is read with HexUtil.bytesToInt, and the eighth argument is always -1.
    if (size >= 24) {
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val bs3 = ByteArray(4)
        System.arraycopy(this, 19, bs3, 0, 4)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            chuanshiRecordTypeV1(this[size - 1]),
            0,
            HexUtil.byteArrayToInt(bs2),
            HexUtil.bytesToInt(bs3).toLong(),
            false,
            -1,
            "",false,mac
        )
    } else {
        return null
    }
}

/**
 * This has the same 24- and 23-byte layouts as instPenFileBean, but the last byte is mapped first.
 * For example, a last byte of 5 gives 1, 0 gives 1 and 1 gives 0. All other lengths return null.
 */
fun ByteArray.instLxPenFileBean(mac: String): PenFileBean? {
    if (size == 1) return null
    if (size >= 24) {
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val bs3 = ByteArray(4)
        System.arraycopy(this, 19, bs3, 0, 4)
        val mainType =
            if (this[size - 1] == 0.toByte()) 1 else if (this[size - 1] == 1.toByte()) 0 else 1
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            mainType,
            0,
            HexUtil.byteArrayToInt(bs2),
            HexUtil.bytesToInt(bs3).toLong(),
            false,
            -1,
            "",false,mac
        )
    } else if (size >= 23) {
        val bs1 = ByteArray(14)
        System.arraycopy(this, 0, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 14, bs2, 0, 4)
        val time = HexUtil.byteArrayToInt(bs2)
        val bs3 = ByteArray(2)
        System.arraycopy(this, 18, bs3, 0, 2)
        val mainType =
            if (this[size - 1] == 0.toByte()) 1 else if (this[size - 1] == 1.toByte()) 0 else 1
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            mainType,
            0,
            time,
            HexUtil.bytesToInt(bs3).toLong(),
            false,
            -1,
            "",false,mac
        )
    } else {
        return null
    }
}

/**
 * Byte 0 is used unchanged as the type, and the last byte is mapped 0→1, 1→0 and anything else→1,
 * as in lxInstPenFileBeanWithRecordChanged.
 */
fun ByteArray.lxInstPenFileBeanWithRecordInfo(mac: String): PenFileBean {
    if (size >= 24) {
        val mainType = this[0].toInt()
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val bs3 = ByteArray(4)
        System.arraycopy(this, 19, bs3, 0, 4)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            if (this[size - 1] == 0.toByte()) 1 else if (this[size - 1] == 1.toByte()) 0 else 1,
            0,
            HexUtil.byteArrayToInt(bs2),
            HexUtil.byteArrayToInt(bs3).toLong(),
            false,
            mainType,
            "",false,mac
        )
    }else {
        // Here a short frame keeps byte 0 unchanged, even when it is 1, and an empty frame gives
        // status 0.
        return PenFileBean(if (isNotEmpty()) this[0].toInt() else 0, mac)
    }
}

/**
 * The layout matches chuanshiInstPenFileBeanWithRecordInfo, but the last byte is passed unchanged
 * instead of through chuanshiRecordTypeV1.
 */
fun ByteArray.xinWuInstPenFileBeanWithRecordInfo(mac: String): PenFileBean {
    if (size >= 24) {
        val mainType = when (this[0].toInt()) {
            0 -> 1
            1 -> 0
            else -> this[0].toInt()
        }
        val bs1 = copyOfRange(1, 15)
        val bs2 = copyOfRange(15, 19)
        val bs3 = copyOfRange(19, 23)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            0,
            bs2.byteArrayToInt(),
            bs3.byteArrayToInt().toLong(),
            false,
            mainType,
            "",
            false,mac
        )
    } else {
        return when (this[0].toInt()) {
            1 -> PenFileBean(0, mac)
            else -> PenFileBean(this[0].toInt(), mac)
        }
    }
}

/**
 * The layout matches xinWuInstPenFileBeanWithRecordInfo without reading byte 0. The caller's
 * recordingWord fills the eighth position.
 */
fun ByteArray.xinWuPenFileBeanWithStopRecord(
    recordingWord: Int,
    mac: String,
): PenFileBean {
    if (size >= 24) {
        val bs1 = copyOfRange(1, 15)
        val bs2 = copyOfRange(15, 19)
        val bs3 = copyOfRange(19, 23)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            0,
            bs2.byteArrayToInt(),
            bs3.byteArrayToInt().toLong(),
            false,
            recordingWord,
            "",false,mac
        )
    } else {
        return when (this[0].toInt()) {
            1 -> PenFileBean(0, mac)
            else -> PenFileBean(this[0].toInt(), mac)
        }
    }
}

/**
 * Bytes 0..2 are not read here. The name is 3..16, the duration 17..20 and the 2-byte size 21..22.
 * Every frame under 24 bytes gives a bean with status 0.
 */
fun ByteArray.aishiInstPenFileBean(mac: String): PenFileBean {
    return when {
        size >= 24 -> {
            val bs1 = copyOfRange(3, 17)
            val bs2 = copyOfRange(17, 21)
            val bs3 = copyOfRange(21, 23)
            val time = HexUtil.byteArrayToInt(bs2)
            var length = bs3.byteArrayToInt()
            // 2 字节长度为 0 时按时长估算
            if (length == 0) {
                // A 2-byte size of 0 is replaced by time / 2000, so a duration of 9000 gives 4.
                length = time / 2000
            }
            PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                this[size - 1].toInt(),
                0,
                time,
                length.toLong(),
                false,
                -1,
                "",false,mac
            )
        }

        else -> PenFileBean(0, mac)
    }
}

/**
 * The frame's length and hex dump are logged under the tag testble before parsing.
 */
fun ByteArray.aishiInstPenFileBeanWithRecordInfo(mac: String): PenFileBean {
    Log.i("testble","aishiInstPenFileBeanWithRecordInfo[${size}] ---> ${toHexStr()} / mac: $mac")
    return when {
        size >= 24 -> {
            val mainType =
                this[0].let { if (it == 0.toByte()) 1 else if (it == 1.toByte()) 0 else it.toInt() }
            // The third argument is 0 only when bytes 1 and 2 both equal 48, and 1 otherwise.
            // toStartFileDataAiShi writes the same two bytes 48, 48 for file type 0.
            val shengyin = if (this[1] == 48.toByte() && this[2] == 48.toByte()) 0 else 1
            val bs1 = copyOfRange(3, 17)
            val bs2 = copyOfRange(17, 21)
            val bs3 = copyOfRange(21, 23)
            val time = HexUtil.byteArrayToInt(bs2)
            // This local size shadows the array's size for the rest of the branch. Any later use
            // of size here means the parsed length, not the frame length.
            var size = bs3.byteArrayToInt()
            if (size == 0) {
                size = time / 2000
            }
            PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                shengyin,
                0,
                time,
                size.toLong(),
                false,
                mainType,
                "",false,mac
            )
        }

        else -> {
            // Unlike most other short-frame paths, this one swaps both values: 0 becomes 1 and 1
            // becomes 0. An empty frame gives 0.
            if (isEmpty())
                PenFileBean(0, mac)
            else {
                PenFileBean(
                    this[0].let {
                        when (it.toInt()) {
                            0 -> 1
                            1 -> 0
                            else -> it.toInt()
                        }
                    }, mac
                )
            }
        }
    }
}

/**
 * This uses the same layout and size estimate as aishiInstPenFileBeanWithRecordInfo, but byte 0 is
 * not read. The caller's recordingWord fills the eighth position.
 */
fun ByteArray.aishiPenFileBeanWithStopRecord(
    recordingWord: Int,
    mac: String,
): PenFileBean {
    Log.i("testble","aishiPenFileBeanWithStopRecord[${size}] ---> ${toHexStr()} / mac: $mac")
    return when {
        size >= 24 -> {
            val shengyin = if (this[1] == 48.toByte() && this[2] == 48.toByte()) 0 else 1
            val bs1 = copyOfRange(3, 17)
            val bs2 = copyOfRange(17, 21)
            val bs3 = copyOfRange(21, 23)
            val time = HexUtil.byteArrayToInt(bs2)
            // As in the record-info variant, this local shadows the array's size within the
            // branch.
            var size = bs3.byteArrayToInt()
            if (size == 0) {
                size = time / 2000
            }
            PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                shengyin,
                0,
                time,
                size.toLong(),
                false,
                recordingWord,
                "",false,mac
            )
        }

        else -> {
            // The short-frame rule here maps only 1 to 0, so a leading 0 stays 0, unlike the swap
            // in the record-info variant.
            PenFileBean(
                this[0].let { if (it == 1.toByte()) 0 else it.toInt() },
                mac
            )
        }
    }
}

/**
 * 待开始播放的文件数据
 */
fun PenFileBean?.toStartFileData(): ByteArray {
    // A null bean gives an empty payload. Otherwise the payload is 18 bytes: the hex-decoded file
    // name, then a 4-byte seek field.
    if (this == null) {
        return ByteArray(0)
    }
    val bs = ByteArray(18)
    val bs1 = HexUtil.hex2ByteArray(fileName)
    // Only the first 14 decoded bytes are copied, so the hex name must decode to at least 14
    // bytes.
    System.arraycopy(bs1, 0, bs, 0, 14)
    val bs2 = ByteArray(4) { 0.toByte() }

    // When seek is null, the last four bytes stay zero.
    if (seek != null) {
        val s = seek!!
        val bs3 = HexUtil.intToBytes4(s)

        // At most four bytes of the seek encoding are copied into the field.
        System.arraycopy(bs3, 0, bs2, 0, if (bs3.size > 4) 4 else bs3.size)
    }
    // The seek field is placed at offset bs1.size. It lands in bytes 14..17 only when the decoded
    // name is exactly 14 bytes long.
    System.arraycopy(bs2, 0, bs, bs1.size, 4)

    return bs
}

/**
 * 待开始播放的文件数据
 */
fun PenFileBean?.toStartFileDataAiShi(shengyin: Boolean = false): ByteArray {
    // A null bean gives an empty payload. Otherwise a two-byte prefix comes first: 48, 48 for file
    // type 0 and 48, 49 for any other type, including null.
    if (this == null) {
        return ByteArray(0)
    }
    var bs =
        when (fileType) {
            0 -> byteArrayOf(48, 48)
            1 -> byteArrayOf(48, 49)
            else -> byteArrayOf(48, 49)
        }
    // With a 14-byte decoded name, the payload is 16 bytes when shengyin is true and 20 bytes with
    // the four trailing zeros when it is false. A null fileName is treated as an empty string.
    bs = if (shengyin) {
        bs.plus((fileName ?: "").hex2ByteArray())
    } else {
        bs.plus((fileName ?: "").hex2ByteArray())
            .plus(byteArrayOf(0, 0, 0, 0))
    }
    return bs
}

/**
 * 待删除的文件数据
 */
fun PenFileBean?.toDeleteFileData(): ByteArray {
    // The payload is a text file name rather than raw bytes. It is built from a prefix constant
    // chosen by type (0 uses the call constant, any other the note constant), the decoded name
    // passed through utf8Name, and ".mp3". Kotlin's toByteArray encodes it as UTF-8.
    if (this == null) {
        return ByteArray(0)
    }
    val prefix = when (fileType) {
        0 -> RecordPenTools_LXW.LXW_RECORD_START_CALL
        1 -> RecordPenTools_LXW.LXW_RECORD_START_NOTE
        else -> RecordPenTools_LXW.LXW_RECORD_START_NOTE
    }
    val bs = HexUtil.hex2ByteArray(fileName)
    val sbs2 = prefix.toString() + bs.utf8Name() + ".mp3"
    return sbs2.toByteArray()
}

/**
 * 待开始播放的文件数据
 */
fun PenFileBean?.toStartFileDataLxw(): ByteArray {
    // This builds the same prefix + name + ".mp3" string as toDeleteFileData.
    if (this == null) {
        return ByteArray(0)
    }
    val prefix = when (fileType) {
        0 -> RecordPenTools_LXW.LXW_RECORD_START_CALL
        1 -> RecordPenTools_LXW.LXW_RECORD_START_NOTE
        else -> RecordPenTools_LXW.LXW_RECORD_START_NOTE
    }
    val bs = HexUtil.hex2ByteArray(fileName)
    val sbs2 = prefix.toString() + bs.utf8Name() + ".mp3"
    val byteArray = sbs2.toByteArray()
    // The string's bytes are zero-padded to a fixed 25-byte buffer. The copy needs the encoded
    // string to fit in 25 bytes, or arraycopy throws IndexOutOfBoundsException.
    val newByteArray = ByteArray(25) { 0.toByte() }
    System.arraycopy(byteArray, 0, newByteArray, 0, byteArray.size)
    return newByteArray
}

/**
 * The ladder matches instPenFileBeanWithRecordInfo except for 20- and 21-byte frames. Those take
 * the type from the last byte and estimate the size as duration * 8 / 256000.0 instead of duration
 * / 4000.
 */
fun ByteArray.lydlInstPenFileBeanWithRecordInfo(mac: String): PenFileBean {
    if (size == 1) {
        return when (this[0].toInt()) {
            1 -> PenFileBean(0, mac)
            else -> PenFileBean(this[0].toInt(), mac)
        }
    } else if (size >= 25) {
        val childType = this[1].toInt()
        val bs1 = ByteArray(14)
        System.arraycopy(this, 2, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 16, bs2, 0, 4)
        val bs3 = ByteArray(4)
        System.arraycopy(this, 20, bs3, 0, 4)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            0,
            HexUtil.byteArrayToInt(bs2),
            HexUtil.byteArrayToInt(bs3).toLong(),
            false,
            childType,
            "",false,mac
        )
    } else if (size >= 24) {
        val mainType = this[0].toInt()
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val bs3 = ByteArray(4)
        System.arraycopy(this, 19, bs3, 0, 4)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            0,
            HexUtil.byteArrayToInt(bs2),
            HexUtil.byteArrayToInt(bs3).toLong(),
            false,
            mainType,
            "",false,mac
        )
    } else if (size >= 22) {
        val mainType = when (this[0].toInt()) {
            0 -> 1
            1 -> 0
            else -> this[0].toInt()
        }
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val duration = HexUtil.byteArrayToInt(bs2)
        val bs3 = ByteArray(2)
        System.arraycopy(this, 19, bs3, 0, 2)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            null,
            duration,
            HexUtil.bytesToInt(bs3).toLong(),
            null,
            mainType,
            null,false,mac
        )
    } else if (size >= 20) {
        // For a 21-byte frame, the third argument here is byte 20, where
        // instPenFileBeanWithRecordInfo uses byte 19.
        val bs1 = ByteArray(14)
        System.arraycopy(this, 1, bs1, 0, 14)
        val bs2 = ByteArray(4)
        System.arraycopy(this, 15, bs2, 0, 4)
        val mainType = when (this[0].toInt()) {
            0 -> 1
            1 -> 0
            else -> this[0].toInt()
        }
        val duration = HexUtil.byteArrayToInt(bs2)
        return PenFileBean(
            fileName(bs1),
            fileNameFormat1(bs1),
            this[size - 1].toInt(),
            null,
            duration,
            (duration * 8 / 256000.0).toLong(),
            null,
            mainType,
            null,false,mac
        )
    } else {
        // Unsupported lengths, including an empty frame, give the blank bean with only the mac
        // kept.
        return PenFileBean("", "", 0, 0, 0,
            0L,false,0, "",false,mac)
    }
}

/**
 * Only a frame of exactly 23 bytes is parsed in full. Any other length becomes a state bean built
 * from byte 0 through lxwRecordStateConvert.
 */
fun ByteArray.lxwInstPenFileBeanWithRecordControl(mac: String): PenFileBean {
    return when {
        size == 23 -> {
            val mainType =
                RecordPenTools_LXW.lxwRecordStateConvert(this[0])
            // Byte 2 is decoded as a one-character string and parsed with String.toInt, so it must
            // be an ASCII digit character or toInt throws NumberFormatException. Byte 1 is not
            // read.
            val childType = byteArrayOf(this[2]).utf8Name().toInt()
            val bs1 = copyOfRange(3, 17)
            val bs2 = copyOfRange(17, 21)
            val bs3 = copyOfRange(21, 23)
            // The duration is bytes 17..20 and the size bytes 21..22, both read with
            // HexUtil.bytesToInt_Little.
            val time = HexUtil.bytesToInt_Little(bs2)
            // This local size shadows the array's size inside the branch.
            val size = HexUtil.bytesToInt_Little(bs3)
            PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                childType,
                0,
                time,
                size.toLong(),
                null,
                mainType,
                null,
                false,
                mac
            )
        }

        else -> {
            PenFileBean(
                RecordPenTools_LXW.lxwRecordStateConvert(this[0]), mac
            )
        }
    }
}

fun ByteArray.lxwInstPenFileBeanWithRecordInfo(mac: String): PenFileBean {
    return when {
        // Only a frame of exactly 22 bytes is parsed in full. Bytes 1..2 become the size, byte 3
        // is a digit character giving the third argument, the name is 4..17 and the duration is
        // fixed at 0. Bytes 18..21 are not read.
        size == 22 -> {
            val mainType =
                RecordPenTools_LXW.lxwRecordStateConvert(this[0])
            val bs4 = copyOfRange(1, 3)
            val bs5 = HexUtil.bytesToInt_Little(bs4)
            // As in the record-control parser, the later toInt throws NumberFormatException if
            // this byte is not a digit character.
            val childType = byteArrayOf(this[3]).utf8Name()
            val bs1 = copyOfRange(4, 18)
            PenFileBean(
                fileName(bs1),
                fileNameFormat1(bs1),
                childType.toInt(),
                0,
                0,
                bs5.toLong(),
                null,
                mainType,
                null,
                false,
                mac
            )
        }

        else -> {
            // Every other length keeps only the converted state from byte 0.
            PenFileBean(
                RecordPenTools_LXW.lxwRecordStateConvert(this[0]), mac
            )
        }
    }
}
