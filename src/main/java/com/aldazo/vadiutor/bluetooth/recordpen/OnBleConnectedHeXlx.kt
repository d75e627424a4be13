/*
 * Runs the HeXlx connection handshake on a freshly connected GATT link after a 500 ms pause, then
 * either hands the resulting characteristic to the manager or drops the link and schedules a
 * reconnect. All outcome handling lives in the callback given to RecordPenTools_HeXlx.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import android.bluetooth.BluetoothGatt
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_HeXlx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnBleConnectedHeXlx(
    private val gatt: BluetoothGatt,
    private val manager: RecordPenManager,
    private val mac: String
) {
    suspend fun run() {
        delay(500)
        RecordPenTools_HeXlx.handleConnection_He_xlx_v1(gatt, manager) { suc, code, msg, characteristic ->
            if (suc && characteristic != null) {
                manager.connectedParamChange(characteristic)
            } else {
                // Handshake failed: drop the connection and retry after a short pause
                val device = gatt.device
                manager.disconnectPen(false, "onBleConnected.handleConnection_He_xlx_v1")
                // Detached scope: the 1 s wait and the reconnect are not tied to the caller's
                // coroutine or cancelled with it.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(1_000)
                    withContext(Dispatchers.Main) {
                        manager.reconnect(mac, code, msg, device)
                    }
                }
            }
        }
    }
}
