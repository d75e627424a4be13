package com.aldazo.lib_fota.chuanshi

import android.bluetooth.BluetoothDevice
import android.content.Context
import java.io.File
import unnamed.AppLog

/**
 * Entry points the OTA screens use: an upgrade over a BLE link of its own ([NrfDisconnectBleOtaManager]).
 */
object NrfOtaSample {

    class DisconnectDemo(private val manager: NrfDisconnectBleOtaManager) {
        fun start(file: File) = manager.start(file)

        fun release() = manager.release()
    }

    /** Null when the manager can't be set up for this device. */
    fun disconnect(context: Context, device: BluetoothDevice, listener: NrfOtaListener): DisconnectDemo? =
        try {
            DisconnectDemo(NrfDisconnectBleOtaManager(context, device, listener))
        } catch (e: Exception) {
            AppLog.e("BLE", "NrfOtaSample.disconnect failed: ${e.message}")
            null
        }
}
