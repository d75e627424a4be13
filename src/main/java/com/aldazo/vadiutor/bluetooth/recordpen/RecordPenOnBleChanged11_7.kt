package com.aldazo.vadiutor.bluetooth.recordpen

/**
 * Notifies every record status listener with [fileKey], whether the current recording has a file name,
 * and the current recording.
 */
internal fun RecordPenOnBleChanged11_7(fileKey: String) {
    RecordPenManager.penRecordStatusListeners.forEach {
                // Throws on the first listener if recordingBean is null; with no listeners, it is
                // never read.
                it.value.invoke(fileKey, !RecordPenManager.recordingBean?.fileName.isNullOrEmpty(), RecordPenManager.recordingBean!!)
            }
}
