/*
 * Passes the format key and a PenBean built from mac to the format listener, when set.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

internal fun onBleCharacteristicChanged36(mac: String) {
    RecordPenManager.penDeviceFormatListener?.invoke(
        "RECORD_PEN_SET_DEVICE_FORMAT",
        PenBean(mac)
    )
}
