/*
 * Waits 500 ms and then passes the GATT to RecordPenTools_LX's connection handler, which reports
 * back through a callback. On success, the callback's ch goes to manager.connectedParamChange. On
 * failure, a detached IO coroutine waits another 500 ms and then calls manager.reconnect on the
 * main thread.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import android.bluetooth.BluetoothGatt
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_LX
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun onBleConnected4(gatt: BluetoothGatt, manager: RecordPenManager, mac: String) {
    delay(500)
    RecordPenTools_LX.handleConnection_LX(gatt, manager) { isOpen, status, errorInfo, ch ->
        if (isOpen) {
            // 连接成功后调用manager通知方法
            manager.connectedParamChange(ch)
        } else {
            // 连接失败后调用manager的重新连接方法
            val device = gatt.device
            // This scope is new, so the reconnect job is not cancelled if the caller's coroutine
            // is cancelled.
            CoroutineScope(Dispatchers.IO).launch {
                reconnectAfterDelay4(manager, mac, status, errorInfo, device)
            }
        }
    }
}

private suspend fun reconnectAfterDelay4(manager: RecordPenManager, mac: String, status: Int, errorInfo: String, device: android.bluetooth.BluetoothDevice) {
    delay(500)
    // manager.reconnect always runs on Dispatchers.Main, about 500 ms after the failure callback.
    withContext(Dispatchers.Main) {
        manager.reconnect(mac, status, errorInfo, device)
    }
}
