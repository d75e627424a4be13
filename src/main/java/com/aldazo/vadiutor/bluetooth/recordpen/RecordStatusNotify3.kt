/*
 * Tells each record-status listener whether bytes[5] is zero, and throws if recordingBean is null
 * while any listener exists.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

internal fun RecordPenManager.recordStatusNotify3(key:String,bytes:ByteArray){
    RecordPenManager.penRecordStatusListeners.forEach {
        it.value.invoke(key,(bytes[5]==0b0.toByte()), RecordPenManager.recordingBean!!)
    }
}
