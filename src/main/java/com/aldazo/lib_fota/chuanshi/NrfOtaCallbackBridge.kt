/*
 * Translates MCUmgr upgrade callbacks into listener calls by collapsing the manager's State into a
 * coarser NrfOtaPhase and adding transfer statistics to each progress update. onUpgradeStarted
 * records the controller and enters PREPARE. onStateChanged then moves the phase to TRANSFER,
 * COMPLETE and DEVICE_UPGRADE through updatePhase, which notifies only on a real change. Failure
 * and cancel callbacks report whatever phase is current at that moment. The fields keep their
 * values across upgrades until reset() runs, so a reused bridge that skips reset never sends
 * COMPLETE again.
 */
package com.aldazo.lib_fota.chuanshi

import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback
import io.runtime.mcumgr.dfu.FirmwareUpgradeController
import io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager.State
import io.runtime.mcumgr.exception.McuMgrException
import unnamed.AppLog

/**
 * Maps [FirmwareUpgradeCallback] events onto [NrfOtaListener].
 */
class NrfOtaCallbackBridge(
    private val listener: NrfOtaListener,
) : FirmwareUpgradeCallback<State> {

    /**
     * Latch that keeps COMPLETE to a single notification, although TEST, CONFIRM, RESET and
     * onUpgradeCompleted can each request it. Only reset() clears it.
     */
    private var transferCompletedNotified = false
    /**
     * Timestamp of the first progress callback in the current upload, where 0 means none has
     * arrived yet. Entering UPLOAD zeroes it so speed measurement restarts.
     */
    private var uploadStartMs = 0L
    /**
     * Set when UPLOAD is entered and used only to log the wait until the first chunk is
     * acknowledged.
     */
    private var uploadStateEnteredMs = 0L
    /**
     * Last whole percent that was logged. Starting at -1 means the first update, even at 0%, is
     * always logged.
     */
    private var lastLoggedProgress = -1

    /**
     * Null until onUpgradeStarted and again after reset(). Volatile makes the latest value visible
     * to other threads.
     */
    @Volatile
    var controller: FirmwareUpgradeController? = null
        private set

    @Volatile
    var phase : NrfOtaPhase = NrfOtaPhase.IDLE
    private set

    /**
     * Sets PREPARE directly instead of going through updatePhase, so onPhaseChanged fires here
     * even if the phase already equals PREPARE.
     */
    override fun onUpgradeStarted(controller: FirmwareUpgradeController) {
        AppLog.i(TAG, "NrfOtaBridge.onUpgradeStarted")
        this.controller = controller
        phase = NrfOtaPhase.PREPARE
        listener.onStarted()
        listener.onPhaseChanged(phase)
    }

    override fun onStateChanged(prevState: State, newState: State) {
        AppLog.i(TAG, "NrfOtaBridge.state $prevState -> $newState")
        when (newState) {
            // PREPARE is normally already set by onUpgradeStarted, so updatePhase usually sends
            // nothing here.
            State.VALIDATE -> updatePhase(NrfOtaPhase.PREPARE)
            State.UPLOAD -> {
                uploadStartMs = 0L
                uploadStateEnteredMs = System.currentTimeMillis()
                AppLog.i(TAG, "NrfOtaBridge.upload waiting first chunk ACK (device may erase)")
                updatePhase(NrfOtaPhase.TRANSFER)
            }
            // The upload has finished by these states, so only COMPLETE is raised and no later
            // phase is entered.
            State.TEST,
            State.CONFIRM -> {
                notifyTransferComplete()
            }
            // The listener sees COMPLETE and then DEVICE_UPGRADE, in that order. If COMPLETE was
            // already sent, only DEVICE_UPGRADE follows.
            State.RESET -> {
                notifyTransferComplete()
                updatePhase(NrfOtaPhase.DEVICE_UPGRADE)
            }
            State.NONE -> Unit
        }
    }

    override fun onUpgradeCanceled(state: State) {
        AppLog.i(TAG, "NrfOtaBridge.onUpgradeCanceled at $state phase=$phase")
        // A cancel has no exception, so the cause is null.
        listener.onFailed(phase, "canceled at $state", null)
    }

    override fun onUpgradeFailed(state: State, error: McuMgrException) {
        // Falls back to toString() when the message is null or blank, so the reason is never
        // empty.
        val reason = error.message?.takeIf { it.isNotBlank() } ?: error.toString()
        AppLog.e(TAG, "NrfOtaBridge.upgrade failed at $state: $reason")
        listener.onFailed(phase, reason, error)
    }

    override fun onUpgradeCompleted() {
        AppLog.i(TAG, "NrfOtaBridge.onUpgradeCompleted phase=$phase")
        // If RESET already moved the phase to DEVICE_UPGRADE, the latch keeps this call from
        // stepping the phase back to COMPLETE.
        notifyTransferComplete()
        listener.onCompleted()
    }

    override fun onUploadProgressChanged(
        bytesSent: Int,
        imageSize: Int,
        timestamp: Long,
    ) {
        if (uploadStartMs == 0L) {
            uploadStartMs = timestamp
            val waitedMs = timestamp - uploadStateEnteredMs
            // Skips the log when UPLOAD was never entered, because waitedMs would then equal the
            // raw timestamp.
            if (uploadStateEnteredMs > 0L) {
                AppLog.i(TAG, "NrfOtaBridge.first chunk acked after ${waitedMs}ms")
            }
        }
        // The first callback has timestamp == uploadStartMs, so it has no elapsed time and reports
        // a speed of 0. For example, 8192 bytes after 500 ms gives 8192*1000/500/1024 = 16.0 KB/s.
        val elapsedMs = timestamp - uploadStartMs
        val speedKBps = if (elapsedMs <= 0L) 0f else bytesSent.toFloat() * 1000f / elapsedMs / 1024f
        // A non-positive size yields 0% instead of a division by zero.
        val percent = if (imageSize <= 0) {
            0f
        } else {
            bytesSent.toFloat() * 100f / imageSize.toFloat()
        }
        // Truncation gives one log line per whole percent. For example, 45.2% and 45.9% both fall
        // in bucket 45.
        val bucket = percent.toInt()
        if (bucket != lastLoggedProgress) {
            lastLoggedProgress = bucket
            AppLog.i(
                TAG,
                "NrfOtaBridge.upload ${bytesSent}/${imageSize} ${"%.1f".format(percent)}% " +
                    "${"%.1f".format(speedKBps)}KB/s",
            )
        }
        // Every callback reaches the listener, not just new buckets. Clamping keeps the percent
        // within 0..100 even if bytesSent exceeds imageSize.
        listener.onTransferProgress(
            NrfOtaTransferStatus(
                sendBytes = bytesSent,
                totalBytes = imageSize,
                progressPercent = percent.coerceIn(0f, 100f),
                speedKBps = speedKBps.coerceAtLeast(0f),
                timestampMs = timestamp,
            ),
        )
    }

    /**
     * Clears all per-upgrade state but keeps the same listener, so the bridge can serve the next
     * upgrade.
     */
    fun reset() {
        AppLog.i(TAG, "NrfOtaBridge.reset phase=$phase")
        controller = null
        phase = NrfOtaPhase.IDLE
        uploadStartMs = 0L
        uploadStateEnteredMs = 0L
        transferCompletedNotified = false
        lastLoggedProgress = -1
    }

    private fun notifyTransferComplete() {
        if (transferCompletedNotified) return
        transferCompletedNotified = true
        AppLog.i(TAG, "NrfOtaBridge.transfer complete")
        updatePhase(NrfOtaPhase.COMPLETE)
    }

    /**
     * Equal phases are dropped, so the listener never receives the same phase twice in a row.
     */
    private fun updatePhase(next: NrfOtaPhase) {
        if (phase == next) return
        AppLog.i(TAG, "NrfOtaBridge.phase $phase -> $next")
        phase = next
        listener.onPhaseChanged(next)
    }

    companion object {
        private const val TAG = "BLE"
    }
}
