/*
 * Does the same as sendDeviceFormat: sends the format key and PenBean(mac) to
 * penDeviceFormatListener, if set.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

fun sendDeviceFormat2(mac:String){
    RecordPenManager.penDeviceFormatListener?.invoke("RECORD_PEN_SET_DEVICE_FORMAT", PenBean(mac))
}
