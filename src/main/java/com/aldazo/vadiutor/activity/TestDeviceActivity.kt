/*
 * A test screen that finds a record pen over BLE, connects to it, and unbinds it, logging each
 * step on screen. The start click checks permissions and scans. The first result of type 1001 is
 * connected. The connection callback then sends the unbind request, and the bind-info and
 * connection callbacks restore the button. Two flags carry state across these callbacks:
 * connecting limits the screen to one connection attempt, and unbindPending decides how a later
 * disconnect is logged.
 */
package com.aldazo.vadiutor.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity
import com.aldazo.vadiutor.utils.setOnSafeClick

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.BleScanner
import unnamed.TestDeviceBinding

class TestDeviceActivity : RecordPenBaseActivity<TestDeviceBinding>() {

    /**
     * Set by the first matching scan result and cleared whenever the button is shown again, so
     * later results are ignored meanwhile.
     */
    private var connecting = false

    /**
     * True from a successful connection until the next result, so a following disconnect is logged
     * as an unbind success rather than a connection failure.
     */
    private var unbindPending = false

    override fun getViewBinding(): TestDeviceBinding = TestDeviceBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()

        binding.cvStart.setOnSafeClick {
            // 请求蓝牙权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ), 101
                    )
                    return@setOnSafeClick
                }
            } else {
                if (checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_ADMIN), 102)
                    return@setOnSafeClick
                }
            }
            // 请求定位权限
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 103
                )
                return@setOnSafeClick
            }
            // The button stays hidden until a bind-info or connection callback shows it again, and
            // both flags start cleared for this run.
            binding.cvStart.visibility = View.GONE
            connecting = false
            unbindPending = false
            BleScanner.startScan(this) { deviceType, rssi, sn, device ->
                testLog("scan ---> deviceType: $deviceType, rssi: $rssi, sn: $sn, device: [${device.name}, ${device.address}]")
                // Only deviceType 1001 is chosen, and the first match wins while connecting is
                // true.
                if (deviceType == 1001 && !connecting) {
                    connecting = true
                    testLog("即将连接的设备 ---> device: [${device.name}, ${device.address}]")
                    RecordPenManager.inst.connectPen(deviceType, device, sn)
                }
            }
        }
    }

    override fun onDevDataCallback(
        type: Int, cmdKey: String?, bean: PenBean?,
        errorCode: Int?, errorMsg: String?
    ) {
        // Any cmdKey other than this one is ignored.
        when (cmdKey) {
            "RECORD_PEN_SET_BIND_INFO" -> {
                binding.cvStart.visibility = View.VISIBLE
                connecting = false
                unbindPending = false
                // Type 0 counts as success and 1 as failure. Any other type only restores the
                // button and flags.
                when (type) {
                    0 -> { // 解绑成功
                        testLog("解绑成功")
                        RecordPenManager.unbindDevice()
                    }
                    1 -> {
                        testLog("解绑失败 ---> errorCode: $errorCode, errorMsg: $errorMsg")
                    }
                }
            }
        }
    }

    override fun onDevConnectionStateChange(state: Int, errorCode: Int?, errorMsg: String?) {
        // State 0 is treated as connected, and every other value as a lost or failed connection.
        if (state == 0) {
            unbindPending = true
            testLog("连接成功, 开始执行解绑操作")
            RecordPenManager.unbindDevice()
        } else {
            binding.cvStart.visibility = View.VISIBLE
            connecting = false
            if (unbindPending) {
                unbindPending = false
                testLog("解绑成功")
            } else {
                unbindPending = false
                testLog("连接失败 ---> state: $state, errorCode: $errorCode, errorMsg: $errorMsg")
            }
        }
    }

    private fun testLog(msg: String) {
        // A new scope on the main dispatcher lets callbacks from any thread append the line and
        // scroll to the bottom.
        CoroutineScope(Dispatchers.Main).launch {
            binding.tvText.append("\n$msg")
            binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }
}
