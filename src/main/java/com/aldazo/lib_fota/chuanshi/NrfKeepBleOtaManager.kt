/*
 * Runs the same McuMgr firmware-upgrade flow as the disconnect variant, but over a caller-owned
 * connection. Outgoing SMP frames go through the supplied NrfOtaDataWriter via one
 * KeepBleMcuMgrTransport. The caller must push every inbound SMP packet into onCommandReceived,
 * onFileStreamReceived or onSmpReceived, and call notifyDisconnected when its link drops. Each
 * accepted start builds a new FirmwareUpgradeManager on that single transport. The bridge clears
 * the running flag on completion or failure, so one upgrade runs at a time.
 */
package com.aldazo.lib_fota.chuanshi

import io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager
import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet
import io.runtime.mcumgr.exception.McuMgrException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AppLog

/**
 * 快速版：不独占 BLE，复用调用方已有连接，经 [NrfOtaDataWriter] 发送 SMP。
 *
 * 业务传 **文件路径、[InputStream]、字节数组或已解析的 [ImageSet]**，回调与 [NrfOtaListener] 一致。
 *
 * SMP 响应由调用方注入；本类回调在 **主线程**（nRF SMP `callbackOnUiThread`）。
 */
class NrfKeepBleOtaManager(
    writer: NrfOtaDataWriter,
    listener: NrfOtaListener,
) {

    /**
     * Created once and shared by every FirmwareUpgradeManager this class builds; startParsed never
     * replaces it.
     */
    private val transport = KeepBleMcuMgrTransport(writer)
    private val running = AtomicBoolean(false)
    private var dfu: FirmwareUpgradeManager? = null
    /**
     * Completion and failure clear running before the listener is called, so a follow-up start
     * from the callback is accepted.
     */
    private val bridge = NrfOtaCallbackBridge(object : NrfOtaListener {
        override fun onStarted() {
            listener.onStarted()
        }

        override fun onPhaseChanged(phase: NrfOtaPhase) {
            listener.onPhaseChanged(phase)
        }

        override fun onTransferProgress(status: NrfOtaTransferStatus) {
            listener.onTransferProgress(status)
        }

        override fun onCompleted() {
            running.set(false)
            listener.onCompleted()
        }

        override fun onFailed(phase: NrfOtaPhase, reason: String, cause: Throwable?) {
            running.set(false)
            listener.onFailed(phase, reason, cause)
        }
    })

    /**
     * Defaults to NrfOtaSettings() as declared, not the CONFIRM_ONLY, window 4 settings used by
     * NrfDisconnectBleOtaManager.
     */
    fun start(images: ImageSet, settings: NrfOtaSettings = NrfOtaSettings()) {
        val firmware = try {
            NrfOtaFirmware.wrap(images)
        } catch (e: Exception) {
            failParse(e)
            return
        }
        startParsed(firmware, settings)
    }

    fun start(file: File, settings: NrfOtaSettings = NrfOtaSettings()) {
        AppLog.i(TAG, "NrfKeepOta.start file=${file.path} size=${file.length()}")
        val firmware = try {
            NrfOtaFirmware.parse(file)
        } catch (e: Exception) {
            failParse(e)
            return
        }
        startParsed(firmware, settings)
    }

    fun start(imageStream: InputStream, settings: NrfOtaSettings = NrfOtaSettings()) {
        start(imageStream.readBytes(), settings)
    }

    /** 原始固件二进制 */
    fun start(image: ByteArray, settings: NrfOtaSettings = NrfOtaSettings()) {
        // Raw bytes carry no name, so no hint is passed to the parser.
        val firmware = parseFirmware(image, null) ?: return
        startParsed(firmware, settings)
    }

    /**
     * A parse failure while another upgrade runs is only logged, so the active run's listener
     * never gets a failure for the rejected request.
     */
    private fun failParse(e: Exception) {
        if (running.get()) {
            AppLog.i(TAG, "NrfKeepOta.start ignore: already running")
            return
        }
        AppLog.i(TAG, "NrfKeepOta.start abort: ${e.message}")
        bridge.onUpgradeFailed(FirmwareUpgradeManager.State.VALIDATE, e as? McuMgrException ?: McuMgrException(e))
    }

    private fun parseFirmware(data: ByteArray, nameHint: String?): NrfOtaFirmware? {
        return try {
            NrfOtaFirmware.parse(data, nameHint)
        } catch (e: Exception) {
            failParse(e)
            null
        }
    }

    @Synchronized
    private fun startParsed(firmware: NrfOtaFirmware, settings: NrfOtaSettings) {
        // Only one of two concurrent starts wins the false→true swap; the loser returns without
        // replacing dfu.
        if (!running.compareAndSet(false, true)) {
            AppLog.i(TAG, "NrfKeepOta.start ignore: already running")
            return
        }
        AppLog.i(TAG, "NrfKeepOta.start ---> ${firmware.describe()} mode=${settings.mode} window=${settings.windowCapacity}")
        bridge.reset()
        // The transport is reused, but the manager is rebuilt each time, applying the new mode and
        // main-thread callbacks.
        dfu = FirmwareUpgradeManager(transport, bridge).apply {
            setCallbackOnUiThread(true)
            setMode(settings.mode.toNrf())
        }
        try {
            // If start throws synchronously, the failure is reported here as VALIDATE and running
            // is cleared, since no manager callback will do it.
            requireNotNull(dfu).start(firmware.images, settings.toNrfSettings())
        } catch (e: Exception) {
            running.set(false)
            AppLog.i(TAG, "NrfKeepOta.start throw: ${e.message}")
            bridge.onUpgradeFailed(FirmwareUpgradeManager.State.VALIDATE, e as? McuMgrException ?: McuMgrException(e))
        }
    }

    fun cancel() {
        AppLog.i(TAG, "NrfKeepOta.cancel")
        // Captured before cancel: an in-progress upgrade clears running through its cancel
        // callback; an idle one is cleared directly.
        val active = dfu?.isInProgress == true
        dfu?.cancel()
        if (!active) running.set(false)
    }

    /** 连接断开时调用，通知 SMP 传输 */
    fun notifyDisconnected() {
        AppLog.i(TAG, "NrfKeepOta.notifyDisconnected")
        // Tells the transport the caller's link is gone, since this class does not watch the
        // connection itself.
        transport.notifyDisconnected()
    }

    /** 命令流数据 → SMP 传输 */
    @Throws(IOException::class)
    fun onCommandReceived(data: ByteArray) {
        // All three inbound entry points feed the same transport method, so which one the caller
        // uses makes no difference here.
        transport.onSmpReceived(data)
    }

    /** 文件流数据 → SMP 传输 */
    @Throws(IOException::class)
    fun onFileStreamReceived(data: ByteArray) {
        transport.onSmpReceived(data)
    }

    /** 等同 [onCommandReceived] */
    @Throws(IOException::class)
    fun onSmpReceived(data: ByteArray) {
        transport.onSmpReceived(data)
    }

    /** 暂停当前传输（nRF [FirmwareUpgradeManager.pause]）。 */
    fun pause() {
        AppLog.i(TAG, "NrfKeepOta.pause")
        dfu?.pause()
    }

    /**
     * 取消未结束的升级并释放 SMP 传输（调用方仍维持连接）。
     */
    @Synchronized
    fun release() {
        AppLog.i(TAG, "NrfKeepOta.release")
        // A cancel error is swallowed so the transport release and state reset still run.
        runCatching { dfu?.cancel() }
        dfu = null
        transport.release()
        bridge.reset()
        running.set(false)
    }

    /** 从 [pause] 之后继续升级。 */
    fun resume() {
        AppLog.i(TAG, "NrfKeepOta.resume")
        dfu?.resume()
    }

    companion object {
        private const val TAG = "BLE"
    }
}
