package com.aldazo.vadiutor.bluetooth.recordpen.bean

/**
 * Base of every result parsed from a pen reply: the address of the pen that sent it. A reply that
 * carries nothing else (an acknowledged command) is a bare PenBean.
 *
 * The address is kept under another field name, so that Gson does not see two fields named mac
 * in the subclasses that override it.
 */
open class PenBean(private val macAddress: String? = null) {
    open val mac: String?
        get() = macAddress
}
