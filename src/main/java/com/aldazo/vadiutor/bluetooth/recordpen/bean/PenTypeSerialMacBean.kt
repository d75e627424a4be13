package com.aldazo.vadiutor.bluetooth.recordpen.bean

/**
 * Reply to RECORD_PEN_GET_TYPE_SERIAL_MAC: the pen's type, its address and its serial number.
 */
data class PenTypeSerialMacBean(
    val type: String? = null,
    override val mac: String? = null,
    val serial: String? = null,
) : PenBean(mac)
