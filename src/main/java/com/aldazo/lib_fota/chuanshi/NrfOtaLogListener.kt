/*
 * Turns each OTA callback into one text line passed to the log function, which by default writes
 * at info level through AppLog under the given tag. Passing a different function sends the same
 * lines elsewhere.
 */
package com.aldazo.lib_fota.chuanshi

import unnamed.AppLog

/**
 * 把 [NrfOtaListener] 的回调输出为日志。
 */
class NrfOtaLogListener(
    private val tag: String = "BLE",
    private val log: (String) -> Unit = { AppLog.i(tag, it) },
) : NrfOtaListener {

    override fun onStarted() {
        log("NrfOtaLogListener OTA started")
    }

    override fun onPhaseChanged(phase: NrfOtaPhase) {
        log("NrfOtaLogListener phase -> $phase")
    }

    override fun onTransferProgress(status: NrfOtaTransferStatus) {
        log(
            "NrfOtaLogListener transfer %d/%d  %.1f%%  %.1f KB/s".format(
                status.sendBytes, status.totalBytes, status.progressPercent, status.speedKBps,
            )
        )
    }

    override fun onCompleted() {
        log("NrfOtaLogListener OTA completed")
    }

    override fun onFailed(phase: NrfOtaPhase, reason: String, cause: Throwable?) {
        // When a cause is present, only its simple class name is appended in parentheses. With no
        // cause the suffix is empty.
        val causeStr = cause?.let { " (${it.javaClass.simpleName})" }.orEmpty()
        log("NrfOtaLogListener failed at $phase: $reason$causeStr")
    }
}
