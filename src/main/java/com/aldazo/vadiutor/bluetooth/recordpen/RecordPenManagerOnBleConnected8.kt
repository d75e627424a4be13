/*
 * Waits 500 ms after connecting, then runs the RecordPenTools_ChuanShi handshake; its callback
 * hands the characteristic to manager.connectedParamChange on success, or schedules
 * manager.reconnect for the same mac on failure.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import android.bluetooth.BluetoothGatt
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_ChuanShi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun onBleConnected8(
    gatt: BluetoothGatt,
    manager: RecordPenManager,
    mac: String
) {
    delay(500)
    // 连接成功，开始握手；失败则重连
    RecordPenTools_ChuanShi.handleConnection(gatt, manager) { isSuccess, errorCode, msg, characteristic ->
        if (!isSuccess) {
            //todo 失败的话，断开，清除，重新连
            val device = gatt.device
            // Runs in a new IO scope, separate from the caller's coroutine; after 500 ms it
            // switches to the main thread to call reconnect.
            CoroutineScope(Dispatchers.IO).launch {
                delay(500)
                withContext(Dispatchers.Main) {
                    manager.reconnect(mac, errorCode, msg, device)
                }
            }
        } else {
            manager.connectedParamChange(characteristic)
        }
    }
}
