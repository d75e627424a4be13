package com.aldazo.lib_fota.chuanshi

import android.bluetooth.BluetoothDevice
import android.content.Context

import io.runtime.mcumgr.ble.McuMgrBleTransport

import unnamed.AppLog

/**
 * 继承 McuMgrBleTransport 但覆写 initializeAdditionalServices()，
 * 在连接初始化阶段请求 HIGH 连接参数和 2M PHY。
 */
class FastMcuMgrBleTransport(context: Context, device: BluetoothDevice) : McuMgrBleTransport(
    context, device
) {
    /**
     * Both requests are only enqueued, so neither is awaited here and no success or failure
     * callback is attached.
     */
    override fun initializeAdditionalServices() {
        AppLog.i("BLE", "FastMcuMgrTransport.request HIGH priority + 2M PHY")

        // 连接优先级 HIGH (1)
        requestConnectionPriority(1).enqueue()

        // TX/RX 均为 2M PHY (mask 2)，PHY 选项无偏好 (0)
        setPreferredPhy(2, 2, 0).enqueue()
    }
}
