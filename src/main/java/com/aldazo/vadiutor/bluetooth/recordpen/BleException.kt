package com.aldazo.vadiutor.bluetooth.recordpen

/**
 * Why a BLE connection ended: the code and text reported by the GATT callback.
 */
class BleException(val code: Int, val description: String) {
    override fun toString(): String = "BleException(code=$code, description=$description)"
}
