package com.aldazo.lib_fota.chuanshi

/**
 * One upload progress report: bytes sent of the image, percent (0-100) and speed in KB/s.
 */
data class NrfOtaTransferStatus(
    val sendBytes: Int,
    val totalBytes: Int,
    val progressPercent: Float,
    val speedKBps: Float,
    val timestampMs: Long,
)
