package unnamed

/**
 * LX pen socket commands: 4-byte commands (a file command is followed by the 14-byte file name);
 * a file's data ends with the 16-byte RES_HEAD_START_FILE_DATA marker, a delete is answered by
 * RES_DELETE_FILE plus a status byte (0x01 = deleted).
 */
object ProtocolConstants {
    @JvmField val START_FILE_DATA = byteArrayOf(0x4C, 0x58, 0x01, 0x00)
    @JvmField val DELETE_FILE = byteArrayOf(0x4C, 0x58, 0x02, 0x00)
    @JvmField val KEEP_LIVE = byteArrayOf(0x4C, 0x58, 0x03, 0x00)
    @JvmField val RES_HEAD_START_FILE_DATA = "LxFileDataEnd   ".toByteArray()
    @JvmField val RES_DELETE_FILE = byteArrayOf(0x58, 0x4C, 0x02, 0x00)
}
