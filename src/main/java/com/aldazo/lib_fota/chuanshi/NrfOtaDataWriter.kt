package com.aldazo.lib_fota.chuanshi

/**
 * Sends SMP bytes over a BLE link the caller already holds; false when the write was not queued.
 */
interface NrfOtaDataWriter {
    fun writeCommand(data: ByteArray): Boolean
    fun writeFileStream(data: ByteArray): Boolean
}
