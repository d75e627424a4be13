/*
 * Gives each record-status listener the status key, whether the current recording has a non-empty
 * file name, and that recording, which must be non-null.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

    private suspend fun notifyRecordStatus(statusKey: String) {
        RecordPenManager.penRecordStatusListeners.forEach { entry ->
            entry.value.invoke(
                statusKey,
                (RecordPenManager!!.recordingBean?.fileName?.isNotEmpty()) == true,
                RecordPenManager!!.recordingBean!!
            )
        }
    }
