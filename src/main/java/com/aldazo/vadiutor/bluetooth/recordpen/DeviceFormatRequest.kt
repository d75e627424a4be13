/*
 * Forwards a format request for the pen at mac to the optional format listener.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

internal fun RecordPenManager.requestDeviceFormat(mac: String){
    RecordPenManager.penDeviceFormatListener?.invoke("RECORD_PEN_SET_DEVICE_FORMAT", PenBean(mac))
}
