/*
 * Notifies every record status listener with the given key, the current recordingBean, and whether
 * that bean has a file name.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager.Companion.penRecordStatusListeners
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager.Companion.recordingBean

/**
 * describe: 回调[RecordPenManager]中的[RecordPenManager.penRecordStatusListeners]
 */
internal suspend fun notifyRecordStatusThree(key: String) {
    penRecordStatusListeners.forEach {
        // A null bean or an empty file name makes record false.
        val record = !recordingBean?.fileName.isNullOrEmpty()
        // Throws if recordingBean is null while any listener is registered.
        it.value.invoke(key,record, recordingBean!!)
    }
}
