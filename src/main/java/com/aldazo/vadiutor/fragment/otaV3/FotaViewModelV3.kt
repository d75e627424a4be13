/*
 * Drives a Bluetooth firmware update for a record pen and fetches the firmware file it needs.
 * setBinding must run first, because it installs the data listener that moves the update forward.
 * startOTA only records the device type and identifier and calls Logic.prepare; the parsed replies
 * for commands 'a', 'b' and 'c' then lead through sending data, sending the last data and starting
 * the update. Progress and status go to two LiveData holders. After a success reply, the pen is
 * found again by scanning for the remembered identifier and is reconnected.
 */
package com.aldazo.vadiutor.fragment.otaV3

import android.app.Application
import android.util.Log
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.fragment.ota.OtaActivity
import com.aldazo.vadiutor.fragment.otaV3.logic.Logic
import com.aldazo.vadiutor.utils.LaunchUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ApiProvider
import unnamed.ApiService2
import unnamed.AppLog
import unnamed.BaseViewModel
import unnamed.BleScanner
import unnamed.DownloadCallbacks
import unnamed.DownloadManager
import unnamed.HexUtil
import androidx.lifecycle.MutableLiveData as LiveDataHolder
import unnamed.OtaBinding
import com.aldazo.vadiutor.bluetooth.recordpen.PenConnectionListener
import java.io.File

/**
 * Within this class, binding is only stored and cleared; the setter matters because it calls
 * initListener.
 */
class FotaViewModelV3(app: Application) : BaseViewModel(app) {
    private val context: android.content.Context get() = getApplication()
    val logTag = "OtaViewModel"
    private var binding: OtaBinding? = null

    /**
     * OTA 状态：
     * 0 - 准备
     * 3 - 等待OTA结果
     * 4 - OTA 成功，设备重连成功
     * 5 - OTA 失败
     */
    val otaStatusCallback: LiveDataHolder<Int> by lazy { LiveDataHolder() }

    /**
     * Fed with allProgress from the progress listener registered in startOTA, posted unchanged.
     */
    val otaProgressCallback: LiveDataHolder<Float> by lazy { LiveDataHolder() }

    private val mApiService: ApiService2 by lazy {
        ApiProvider.getApiService()
    }

    /**
     * deviceType and deviceIdentify keep their defaults -1 and "" until startOTA fills them;
     * reconnect compares scanned serials against deviceIdentify.
     */
    var deviceType: Int = -1
    var deviceIdentify: String = ""
    /**
     * Set only after a success reply to command 'c'; onCleared cancels it so the delayed reconnect
     * does not run after the ViewModel is gone.
     */
    private var reconnectJob: Job? = null

    private fun initListener() {
        // Each device reply goes through Logic.parse, which calls back with the command byte, a
        // result code and an error; the command byte selects the update phase.
        RecordPenManager.setOnAllDataListener { it ->
            Logic.parse(it) { cm, result, error ->
                AppLog.i("BLE", "Logic.parse -> cmd=${HexUtil.toHexStr(byteArrayOf(cm))}, payload=$result, err=$error")
                // Command 'a' answers prepare: result 0 posts status 0 and starts streaming with
                // sendData, and any other result posts failure 5.
                if (cm == 'a'.toByte()) {
                    if (result == 0) {
                        AppLog.i("BLE", "Logic.prepare success!")
                        otaStatusCallback.postValue(0)
                        // Only state -1 from sendData is treated as failure; other states are just
                        // ignored here.
                        Logic.sendData { s, s2 ->
                            if (-1 == s) {
                                AppLog.i("BLE", "Logic.sendData err -> state: $s, msg: $s2")
                                otaStatusCallback.postValue(5)
                            }
                        }
                    } else {
                        AppLog.i("BLE", "Logic.prepare fail!")
                        otaStatusCallback.postValue(5)
                    }
                } else if (cm == 'b'.toByte()) {
                    // Command 'b' acknowledges data: 0 switches the response target inside Logic,
                    // 1 asks for the last data, 2 means all data was sent, and other results do
                    // nothing.
                    when (result) {
                        0 -> {
                            Logic.changeWaitResponseTarget(true)
                        }
                        1 -> {
                            // The last-data step can fail in two ways: sendLastData returning
                            // false when writing, or its callback later reporting state -1. Both
                            // post 5.
                            if (!Logic.sendLastData { s, s2 ->
                                    AppLog.i("BLE", "Logic.sendLastData -> state: $s, msg: $s2")
                                    if (-1 == s) {
                                        otaStatusCallback.postValue(5)
                                    }
                                }) {
                                AppLog.i("BLE", "Logic.sendLastData, write return false. OTA fail")
                                otaStatusCallback.postValue(5)
                            }
                        }
                        2 -> {
                            AppLog.i("BLE", "Logic.sendData finish")
                            // Status 3 is posted before startOta. Its callback posts 5 for any
                            // finishData it receives, so success arrives only through a 'c' reply.
                            otaStatusCallback.postValue(3)
                            Logic.startOta { finishData ->
                                AppLog.i("BLE", "Logic.startOta -> $finishData")
                                otaStatusCallback.postValue(5)
                            }
                        }
                    }
                } else if (cm == 'c'.toByte()) {
                    if (result == 0) {
                        AppLog.i(
                            "BLE",
                            "Logic.startOta success! rememberType: $deviceType, rememberSN: $deviceIdentify"
                        )
                        // Waits 5000 ms on the IO dispatcher, then reconnects only if
                        // RecordPenManager still holds a device; otherwise no further status is
                        // posted.
                        reconnectJob = CoroutineScope(Dispatchers.IO).launch {
                            delay(5000)
                            if (RecordPenManager.inst.device != null) {
                                reconnect()
                            }
                        }

                    } else {
                        AppLog.i("BLE", "Logic.startOta fail!")
                        otaStatusCallback.postValue(5)
                    }
                }
            }
        }
        RecordPenManager.setOnAllDataWriteListener { it -> }
    }


    /**
     * Scans until an advertised sn equals deviceIdentify and ignores other results. The first
     * match stops the scan, registers a listener under "OTA_RECONNECT_TEMP" and connects. That
     * listener unregisters itself on connect or disconnect, so it posts one outcome: 4 or 5.
     */
    fun reconnect() {
        BleScanner.startScan(MyApp.getInst()) { address, rssi, sn, device ->
            if (deviceIdentify == sn) {
                BleScanner.stopScan(MyApp.getInst(), "FileViewModelV3.reconnect")
                AppLog.i("BLE", "Logic.reconnect -> device: $device, rssi: $rssi")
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

                        override fun onDisconnected(mac: String, code: Int, msg: String) {
                            RecordPenManager.unregisterPenConnectionListener("OTA_RECONNECT_TEMP")
                            AppLog.e(logTag, "OTA 成功, 回连失败  code: $code / msg: $msg")
                            CoroutineScope(Dispatchers.Main).launch {
                                otaStatusCallback.postValue(5)
                            }
                        }

                        // Reconnect attempts post nothing; the result comes from onConnected or
                        // onDisconnected.
                        override fun onReconnecting(
                            mac: String,
                            current: Int,
                            msg: String
                        ) {
                        }
                    })
                RecordPenManager.inst.connectPen(address, device, deviceIdentify)

            }
        }
    }

    /**
     * callback always runs on the Main dispatcher, with either (true, path) or (false, "").
     */
    fun handleDownload(
        url: String?,
        suffix: String,
        version: String,
        newVersion: String,
        identify: String,
        callback: (/*success: */Boolean, /*path: */String) -> Unit
    ) {

        // Example: version "1.0", newVersion "1.1", suffix "bin" give oldPath otaTempPath +
        // "1.0.bin" and newPath otaTempPath + "1.1.bin".
        val oldPath =
            RecordDeviceFileHelper2.otaTempPath + "${version}.${suffix}"
        val newPath =
            RecordDeviceFileHelper2.otaTempPath + "${newVersion}.${suffix}"

        // A file already at newPath is reused without a download. Otherwise an existing file for
        // the old version is deleted before the new one is fetched.
        if (!File(newPath).exists()) {
            val file = File(oldPath)
            if (file.exists()) {

                if (oldPath == newPath) {
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.invoke(true, oldPath)
                    }
                    return
                } else {
                    file.delete()
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                callback.invoke(true, newPath)
            }
            return
        }
        url?.let {
            // Only the last comma-separated entry is downloaded: "u1,u2" becomes "u2".
            val newUrl = if (it.contains(",")) it.split(",").last() else it

            // The listener is added before downFile starts, so no progress is missed. It removes
            // itself at 100 or on failure (-1), so the callback fires once.
            DownloadCallbacks.addListener(newUrl) { progress ->
                if (progress == 100) {
                    // On completion, newPath is stored for the device identify before success is
                    // reported.
                    val deviceDao = MyApp.getInst().deviceDao
                    LaunchUtils.updateDeviceOtaPathInData(
                        deviceDao,
                        identify,
                        newPath
                    )
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.invoke(true, newPath)
                    }
                    DownloadCallbacks.removeListener(newUrl)
                } else if (progress < 0) {
                    DownloadCallbacks.removeListener(newUrl)
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.invoke(false, "")
                    }
                }

            }
            // The download writes to newPath, the same path that is stored and reported.
            DownloadManager.getInstance(context).downFile(
                newUrl,
                newPath,
                context
            )
        } ?: CoroutineScope(Dispatchers.Main).launch {
            callback.invoke(false, "")
        }
    }

    /**
     * Stops the delayed reconnect and any running scan so neither continues after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        binding = null
        reconnectJob?.cancel()
        BleScanner.stopScan(MyApp.getInst(), "FotaViewModelV3.onCleared")
        super.onCleared()
    }

    /**
     * Call this before startOTA; without the listeners it installs, replies from the pen would
     * never advance the update.
     */
    fun setBinding(b: OtaBinding) {
        binding = b
        initListener()
    }

    /**
     * Posting -1 first replaces any earlier 4 or 5. RecordPenManager.deviceInfoBean must be
     * non-null, or the !! throws NullPointerException before prepare runs. The prepare callback
     * carries only an error message and posts 5; success comes as an 'a' reply.
     */
    fun startOTA(path: String) {
        OtaActivity.isUpdating = true
        Logic.registerProgressListener { currentProgress, allProgress ->
            otaProgressCallback.postValue(allProgress)
        }
        otaStatusCallback.postValue(-1)
        deviceType = RecordPenManager.deviceInfoBean?.deviceType!!
        deviceIdentify = RecordPenManager.getIdentify()
        AppLog.i("BLE", "FotaViewModelV3.startOTA ---> path: $path")
        Logic.prepare(path) { msg ->
            AppLog.i("BLE", "Logic.prepare ---> errorMsg: $msg")
            otaStatusCallback.postValue(5)
        }
    }
}
