/*
 * Sends the device-format key and a bare PenBean for the address to the format listener, if one is
 * set.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

private suspend fun sendDeviceFormatRequest(macAddress: String) {
    RecordPenManager.penDeviceFormatListener?.invoke(
        "RECORD_PEN_SET_DEVICE_FORMAT",
        PenBean(macAddress)
    )
}
