/*
 * Runs a firmware update for the connected record pen. It shows the current version and only lets
 * the user confirm the update when the pen's battery is at least 30. It then hands the file path
 * to FotaViewModelV3 and redraws the screen from that view model's status and progress LiveData.
 * The shared flag OtaActivity.isUpdating is set while an update runs and cleared on success,
 * failure or destroy; it blocks leaving the screen and filters device-info events. File-list
 * listening is paused when the screen opens, and the file list is requested again when it is
 * destroyed.
 */
package com.aldazo.vadiutor.fragment.otaV3

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.home.viewmodel.DeviceConnectAndroidViewModel
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity
import com.aldazo.vadiutor.fragment.ota.OtaActivity
import com.aldazo.vadiutor.fragment.otaV3.logic.Logic
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.setOnSafeClick
import java.io.File
import kotlinx.coroutines.launch
import unnamed.ActivityFotaV3Binding
import unnamed.AppLog
import unnamed.CommonDialog
import unnamed.EventBus

class FotaActivityV3 : RecordPenBaseActivity<ActivityFotaV3Binding>() {

    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var otaViewModel: FotaViewModelV3

    companion object {
        const val TAG_FILE_PATH = "TAG_FILE_PATH"
        const val TAG_CURRENT_VERSION = "TAG_CURRENT_VERSION"

        /**
         * Both extras are read later: the path when the user confirms the update, and the version
         * for tvCurrentVersion.
         */
        @JvmStatic
        fun start(context: Context, path: String,curVersion: String) {
            context.startActivity(Intent(context, FotaActivityV3::class.java).apply {
                putExtra(TAG_FILE_PATH, path)
                putExtra(TAG_CURRENT_VERSION, curVersion)
            })
        }
    }

    override fun getViewBinding(): ActivityFotaV3Binding {
        return ActivityFotaV3Binding.inflate(layoutInflater)
    }

    /**
     * Paired with RecordPenManager.getFileList() in onDestroy, so file-list traffic stays off
     * while this screen is open.
     */
    override fun initData() {
        super.initData()
        //停止监听文件列表
        RecordPenManager.pauseFileListData("ota page")
    }

    override fun initView() {
        super.initView()
        var deviceVm =
            ViewModelProvider(this)[DeviceConnectAndroidViewModel::class.java]
        otaViewModel = ViewModelProvider(this)[FotaViewModelV3::class.java]
        otaViewModel.setBinding(binding)
            // Status codes handled here: 0 and -1 switch to the progress view, 3 means the device
            // is rebooting, 4 is success and 5 is failure. Any other code keeps isUpdating true.
            // Each update runs on lifecycleScope, so it is cancelled once the activity is
            // destroyed.
            otaViewModel.otaStatusCallback.observe(this@FotaActivityV3) { status ->
                this@FotaActivityV3.lifecycleScope.launch {
                    when (status) {
                        0, -1 -> {
                            OtaActivity.isUpdating = true
                            binding?.tvCurrentVersion?.visibility = View.GONE
                            binding?.ivImage?.visibility = View.GONE
                            binding?.progressView?.visibility = View.VISIBLE
                        }

                        // The dialog opened here stays up until status 4 or 5 calls dismissDialog.
                        3 -> {//reboot
                            binding?.tvStatus?.text = resources.getString(R.string.device_fw_update_reboot)
                            showDialog()
                        }
                        4 -> {//success
                            dismissDialog()
                            OtaActivity.isUpdating = false
                            // The bar is forced to 100 first, and the success views replace it 100
                            // ms later. After that, the pen's type, serial and MAC are requested
                            // again and the phone type is reset to 0.
                            binding?.progressView?.apply {
                                setProgress(100f)
                                postDelayed({
                                    visibility = View.INVISIBLE
                                    binding?.tvStatus?.text = context.getString(R.string.device_fw_update_success)
                                    binding?.tvOtaSuccessVersion?.visibility = View.VISIBLE
                                    binding?.ivImage?.visibility = View.VISIBLE
                                    binding?.ivImage?.setImageResource(R.drawable.ic_ota_success)
                                    RecordPenManager.getTypeSerialMac(null)
                                    RecordPenManager.setPhoneType(0)
                                }, 100)
                            }
                        }
                        5 -> {//fail
                            dismissDialog()
                            OtaActivity.isUpdating = false
                            binding?.tvStatus?.text = resources.getString(R.string.device_fw_update_fail_tip)
                            // The failure dialog is attached to whichever activity is on top of
                            // the stack, which may not be this one. If the stack is empty, only
                            // the status text changes.
                            if (ActivityStackManager.getInstance().topActivity != null) {
                                CommonDialog.getInstance(
                                    ActivityStackManager.getInstance().topActivity!!,
                                    null,
                                    resources.getString(R.string.device_fw_update_fail),
                                    resources.getString(R.string.device_fw_update_fail_tip),
                                    false
                                ).show()
                            }
                        }

                        else -> {
                            OtaActivity.isUpdating = true
                        }
                    }
                }
            }
        otaViewModel.otaProgressCallback.observe(this@FotaActivityV3) {
            this@FotaActivityV3.lifecycleScope.launch {
                // Progress arrives as a fraction and is scaled to percent, so 0.42 draws 42.
                binding?.progressView?.setProgress(it * 100)
            }
        }
        binding.tvCurrentVersion.text =
            String.format(getString(R.string.device_fw_version), intent?.getStringExtra(TAG_CURRENT_VERSION))
        binding.titleBar.setTitle(getString(R.string.device_fw_update))
        // The title bar's own back icon is hidden; ivBackBtn below goes through back() so it obeys
        // the update guard.
        binding.titleBar.hideLeftIvon()
        binding.ivBackBtn.setOnSafeClick {
            back()
        }
        binding.tvStartOta.setOnSafeClick {
            val curBatt = RecordPenManager.deviceInfoBean?.curBattery
            // A null battery (no device info yet) is treated like a low one. For example, 29 shows
            // the battery warning while 30 opens the confirm dialog.
            if (curBatt != null && curBatt >= 30) {
                // If the path extra is missing, the click does nothing.
                val path = intent.getStringExtra(TAG_FILE_PATH) ?: return@setOnSafeClick
                // File.length() logs 0 when the file does not exist, so this line shows whether
                // the path is usable.
                AppLog.i("BLE", "FotaActivityV3.click ---> path: $path, ${File(path).length()}")
                val dialog = CommonDialog.getInstance(
                    this,
                    null,
                    resources.getString(R.string.device_fw_update_now),
                    resources.getString(R.string.device_fw_update_now_tip),
                    true
                )
                // The update starts only after confirmation. The flag is set before startOTA so
                // back is blocked from the first status onward. Hiding the button prevents a
                // second start.
                dialog.confirmCallback = setConfirmCallback@{
                    // path is already non-null here, so this only rejects an empty string.
                    if (path.isNullOrEmpty()) return@setConfirmCallback
                    OtaActivity.isUpdating = true
                    binding.tvStartOta.visibility = View.GONE
                    otaViewModel.startOTA(path)
                }
                dialog.show()
            } else {
                CommonDialog.getInstance(
                    this,
                    null,
                    getString(R.string.device_fw_battery30),
                    getString(R.string.device_fw_battery30_tip),
                    false
                ).show()
            }
        }
    }

    /**
     * While updating, leaving is refused and a dialog is shown instead; isFinishing skips the
     * dialog on an activity that is closing. Otherwise the screen closes, and
     * EVENT_OTA_DISCONNECTED is sent first if the pen is no longer connected.
     */
    private fun back() {
        if (OtaActivity.isUpdating) {
            if (isFinishing) return
            CommonDialog.getInstance(
                this@FotaActivityV3,
                null,
                getString(R.string.device_fw_update_now),
                getString(R.string.device_fw_update_now_tip),
                false
            ).show()
        } else {
            if (RecordPenManager.inst.isConnected()) {
                finish()
            }else{
                EventBus.sendMessage("EVENT_OTA_DISCONNECTED", null)
                finish()
            }
        }
    }

    /**
     * Connection changes are ignored on this screen.
     */
    override fun onDevConnectionStateChange(state: Int, errorCode: Int?, errorMsg: String?) {

    }

    override fun onDevDataCallback(
        type: Int,
        cmdKey: String?,
        bean: PenBean?,
        errorCode: Int?,
        errorMsg: String?
    ) {
        // Only type 0 with the device-info key is handled. The new version text is written only
        // while isUpdating is true, so device info that arrives after the flag is cleared does not
        // change the success line.
        when (type) {
            0 -> {
                when (cmdKey) {
                    "RECORD_PEN_GET_DEVICE_INFO" -> {
                        if (!OtaActivity.isUpdating) return//非升级页面OTA提示
                        if (bean is PenDeviceInfoBean) {//升级成功之后的事件
                            binding.tvOtaSuccessVersion.text = "${
                                String.format(
                                    getString(R.string.device_fw_new_version),
                                    bean.version
                                )
                            }"
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The flag is cleared even if the screen is destroyed mid-update, and Logic.release() runs
        // before super.onDestroy().
        OtaActivity.isUpdating = false
        RecordPenManager.getFileList()
        Logic.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        back()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key so the default back handling cannot finish the activity;
        // onBackPressed routes to the same guard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
