/*
 * Reacts to connection events for one pen connection attempt. On connect it clears the temporary
 * device, drops the temporary auto-connect listener and copies the pen's name, identify value and
 * mac into DeviceInfo2. If a stored user exists, it hands control to the view-model routine chosen
 * by the current protocol type; without a user it disconnects instead. On disconnect it runs the
 * dismiss action, removes the Bluetooth pairing and unregisters the same temporary listener.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.utils.BluetoothUtils
import com.aldazo.vadiutor.utils.SPUtils
import unnamed.DeviceInfo2
import com.aldazo.vadiutor.bluetooth.recordpen.PenConnectionListener as PenConnectionCallback
import unnamed.RecordPenProtocolAdapter

class PenConnectionListener(
    private val dismissRunnable: Runnable?,
    private val bluetoothDevice: BluetoothDevice,
    private val viewModel: DeviceConnectAndroidViewModel,
    private val deviceType: Int,
    private val sn: String?
) : PenConnectionCallback {
    @SuppressLint("MissingPermission")
    override fun onConnected(mac: String) {
        // This is cleared before the user check, so it is gone even when the connect ends in a
        // disconnect because no user is stored.
        viewModel.tempBluetoothDevice = null
        viewModel.setDesignationInfo("", "")
        // The listener stored under AUTO_CONNECT_TEMP is removed both here and in onDisconnected,
        // whichever event arrives.
        RecordPenManager.unregisterPenConnectionListener(viewModel.AUTO_CONNECT_TEMP)
        val pen = RecordPenManager.inst
        DeviceInfo2.deviceName = pen.name
        DeviceInfo2.deviceIdentify = RecordPenManager.getIdentify()
        DeviceInfo2.deviceMacAddress = pen.mac
        val userInfo = SPUtils.getInstance().userInfo
        // Without a stored user no protocol handler runs; the pen is disconnected and the method
        // returns.
        if (userInfo == null) {
            pen.disconnectPen(true, "userInfo is null")
            return
        }
        // Types 1000 and 1001 share one handler, and 1005, 1007 and 1008 share another. Any other
        // type does nothing, so the dismiss action is not run from here.
        when (RecordPenProtocolAdapter.getCurrentProtocolType()) {
            999 -> {
                viewModel.handleRemaxConnectedLogic(
                    userInfo,
                    deviceType,
                    bluetoothDevice,
                    sn,
                    dismissRunnable
                )
            }

            1000, 1001 -> {
                viewModel.handleHEXLXConnectedLogic2(
                    userInfo, deviceType, bluetoothDevice, sn,
                    dismissRunnable
                )
            }

            1002 -> {
                viewModel.handleLXConnectedLogic(
                    userInfo, deviceType, bluetoothDevice, sn,
                    dismissRunnable
                )
            }

            1003 -> {
                viewModel.handleLXWConnectedLogic(
                    userInfo, deviceType, bluetoothDevice, sn,
                    dismissRunnable
                )
            }

            1004 -> {
                viewModel.handleLYDLConnectedLogic(
                    userInfo,
                    deviceType,
                    bluetoothDevice,
                    sn,
                    dismissRunnable
                )
            }

            1005 -> {
                viewModel.handleAiShiConnectedLogic(
                    userInfo,
                    deviceType,
                    bluetoothDevice,
                    sn,
                    dismissRunnable
                )
            }

            1007 -> {
                viewModel.handleAiShiConnectedLogic(
                    userInfo,
                    deviceType,
                    bluetoothDevice,
                    sn,
                    dismissRunnable
                )
            }

            1008 -> {
                viewModel.handleAiShiConnectedLogic(
                    userInfo,
                    deviceType,
                    bluetoothDevice,
                    sn,
                    dismissRunnable
                )
            }

            else -> {

            }
        }
    }

    /**
     * This always unpairs the device given at construction, whatever mac the event carries.
     */
    override fun onDisconnected(mac: String, errorCode: Int, msg: String) {
        dismissRunnable?.run()
        BluetoothUtils.removePairDevice(bluetoothDevice)
        viewModel.setDesignationInfo("", "")
        RecordPenManager.unregisterPenConnectionListener(viewModel.AUTO_CONNECT_TEMP)
    }

    override fun onReconnecting(mac: String, errorCode: Int, msg: String) {
    }
}
