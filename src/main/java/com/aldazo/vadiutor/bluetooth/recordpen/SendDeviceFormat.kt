/*
 * Passes the format key and a PenBean for mac to penDeviceFormatListener, if one is set.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

fun sendDeviceFormat(mac:String){
    RecordPenManager.penDeviceFormatListener?.invoke("RECORD_PEN_SET_DEVICE_FORMAT", PenBean(mac))
}
