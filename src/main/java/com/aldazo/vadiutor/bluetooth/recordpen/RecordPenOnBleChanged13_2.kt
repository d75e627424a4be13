package com.aldazo.vadiutor.bluetooth.recordpen

/**
 * Notifies every record status listener with [fileKey], whether the current recording has a file name,
 * and the current recording.
 */
internal fun RecordPenOnBleChanged13_2(fileKey: String) {
    RecordPenManager.penRecordStatusListeners.forEach {
        // Each listener reads recordingBean afresh, so a change made mid-loop reaches later
        // listeners.
        it.value.invoke(fileKey, !RecordPenManager.recordingBean?.fileName.isNullOrEmpty(), RecordPenManager.recordingBean!!)
    }
}
