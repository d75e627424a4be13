/*
 * Reports the outcome of a start-file-data request. The one-shot callback stored under that key is
 * notified first and then removed, and every data listener then gets the same result. On failure,
 * error code 1001 is sent along with the file name.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean

internal fun dispatchFileDataResult(success: Boolean, manager: RecordPenManager, bean: PenBean) {
    if (success) {
        RecordPenManager.findTempCallbackByKey("RECORD_PEN_SET_START_FILE_DATA")
            ?.onSuccess(
                manager.mac,
                "RECORD_PEN_SET_START_FILE_DATA",
                bean
            )
        // Removing the callback right after calling it means it fires at most once per request, so
        // a later result no longer finds it.
        RecordPenManager.unregisterTempCallback("RECORD_PEN_SET_START_FILE_DATA")
        RecordPenManager.penDataListeners.forEach {
            it.value.onSuccess(
                manager.mac,
                "RECORD_PEN_SET_START_FILE_DATA",
                bean
            )
        }
    } else {
        // Only a PenFileBean carries a file name, so any other bean type reports an empty string.
        val fileName = (bean as? PenFileBean)?.fileName ?: ""
        RecordPenManager.findTempCallbackByKey("RECORD_PEN_SET_START_FILE_DATA")
            ?.onError(
                manager.mac,
                "RECORD_PEN_SET_START_FILE_DATA",
                1001,
                fileName
            )
        RecordPenManager.unregisterTempCallback("RECORD_PEN_SET_START_FILE_DATA")
        RecordPenManager.penDataListeners.forEach {
            it.value.onError(
                manager.mac,
                "RECORD_PEN_SET_START_FILE_DATA",
                1001,
                fileName
            )
        }
    }
}
