/*
 * Reports success to the temporary callback stored under the wifi-on key, if one exists, with a
 * PenBean built from the mac.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

suspend fun RecordPenManager.Companion.notifyWifiOn(mac: String) {
    findTempCallbackByKey("RECORD_PEN_SET_WIFI_ON")?.onSuccess(
        mac, "RECORD_PEN_SET_WIFI_ON", PenBean(mac)
    )
}
