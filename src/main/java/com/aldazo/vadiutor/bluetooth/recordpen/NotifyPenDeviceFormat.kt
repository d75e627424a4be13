/*
 * Sends the fixed key RECORD_PEN_SET_DEVICE_FORMAT and a PenBean built from mac to
 * penDeviceFormatListener, if one is set.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager.Companion.penDeviceFormatListener
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

/**
 * describe:回调[RecordPenManager]中的[RecordPenManager.penDeviceFormatListener]
 */
internal suspend fun notifyPenDeviceFormat(mac: String){
    penDeviceFormatListener?.invoke("RECORD_PEN_SET_DEVICE_FORMAT", PenBean(mac))
}
