/*
 * Tells every status listener whether byte 5 is zero, passing the current recording bean.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

internal fun onBleCharacteristicChanged31(key: String, value: ByteArray) {
    //蓝牙录音笔录音状态改变
    for ((_, listener) in RecordPenManager.penRecordStatusListeners) {
        // Throws if value has fewer than six bytes or recordingBean is null.
        listener(key, value[5].toInt() == 0, RecordPenManager.recordingBean!!)
    }
}
