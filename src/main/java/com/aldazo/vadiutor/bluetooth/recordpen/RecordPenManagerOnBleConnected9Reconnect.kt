/*
 * Holds a private function value that passes its five arguments unchanged, in the same order, to
 * manager.reconnect.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import android.bluetooth.BluetoothDevice

private val onBleConnected9Reconnect: (
    manager: RecordPenManager,
    mac: String,
    errorCode: Int,
    msg: String,
    device: BluetoothDevice
) -> Unit = { manager, mac, errorCode, msg, device ->
    manager.reconnect(mac, errorCode, msg, device)
}
