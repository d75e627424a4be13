/*
 * Waits 500 ms after connecting, then runs the RecordPenTools_XinWu handshake; its callback hands
 * the characteristic to manager.connectedParamChange on success, or schedules manager.reconnect
 * for the same mac on failure.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import android.bluetooth.BluetoothGatt
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_XinWu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun onBleConnected7(
    gatt: BluetoothGatt,
    manager: RecordPenManager,
    mac: String
) {
    // 连接成功后先等待，再握手；失败则重连
    delay(500)
    RecordPenTools_XinWu.handleConnection(gatt, manager) { isSuccess, errorCode, msg, characteristic ->
        if (!isSuccess) {
            //todo 失败的话，断开，清除，重新连
            val device = gatt.device
            CoroutineScope(Dispatchers.IO).launch {
                delay(500)
                // With the 500 ms wait before the handshake and this further 500 ms, a failed
                // attempt reaches reconnect on the main thread at least 1000 ms after this
                // function starts.
                withContext(Dispatchers.Main) {
                    manager.reconnect(mac, errorCode, msg, device)
                }
            }
        } else {
            manager.connectedParamChange(characteristic)
        }
    }
}
