/*
 * Waits 200 ms, then asks the shared pen manager to connect; if the coroutine is cancelled during
 * the wait, the connect never happens.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import android.bluetooth.BluetoothDevice
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import kotlinx.coroutines.delay

suspend fun handleConnect2(deviceType: Int, bluetoothDevice: BluetoothDevice, sn: String?) {
    delay(200)
    RecordPenManager.inst
        .connectPen(
            deviceType,
            bluetoothDevice,
            sn
        )
}
