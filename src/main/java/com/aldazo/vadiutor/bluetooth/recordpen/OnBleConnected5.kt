/*
 * Does the same delayed hand-off as the LX variant, but through
 * RecordPenTools_LYDL.handleConnection. An open result forwards ch to
 * manager.connectedParamChange. A failure schedules manager.reconnect on the main thread after a
 * further 500 ms, carrying the status, error text and gatt.device.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import android.bluetooth.BluetoothGatt
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_LYDL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun onBleConnected5(gatt: BluetoothGatt, manager: RecordPenManager, mac: String) {
    delay(500)
    RecordPenTools_LYDL.handleConnection(gatt, manager) { isOpen, status, errorInfo, ch ->
        if (isOpen) {
            // 连接成功后调用manager通知方法
            manager.connectedParamChange(ch)
        } else {
            // 连接失败后调用manager的重新连接方法
            val device = gatt.device
            // The job runs in its own scope, so it outlives cancellation of the caller's
            // coroutine.
            CoroutineScope(Dispatchers.IO).launch {
                reconnectAfterDelay5(manager, mac, status, errorInfo, device)
            }
        }
    }
}

private suspend fun reconnectAfterDelay5(manager: RecordPenManager, mac: String, status: Int, errorInfo: String, device: android.bluetooth.BluetoothDevice) {
    // Together with the initial delay, reconnect starts at least 1 s after this function was
    // entered.
    delay(500)
    withContext(Dispatchers.Main) {
        manager.reconnect(mac, status, errorInfo, device)
    }
}
