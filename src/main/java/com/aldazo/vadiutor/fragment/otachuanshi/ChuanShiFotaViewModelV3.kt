/*
 * Runs a firmware upgrade of the record pen and then reconnects to it. handleDownload finds a
 * cached firmware file or downloads one. startOTA drops the normal pen connection and hands the
 * file to an NrfOtaSample.DisconnectDemo that reports back through nordicListener. The listener
 * turns upgrade phases into integer codes on otaStatusCallback and turns progress into a 0..1
 * fraction on otaProgressCallback. After completion, reconnect waits 5 s, scans for the pen by the
 * serial number saved in startOTA and posts 4 on success or 5 on failure. onCleared stops any
 * session, reconnect job or scan that is still running.
 */
package com.aldazo.vadiutor.fragment.otachuanshi

import android.app.Application
import android.util.Log
import com.aldazo.lib_fota.chuanshi.NrfOtaListener
import com.aldazo.lib_fota.chuanshi.NrfOtaPhase
import com.aldazo.lib_fota.chuanshi.NrfOtaSample
import com.aldazo.lib_fota.chuanshi.NrfOtaTransferStatus
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.fragment.ota.OtaActivity
import com.aldazo.vadiutor.utils.LaunchUtils
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppLog
import unnamed.BaseViewModel
import unnamed.BleScanner
import unnamed.DownloadListenerManager
import unnamed.FileDownloader
import androidx.lifecycle.MutableLiveData as LiveDataHolder
import unnamed.OtaBinding
import com.aldazo.vadiutor.bluetooth.recordpen.PenConnectionListener
import unnamed.RecordPenProtocolAdapter

class ChuanShiFotaViewModelV3 (app: Application) :
    BaseViewModel(app) {
    private val context: android.content.Context get() = getApplication()
    /**
     * The upgrade session now in progress, or null when there is none. startOTA and every terminal
     * callback release it, so at most one session is held at a time.
     */
    private var demo: NrfOtaSample.DisconnectDemo? = null

    private var binding: OtaBinding? = null

    /**
     * Handle to the delayed reconnect scan, kept so that onCleared can cancel it.
     */
    private var reconnectJob: Job? = null

    private val logTag = "ChuanShiFotaViewModel"


    /**
     * Status codes posted here are -1 (preparing or starting), 0 (transferring), 3 (device
     * upgrading or complete), 4 (reconnected after success) and 5 (any failure, including a failed
     * reconnect).
     */
    private val otaStatusLazy = lazy {  LiveDataHolder<Int>() }
    /**
     * Carries upgrade progress as a fraction clamped to 0..1.
     */
    private val otaProgressLazy = lazy {  LiveDataHolder<Float>() }

    val otaStatusCallback by otaStatusLazy
    val otaProgressCallback by otaProgressLazy

    fun releaseOta() = releaseOta("releaseOta")

    /**
     * The where tag only labels the log line. If no session is held, the call just logs and leaves
     * demo null, so repeated calls are harmless.
     */
    private fun releaseOta(where: String) {
        AppLog.i(
            "BLE",
            "ChuanShiFotaViewModelV3.releaseOta where=$where demo=${demo != null} firstChunkAcked=$firstChunkAcked"
        )
        demo?.release()
        demo = null
    }

    /**
     * Reports the outcome of the reconnect only through status 4 or 5. It relies on deviceSn and
     * deviceType having been set by startOTA.
     */
    private fun reconnect() {
        AppLog.i(
            "BLE",
            "ChuanShiFotaViewModelV3.reconnect delay 5s then scan sn=$deviceSn type=$deviceType"
        )
        // This is a fresh scope, not tied to the ViewModel, so only the cancel in onCleared stops
        // it while it waits.
        reconnectJob = CoroutineScope(Dispatchers.IO).launch {
            delay(5000)
            AppLog.i("BLE", "ChuanShiFotaViewModelV3.reconnect startScan sn=$deviceSn")
            // Advertisements from other serial numbers are ignored. The first match stops the scan
            // and starts the connection.
            BleScanner.startScan(MyApp.getInst()) { type, rssi, sn, bluetoothDevice ->
                if (deviceSn != sn) {
                    return@startScan
                }
                BleScanner.stopScan(MyApp.getInst(), "ChuanShiFotaViewModelV3.reconnect")// 设备存在，停止搜索

                AppLog.i(
                    "BLE",
                    "ChuanShiFotaViewModelV3.reconnect -> device=$bluetoothDevice rssi=$rssi type=$type sn=$sn"
                )
                // The listener is registered before connectPen is called, so a quick connect or
                // disconnect is not missed. Both terminal callbacks unregister its fixed key, so
                // it reports only once.
                RecordPenManager.registerPenConnectionListener(
                    "OTA_RECONNECT_TEMP",
                    object : PenConnectionListener {
                        override fun onConnected(mac: String) {
                            RecordPenManager.unregisterPenConnectionListener("OTA_RECONNECT_TEMP")
                            Log.e(logTag, "OTA 成功, 回连成功, mac: $mac")
                            CoroutineScope(Dispatchers.Main).launch {
                                otaStatusCallback.postValue(4)
                            }
                        }

                        override fun onDisconnected(
                            mac: String,
                            errorCode: Int,
                            msg: String
                        ) {
                            RecordPenManager.unregisterPenConnectionListener("OTA_RECONNECT_TEMP")
                            Log.e(logTag, "OTA 成功, 回连失败  code: $errorCode / msg: $msg")
                            CoroutineScope(Dispatchers.Main).launch {
                                otaStatusCallback.postValue(5)
                            }
                        }

                        // Retry attempts are ignored, and only the final connect or disconnect
                        // sets the status.
                        override fun onReconnecting(
                            mac: String,
                            attempt: Int,
                            msg: String
                        ) {
                        }
                    })

                // The type saved in startOTA is used when it is positive; otherwise the type from
                // the advertisement is used. For example, a deviceType of -1 falls back to the
                // scanned type.
                RecordPenManager.inst
                    .connectPen(if (deviceType > 0) deviceType else type, bluetoothDevice, deviceSn)
            }
        }
    }

    /**
     * Stays -1 until startOTA resolves it, and it is always positive after that.
     */
    private var deviceType: Int = -1
    private var deviceSn: String = ""

    /**
     * Reset by each startOTA call and set by the first progress event, so the first-chunk log and
     * status post happen once per upgrade.
     */
    private var firstChunkAcked = false
    private val nordicListener = object : NrfOtaListener {
        override fun onPhaseChanged(phase: NrfOtaPhase) {
            AppLog.i(
                "BLE",
                "ChuanShiFotaViewModelV3.NORDIC phase -> $phase firstChunkAcked=$firstChunkAcked"
            )
            when (phase) {
                NrfOtaPhase.PREPARE -> otaStatusCallback.postValue(-1)
                NrfOtaPhase.TRANSFER -> otaStatusCallback.postValue(0)
                // Both phases post 3. The reconnect result comes later, from onCompleted through
                // reconnect.
                NrfOtaPhase.DEVICE_UPGRADE,
                NrfOtaPhase.COMPLETE -> {
                    otaStatusCallback.postValue(3)
                }

                NrfOtaPhase.IDLE -> {}
            }
        }

        override fun onStarted() {
            AppLog.i(
                "BLE",
                "ChuanShiFotaViewModelV3.NORDIC onStarted  <-- FirmwareUpgradeManager really started"
            )
            // Posts the same code as the TRANSFER phase, so the UI shows transferring whichever
            // event comes first.
            otaStatusCallback.postValue(0)
        }

        override fun onTransferProgress(status: NrfOtaTransferStatus) {
            // On the first progress event, status 0 is posted once more and the byte counts are
            // logged. Later events only update progress.
            if (!firstChunkAcked) {
                firstChunkAcked = true
                AppLog.i(
                    "BLE",
                    "ChuanShiFotaViewModelV3.NORDIC first chunk acked ${status.sendBytes}/${status.totalBytes}"
                )
                otaStatusCallback.postValue(0)
            }
            // A percent value becomes a fraction, for example 45 gives 0.45. Values out of range
            // are clamped, so 120 gives 1.0 and -3 gives 0.0.
            otaProgressCallback.postValue((status.progressPercent / 100f).coerceIn(0f, 1f))
        }


        override fun onCompleted() {
            AppLog.i(
                "BLE",
                "ChuanShiFotaViewModelV3.NORDIC onCompleted, start reconnect type=$deviceType sn=$deviceSn"
            )
            // The session is released first and then the reconnect is started. Status stays at 3
            // until the reconnect posts 4 or 5.
            releaseOta("onCompleted")
            reconnect()

        }

        // On failure the session is released and 5 is posted; no reconnect is tried on this path.
        override fun onFailed(phase: NrfOtaPhase, reason: String, throwable: Throwable?) {
            val cause = throwable?.javaClass?.simpleName
            val causeMessage = throwable?.message
            AppLog.e(
                "BLE",
                "ChuanShiFotaViewModelV3.NORDIC failed at $phase: $reason cause=$cause:$causeMessage"
            )
            if (throwable != null) {
                Log.e(logTag, "ChuanShiFotaViewModelV3.NORDIC fail stack", throwable)
            }
            releaseOta("onFailed")
            otaStatusCallback.postValue(5)
        }
    }

    /**
     * Drops the binding, releases the session, cancels a pending reconnect and stops scanning,
     * even when no scan was started.
     */
    override fun onCleared() {
        AppLog.i(
            "BLE",
            "ChuanShiFotaViewModelV3.onCleared demo=${demo != null} isUpdating=${OtaActivity.isUpdating} firstChunkAcked=$firstChunkAcked"
        )
        binding = null
        releaseOta("onCleared")
        // OTA 被打断时确保扫描也被停止
        reconnectJob?.cancel()
        reconnectJob = null
        BleScanner.stopScan(MyApp.getInst(), "ChuanShiFotaViewModelV3.onCleared")
        super.onCleared()
    }

    fun setBinding(b: OtaBinding) {
        this.binding = b
        AppLog.i("BLE", "ChuanShiFotaViewModelV3.setBinding binding=${b.hashCode()}")
    }


    /**
     * Builds a log label from up to the first 4 bytes in hex. For example, bytes 50 4B 03 04 give
     * "504B0304(zip)". A missing or zero-length file gives "empty", and a read error gives
     * "readFail:" followed by the message.
     */
    private fun fileHeader(file: File): String {
        if (!file.exists() || file.length() <= 0L) return "empty"
        return try {
            val buffer = ByteArray(4)
            val read = FileInputStream(file).use { it.read(buffer) }
            // maxOf guards against a read of -1, which would otherwise make take throw; in that
            // case the hex is empty.
            val hex = buffer.take(maxOf(read, 0))
                .joinToString("") { String.format("%02X", it.toInt() and 0xFF) }
            val looksLikeZip = read >= 2 && buffer[0] == 0x50.toByte() && buffer[1] == 0x4B.toByte()
            "${hex}${if (looksLikeZip) "(zip)" else "(bin?)"}"
        } catch (e: Exception) {
            "readFail:${e.message}"
        }
    }

    /**
     * Checks the device and the file, resolves the type and serial used later for reconnect, drops
     * the business connection, and then creates and starts the Nordic session.
     */
    fun startOTA(path: String) {
        val otaFile = File(path)
        val pen = RecordPenManager.inst
        val device = pen.device
        val gatt = pen.gatt
        val characteristicTx = RecordPenManager.characteristicTx
        val header = fileHeader(otaFile)
        AppLog.i(
            "BLE",
            "ChuanShiFotaViewModelV3.startOTA enter path=$path " +
                    "exists=${otaFile.exists()} size=${otaFile.length()} header=$header " +
                    "device=${device?.address} name=${device?.name} connected=${pen.isConnected} " +
                    "gatt=${gatt?.device?.address} tx=${characteristicTx?.uuid} " +
                    "isUpdating=${OtaActivity.isUpdating} demo=${demo != null} " +
                    "identify=${RecordPenManager.identify} " +
                    "proto=${RecordPenProtocolAdapter.getCurrentProtocolType()} " +
                    "devType=${RecordPenManager.deviceInfoBean?.deviceType} " +
                    "battery=${RecordPenManager.deviceInfoBean?.curBattery}"
        )
        // These run before validation, so even the abort path below first posts -1 and then 5.
        OtaActivity.isUpdating = true
        firstChunkAcked = false
        otaStatusCallback.postValue(-1)
        // Aborts when there is no bonded pen device or the file is missing or empty.
        if (device == null || !otaFile.exists() || otaFile.length() <= 0L) {
            AppLog.e(
                "BLE",
                "ChuanShiFotaViewModelV3.startOTA abort BEFORE NrfOtaSample: " +
                        "device=$device fileExists=${otaFile.exists()} size=${otaFile.length()} path=$path"
            )
            otaStatusCallback.postValue(5)
            return
        }

        // Uses the first positive value from the device info and then the current protocol type,
        // and otherwise 1008. For example, with no device info and a protocol type of 0, the
        // result is 1008.
        deviceType =
            RecordPenManager.deviceInfoBean?.deviceType?.takeIf { it > 0 }
                ?: RecordPenProtocolAdapter.getCurrentProtocolType().takeIf { it > 0 }
                        ?: 1008
        // The reconnect scan matches advertisements against this serial.
        deviceSn = RecordPenManager.identify
        AppLog.i(
            "BLE",
            "ChuanShiFotaViewModelV3.startOTA ---> path=$path size=${otaFile.length()} " +
                    "header=$header mac=${device.address} type=$deviceType sn=$deviceSn"
        )
        // 业务连接在时先断开，避免与 Nordic 升级争用 GATT
        if (characteristicTx != null) {
            AppLog.i(
                "BLE",
                "ChuanShiFotaViewModelV3.startOTA disconnectPen before nrf ota " +
                        "tx=${characteristicTx.uuid} gatt=${gatt?.device?.address}"
            )
            // The pen is disconnected only when the tx characteristic exists. When it is null, the
            // existing GATT is left as it is.
            pen.disconnectPen(true, "before nrf ota")
            AppLog.i(
                "BLE",
                "ChuanShiFotaViewModelV3.startOTA after disconnectPen connected=${pen.isConnected} " +
                        "gatt=${pen.gatt?.device?.address} tx=${RecordPenManager.characteristicTx?.uuid}"
            )
        } else {
            AppLog.e(
                "BLE",
                "ChuanShiFotaViewModelV3.startOTA SKIP disconnectPen: characteristicTx=null but connected=${pen.isConnected} " +
                        "gatt=${gatt?.device?.address} -> Nordic will fight existing business GATT"
            )
        }
        // Any previous session is released before the new one replaces it.
        releaseOta("startOTA.replace")
        AppLog.i(
            "BLE",
            "ChuanShiFotaViewModelV3.startOTA call NrfOtaSample.disconnect mac=${device.address}"
        )
        // device is non-null here because of the abort check above. The factory may return null,
        // which is handled below.
        demo = NrfOtaSample.disconnect(getApplication<Application>(), device, nordicListener)
        AppLog.i(
            "BLE",
            "ChuanShiFotaViewModelV3.startOTA demoCreated=${demo != null}, call demo.start file=${otaFile.path}"
        )
        // start runs only on a non-null session. A null session posts failure instead.
        demo?.start(otaFile)
        if (demo == null) {
            AppLog.e(
                "BLE",
                "ChuanShiFotaViewModelV3.startOTA NrfOtaSample.disconnect returned null, Nordic never started"
            )
            otaStatusCallback.postValue(5)
        }
    }

    /**
     * Builds file paths from otaTempPath plus version, a dot and suffix. For example, version 1.2
     * with suffix zip gives otaTempPath followed by 1.2.zip. An existing new-version file is
     * reused. Otherwise a stale old-version file is deleted and the new one is downloaded. Every
     * outcome calls the callback on the Main dispatcher.
     */
    fun handleDownload(
        url: String?,
        suffix: String,
        version: String,
        newVersion: String,
        identify: String,
        callback: (Boolean, String) -> Unit
    ) {
        val oldPath = RecordDeviceFileHelper2.otaTempPath + version + "." + suffix
        val newPath = RecordDeviceFileHelper2.otaTempPath + newVersion + "." + suffix
        AppLog.i(
            "BLE",
            "ChuanShiFotaViewModelV3.handleDownload url=$url suffix=$suffix version=$version " +
                    "newVersion=$newVersion identify=$identify oldPath=$oldPath newPath=$newPath"
        )
        val file = File(newPath)
        if (file.exists()) {
            AppLog.i(
                "BLE",
                "ChuanShiFotaViewModelV3.handleDownload reuse newPath=$newPath size=${file.length()}"
            )
            CoroutineScope(Dispatchers.Main).launch {
                callback(true, newPath)
            }
        } else {
            val oldPathFile = File(oldPath)
            if (oldPathFile.exists()) {
                if (oldPath == newPath) {
                    AppLog.i(
                        "BLE",
                        "ChuanShiFotaViewModelV3.handleDownload reuse oldPath=$oldPath size=${oldPathFile.length()}"
                    )
                    CoroutineScope(Dispatchers.Main).launch {
                        callback(true, oldPath)
                    }
                    return
                }
                AppLog.i(
                    "BLE",
                    "ChuanShiFotaViewModelV3.handleDownload delete stale oldPath=$oldPath"
                )
                // A leftover file for the old version is removed before the new version is
                // downloaded.
                oldPathFile.delete()
            }
            if (url != null) {
                // 多个地址以逗号分隔时取最后一个
                val realUrl = if (url.contains(",")) url.split(",").last() else url
                AppLog.i(
                    "BLE",
                    "ChuanShiFotaViewModelV3.handleDownload start url=$realUrl dest=$newPath"
                )
                // The listener is registered before the download starts, so early progress is not
                // missed. A value of 100 saves the path for identify in the device database,
                // reports success and unregisters. Any negative value unregisters and reports
                // failure. Other values are ignored.
                DownloadListenerManager.addListener(realUrl) {
                    if (it == 100) {
                        AppLog.i(
                            "BLE",
                            "ChuanShiFotaViewModelV3.handleDownload done dest=$newPath " +
                                    "exists=${File(newPath).exists()} size=${File(newPath).length()}"
                        )
                        LaunchUtils.updateDeviceOtaPathInData(
                            MyApp.getInst().deviceDao,
                            identify,
                            newPath
                        )
                        CoroutineScope(Dispatchers.Main).launch {
                            callback(true, newPath)
                        }

                        DownloadListenerManager.removeListener(realUrl)
                    } else if (it < 0) {
                        DownloadListenerManager.removeListener(realUrl)
                        CoroutineScope(Dispatchers.Main).launch {
                            callback(false, "")
                        }
                    }
                }

                // The file is downloaded directly to newPath, which the success branch above
                // reports.
                FileDownloader.getInstance(context).downFile(realUrl, newPath, context)
            } else {
                // With no URL nothing is downloaded, and failure is reported with an empty path.
                CoroutineScope(Dispatchers.Main).launch {
                    AppLog.e(
                        "BLE",
                        "ChuanShiFotaViewModelV3.handleDownload url is null"
                    )
                    callback(false, "")
                }
            }
        }
    }
}
