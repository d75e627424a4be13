/*
 * Pushes the current recording info to every record-status listener. The recording flag is true
 * when recordingBean has a non-empty file name.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

internal fun dispatchRecordInfo() {
    RecordPenManager.penRecordStatusListeners.forEach {
        it.value.invoke(
            "RECORD_PEN_GET_RECORD_INFO",
            !RecordPenManager.recordingBean?.fileName.isNullOrEmpty(),
            RecordPenManager.recordingBean!!
        )
    }
}
