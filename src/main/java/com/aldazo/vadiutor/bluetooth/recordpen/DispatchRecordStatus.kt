/*
 * Works like the record-info dispatch but uses a key chosen by the caller. recordingBean must be
 * set whenever any listener is registered.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

internal fun dispatchRecordStatus(key: String) {
    RecordPenManager.penRecordStatusListeners.forEach {
        it.value.invoke(
            key,
            !RecordPenManager.recordingBean?.fileName.isNullOrEmpty(),
            RecordPenManager.recordingBean!!
        )
    }
}
