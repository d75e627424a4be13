/*
 * Hands the device-format listener, when set, the format key and a PenBean built from the mac.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

suspend fun RecordPenManager.Companion.sendDeviceFormatRequest(mac: String) {
    penDeviceFormatListener?.invoke("RECORD_PEN_SET_DEVICE_FORMAT", PenBean(mac))
}
