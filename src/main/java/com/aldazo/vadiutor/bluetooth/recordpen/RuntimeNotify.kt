/*
 * Sends a runtime bean first to all data listeners and then to all runtime-transfer listeners,
 * both under the RECORD_PEN_NOTIFY_RUNTIME_ENABLE key.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenRuntimeBean

internal fun RecordPenManager.notifyRuntime(mac:String,bean: PenRuntimeBean){
    RecordPenManager.penDataListeners.forEach {
        it.value.onNotify(mac, "RECORD_PEN_NOTIFY_RUNTIME_ENABLE", bean)
    }
    RecordPenManager.penRuntimeTransListener.forEach {
        it.value.invoke("RECORD_PEN_NOTIFY_RUNTIME_ENABLE", bean)
    }
}
