/*
 * Holds a mutable USB open flag for an optional pen mac; the flag defaults to false.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.bean

data class PenUsbBean(
    var isOpen: Boolean = false,
    override val mac: String? = null,
) : PenBean(mac) {

    override fun toString(): String {
        return "PenBindBean(mac=$mac, isOpen=$isOpen)"
    }
}
