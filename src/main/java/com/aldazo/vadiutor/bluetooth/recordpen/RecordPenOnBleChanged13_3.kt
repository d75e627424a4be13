package com.aldazo.vadiutor.bluetooth.recordpen

/**
 * Notifies every record status listener with [fileKey], whether the current recording has a file name,
 * and the current recording.
 */
internal fun RecordPenOnBleChanged13_3(fileKey: String) {
    RecordPenManager.penRecordStatusListeners.forEach {
        // recordingBean must be non-null while listeners exist; an empty map skips the check.
        it.value.invoke(fileKey, !RecordPenManager.recordingBean?.fileName.isNullOrEmpty(), RecordPenManager.recordingBean!!)
    }
}
