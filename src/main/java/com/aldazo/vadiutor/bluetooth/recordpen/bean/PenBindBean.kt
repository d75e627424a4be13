/*
 * Holds a pen's bind content as text with the pen's mac and turns it into a fixed 16-byte field
 * for sending.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.bean

/**
 * bind设备信息
 */
data class PenBindBean(
    var bindContent: String? = null,
    override val mac: String? = null,
) : PenBean(mac) {
    //bind内容
    fun getBytes(): ByteArray? {
        val content = bindContent ?: return null
        val b = ByteArray(16)
        for (i in 0 until 16) {
            b[i] = 0
        }
        // Encodes as UTF-8, so a non-ASCII character takes more than one byte.
        val bytes = content.toByteArray()
        // Shorter content leaves the tail zero: a 5-byte string fills indices 0 to 4, and 5 to 15
        // stay 0.
        System.arraycopy(bytes, 0, b, 0, bytes.size)
        return b
    }

    fun isAllZero(): Boolean {
        // An empty string also returns true, since the loop never runs.
        if (bindContent == null) return true
        for (i in 0 until bindContent!!.length) {
            if (bindContent!![i] != '0') {
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        return "PenBindBean(mac=$mac, bindContent=$bindContent, bindContent.size=${bindContent?.length})"
    }
}
