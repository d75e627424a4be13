package com.aldazo.vadiutor.bluetooth.recordpen

/**
 * Notifies every record status listener that stopping the recording failed.
 */
internal fun RecordPenOnBleChanged11_8() {
    RecordPenManager.penRecordStatusListeners.forEach {
        // Fixed key; throws if recordingBean is null and any listener exists.
        it.value.invoke("RECORD_PEN_SET_STOP_RECORD_FAILED", !RecordPenManager.recordingBean?.fileName.isNullOrEmpty(), RecordPenManager.recordingBean!!)
    }
}
