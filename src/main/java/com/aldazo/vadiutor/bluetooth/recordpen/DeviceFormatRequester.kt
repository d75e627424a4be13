/*
 * Passes a set-device-format event, with the pen's address wrapped in a bean, to the format
 * listener if one is set.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

fun deviceFormatRequester(
    mac: String
) {
    RecordPenManager.penDeviceFormatListener?.invoke(
        "RECORD_PEN_SET_DEVICE_FORMAT",
        PenBean(mac)
    )
}
