/*
 * Signals that a pending Wi-Fi-on request succeeded to the temporary callback stored under that
 * key, if there is one.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

internal fun dispatchWifiOn(mac: String) {
    RecordPenManager.findTempCallbackByKey("RECORD_PEN_SET_WIFI_ON")?.onSuccess(
        mac,
        "RECORD_PEN_SET_WIFI_ON",
        PenBean(mac)
    )
}
