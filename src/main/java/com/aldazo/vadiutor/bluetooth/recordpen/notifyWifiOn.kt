/*
 * Completes the temporary callback stored under the wifi-on key, if one exists, with a bare
 * PenBean for the address.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

private suspend fun notifyWifiOn(macAddress: String) {
    RecordPenManager.findTempCallbackByKey("RECORD_PEN_SET_WIFI_ON")?.onSuccess(
        macAddress,
        "RECORD_PEN_SET_WIFI_ON",
        PenBean(macAddress)
    )
}
