/*
 * Waits one second after connecting, then runs the RecordPenTools_AiShi handshake; its callback
 * hands the characteristic to manager.connectedParamChange on success, or schedules
 * manager.reconnect for the same mac on failure.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import android.bluetooth.BluetoothGatt
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_AiShi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun onBleConnected6(
    gatt: BluetoothGatt,
    manager: RecordPenManager,
    mac: String
) {
    // 连接成功后先等待，再握手；失败则重连
    delay(1000)
    RecordPenTools_AiShi.handleConnection(gatt, manager) { isSuccess, errorCode, msg, characteristic ->
        if (!isSuccess) {
            //todo 失败的话，断开，清除，重新连
            val device = gatt.device
            // The retry runs in a new IO scope, so cancelling the caller's coroutine does not stop
            // it.
            CoroutineScope(Dispatchers.IO).launch {
                delay(500)
                // Reconnect is called on the main thread.
                withContext(Dispatchers.Main) {
                    manager.reconnect(mac, errorCode, msg, device)
                }
            }
        } else {
            manager.connectedParamChange(characteristic)
        }
    }
}
