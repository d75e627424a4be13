/*
 * Holds a pen's sound state, keyed by mac: an open flag, the current file size and a time.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.bean

data class PenSoundControlBean(
    var isOpen: Boolean = false,
    val curFileSize: Int,
    override val mac: String? = null,
    val time: Long = 0,
) : PenBean(mac) {

    /**
     * Overrides the generated text and lists all four fields.
     */
    override fun toString(): String {
        return "PenBindBean(mac=$mac, isOpen=$isOpen, curFileSize=$curFileSize, time=$time)"
    }
}
