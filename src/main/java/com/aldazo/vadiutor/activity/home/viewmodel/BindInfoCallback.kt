/*
 * Reads the pen's bind info, then binds the pen with a key taken from it. When the reply is the
 * bind-info command with a PenBindBean, the hex bind content is decoded to UTF-8 text. If there is
 * no content, the user's id is used instead, and a key with too many zeros is swapped for a fixed
 * default. bindDevice then receives a BindDeviceCallback that carries the same dismiss action,
 * view model and user. On error it dismisses, shows a toast and disconnects, giving the code and
 * message as the reason.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.login.UserInfo
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBindBean
import com.aldazo.vadiutor.utils.ToastUtil
import unnamed.HexUtil
import unnamed.RecordPenCallback

class BindInfoCallback(
    private val userInfo: UserInfo,
    private val dismissRunnable: Runnable?,
    private val viewModel: DeviceConnectAndroidViewModel
) : RecordPenCallback {
    override fun onError(serialNo: String?, cmdName: String?, errorCode: Int, errorMsg: String?) {
        dismissRunnable?.run()

        ToastUtil.showToastShort(R.string.device_tip_connect_failed)
        RecordPenManager.inst.disconnectPen(true, "getBindInfo.onError: [$errorCode, $errorMsg]")
    }

    override fun onSuccess(serialNo: String?, cmdName: String?, bean: PenBean?) {
        // Replies for any other command or bean type are ignored, so no bind happens and the
        // dismiss action does not run.
        if ("RECORD_PEN_GET_BIND_INFO" == cmdName && bean is PenBindBean) {
            val currentUserBinKey: String
            // An empty or all-zero bind content falls back to the current user id
            currentUserBinKey =
                (if (bean.bindContent.isNullOrEmpty() || bean.isAllZero()) {
                    userInfo.userId
                } else {
                    HexUtil.utf8Name(HexUtil.hex2ByteArray(bean.bindContent))
                })!!

            // A key made up of at least half zeros is replaced by the default key
            var count = 0
            for (i in 0 until currentUserBinKey.length) {
                if (currentUserBinKey[i] == '0') {
                    count++
                }
            }
            // Integer division rounds the threshold down, so in a five-character key two zeros are
            // enough for it to be replaced by the default.
            val userBinKey = if (count >= currentUserBinKey.length / 2) {
                "88888888"
            } else {
                currentUserBinKey
            }
            RecordPenManager.bindDevice(
                userBinKey,
                BindDeviceCallback(
                    dismissRunnable, viewModel, userInfo
                )
            )
        }
    }
}
