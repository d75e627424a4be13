/*
 * Record-pen test screen that asks for call-log, notification-listener and phone-state permissions
 * when it opens, then drives pen recording from device notifications. A runtime-enable
 * notification whose PenRuntimeBean has isEnable true starts RecordPenManager recording, and false
 * stops it. Connection changes and the permission result are not acted on, and start() launches
 * the screen.
 */
package com.aldazo.vadiutor.fragment.press.transfocus

import android.Manifest
import android.content.Context
import android.content.Intent
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenRuntimeBean
import com.aldazo.vadiutor.databinding.ActivityTestFocusBinding
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity
import com.hjq.permissions.XXPermissions

class TestFocusActivity: RecordPenBaseActivity<ActivityTestFocusBinding>() {
    override fun getViewBinding() = ActivityTestFocusBinding.inflate(layoutInflater)


    private fun observe() {

    }

    override fun initView() {
        binding.titleBar.setTitle("实时录音翻译2")
        // The request callback is empty, so nothing here waits on or checks whether the
        // permissions were granted.
        XXPermissions.with(this).permission(Manifest.permission.READ_CALL_LOG).permission(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE).permission(Manifest.permission.READ_PHONE_STATE).request { permissions: MutableList<String>, _: Boolean ->

        }
        observe()
    }

    override fun onDevDataCallback(type: Int, cmdKey: String?, bean: PenBean?, errorCode: Int?, errorMsg: String?) {
        // Only type 2 with this key changes recording. If the bean is not a PenRuntimeBean, the
        // notification is dropped.
        if (type == 2 && cmdKey == "RECORD_PEN_NOTIFY_RUNTIME_ENABLE") {
            if (bean is PenRuntimeBean) {
                if (bean.isEnable) {
                    RecordPenManager.startRecord()
                } else {
                    RecordPenManager.stopRecord()
                }
            }
        } else if (type == 0 && cmdKey == "RECORD_PEN_SET_TRANS_FINISH") {
        }
    }

    override fun onDevConnectionStateChange(state: Int, errorCode: Int?, errorMsg: String?) {

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TestFocusActivity::class.java))
        }
    }
}
