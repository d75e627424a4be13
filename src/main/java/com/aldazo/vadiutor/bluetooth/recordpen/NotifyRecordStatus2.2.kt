/*
 * Gives every status listener the key, a non-empty-fileName flag and recordingBean, which must not
 * be null.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

fun notifyRecordStatus2(key:String){
    for (values in RecordPenManager.penRecordStatusListeners) {
        values.value.invoke(key, RecordPenManager.recordingBean?.fileName?.isNotEmpty() == true, RecordPenManager.recordingBean!!)
    }
}
