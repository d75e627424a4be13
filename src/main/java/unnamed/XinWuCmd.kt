package unnamed

/**
 * XinWu pen socket commands: 4-byte commands (a file command is followed by the 14-byte file
 * name), and 5-byte replies: 3-byte head, reply kind, state.
 */
object XinWuCmd {
    @JvmField val START_FILE_DATA = byteArrayOf(0x58, 0x57, 0x01, 0x00)
    @JvmField val DELETE_FILE = byteArrayOf(0x58, 0x57, 0x02, 0x00)
    @JvmField val KEEP_LIVE = byteArrayOf(0x58, 0x57, 0x03, 0x00)
    @JvmField val TRANSFER_INDEX = byteArrayOf(0x58, 0x57, 0x04, 0x00)

    @JvmField val RES_HEAD_START_FILE_DATA = byteArrayOf(0x57, 0x58, 0x01)
    @JvmField val RES_HEAD_END_FILE_DATA = byteArrayOf(0x57, 0x58, 0x01, 0x01, 0x02)
    @JvmField val RES_DELETE_FILE = byteArrayOf(0x57, 0x58, 0x02, 0x01)
    /** The end reply as it arrives stuck to the tail of the last data packet. */
    @JvmField val FILE_END_PACKET = RES_HEAD_END_FILE_DATA

    const val FILE_START = 0
    const val FILE_FAIL = 1
    const val FILE_END = 2

    const val DELETE_FILE_SUCCESS: Byte = 0x01
}

/** Commands common to the pen families (the XinWu controller's name for its delete command). */
object CommonCmd {
    @JvmField val DELETE_FILE = XinWuCmd.DELETE_FILE
}

/** The opus and AAC controllers' names for the same commands. */
typealias XinWuCommands = XinWuCmd
typealias CommonCommands = CommonCmd
