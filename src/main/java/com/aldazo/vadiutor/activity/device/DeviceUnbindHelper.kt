/*
 * Runs the unbind and disconnect flow for a recording pen from a singleton that keeps one set of
 * show, dismiss and result callbacks in shared fields. handleDisconnect(type, ...) stores those
 * callbacks. It then either tears the pen down at once (type 0) or shows a confirmation dialog and
 * sends the server unbind request (type 1). UnbindCallback receives the server reply. On success
 * it clears cached connection keys and calls handleDisconnect(sn), which unpairs the pen on a
 * coroutine when it is the connected pen, or only deletes its local record otherwise. Every path
 * ends in resultCallback, which clears the stored fields, invokes the stored callback and resets
 * isHandling.
 */
package com.aldazo.vadiutor.activity.device

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.login.LoginContract
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.BluetoothUtils
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.LogUtils
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ThreadUtils
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.ToastUtil
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseResponse
import unnamed.CommonDialog
import unnamed.EquipmentBindPresenter
import androidx.lifecycle.MutableLiveData as LiveDataHolder
import unnamed.RecordPenCallback as PenResultCallback

/**
 * 设备解绑辅助类
 * 处理解绑设备的完整流程，包括对话框确认、断开蓝牙连接、清理本地缓存、更新数据等操作
 */
object DeviceUnbindHelper {
    /**
     * UnbindCallback.loadFail posts here when the server answers 401; postValue lets that happen
     * from a non-main thread.
     */
    val token401LiveData = LiveDataHolder<Int>() // token过期通知事件
    // 回调函数：显示Loading对话框
    private var showAction: Runnable? = null
    // 回调函数：隐藏Loading对话框
    private var dismissAction: Runnable? = null
    // 解绑完成后的回调函数
    private var pendingCallback: ((Boolean) -> Unit)? = null

    /**
     * 处理设备断开连接
     * 根据类型执行不同的断开操作，并在完成后执行解绑和状态更新
     */
    @SuppressLint("MissingPermission")
    fun handleDisconnect(type: Int, sn: String, show: Runnable, dismiss: Runnable, cb: (Boolean) -> Unit) {
        // 防止快速重复点击
        if (TimeUtils.isFastClick2(800)) return
        // 防止重复处理
        if (isHandling) {
            return
        }
        // Set before the branch, so a second call while the dialog or the disconnect is still
        // running returns at the check above.
        isHandling = true
        // These three stay set until resultCallback or clearActions runs, because disconnect,
        // handleDisconnect(sn) and UnbindCallback read them later.
        showAction = show
        dismissAction = dismiss
        pendingCallback = cb
        // Only types 0 and 1 are acted on.
        when (type) {
            0 -> {
                // Type 0 makes no server call: it releases file resources, disconnects the pen,
                // then after 200 ms hides the loading dialog and reports true on the UI thread.
                RecordDeviceFileHelper2.releaseAll()
                RecordPenManager.inst.disconnectPen(true, "handleDisconnect[0]")
                ThreadUtils.getUiThreadHandler().postDelayed({
                    dismissAction?.run()
                    resultCallback(true)
                }, 200)
            }

            1 -> {
                // Confirm sends the server unbind. Cancel drops the stored callbacks without
                // invoking any of them.
                showTipDialog { result ->
                    if (result) {
                        handleDisconnectUnbind(sn)
                    } else {
                        clearActions()
                    }
                    isHandling = false
                }
            }
        }
    }

    /**
     * 处理设备断开连接
     * 如果当前连接的设备是目标设备，则断开连接；否则只删除本地设备信息
     */
    @SuppressLint("MissingPermission")
    fun handleDisconnect(sn: String) {
        // Reached from UnbindCallback after the server accepts the unbind.
        val mRecordPenManager = RecordPenManager.inst
        // The Bluetooth link is torn down only when the connected pen's identify equals this sn.
        // For any other device only the local record is deleted, then the flow completes.
        if (mRecordPenManager.gatt != null && mRecordPenManager.gatt?.device != null && RecordPenManager.identify == sn) {
            // The null checks in the condition above guarantee gatt is non-null here.
            val device = mRecordPenManager.gatt!!.device
            disconnect(1, sn, device)
        } else {
            LaunchUtils.deleteDeviceBySn(sn)
            dismissAction?.run()
            resultCallback(true)
        }
    }

    /**
     * 按地址查找蓝牙设备
     */
    private fun check(iterator: Iterator<BluetoothDevice>, address: String): BluetoothDevice? {
        // Linear scan that returns the first device whose address equals the given one, or null
        // when the iterator is empty or nothing matches.
        while (iterator.hasNext()) {
            val device = iterator.next()
            if (device.address == address) {
                return device
            }
        }
        return null
    }

    /**
     * 执行设备断开连接操作
     * 执行断开流程：清理资源 → 切换目标 → 删除本地设备信息 → 解绑录音笔 → 断开蓝牙连接 → 取消配对 → 回调
     */
    private fun disconnect(type: Int, sn: String, device: BluetoothDevice) {
        // 显示Loading对话框
        showAction?.run()

        // These steps run synchronously on the caller's thread before the coroutine starts:
        // release file resources, switch the target, delete the local record, then unbind the pen.
        RecordDeviceFileHelper2.releaseAll()

        RecordPenManager.changeHandTarget(true)

        // 删除本地缓存的设备信息
        LaunchUtils.deleteDeviceBySn(sn)

        // 解绑录音笔
        RecordPenManager.unbindDevice(NoOpPenCallback())

        // 异步执行其余操作
        CoroutineScope(Dispatchers.Default).launch {
            // 延迟后断开蓝牙连接
            delay(200)
            // Timing: disconnectPen runs about 200 ms after launch, and unpairing starts a further
            // 300 ms after it returns.
            RecordPenManager.inst.disconnectPen(true, "DeviceUnbindHelper.disconnect$type")

            delay(300)
            // 移除蓝牙配对设备
            BluetoothUtils.removePairDevice(device)

            // Switches to the main thread so the dismiss action and the result callback run on the
            // UI thread.
            withContext(Dispatchers.Main) {
                // 隐藏Loading对话框
                dismissAction?.run()
                // 标记处理完成并执行回调
                resultCallback(true)
            }
        }
    }

    /**
     * 调用解绑接口解绑设备
     * 解绑成功后清理本地缓存并断开连接
     */
    fun handleDisconnectUnbind(sn: String, op: ((Boolean) -> Unit)? = null) {
        // 显示Loading对话框
        showAction?.run()
        // 获取用户信息，调用解绑接口
        val userInfo = SPUtils.getInstance().userInfo
        // The reply comes back through UnbindCallback, which holds op and sn. Request type 1 is
        // the only type it acts on.
        EquipmentBindPresenter(UnbindCallback(op, sn)).requestUnbindDevice(userInfo.userId, sn)
    }

    /// 标记是否正在处理中，防止重复点击
    var isHandling = false

    /**
     * 标记处理完成并执行回调
     */
    private fun resultCallback(result:Boolean) {
        // The callback is copied before clearActions, so any actions the callback stores for a new
        // flow are not wiped by this clear.
        val cb = pendingCallback
        clearActions()
        cb?.invoke(result)
        isHandling = false
    }

    /**
     * Leaves isHandling untouched; callers reset it themselves.
     */
    private fun clearActions() {
        showAction = null
        dismissAction = null
        pendingCallback = null
    }

    /**
     * 显示确认解绑对话框
     */
    private fun showTipDialog(op: (Boolean) -> Unit) {
        // With no top activity it returns without a dialog, and op is never invoked.
        val activity = ActivityStackManager.getInstance().getTopActivity() ?: return
        val dialog = CommonDialog.getInstance(
            activity,
            null,
            null,
            activity.resources.getString(R.string.device_tip_unbind2),
            true
        )
        dialog.confirmCallback = { op.invoke(true) }
        dialog.cancelCallback = { op.invoke(false) }
        // This also clears the flag when the dialog is closed without pressing either button, and
        // then drops the stored callbacks too, so no later unbind runs this screen's.
        dialog.setOnDismissListener {
            if (isHandling) clearActions()
            isHandling = false
        }
        dialog.show()
    }

    /**
     * 解绑设备回调类
     * 处理解绑接口的响应结果，包括成功后的本地数据清理和失败后的错误提示
     */
    class UnbindCallback(private val callback: ((Boolean) -> Unit)?, private val sn:String) : LoginContract.EquipmentView {
        /**
         * Replies with a type other than 1 are ignored.
         */
        override fun setDataSuccess(isSuccess: Boolean, type: Int, result: BaseResponse<String>?) {
            when (type) {
                1 -> {
                    if (isSuccess) {
                        // All five last-connect keys are blanked only when this sn is the last
                        // connected one. The project info for sn is cleared in either case.
                        val currentSn = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_SN")
                        LogUtils.i("APP", "调用解绑接口 缓存sn: $currentSn, 接口请求sn: $sn")
                        if (sn == currentSn) {
                            LogUtils.i("APP", "调用解绑接口, 清除本地sn缓存.")
                            SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_NAME", "")
                            SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_MAC", "")
                            SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_MODE", "")
                            SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_PROTOCOL", "")
                            SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_SN", "")
                        }
                        // 清除该设备的项目信息
                        SPUtils.getInstance().putProjectInfo(sn, null)
                        // 处理蓝牙断开连接
                        handleDisconnect(sn)
                        // op reports success right after the request succeeds, before the
                        // asynchronous disconnect and unpair finish. pendingCallback fires later,
                        // once the disconnect or local deletion finishes.
                        callback?.invoke(true)
                    }else {
                        // On failure the loading dialog is hidden, then both pendingCallback and
                        // op receive false.
                        ToastUtil.showToastShort(R.string.unbind_failed)
                        // 隐藏Loading对话框
                        dismissAction?.run()
                        // 标记处理完成并执行回调
                        resultCallback(false)
                        // callback is the op passed to handleDisconnectUnbind. It receives false
                        // after the stored pendingCallback has run.
                        callback?.invoke(false)
                    }
                }
            }
        }

        override fun loadFail(code: Int, errMsg:String, type:Int) {
            // A 401 is reported to observers in addition to the normal failure handling below.
            if (code == 401) {
                token401LiveData.postValue(code)
            }
            // The toast is shown only for type 1, but the dismiss and the false results below run
            // for every type.
            when(type) {
                1 -> {
                    ToastUtil.showToastShort(R.string.unbind_failed)
                }
            }
            // 隐藏Loading对话框
            dismissAction?.run()
            // 标记处理完成并执行回调
            resultCallback(false)
            callback?.invoke(false)
        }

        /**
         * The disposable is not kept here.
         */
        override fun addNetDisposable(disposable: Disposable) {
            // 不需要实现
        }

        override fun getPageName(): String? {
            return null
        }
    }

    /**
     * 无操作的Pen解绑回调类
     * 用于录音笔解绑操作，不需要特殊处理成功或失败的情况
     */
    class NoOpPenCallback : PenResultCallback {
        /**
         * unbindDevice's result is not awaited. The flow goes on by its timers whether the pen
         * succeeds or fails.
         */
        override fun onSuccess(sn: String?, name: String?, o: PenBean?){
            // 无需特殊处理
        }

        override fun onError(sn: String?, name: String?, errCode: Int, message: String?) {
            // 无需特殊处理
        }
    }
}
