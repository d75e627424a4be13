/*
 * For each registered status listener, reports whether recordingBean has a non-empty fileName; a
 * null recordingBean throws.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

fun notifyRecordStatus3(key:String){
    for (values in RecordPenManager.penRecordStatusListeners) {
        values.value.invoke(key, RecordPenManager.recordingBean?.fileName?.isNotEmpty() == true, RecordPenManager.recordingBean!!)
    }
}
