/*
 * Runs a firmware update of the connected record pen from a file path and current version passed
 * in the launching intent. initView creates a ChuanShiFotaViewModelV3, hands it the binding, and
 * observes its status and progress LiveData to switch between the start, progress, reboot, success
 * and failure views. The shared OtaActivity.isUpdating flag is set when startOta begins and
 * cleared on success, failure and destruction, and back handling and the device-info callback read
 * it. startOta stops BLE scanning and may disconnect the pen before passing the file to the view
 * model. File-list loading is paused in initData and requested again in onDestroy.
 */
package com.aldazo.vadiutor.fragment.otachuanshi

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity
import com.aldazo.vadiutor.fragment.ota.OtaActivity
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import kotlinx.coroutines.launch
import unnamed.EventBus as AppEventBus
import unnamed.AppLog
import unnamed.BleScanner
import unnamed.ChuanShiFotaBinding
import unnamed.CommonDialog
import java.io.File

class ChuanShiFotaActivityV3 : RecordPenBaseActivity<ChuanShiFotaBinding>() {
    /**
     * Assigned in initView; onDestroy checks isInitialized before calling releaseOta on it.
     */
    lateinit var otaViewModel: ChuanShiFotaViewModelV3

    override fun getViewBinding(): ChuanShiFotaBinding = ChuanShiFotaBinding.inflate(
            layoutInflater
        )

    override fun initView() {
        super.initView()
        // Both values come from the extras that start() puts in the intent, so either is null when
        // the screen is launched without them; the log below therefore uses safe calls.
        val firmwarePath = intent.getStringExtra(TAG_FILE_PATH)
        val currentVersion = intent.getStringExtra(TAG_CURRENT_VERSION)
        val firmwareFile = firmwarePath?.let { File(it) }
        AppLog.i(
            "BLE",
            "ChuanShiFotaActivityV3.initView path=" + firmwarePath +
                " curVersion=" + currentVersion +
                " fileExists=" + firmwareFile?.exists() +
                " fileSize=" + firmwareFile?.length() +
                " connected=" + RecordPenManager.inst.isConnected +
                " device=" + RecordPenManager.inst.device?.address +
                " tx=" + RecordPenManager.characteristicTx?.uuid +
                " gatt=" + RecordPenManager.inst.gatt?.device?.address +
                " battery=" + RecordPenManager.deviceInfoBean?.curBattery +
                " identify=" + RecordPenManager.identify
        )
        // ViewModelProvider(this) scopes the view model to this activity, so repeated lookups
        // return the same instance.
        otaViewModel = ViewModelProvider(this).get(
            ChuanShiFotaViewModelV3::class.java
        )
        otaViewModel.setBinding(binding)
        otaViewModel.otaStatusCallback
            .observe(this, Observer { s: Int ->
                AppLog.i(
                    "BLE",
                    "ChuanShiFotaActivityV3.status=" + s + " isUpdating=" + OtaActivity.isUpdating
                )
                // Each status change is handled in lifecycleScope, which runs on the main thread
                // and is cancelled with the activity.
                lifecycleScope.launch {
                    // The status codes are -1 and 0 for pre/start, 3 for transferred, 4 for
                    // success and 5 for failure; any other value keeps the update marked as
                    // running.
                    when (s) {
                        // pre / start
                        -1, 0 -> {
                            AppLog.i(
                                "BLE",
                                "ChuanShiFotaActivityV3.ui STATUS_PRE/START status=" + s
                            )
                            // Setting the flag here makes back() refuse to leave while the
                            // transfer runs.
                            OtaActivity.isUpdating = true
                            binding?.tvCurrentVersion?.visibility = View.GONE
                            binding?.ivImage?.visibility = View.GONE
                            binding?.progressView?.visibility = View.VISIBLE
                        }

                        // success
                        4 -> {
                            AppLog.i("BLE", "ChuanShiFotaActivityV3.ui STATUS_SUCCESS")
                            dismissDialog()
                            OtaActivity.isUpdating = false
                            // The bar is pushed to 100 first and the success views appear 100 ms
                            // later, so the full bar is drawn before it is hidden.
                            binding?.progressView?.let { view ->
                                view.setProgress(100.0f)
                                view.postDelayed({
                                    view.visibility = View.INVISIBLE
                                    binding?.tvStatus?.text =
                                        view.context.getString(R.string.device_fw_update_success)
                                    binding?.tvOtaSuccessVersion?.visibility = View.VISIBLE
                                    binding?.ivImage?.visibility = View.VISIBLE
                                    binding?.ivImage?.setImageResource(R.drawable.ic_ota_success)
                                    RecordPenManager.getTypeSerialMac(null) //升级成功则重新获取
                                    RecordPenManager.setPhoneType(0) //升级成功则重新获取
                                }, 100)
                            }
                        }

                        // firmware transferred, device reboots
                        3 -> {
                            AppLog.i("BLE", "ChuanShiFotaActivityV3.ui STATUS_TRANSFERRED wait reboot")
                            binding?.tvStatus?.text =
                                resources.getString(R.string.device_fw_update_reboot)
                            // The dialog stays up during the device reboot and is dismissed by the
                            // success or failure branch.
                            showDialog()
                        }

                        // failure
                        5 -> {
                            AppLog.e("BLE", "ChuanShiFotaActivityV3.ui STATUS_FAIL")
                            dismissDialog()
                            OtaActivity.isUpdating = false
                            binding?.tvStatus?.text =
                                resources.getString(R.string.device_fw_update_fail_tip)
                            // The failure dialog is attached to whatever activity is on top of
                            // ActivityStackManager's stack, which may not be this one; if there is
                            // none, only the status text changes.
                            val topActivity = ActivityStackManager.getInstance().topActivity
                            if (topActivity != null) {
                                val title = resources.getString(R.string.device_fw_update_fail)
                                val content =
                                    resources.getString(R.string.device_fw_update_fail_tip)
                                CommonDialog.getInstance(topActivity, null, title, content, false)
                                    .show()
                            }
                        }

                        else -> {
                            AppLog.i("BLE", "ChuanShiFotaActivityV3.ui unknown status=" + s)
                            // Unknown codes are treated as a running update, so back stays
                            // blocked.
                            OtaActivity.isUpdating = true
                        }
                    }
                }
            })
        otaViewModel.otaProgressCallback
            .observe(this, Observer { p: Float ->
                val progress = p * 100
                // Logging is thinned out: values below 0.5 or from 99.5 up are always logged, plus
                // any value whose integer part is a multiple of 10, e.g. 40.2 logs but 23.7 does
                // not.
                if (progress < 0.5f || progress >= 99.5f || progress.toInt() % 10 == 0) {
                    AppLog.i("BLE", "ChuanShiFotaActivityV3.progress=$progress")
                }
                lifecycleScope.launch {
                    binding?.progressView?.setProgress(progress)
                }
            })
        val versionText = String.format(
            getString(R.string.device_fw_version),
            intent?.getStringExtra(TAG_CURRENT_VERSION)
        )
        binding.tvCurrentVersion.text = versionText
        binding.titleBar.setTitle(getString(R.string.device_fw_update))
        // With the title bar's left icon hidden, ivBackBtn is the on-screen way out, and it goes
        // through back().
        binding.titleBar.hideLeftIvon()
        binding.ivBackBtn.setOnSafeClick { back() }
        binding.tvStartOta.setOnSafeClick { startOta() }
    }

    override fun initData() {
        super.initData()
        AppLog.i("BLE", "ChuanShiFotaActivityV3.initData pauseFileList")
        // File-list transfer is paused while this page is open; onDestroy calls getFileList to
        // request it again.
        RecordPenManager.pauseFileListData("chuanshi ota page")
    }

    private fun back() {
        AppLog.i(
            "BLE",
            "ChuanShiFotaActivityV3.back isUpdating=" + OtaActivity.isUpdating +
                " connected=" + RecordPenManager.inst.isConnected
        )
        // While updating, leaving is refused with an informational dialog, which is skipped if the
        // activity is already finishing.
        if (OtaActivity.isUpdating) {
            if (!isFinishing) {
                val title = getString(R.string.device_fw_update_now)
                val content = getString(R.string.device_fw_update_now_tip)
                CommonDialog.getInstance(this, null, title, content, false).show()
            }
        } else if (RecordPenManager.inst.isConnected) {
            finish()
        } else {
            // When the pen is no longer connected, EVENT_OTA_DISCONNECTED is sent before closing;
            // when it is connected, the page just closes.
            AppEventBus.sendMessage("EVENT_OTA_DISCONNECTED", null)
            finish()
        }
    }

    override fun onDestroy() {
        AppLog.i(
            "BLE",
            "ChuanShiFotaActivityV3.onDestroy isUpdating=" + OtaActivity.isUpdating +
                " will releaseOta=" + (::otaViewModel.isInitialized) +
                " connected=" + RecordPenManager.inst.isConnected
        )
        // The flag is cleared unconditionally, so once this screen is destroyed no update is
        // treated as running, even if one was.
        OtaActivity.isUpdating = false
        RecordPenManager.getFileList()
        if (::otaViewModel.isInitialized) {
            otaViewModel.releaseOta()
        }
        super.onDestroy()
    }

    override fun onDevDataCallback(
        type: Int,
        cmdKey: String?,
        bean: PenBean?,
        errorCode: Int?,
        errorMsg: String?
    ) {
        // Callbacks are logged only during an update or for device-info replies, which keeps the
        // log small.
        if (OtaActivity.isUpdating || "RECORD_PEN_GET_DEVICE_INFO" == cmdKey) {
            AppLog.i(
                "BLE",
                "ChuanShiFotaActivityV3.onDevDataCallback type=" + type +
                    " cmd=" + cmdKey +
                    " errorCode=" + errorCode +
                    " errorMsg=" + errorMsg
            )
        }
        // Only device-info replies with type 0 go on; every other command or type is ignored.
        if (type != 0 || cmdKey != "RECORD_PEN_GET_DEVICE_INFO") {
            return
        }
        // The new-version label is filled only while isUpdating is still true.
        if (!OtaActivity.isUpdating) {
            return
        }
        if (bean is PenDeviceInfoBean) {
            binding.tvOtaSuccessVersion.text =
                String.format(getString(R.string.device_fw_new_version), bean.version)
        }
    }

    /**
     * Connection changes are only logged; the status LiveData is what drives the UI.
     */
    override fun onDevConnectionStateChange(state: Int, errorCode: Int?, errorMsg: String?) {
        AppLog.i(
            "BLE",
            "ChuanShiFotaActivityV3.onDevConnectionStateChange state=" + state +
                " errorCode=" + errorCode +
                " errorMsg=" + errorMsg +
                " isUpdating=" + OtaActivity.isUpdating +
                " connected=" + RecordPenManager.inst.isConnected +
                " mac=" + RecordPenManager.inst.mac
        )
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * Preconditions are checked in order: a known device, an existing firmware file, then no
     * update already running; each failed check logs and returns without touching the views.
     */
    private fun startOta() {
        val device = RecordPenManager.inst.device
        val firmwarePath = intent.getStringExtra(TAG_FILE_PATH)
        // A null or empty path is treated the same as a missing file.
        val firmwareFile = if (firmwarePath.isNullOrEmpty()) null else File(firmwarePath)
        if (device == null) {
            AppLog.i("BLE", "ChuanShiFotaActivityV3.startOta abort: no device")
            ToastUtil.showToastShort(R.string.device_tip_connect_device)
            return
        }
        if (firmwareFile == null || !firmwareFile.exists()) {
            AppLog.i("BLE", "ChuanShiFotaActivityV3.startOta abort: no firmware file path=" + firmwarePath)
            ToastUtil.showToastShort(R.string.device_fw_update_fail_tip)
            return
        }
        if (OtaActivity.isUpdating) {
            AppLog.i("BLE", "ChuanShiFotaActivityV3.startOta abort: already running")
            return
        }

        // Scanning is stopped before the update starts.
        BleScanner.stopScan(MyApp.inst, "ChuanShiFotaActivityV3.startOta")
        // The flag is set before the disconnect, so callbacks and back handling triggered from
        // here on see an update as running.
        OtaActivity.isUpdating = true
        // disconnectPen is called only when a TX characteristic is present.
        if (RecordPenManager.characteristicTx != null) {
            RecordPenManager.inst.disconnectPen(true, "before nrf ota")
        }
        binding.tvStartOta.visibility = View.GONE
        binding.tvCurrentVersion.visibility = View.GONE
        binding.ivImage.visibility = View.GONE
        binding.progressView.visibility = View.VISIBLE
        // The bar is reset to 0 so leftover progress from an earlier attempt does not show.
        binding.progressView.setProgress(0f)
        AppLog.i(
            "BLE",
            "ChuanShiFotaActivityV3.startOta ---> mac=" + device.address +
                " file=" + firmwareFile.absolutePath +
                " size=" + firmwareFile.length()
        )
        // The view model receives the absolute path of the file that was just checked to exist.
        otaViewModel.startOTA(firmwareFile.absolutePath)
    }

    /**
     * Returning true consumes the back key so the default finish does not run; onBackPressed
     * routes to back() as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //返回键拦截
        if (event != null && keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val TAG_FILE_PATH: String = "TAG_FILE_PATH"
        const val TAG_CURRENT_VERSION: String = "TAG_CURRENT_VERSION"

        /**
         * JvmStatic lets Java callers use ChuanShiFotaActivityV3.start directly; it logs whether
         * the file exists and its size, then launches with both extras.
         */
        @JvmStatic
        fun start(context: Context, path: String, curVersion: String) {
            AppLog.i(
                "BLE",
                "ChuanShiFotaActivityV3.start context=" + context.javaClass.simpleName +
                    " path=" + path +
                    " curVersion=" + curVersion +
                    " exists=" + File(path).exists() +
                    " size=" + File(path).length()
            )
            val intent = Intent(context, ChuanShiFotaActivityV3::class.java)
            intent.putExtra(TAG_FILE_PATH, path)
            intent.putExtra(TAG_CURRENT_VERSION, curVersion)
            context.startActivity(intent)
        }
    }
}
