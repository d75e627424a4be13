/*
 * Handles the reply to a bind request sent to the record pen. On failure it runs the dismiss
 * action, stops file data, shows a connect-failed toast and disconnects the pen. On success it
 * sets the phone type, sends the phone's current time to the device, stops file data and asks the
 * view model to load all device info for the user.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.login.UserInfo
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.utils.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.RecordPenCallback

class BindDeviceCallback(
    private val dismissRunnable: Runnable?,
    private val viewModel: DeviceConnectAndroidViewModel,
    private val userInfo: UserInfo
) : RecordPenCallback {
    override fun onError(serialNo: String?, cmdName: String?, errorCode: Int, errorMsg: String?) {
        dismissRunnable?.run()
        RecordPenManager.stopFileData()
        ToastUtil.showToastShort(R.string.device_tip_connect_failed)
        RecordPenManager.inst.disconnectPen(true, "DeviceConnectViewModel bindDevice result failed")
    }

    override fun onSuccess(serialNo: String?, cmdName: String?, bean: PenBean?) {
        RecordPenManager.setPhoneType(0)
        //2.设置记录仪系统时间
        val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        val dateStr = format.format(Date())
        RecordPenManager.setTime(dateStr)

        //3.获取设备信息
        RecordPenManager.stopFileData()
        viewModel.getDeviceAllInfo(userInfo)
    }
}
