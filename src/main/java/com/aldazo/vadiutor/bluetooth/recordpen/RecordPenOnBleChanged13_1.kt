package com.aldazo.vadiutor.bluetooth.recordpen

/**
 * Notifies every record status listener with [fileKey], whether the current recording has a file name,
 * and the current recording.
 */
internal fun RecordPenOnBleChanged13_1(fileKey: String) {
    RecordPenManager.penRecordStatusListeners.forEach {
        // Flag is false for a null or empty fileName; a null recordingBean then throws.
        it.value.invoke(fileKey, !RecordPenManager.recordingBean?.fileName.isNullOrEmpty(), RecordPenManager.recordingBean!!)
    }
}
