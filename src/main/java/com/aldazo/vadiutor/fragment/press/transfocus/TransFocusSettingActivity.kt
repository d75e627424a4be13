/*
 * Settings screen whose three switches control translation, playback of translations and
 * translation-only mode in RuntimeTransConfig. initView copies the config into the switches before
 * the listeners are attached, so setting those first states neither writes back nor refreshes the
 * float window. Turning translation off forces the other two off, and turning either of them on
 * while translation is off is refused with a toast. Every change that reaches a setter calls
 * refreshFloatWindowSetting, which passes the pen's connection state and whether the float window
 * is showing to RuntimeTransHelper.
 */
package com.aldazo.vadiutor.fragment.press.transfocus

import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.databinding.ActivityTransFocusSettingBinding
import com.aldazo.vadiutor.utils.ToastUtil

class TransFocusSettingActivity: BaseActivity<ActivityTransFocusSettingBinding>() {
    override fun getViewBinding() = ActivityTransFocusSettingBinding.inflate(layoutInflater)

    private fun initClick() {
        binding.switchTrans.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            RuntimeTransConfig.isEnableTrans = isChecked
            // Unchecking a child switch here fires its own listener with false, which stores false
            // again and refreshes. One toggle can therefore refresh the float window up to three
            // times.
            if (!isChecked) {
                RuntimeTransConfig.isEnablePlayTrans = false
                RuntimeTransConfig.isJustTrans = false
                binding.switchPlay.isChecked = false
                binding.switchJustTrans.isChecked = false
            }
            refreshFloatWindowSetting()
        }
        binding.switchPlay.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (isChecked && !RuntimeTransConfig.isEnableTrans) {
                ToastUtil.showToastShort(getString(R.string.trans_runtime_enable_tip))
                binding.switchPlay.isChecked = false
                return@setOnCheckedChangeListener
            }
            RuntimeTransConfig.isEnablePlayTrans = isChecked
            refreshFloatWindowSetting()
        }
        binding.switchJustTrans.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (isChecked && !RuntimeTransConfig.isEnableTrans) {
                ToastUtil.showToastShort(getString(R.string.trans_runtime_enable_tip))
                binding.switchJustTrans.isChecked = false
                return@setOnCheckedChangeListener
            }
            RuntimeTransConfig.isJustTrans = isChecked
            refreshFloatWindowSetting()
        }
    }

    private fun initSwitchState() {
        binding.switchTrans.isChecked = RuntimeTransConfig.isEnableTrans
        binding.switchPlay.isChecked = RuntimeTransConfig.isEnablePlayTrans
        binding.switchJustTrans.isChecked = RuntimeTransConfig.isJustTrans
    }

    private fun refreshFloatWindowSetting() {
        // When there is no float window, it counts as not showing.
        RuntimeTransHelper.initFloatWindowSetting(RecordPenManager.inst.isConnected, RuntimeTransHelper.getFloatWindow()?.isShowing ?: false)
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setTitle(getString(R.string.string_more_setting))
        binding.titleBar.hideBottomLine()
        initSwitchState()
        initClick()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TransFocusSettingActivity::class.java))
        }
    }
}
