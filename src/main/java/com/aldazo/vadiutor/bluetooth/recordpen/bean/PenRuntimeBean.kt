/*
 * Pairs a pen mac with an enabled flag, passing mac up to PenBean.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.bean

data class PenRuntimeBean(
    val isEnable: Boolean,
    override val mac: String,
) : PenBean(mac)
