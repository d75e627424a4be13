package unnamed

/**
 * AiShi pen socket frames: a 3-byte head, then the kind byte (1 fail, 2 end, 6 start, 16 delete).
 * Requests are the 4-byte command followed by the 16-byte type-and-name block; the start reply
 * carries the file size in the four big-endian bytes after the kind.
 */
object AiShiCommands {
    @JvmField val FILE_DATA_HEAD = byteArrayOf(0x41, 0x53, 0x00)
    @JvmField val START_FILE_DATA = byteArrayOf(0x41, 0x53, 0x00, 0x06)
    @JvmField val DELETE_FILE = byteArrayOf(0x41, 0x53, 0x00, 0x10)
    @JvmField val START_FILE_DATA_START = byteArrayOf(0x41, 0x53, 0x00, 0x06)
    @JvmField val START_FILE_DATA_END = byteArrayOf(0x41, 0x53, 0x00, 0x02, 0x00)
    @JvmField val START_FILE_DATA_FAIL1 = byteArrayOf(0x41, 0x53, 0x00, 0x01, 0x00)
    @JvmField val START_FILE_DATA_FAIL2 = byteArrayOf(0x41, 0x53, 0x00, 0x01, 0x01)
    @JvmField val START_FILE_DATA_FAIL3 = byteArrayOf(0x41, 0x53, 0x00, 0x01, 0x02)
}
