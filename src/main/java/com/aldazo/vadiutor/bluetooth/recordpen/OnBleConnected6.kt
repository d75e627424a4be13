/*
 * Holds a private suspend helper that suspends its caller through the wait and the dispatcher
 * switch. It then hands over the failed connection's mac, status, error text and device.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 延迟后在主线程重新连接
private suspend fun reconnectAfterDelay6(
    manager: RecordPenManager,
    mac: String,
    status: Int,
    errorInfo: String,
    device: android.bluetooth.BluetoothDevice
) {
    delay(500)
    withContext(Dispatchers.Main) {
        manager.reconnect(mac, status, errorInfo, device)
    }
}
