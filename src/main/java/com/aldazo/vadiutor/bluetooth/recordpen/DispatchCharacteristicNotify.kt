/*
 * Forwards a device notification for the given key to the optional notify listener first, then to
 * each registered data listener, passing the shared device info.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

internal fun dispatchCharacteristicNotify(mac: String, key: String) {
    RecordPenManager.penDataNotifyListener?.onNotify(mac, key, RecordPenManager.deviceInfoBean)
    RecordPenManager.penDataListeners.forEach {
        it.value.onNotify(mac, key, RecordPenManager.deviceInfoBean)
    }
}
