package unnamed

/** Finding WifiTransferProtocol packet heads in the bytes read from the pen. */
object WifiPackets {
    /** True when [bytes] starts with the fixed packet head. */
    fun isHeadStart(bytes: ByteArray): Boolean {
        val head = WifiTransferProtocol.FIXED_HEAD
        if (bytes.size < head.size) return false
        return head.indices.all { bytes[it] == head[it] }
    }

    /** Index of the first occurrence of [head] in [bytes], or -1 when there is none. */
    fun findContainFirstIndex(bytes: ByteArray, head: ByteArray): Int {
        for (i in 0..bytes.size - head.size) {
            var match = true
            for (j in head.indices) {
                if (bytes[i + j] != head[j]) {
                    match = false
                    break
                }
            }
            if (match) return i
        }
        return -1
    }
}
