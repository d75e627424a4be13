package com.aldazo.lib_fota.chuanshi

/**
 * Lifecycle callbacks for an MCUmgr firmware upgrade.
 */
interface NrfOtaListener {
    fun onStarted()
    fun onPhaseChanged(phase: NrfOtaPhase)
    fun onTransferProgress(status: NrfOtaTransferStatus)
    fun onCompleted()
    /**
     * phase is the phase active at failure. cause is null on cancel.
     */
    fun onFailed(phase: NrfOtaPhase, reason: String, cause: Throwable?)
}
