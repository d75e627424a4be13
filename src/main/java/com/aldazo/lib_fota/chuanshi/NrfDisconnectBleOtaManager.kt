/*
 * Runs an MCUboot firmware upgrade through the nRF McuMgr library, using a BLE transport that this
 * class opens to the given device. Each start overload first turns its input into an
 * NrfOtaFirmware, and a parse error is reported to the listener as a VALIDATE-phase failure.
 * Parsed firmware goes to startParsed, which claims the running flag, releases any earlier
 * transport, and builds a new transport and a new FirmwareUpgradeManager wired to the callback
 * bridge. The bridge forwards events to the caller's listener and clears running on completion or
 * failure, so only one upgrade runs at a time. cancel, pause and resume act on the current
 * manager, and release tears down both the manager and the transport.
 */
package com.aldazo.lib_fota.chuanshi

import android.bluetooth.BluetoothDevice
import android.content.Context
import io.runtime.mcumgr.ble.McuMgrBleTransport
import io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager
import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet
import io.runtime.mcumgr.exception.McuMgrException
import java.io.File
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AppLog

/**
 * 普通版：OTA 期间使用本库独立建立的 BLE 传输（[FastMcuMgrBleTransport]）。
 *
 * 业务传 **文件路径、[InputStream]、字节数组或已解析的 [ImageSet]**，回调与 [NrfOtaListener] 一致。
 *
 * **进度 / 成功 / 失败**回调在 **主线程**（nRF SMP `callbackOnUiThread`）。
 */
class NrfDisconnectBleOtaManager(
    context: Context,
    private val bluetoothDevice: BluetoothDevice,
    listener: NrfOtaListener,
) {

    /**
     * Each transport gets the application context, so the manager does not keep the caller's
     * possibly short-lived context.
     */
    private val appContext = context.applicationContext

    /**
     * Set only by a successful compareAndSet in startParsed. Cleared on completion, on failure, on
     * a failed start, by cancel when nothing is in progress, and by release.
     */
    private val running = AtomicBoolean(false)

    /** 透传 [FastMcuMgrBleTransport.setLoggingEnabled] */
    var loggingEnabled: Boolean = false
    /** 透传 [FastMcuMgrBleTransport.setInitialMtu] */
    var initialMtu: Int = 498
    /**
     * Replaced on every accepted start; the previous instance is released first.
     */
    private var transport: McuMgrBleTransport? = null
    /**
     * Completion and failure clear running before forwarding to the listener, so the listener may
     * call start again from inside those callbacks.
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
     * Null before the first start and after release; cancel, pause and resume do nothing while it
     * is null.
     */
    private var dfu: FirmwareUpgradeManager? = null

    /**
     * 开始 OTA（**非阻塞**）；后续在 [NrfOtaListener] 收结果。
     *
     * @param settings 默认 [NrfOtaSettings]：[NrfOtaMode.CONFIRM_ONLY]、窗口 4。
     */
    fun start(images: ImageSet, settings: NrfOtaSettings = defaultSettings()) {
        val firmware = try {
            NrfOtaFirmware.wrap(images)
        } catch (e: Exception) {
            failParse(e)
            return
        }
        startParsed(firmware, settings)
    }

    fun start(file: File, settings: NrfOtaSettings = defaultSettings()) {
        AppLog.i(TAG, "NrfDisconnectOta.start file=${file.path} size=${file.length()} mac=${bluetoothDevice.address}")
        val firmware = try {
            NrfOtaFirmware.parse(file)
        } catch (e: Exception) {
            failParse(e)
            return
        }
        startParsed(firmware, settings)
    }

    fun start(imageStream: InputStream, settings: NrfOtaSettings = defaultSettings()) {
        // The whole stream is read into memory; it is not closed here.
        start(imageStream.readBytes(), settings)
    }

    /** 原始固件二进制 */
    fun start(image: ByteArray, settings: NrfOtaSettings = defaultSettings()) {
        val firmware = parseFirmware(image) ?: return
        startParsed(firmware, settings)
    }

    private fun defaultSettings(): NrfOtaSettings =
        NrfOtaSettings(mode = NrfOtaMode.CONFIRM_ONLY, windowCapacity = 4)

    /**
     * If an upgrade is already running, a bad new request is only logged. This keeps the active
     * run's listener from getting a failure that belongs to the rejected request. Exceptions that
     * are not McuMgrException are wrapped so the bridge always gets one.
     */
    private fun failParse(e: Exception) {
        if (running.get()) {
            AppLog.i(TAG, "NrfDisconnectOta.start ignore: already running mac=${bluetoothDevice.address}")
            return
        }
        AppLog.i(TAG, "NrfDisconnectOta.start abort: ${e.message}")
        bridge.onUpgradeFailed(FirmwareUpgradeManager.State.VALIDATE, e as? McuMgrException ?: McuMgrException(e))
    }

    private fun parseFirmware(data: ByteArray): NrfOtaFirmware? {
        return try {
            NrfOtaFirmware.parse(data)
        } catch (e: Exception) {
            failParse(e)
            null
        }
    }

    @Synchronized
    private fun startParsed(firmware: NrfOtaFirmware, settings: NrfOtaSettings) {
        // Atomic claim: of two concurrent starts only one sees false→true; the other returns
        // without touching the active transport or manager.
        if (!running.compareAndSet(false, true)) {
            AppLog.i(TAG, "NrfDisconnectOta.start ignore: already running mac=${bluetoothDevice.address}")
            return
        }

        AppLog.i(
            TAG,
            "NrfDisconnectOta.start ---> mac=${bluetoothDevice.address} ${firmware.describe()} " +
                "mtu=$initialMtu mode=${settings.mode}"
        )

        // Clears state left by the previous run before new events arrive. Errors from releasing
        // the old transport are swallowed so they cannot block the new start.
        bridge.reset()
        transport?.runCatching { release() }
        val newTransport = FastMcuMgrBleTransport(appContext, bluetoothDevice).apply {
            setLoggingEnabled(loggingEnabled)
            setInitialMtu(initialMtu)
        }
        transport = newTransport
        // Each start builds a fresh manager bound to the new transport; callbacks are delivered on
        // the main thread.
        dfu = FirmwareUpgradeManager(newTransport, bridge).apply {
            setCallbackOnUiThread(true)
            setMode(settings.mode.toNrf())
        }
        try {
            requireNotNull(dfu).start(firmware.images, settings.toNrfSettings())
        } catch (e: Exception) {
            running.set(false)
            AppLog.i(TAG, "NrfDisconnectOta.start throw: ${e.message}")
            bridge.onUpgradeFailed(FirmwareUpgradeManager.State.VALIDATE, e as? McuMgrException ?: McuMgrException(e))
        }
    }

    /**
     * 取消当前 OTA（nRF [FirmwareUpgradeManager.cancel]）。
     */
    fun cancel() {
        AppLog.i(TAG, "NrfDisconnectOta.cancel mac=${bluetoothDevice.address}")
        // Read before cancel: during an active upgrade the cancel callback clears running;
        // otherwise the flag is cleared directly below.
        val active = dfu?.isInProgress == true
        dfu?.cancel()
        // While an upgrade is in progress the flag is cleared by its cancel callback, so a new
        // start cannot overlap the old one.
        if (!active) running.set(false)
    }

    /**
     * 暂停当前传输（nRF [FirmwareUpgradeManager.pause]）。
     */
    fun pause() {
        AppLog.i(TAG, "NrfDisconnectOta.pause mac=${bluetoothDevice.address}")
        dfu?.pause()
    }

    /**
     * 释放 transport / **FirmwareUpgradeManager**；未结束传输时先 cancel。
     */
    @Synchronized
    fun release() {
        AppLog.i(TAG, "NrfDisconnectOta.release mac=${bluetoothDevice.address}")
        // Cancel errors are ignored so the transport is still released and the state reset.
        runCatching { dfu?.cancel() }
        dfu = null
        runCatching { transport?.release() }
        transport = null
        bridge.reset()
        running.set(false)
    }

    /**
     * 从 [pause] 之后继续升级。nRF [FirmwareUpgradeManager.resume]。
     */
    fun resume() {
        AppLog.i(TAG, "NrfDisconnectOta.resume mac=${bluetoothDevice.address}")
        dfu?.resume()
    }

    companion object {
        private const val TAG = "BLE"
    }
}
