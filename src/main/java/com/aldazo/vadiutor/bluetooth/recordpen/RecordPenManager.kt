package com.aldazo.vadiutor.bluetooth.recordpen

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_LXW
import com.aldazo.vadiutor.utils.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.HexUtil

/**
 * 类的作用描述
 * <p>
 *     蓝牙录音笔的总管理器
 * </p>
 */
class RecordPenManager {
    private var isConnecting: Boolean = false
    private var isDisConnecting: Boolean = false
    var isRecording: Boolean = false
    var bluetoothGatt: BluetoothGatt? = null
    fun setConnectParams(bluetoothDevice: BluetoothDevice, isA1Module: Boolean) {
        this@RecordPenManager.bluetoothDevice = bluetoothDevice
        this@RecordPenManager.isA1Module =  isA1Module
    }

    //[Android 蓝牙] 蓝牙连接的核心类
    private var bluetoothDevice: BluetoothDevice? = null
    private var isA1Module = true



    /**
     * 连接上蓝牙
     */
    @SuppressLint("MissingPermission")
    suspend fun onBleConnected(
        mac: String,
        bluetoothDevice: BluetoothDevice
    ) {
        recordPenLog("onBleConnected: mac = $mac")
        isConnecting = false
        isDisConnecting = false
        this@RecordPenManager.bluetoothDevice = bluetoothDevice
        val gatt = connect(mac, bluetoothDevice)
        // Ask for high connection priority before the handshake below, so its exchange runs on the
        // faster link.
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
        withContext(Dispatchers.IO) {
            // Wait 500 ms after the connect call before starting the handshake, which runs on the
            // IO dispatcher.
            delay(500)
            RecordPenTools_LXW.handleConnection_LXW(gatt, this@RecordPenManager) { isEnabled, code, msg, characteristic ->
                if (isEnabled) {
                    connectedParamChange(characteristic)
                } else {
                    // 连接处理失败，延迟后在主线程重连
                    val device = gatt.device
                    // The handshake callback is not tied to this coroutine, so the retry runs in
                    // its own scope: it waits 500 ms, then reconnects on the main thread with the
                    // handshake's device, code and message.
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(500)
                        withContext(Dispatchers.Main) {
                            reconnect(mac, code, msg, device)
                        }
                    }
                }
            }
        }
    }

    /**
     * 设备断开连接
     */
    suspend fun onBleDisconnected(
        mac: String,
        ex: BleException?
    ) {
        recordPenLog("onBleDisconnected: mac = $mac, ex = $ex")
        isConnecting = false
        withContext(Dispatchers.Main.immediate) {
            // Copy the field once so the null check and the call see the same callback. It is
            // cleared afterwards, so it gets at most one disconnect report.
            val onConnectTempCallBack = onConnectTempCallBack
            if (onConnectTempCallBack != null) {
                // A pending connect callback takes the disconnect as error 22004, and no
                // auto-reconnect runs in that case.
                onConnectTempCallBack.onError(mac, "main_disconnected", 22004, ex?.description?:"")
            } else {
                disconnectAutoReconnectOnBLEThread(ex)
            }
            this@RecordPenManager.onConnectTempCallBack = null
        }
    }

    /**
     * 连接失败时重连
     */
    suspend fun onBleDisconnected(mac: String, code: Int, msg: String) {
        // Uses the device saved by setConnectParams, onBleConnected or onSuccess. If none was
        // saved, nothing happens.
        if (!isA1Module) { // H1*才可以断开重连
            var bleDevice = bluetoothDevice
            bleDevice?.let { reconnect(mac, code, msg, it) }
        }
    }

    /**
     * 重连机制
     */
    private fun reconnect(
        mac: String,
        code: Int,
        message: String,
        bluetoothDevice: BluetoothDevice
    ) {
        if (!checkLocationPermission()) {
            return
        }
        // No reconnect while a disconnect is in progress. The old connection is closed before the
        // 500 ms wait.
        if (!isDisConnecting) {
            isConnecting = false
            recordPenLog("reconnect")
            closeConnect()
            CoroutineScope(Dispatchers.IO).launch {
                delay(500)
                isConnecting = true
                connect(mac, bluetoothDevice)
            }
        }
    }

    /**
     * 蓝牙错误事件
     */
    suspend fun onError(
        cmd: String,
        mac: String,
        code: Int,
        msg: String
    ) {
        // A temporary callback fires once for its command and is then removed. Registered
        // listeners always get the error too.
        findTempCallbackByKey(cmd)?.onError(mac, cmd, code, msg)
        unregisterTempCallback(cmd)

        penDataListeners.forEach { (_, callback) ->
            callback.onError(mac, cmd, code, msg)
        }
    }

    /**
     * 接受到蓝牙数据回调
     */
    suspend fun onSuccess(
        mac: String,
        key: String,
        bean: Any? = null,
        success: Boolean,
        payload: ByteArray,
        values: ByteArray,
        device: BluetoothDevice?
    ) {
        // Keep the newest non-null device so later reconnects target it.
        if (device != null) this@RecordPenManager.bluetoothDevice = device
        if (success) {
            when {
                key == "RECORD_PEN_GET_RECORD_INFO" && bean is PenFileBean -> {
                    // 查询录音状态的回调
                    val recordState = bean.recordState
                    setRecordState(recordState)
                    if (bean.isRecording) {
                        pauseFileListData("\u83b7\u53d6\u5f55\u97f3\u72b6\u6001")
                    }
                    setRecordingBean(bean)
                }
                // Callers get a key derived from payload[0], not the request key, so the payload
                // must not be empty. The early return stops the generic dispatch below from
                // reporting a second time.
                key == "RECORD_PEN_SET_RECORD_STATE"
                        && bean is PenFileBean -> {
                    val recordState = bean.recordState
                    setRecordState(recordState)
                    if (bean.isRecording) {
                        pauseFileListData("\u83b7\u53d6\u5f55\u97f3\u72b6\u6001")
                    }
                    setRecordingBean(bean)
                    // 录音笔状态改变的回调
                    findTempCallbackByKey(key)
                        ?.onSuccess(
                            mac,
                            RecordPenTools_LXW.lxwRecordState2CmdKey(payload[0]), bean
                        )
                    unregisterTempCallback(key)
                    penDataListeners.forEach { (_, callback) ->
                        callback.onSuccess(
                            mac, RecordPenTools_LXW.lxwRecordState2CmdKey(payload[0]), bean
                        )
                    }
                    return
                }
                key == "RECORD_PEN_SET_START_RECORD" -> {
                    isRecording = true
                }
                key == "RECORD_PEN_GET_DEVICE_INFO" -> {
                    if (bean is PenDeviceInfoBean) {
                        deviceInfoBean = bean
                    }
                }
            }

            recordPenLog("onSuccess ---> key: ${key} / bean[${bean?.javaClass?.simpleName}]: ${GsonUtils.toJson(bean)}")
            findTempCallbackByKey(key)
                ?.onSuccess(mac, key, bean as PenBean)
            unregisterTempCallback(key)
            penDataListeners.forEach { (_, callback) ->
                callback.onSuccess(
                    mac, key, bean as PenBean
                )
            }
        } else {
            // A parse failure is reported as code 22003 with the raw bytes in hex.
            findTempCallbackByKey(key)
                ?.onError(
                    mac, key, 22003,
                    String.format(
                        "parse data exception, data = %s.",
                        HexUtil.bytesToHex(values)
                    )
                )
            unregisterTempCallback(key)
            penDataListeners.forEach { (_, callback) ->
                callback.onError(
                    mac, key,
                    22003,
                    String.format(
                        "parse data exception, data = %s.",
                        HexUtil.bytesToHex(values)
                    )
                )
            }
        }
    }
}
