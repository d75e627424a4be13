/*
 * Hands each status listener the key, whether the recording's file name is non-empty, and the
 * recording itself, which must already be set.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

    private suspend fun notifyRecordStatus3(statusKey: String) {
        RecordPenManager.penRecordStatusListeners.forEach { entry ->
            entry.value.invoke(
                statusKey,
                (RecordPenManager!!.recordingBean?.fileName?.isNotEmpty()) == true,
                RecordPenManager!!.recordingBean!!
            )
        }
    }
