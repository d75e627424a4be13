/*
 * Calls each status listener with the key, a non-empty-file-name flag and recordingBean, which
 * must be non-null.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

suspend fun RecordPenManager.Companion.notifyRecordStatusUpdated(key: String) {
    penRecordStatusListeners.forEach {
        it.value.invoke(key, recordingBean?.fileName?.isNotEmpty() == true, recordingBean!!)
    }
}
