/*
 * Broadcasts a runtime-enable bean for a pen, first to all data listeners with the address, then
 * to all runtime listeners without it.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenRuntimeBean

fun runtimeEnableNotifier(
    mac: String,
    bean: PenRuntimeBean
) {
    for (entry in RecordPenManager.penDataListeners) {
        entry.value.onNotify(mac, "RECORD_PEN_NOTIFY_RUNTIME_ENABLE", bean)
    }

    for (entry in RecordPenManager.penRuntimeTransListener) {
        entry.value.invoke("RECORD_PEN_NOTIFY_RUNTIME_ENABLE", bean)
    }
}
