/*
 * Finds the temporary callback stored under RECORD_PEN_SET_WIFI_ON and reports success to it with
 * the mac and a PenBean built from it.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager.Companion.findTempCallbackByKey
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

/**
 * describe: 回调[RecordPenManager.findTempCallbackByKey]取得的回调
 */
internal suspend fun notifyWifiOnSet(mac: String){
    val tempCallback = findTempCallbackByKey("RECORD_PEN_SET_WIFI_ON")
    tempCallback?.onSuccess(mac,"RECORD_PEN_SET_WIFI_ON",PenBean(mac))
}
