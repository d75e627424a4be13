package com.aldazo.vadiutor.bluetooth.recordpen

/**
 * Connection state of the pen, registered with [RecordPenManager.registerPenConnectionListener].
 */
interface PenConnectionListener {
    fun onConnected(mac: String)

    fun onDisconnected(mac: String, code: Int, msg: String)

    fun onReconnecting(mac: String, status: Int, msg: String) {}
}
