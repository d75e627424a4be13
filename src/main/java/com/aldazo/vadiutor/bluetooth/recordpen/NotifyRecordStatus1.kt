/*
 * Pushes recording state to each status listener: true only for a non-empty fileName; throws if
 * recordingBean is null.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

fun notifyRecordStatus1(key:String){
    for (values in RecordPenManager.penRecordStatusListeners) {
        values.value.invoke(key, RecordPenManager.recordingBean?.fileName?.isNotEmpty() == true, RecordPenManager.recordingBean!!)
    }
}
