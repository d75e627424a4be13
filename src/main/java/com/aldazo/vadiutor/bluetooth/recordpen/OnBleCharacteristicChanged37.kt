/*
 * Sends a runtime bean under one fixed key, first to every data listener with the mac, then to
 * every runtime listener without it.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenRuntimeBean

internal fun onBleCharacteristicChanged37(mac: String, bean: PenRuntimeBean) {
    for ((_, listener) in RecordPenManager.penDataListeners) {
        listener.onNotify(mac, "RECORD_PEN_NOTIFY_RUNTIME_ENABLE", bean)
    }
    for ((_, listener) in RecordPenManager.penRuntimeTransListener) {
        listener(
            "RECORD_PEN_NOTIFY_RUNTIME_ENABLE",
            bean
        )
    }
}
