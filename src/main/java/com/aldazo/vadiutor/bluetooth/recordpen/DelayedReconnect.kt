/*
 * Defers a reconnect attempt: run() suspends 500 ms on the caller's dispatcher, then calls
 * manager.reconnect on the main thread with the values given at construction.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedReconnect(
    private val manager: RecordPenManager,
    private val mac: String,
    private val code: Int,
    private val msg: String,
    private val device: BluetoothDevice
) {
    suspend fun run() {
        delay(500)
        withContext(Dispatchers.Main) {
            manager.reconnect(mac, code, msg, device)
        }
    }
}
