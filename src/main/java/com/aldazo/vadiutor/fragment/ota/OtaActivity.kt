/*
 * Runs a firmware update for the connected recording pen. start() passes the firmware file path
 * and current version as intent extras. initView() links OtaAndroidViewModel to the connect view
 * model and the binding, shows the current version, and starts the update after a battery check
 * and a confirm dialog. The static isUpdating flag is set when the update starts and cleared when
 * the status reaches 4 or 5 or the screen is destroyed. While it is set, back() keeps the screen
 * open, and device-info replies fill in the new version.
 */
package com.aldazo.vadiutor.fragment.ota

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.aldazo.vadiutor.activity.home.viewmodel.DeviceConnectAndroidViewModel
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import unnamed.ActivityOtaBinding
import com.aldazo.vadiutor.R
import unnamed.EventBus
import com.aldazo.vadiutor.utils.setOnSafeClick
import unnamed.CommonDialog
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity
import com.aldazo.vadiutor.fragment.ota.vm.OtaAndroidViewModel

class OtaActivity : RecordPenBaseActivity<ActivityOtaBinding>() {

    companion object {

        const val TAG_FILE_PATH = "TAG_FILE_PATH"
        const val TAG_CURRENT_VERSION = "TAG_CURRENT_VERSION"

        // 固件升级过程中防止页面被关闭
        @Volatile
        @JvmStatic
        var isUpdating: Boolean = false
        /**
         * initView reads both extras back: the version right away for the label, and the path only
         * when the user confirms the update.
         */
        @JvmStatic
        fun start(
            context: Context,
            path: String,
            curVersion: String,
        ) {
            val intent = Intent(context, OtaActivity::class.java)
            intent.putExtra(TAG_FILE_PATH, path)
            intent.putExtra(TAG_CURRENT_VERSION, curVersion)
            context.startActivity(intent)
        }
    }

    override fun getViewBinding(): ActivityOtaBinding {
        return ActivityOtaBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()

        // 暂停文件列表数据请求
        RecordPenManager.pauseFileListData("ota page")
    }

    /**
     * Assigned in initView, before any click or observer can use it.
     */
    private lateinit var otaViewModel: OtaAndroidViewModel
    override fun initView() {
        super.initView()
        val connectViewModel =
            ViewModelProvider(this)[DeviceConnectAndroidViewModel::class.java]
        otaViewModel = ViewModelProvider(this)[OtaAndroidViewModel::class.java]
        otaViewModel.setConnectViewModel(connectViewModel)
        otaViewModel.setBinding(binding)
        val status = otaViewModel.otaStatusCallback
        // Every status other than 4 or 5 sets isUpdating, and 4 or 5 clears it, which lets back()
        // close the screen again.
        status.observe(this) { i: Int ->
            isUpdating = !(i == 4 || i == 5)
        }
        val progress = otaViewModel.otaProgressCallback
        progress.observe(this) { _: Float ->
        }
        binding.tvCurrentVersion.text = String.format(
            getString(R.string.device_fw_version),
            intent?.getStringExtra(TAG_CURRENT_VERSION)
        )

        binding.titleBar.setTitle(getString(R.string.device_fw_update))
        binding.titleBar.hideLeftIvon()
        binding.ivBackBtn.setOnSafeClick { back() }

        binding.tvStartOta.setOnSafeClick {
            val battery = RecordPenManager.deviceInfoBean?.curBattery
            // Missing device info counts as low battery, so the update only starts when the
            // reported level is at least 30. For example, 29 shows the warning and 30 goes on to
            // the confirm dialog.
            if (battery == null || battery < 30) {
                CommonDialog.getInstance(
                    this,
                    null,
                    getString(R.string.device_fw_battery30),
                    getString(R.string.device_fw_battery30_tip),
                    false
                ).show()
                return@setOnSafeClick
            }

            val dialog = CommonDialog.getInstance(
                this,
                null,
                resources.getString(R.string.device_fw_update_now),
                resources.getString(R.string.device_fw_update_now_tip),
                true
            )
            // The flag is set before startOta so back navigation is blocked at once. The button is
            // hidden so the update cannot start twice, and a missing or empty path does nothing.
            dialog.confirmCallback = {
                val file = intent.getStringExtra(TAG_FILE_PATH)
                if (!file.isNullOrEmpty()) {
                    isUpdating = true
                    binding.tvStartOta.visibility = View.GONE
                    otaViewModel.startOta(this, file)
                }
            }
            dialog.show()
        }
    }

    /**
     * While updating, this shows the update dialog instead of closing, and skips the dialog if the
     * activity is already finishing. Otherwise it closes either way, but first posts
     * EVENT_OTA_DISCONNECTED when the pen is no longer connected.
     */
    private fun back() {
        if (isUpdating) {
            if (!isFinishing) {
                CommonDialog.getInstance(
                    this,
                    null,
                    getString(R.string.device_fw_update_now),
                    getString(R.string.device_fw_update_now_tip),
                    false
                ).show()
            }
            return
        }
        if (RecordPenManager.inst.isConnected){
            finish()
        }else{
            EventBus.sendMessage("EVENT_OTA_DISCONNECTED",null)
            finish()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            // Events whose action equals 4 go through back() and are consumed; all others get the
            // default handling.
            if (event.action == 4) {
                back()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * super is not called, so back() alone decides whether the screen closes.
     */
    override fun onBackPressed() {
        back()
        return
    }


    /**
     * The flag is static, so it is cleared here to keep it from outliving this screen.
     */
    override fun onDestroy() {
        isUpdating = false
        super.onDestroy()
    }

    override fun onDevConnectionStateChange(
        state: Int,
        errorCode: Int?,
        errorMsg: String?
    ) {
    }

    /**
     * Only successful (type 0) device-info replies that carry a PenDeviceInfoBean during an update
     * change the UI, by showing the reported new version; all other callbacks are ignored.
     */
    override fun onDevDataCallback(
        type: Int,
        cmdKey: String?,
        bean: PenBean?,
        errorCode: Int?,
        errorMsg: String?
    ) {
        if (type == 0) {
            if (cmdKey == "RECORD_PEN_GET_DEVICE_INFO") {
                if (isUpdating) {
                    if (bean is PenDeviceInfoBean) {
                        binding.tvOtaSuccessVersion.text = String.format(
                            getString(R.string.device_fw_new_version),
                            bean.version
                        )
                        return
                    }
                }
                return
            }
        }
    }

}
