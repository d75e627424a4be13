/*
 * Reports a device-format event for the given MAC to the format listener, wrapped in a PenBean;
 * nothing happens if no listener is set.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

internal fun dispatchDeviceFormat(mac: String) {
    RecordPenManager.penDeviceFormatListener?.invoke(
        "RECORD_PEN_SET_DEVICE_FORMAT",
        PenBean(mac)
    )
}
