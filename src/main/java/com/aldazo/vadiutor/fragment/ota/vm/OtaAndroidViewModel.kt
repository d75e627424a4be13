/*
 * Runs a firmware update for the connected recording pen. handleDownload gets the firmware file,
 * either from the local cache or by downloading it. startOta then disconnects the pen, prepares
 * BleOtaManager and starts the transfer, and reconnect brings the pen back and reports the final
 * result. Status codes go out as Ints through otaStatusCallback and refreshStatusUi, and progress
 * goes out as a percent through otaProgressCallback. setBinding and setConnectViewModel should be
 * called before startOta: without a binding the UI is not updated, and without the connect view
 * model reconnect only clears the updating flags. OTA listener callbacks may arrive off the main
 * thread, so every UI or LiveData change is launched on Dispatchers.Main.
 */
package com.aldazo.vadiutor.fragment.ota.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.util.Log
import android.view.View
import com.aldazo.lib_fota.BleOtaManager
import com.aldazo.lib_fota.OnOtaListener
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.home.viewmodel.DeviceConnectAndroidViewModel
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.fragment.ota.OtaActivity
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.BluetoothUtils
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.pelrerex.libwifi.WifiTransmitManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ApiProvider
import unnamed.ApiService2
import unnamed.AppLog
import unnamed.BaseViewModel
import unnamed.CommonDialog
import unnamed.DownloadProgressRegistry
import unnamed.FileDownloader
import androidx.lifecycle.MutableLiveData as LiveDataHolder
import unnamed.OtaBinding
import com.aldazo.vadiutor.bluetooth.recordpen.PenConnectionListener
import unnamed.RecordPenProtocolAdapter

class OtaAndroidViewModel(app:Application) :BaseViewModel(app){
    private fun getContext(): android.content.Context = getApplication()

    private val TAG = "OtaViewModel"
    /**
     * Status values seen here are -1 (started), 3 (transfer done, device rebooting), 4 (success
     * after reconnect) and 5 (failure). Any other state from BleOtaManager is passed through
     * unchanged.
     */
    val otaStatusCallback by lazy { LiveDataHolder<Int>() }
    /**
     * Holds the transfer progress as a percentage, computed in onProgress.
     */
    val otaProgressCallback by lazy { LiveDataHolder<Float>() }
    private val mApiService: ApiService2 by lazy { ApiProvider.apiService }
    /**
     * startOta captures this so that the delayed reconnect uses the identify the pen had before it
     * was disconnected.
     */
    private var rememberSN: String=""
    private var rememberMac: String=""
    /**
     * Set when the transfer ends with state 3 or 5. It is read only after reconnection, so a
     * finished transfer is reported as 4 only once the pen has connected again.
     */
    private var isOtaMgrSuccess:Boolean=false
    /**
     * Kept until onCleared. While it is null, refreshStatusUi does nothing and progress updates
     * are skipped.
     */
    private var binding: OtaBinding? = null
    private var mViewModel: DeviceConnectAndroidViewModel? = null

    /**
     * Touches views, so callers invoke it on the main thread. Status values not listed, such as 1
     * or 2, leave the UI unchanged.
     */
    internal fun refreshStatusUi(status: Int) {
        if (binding == null) return

        when (status) {
            -1, 0 -> {
                // States -1 and 0 swap the version text and image for the progress view.
                binding?.tvCurrentVersion?.visibility = View.GONE
                binding?.ivImage?.visibility = View.GONE
                binding?.progressView?.visibility = View.VISIBLE
            }
            3 -> {
                binding?.tvStatus?.text = getContext().getString(R.string.device_fw_update_reboot)
            }
            4 -> {
                // For success, the bar is filled first and the success screen replaces it 1000 ms
                // later. binding is re-read inside the delayed block, so after onCleared only the
                // progress view is hidden.
                binding?.progressView?.let { progressView ->
                    progressView.setProgress(100f)
                    // 进度满后延时切换为成功界面
                    progressView.postDelayed({
                        progressView.visibility = View.INVISIBLE
                        binding?.tvStatus?.text = progressView.context.getString(R.string.device_fw_update_success)
                        binding?.tvOtaSuccessVersion?.visibility = View.VISIBLE
                        binding?.ivImage?.visibility = View.VISIBLE
                        binding?.ivImage?.setImageResource(R.drawable.ic_ota_success)
                        RecordPenManager.getTypeSerialMac(null)
                        RecordPenManager.setPhoneType(0)
                    }, 1000)
                }
            }
            5 -> {
                binding?.tvStatus?.text = getContext().getString(R.string.device_fw_update_fail_tip)
                // The failure dialog needs an activity on top of the stack. With none, only the
                // status text changes.
                if (ActivityStackManager.getInstance().topActivity!=null){
                    CommonDialog.getInstance(ActivityStackManager.getInstance().topActivity!!,
                        null,getContext().getString(R.string.device_fw_update_fail),
                        getContext().getString(R.string.device_fw_update_fail_tip),
                        false).show()
                }
            }
        }
    }

    /**
     * Builds the Wi-Fi transfer config from the pen's stored Wi-Fi and FTP settings. When
     * offlinePath is null, the folder becomes defaultPath + OFFLINE + SEPARATOR + identify +
     * SEPARATOR.
     */
    private fun getLxwConfig(): WifiTransmitManager.WifiConfig? {
        var path: String? = RecordDeviceFileHelper2.offlinePath
        if (path == null) {
            path =
                RecordDeviceFileHelper2.defaultPath + RecordDeviceFileHelper2.OFFLINE + RecordDeviceFileHelper2.SEPARATOR + RecordPenManager.getIdentify() + RecordDeviceFileHelper2.SEPARATOR
        }
        return WifiTransmitManager.WifiConfig.getLxwWifiConfig(
            RecordPenManager.wifiSsid,
            RecordPenManager.wifiPwd,
            path,
            RecordPenManager.getIdentify(),
            RecordPenManager.ftpHost,
            RecordPenManager.getFtpPort(),
            RecordPenManager.ftpAccount,
            RecordPenManager.ftpPwd,
            null,
            true,
            SPUtils.getInstance().getUserTransferDeleteState()
        )
    }

    /**
     * Cached files are named by version. With otaTempPath "t/", version "1.0", newVersion "1.1"
     * and suffix "bin", the old file is "t/1.0.bin" and the target is "t/1.1.bin". If the target
     * already exists, it is returned at once without downloading.
     */
    fun handleDownload(
        path: String?,
        suffix: String,
        version: String,
        newVersion: String,
        identify: String,
        callback: (Boolean, String) -> Unit
    ) {
        val lastVersionPath = RecordDeviceFileHelper2.otaTempPath + version + "." + suffix
        val newVersionPath = RecordDeviceFileHelper2.otaTempPath + newVersion + "." + suffix

        if (!File(newVersionPath).exists()) {
            if (File(lastVersionPath).exists()) {
                if (lastVersionPath == newVersionPath) {
                    CoroutineScope(Dispatchers.Main).launch { callback(true, lastVersionPath) }
                    return
                } else {
                    // The older cached firmware is removed before the new version is fetched.
                    File(lastVersionPath).delete()
                }
            }

            // The callback always runs on the main thread. Success fires only at progress 100, and
            // a null path or a failed download reports false with an empty path.
            if (path != null) {
                // When path lists several URLs separated by commas, only the last is used, so
                // "a,b" downloads "b".
                var downloadUrl = path
                if (downloadUrl.contains(",")) {
                    downloadUrl = downloadUrl.split(",").last()
                }

                // 设置下载进度监听
                DownloadProgressRegistry.addListener(downloadUrl) { progress ->
                    if (progress == 100) {
                        // 下载完成后更新数据库路径
                        val deviceDao = MyApp.getInst().deviceDao
                        // The device record is updated to the new file before the callback runs,
                        // so the stored path already points at the finished download.
                        LaunchUtils.updateDeviceOtaPathInData(deviceDao, identify, newVersionPath)
                        CoroutineScope(Dispatchers.Main).launch { callback(true, newVersionPath) }
                        DownloadProgressRegistry.removeListener(downloadUrl) // 清理监听器
                    } else if (progress < 0) {
                        // A negative progress value is treated as a failed download; the listener
                        // is removed and an empty path is reported.
                        DownloadProgressRegistry.removeListener(downloadUrl)
                        CoroutineScope(Dispatchers.Main).launch { callback(false, "") }
                    }
                }

                // The listener is registered before the download starts, so no progress event can
                // come before it exists.
                FileDownloader.getInstance(getContext()).downFile(downloadUrl, newVersionPath, getContext())
            } else {
                CoroutineScope(Dispatchers.Main).launch { callback(false, "") }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch { callback(true, newVersionPath) }
        }
    }

    /**
     * Dropping the binding turns pending delayed or coroutine UI updates into no-ops instead of
     * touching views that are gone.
     */
    override fun onCleared() {
        binding = null
        super.onCleared()
    }

    fun setBinding(b: OtaBinding) {
        this.binding = b
    }

    fun setConnectViewModel(vm: DeviceConnectAndroidViewModel) {
        this.mViewModel = vm
    }

    /**
     * Reconnects through both the connect view model's autoConnect and
     * RecordPenManager.connectPen. A temporary listener keyed "OTA_RECONNECT_TEMP" removes itself
     * on the first connect or disconnect, so each attempt reports one result.
     */
    private fun reconnect(context: OtaActivity, deviceType: Int, device: BluetoothDevice, identify: String) {
        if (mViewModel==null){
            BleOtaManager.isUpdating = false
            OtaActivity.isUpdating = false
            return
        }
        mViewModel?.setDesignationInfo(device.address, identify)
        mViewModel?.autoConnect(context, "OTA reconnect", null, null)
        RecordPenManager.registerPenConnectionListener(
            "OTA_RECONNECT_TEMP",
            object : PenConnectionListener {
                override fun onConnected(mac: String) {
                    RecordPenManager.unregisterPenConnectionListener("OTA_RECONNECT_TEMP")
                    Log.e(TAG, "OTA 成功, 回连成功, mac: $mac")
                    CoroutineScope(Dispatchers.Main).launch {
                        // A successful transfer followed by reconnection gives 4. A failed
                        // transfer that still reconnects gives 5.
                        val result = if (isOtaMgrSuccess) 4 else 5
                        refreshStatusUi(result)
                        otaStatusCallback.value = result
                    }
                }

                // Failing to reconnect always reports 5, even if the transfer itself succeeded.
                override fun onDisconnected(mac: String, code: Int, msg: String) {
                    RecordPenManager.unregisterPenConnectionListener("OTA_RECONNECT_TEMP")
                    Log.e(TAG, "OTA 成功, 回连失败  code: $code / msg: $msg")
                    CoroutineScope(Dispatchers.Main).launch {
                        refreshStatusUi(5)
                        otaStatusCallback.value = 5
                    }
                }

                override fun onReconnecting(mac: String, status: Int, msg: String) {
                }
            }
        )
        RecordPenManager.inst.connectPen(deviceType, device, identify)
    }

    /**
     * Steps run in order: register the listener, choose the platform, build the Wi-Fi config, init
     * and prepare BleOtaManager, unpair and disconnect the pen, then start. The OtaActivity is
     * passed on to init and to reconnect.
     */
    fun startOta(context: OtaActivity, path: String) {
        otaStatusCallback.value = -1
        rememberSN = RecordPenManager.getIdentify()
        // The non-null assertions throw if no device info is loaded, before any listener is
        // registered.
        rememberMac = RecordPenManager.deviceInfoBean?.mac!!
        val deviceType = RecordPenManager.deviceInfoBean?.deviceType!!
        // With no Bluetooth device, the update is abandoned as a failure and both updating flags
        // are cleared.
        val device = RecordPenManager.inst.device ?: run {
            BleOtaManager.isUpdating = false
            OtaActivity.isUpdating = false
            otaStatusCallback.value = 5
            return
        }
        BleOtaManager.registerListener(object :
            OnOtaListener {
            override fun onProgress(progress: Int, total: Int) {
                // progress 512 of total 2048 gives 25.0. A total of 0 gives Infinity, or NaN when
                // progress is also 0, because this is float division.
                val percent = progress * 100f / total
                Log.e(TAG, "OTA 进度: ${String.format("%.1f", percent)}")
                CoroutineScope(Dispatchers.Main).launch {// 更新进度 UI
                    binding?.progressView?.setProgress(percent)
                    otaProgressCallback.value = percent
                }
            }
            override fun onStateChanged(state: Int, errorMsg: String) {
                Log.e(TAG, "不保证在主线程  onStateChanged ---> [state: $state, errorMsg: $errorMsg]")
                when (state) {
                    // States 3 and 5 both end the transfer. Either way, reconnect is handed to
                    // LaunchUtils.launchOnThread with 15000, while the UI shows the reboot text
                    // only for success.
                    3, 5 -> {
                        isOtaMgrSuccess = state == 3
                        if (isOtaMgrSuccess) {
                            CoroutineScope(Dispatchers.Main).launch {
                                refreshStatusUi(3)
                            }
                        }
                        LaunchUtils.launchOnThread({
                            reconnect(context, deviceType, device, rememberSN)
                        }, 15000)
                    }
                    else -> {
                        CoroutineScope(Dispatchers.Main).launch {
                            refreshStatusUi(state)
                            otaStatusCallback.value = state
                        }
                    }
                }
            }
        })

        // Protocol 1003 maps to platform 12 and protocol 1001 to platform 11. Any other protocol
        // is rejected as an unsupported device type.
        val selectedPlatform = when (RecordPenProtocolAdapter.currentProtocolType) {
            1003 -> 12
            1001 -> 11
            else -> -1
        }

        if (selectedPlatform == -1) {
            ToastUtil.showToastShort(R.string.device_type_ex)
            BleOtaManager.isUpdating = false
            OtaActivity.isUpdating = false
            otaStatusCallback.value = 5
            return
        }

        var wifiConfig: WifiTransmitManager.WifiConfig? = null
        // Only protocol 1003 receives a Wi-Fi config; protocol 1001 prepares with null.
        if (RecordPenProtocolAdapter.currentProtocolType == 1003) {
            wifiConfig = getLxwConfig()
        }

        BleOtaManager.init(selectedPlatform, context)
        val mac = RecordPenManager.inst.mac
        BleOtaManager.prepare(mac, RecordPenManager.getIdentify(), wifiConfig)
        // The pen is unpaired and the app's own connection is closed before
        // BleOtaManager.startOta, as the log line records.
        RecordPenManager.inst.device?.let { BluetoothUtils.removePairDevice(it) }
        RecordPenManager.inst.disconnectPen(true, "before start ota")
        AppLog.i("OTA", "BleOtaManager startOta前断开app连接")
        BleOtaManager.startOta(path)
    }

}
