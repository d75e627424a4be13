/*
 * Holds an optional serial for a pen mac, both defaulting to null.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.bean

data class PenSerialBean(
    val serial: String? = null,
    override val mac: String? = null) : PenBean(mac) {

    /**
     * Overrides the generated data-class text.
     */
    override fun toString(): String {
        return "PenBindBean(mac=$mac, serialBean=$serial)"
    }
}
