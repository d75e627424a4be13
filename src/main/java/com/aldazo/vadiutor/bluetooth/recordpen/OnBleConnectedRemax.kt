/*
 * Runs the Remax connection handshake on a freshly connected GATT link after a 500 ms pause. On
 * success the characteristic goes to the manager, and on failure a reconnect is scheduled from the
 * callback.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import android.bluetooth.BluetoothGatt
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_Remax
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnBleConnectedRemax(
    private val gatt: BluetoothGatt,
    private val manager: RecordPenManager,
    private val mac: String
) {
    suspend fun run() {
        delay(500)
        RecordPenTools_Remax.handleConnection_Remax(gatt, manager) { suc, code, msg, characteristic ->
            if (suc) {
                manager.connectedParamChange(characteristic)
            } else {
                // Handshake failed: retry after a short pause
                val device = gatt.device
                // Unlike the HeXlx path, the pen is not disconnected first, and the retry runs in
                // a detached scope after 500 ms.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(500)
                    withContext(Dispatchers.Main) {
                        manager.reconnect(mac, code, msg, device)
                    }
                }
            }
        }
    }
}
