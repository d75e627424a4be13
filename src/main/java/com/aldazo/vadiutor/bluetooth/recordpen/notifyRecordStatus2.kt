/*
 * Calls every record-status listener with the key, a flag for a non-empty recording file name, and
 * the recording, which cannot be null here.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

    private suspend fun notifyRecordStatus2(statusKey: String) {
        RecordPenManager.penRecordStatusListeners.forEach { entry ->
            entry.value.invoke(
                statusKey,
                (RecordPenManager!!.recordingBean?.fileName?.isNotEmpty()) == true,
                RecordPenManager!!.recordingBean!!
            )
        }
    }
