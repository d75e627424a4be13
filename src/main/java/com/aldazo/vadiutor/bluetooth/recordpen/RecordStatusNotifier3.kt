/*
 * Gives each record-status listener the key, a flag that is true when byte 5 is zero, and the
 * recording bean, which must be non-null.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

fun recordStatusNotifier3(key: String, value: ByteArray) {
    /**
     * 第5位:单字节(为0时传 true)
     */
    for (entry in RecordPenManager.penRecordStatusListeners) {
        entry.value.invoke(
            key,
            value[5] == 0x00.toByte(),
            RecordPenManager.recordingBean!!
        )
    }
}
