/*
 * Manages the single Bluetooth LE link to a recording pen and routes its traffic between the pen
 * and the app's screens. connectPen opens a GATT connection, and its callbacks land in the onBle*
 * overrides. The connected override runs a handshake chosen by the protocol type from
 * RecordPenProtocolAdapter, after which connectedParamChange stores the write characteristic and
 * marks the link connected. Commands go through sendCommand, which parks a one-shot callback under
 * the command key and queues the bytes on BleCmdUtils. Notifications are split by protocol family
 * into file bytes, live audio or command frames; frames are keyed, parsed and handed on the main
 * thread to the waiting callback first and then to every data listener. Link state lives on the
 * instance, while recording state, pen settings, listeners and pending callbacks live in the
 * companion and are shared by all callers.
 */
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
import android.Manifest
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.aldazo.vadiutor.bluetooth.ble.BleCmdUtils
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileListBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenRuntimeBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSerialBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenTypeSerialMacBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_HeXlx
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_ChuanShi
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordPenTools_XinWu
import com.blankj.utilcode.util.Utils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import unnamed.AppLog
import unnamed.PenConnection
import unnamed.RecordPenCallback
import unnamed.RecordPenProtocolAdapter
import unnamed.chuanshiInstPenFileBean
import unnamed.instPenFileBean
import unnamed.instPenFileBeanWithStopRecord
import unnamed.toDeleteFileData
import unnamed.toStartFileData
import unnamed.toStartFileDataAiShi
import unnamed.toStartFileDataLxw

/**
 * 类的作用描述
 * <p>
 *     蓝牙录音笔的总管理器
 * </p>
 */
class RecordPenManager : PenConnection() {
    /**
     * Set while a GATT connect is in progress. It is cleared when the link comes up, on any
     * disconnect, and at the start of a reconnect; it is set again after the reconnect's delay.
     */
    private var isConnecting: Boolean = false
    /**
     * True from disconnectPen until the next connectPen, or until a reported disconnect on the
     * listener path. While it is set, reconnect does nothing, so a requested disconnect is not
     * undone by a retry.
     */
    private var isDisConnecting: Boolean = false
    /**
     * Renamed on the JVM because the companion's static isRecording getter would otherwise share
     * the name isRecording() with this instance getter. Only the start-record branch of the
     * suspend onSuccess sets it to true.
     */
    @get:JvmName("isRecordingStarted")
    var isRecording: Boolean = false
    /**
     * The current GATT connection. connect reuses it when it already points at the requested
     * address, and closeConnect closes and clears it.
     */
    var bluetoothGatt: BluetoothGatt? = null
    /**
     * Stores the device and the module flag ahead of a connection; the flag later decides whether
     * a failed connection is retried.
     */
    fun setConnectParams(bluetoothDevice: BluetoothDevice, isA1Module: Boolean) {
        this@RecordPenManager.bluetoothDevice = bluetoothDevice
        this@RecordPenManager.isA1Module =  isA1Module
    }

    //[Android 蓝牙] 蓝牙连接的核心类
    private var bluetoothDevice: BluetoothDevice? = null
    /**
     * Defaults to true, so a failure reported through the code/message onBleDisconnected is not
     * retried until setConnectParams passes false.
     */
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
        // The gatt-based onBleConnected stored this GATT just before calling here, so connect
        // hands that same one back when its address equals mac and opens no second connection.
        val gatt = connect(mac, bluetoothDevice)
        // High priority is requested right away, before any handshake traffic.
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
        withContext(Dispatchers.IO) {
            // Waits half a second on the IO dispatcher before the LXW handshake, which reports
            // back through the lambda below.
            delay(500)
            RecordPenTools_LXW.handleConnection_LXW(gatt, this@RecordPenManager) { isEnabled, code, msg, characteristic ->
                if (isEnabled) {
                    // A finished handshake passes the write characteristic on, and that completes
                    // the connection for callers.
                    connectedParamChange(characteristic)
                } else {
                    // 连接处理失败，延迟后在主线程重连
                    val device = gatt.device
                    // A new scope is used because the lambda is not a suspend context; after 500
                    // ms the reconnect runs on the main thread with the handshake's code and
                    // message.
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
            // Copied to a local so the field can be cleared at the end while this branch still
            // uses the callback it read.
            val onConnectTempCallBack = onConnectTempCallBack
            // A connect still waiting for its result is failed with key main_disconnected and code
            // 22004 and the link is closed; the connection listeners are not told. With no waiting
            // connect, the disconnect goes to the listeners instead.
            if (onConnectTempCallBack != null) {
                closeConnect()
                onConnectTempCallBack.onError(mac, "main_disconnected", 22004, ex?.description?:"")
            } else {
                disconnectAutoReconnectOnBLEThread(ex)
            }
            // Cleared in both branches, so a waiting connect callback hears at most one outcome.
            this@RecordPenManager.onConnectTempCallBack = null
        }
    }

    /**
     * 连接失败时重连
     */
    override suspend fun onBleDisconnected(mac: String, code: Int, msg: String) {
        // The failure first goes through the disconnect path, so the link is closed and the
        // waiting callback or the listeners are informed before any retry starts.
        onBleDisconnected(mac, BleException(code, msg))
        if (!isA1Module) { // H1*才可以断开重连
            // The retry uses the last device stored by setConnectParams, onBleConnected,
            // connectPen or a parsed reply; with none stored, nothing happens.
            var bleDevice = bluetoothDevice
            bleDevice?.let { reconnect(mac, code, msg, it) }
        }
    }

    /**
     * 重连机制
     */
    internal fun reconnect(
        mac: String,
        code: Int,
        message: String?,
        bluetoothDevice: BluetoothDevice
    ) {
        // Without the permission checked by checkLocationPermission, the reconnect is dropped
        // without any report.
        if (!checkLocationPermission()) {
            return
        }
        // A disconnect the app asked for blocks the retry.
        if (!isDisConnecting) {
            isConnecting = false
            recordPenLog("reconnect")
            // Closing clears bluetoothGatt, so the connect after the delay opens a new GATT
            // instead of handing back the old one.
            closeConnect()
            // The delayed connect runs in a fresh scope on the IO dispatcher, 500 ms after the
            // close.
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
        // The waiting callback for this command is answered and removed first; then every data
        // listener hears the same error.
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
        // A device passed in with a reply replaces the stored one, and later reconnects use it.
        if (device != null) this@RecordPenManager.bluetoothDevice = device
        if (success) {
            // Some keys update shared state before the common dispatch below. Only
            // RECORD_PEN_SET_RECORD_STATE does its own dispatch and returns.
            when {
                key == "RECORD_PEN_GET_RECORD_INFO" && bean is PenFileBean -> {
                    // 查询录音状态的回调
                    val recordState = bean.recordState
                    // Record info brings the pen's record state. While the pen records, pulls of
                    // recordings are paused, and the bean becomes the current recording.
                    setRecordState(recordState)
                    if (bean.isRecording) {
                        pauseFileListData("\u83b7\u53d6\u5f55\u97f3\u72b6\u6001")
                    }
                    setRecordingBean(bean)
                }
                key == "RECORD_PEN_SET_RECORD_STATE"
                        && bean is PenFileBean -> {
                    // State changes follow the record-info steps. They then reach callbacks under
                    // a key that RecordPenTools_LXW.lxwRecordState2CmdKey derives from the first
                    // payload byte, while the temp callback is still looked up and removed under
                    // the incoming key.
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
                            RecordPenTools_LXW.lxwRecordState2CmdKey(payload[0].toInt()), bean
                        )
                    unregisterTempCallback(key)
                    penDataListeners.forEach { (_, callback) ->
                        callback.onSuccess(
                            mac, RecordPenTools_LXW.lxwRecordState2CmdKey(payload[0].toInt()), bean
                        )
                    }
                    // Returning skips the common dispatch, so listeners hear this change once,
                    // under the derived key.
                    return
                }
                key == "RECORD_PEN_SET_START_RECORD" -> {
                    isRecording = true
                }
                key == "RECORD_PEN_GET_DEVICE_INFO" -> {
                    if (bean is PenDeviceInfoBean) {
                        // Kept in the companion so any caller can read the last device info
                        // without asking the pen again.
                        deviceInfoBean = bean
                    }
                }
                // The hotspot's notice answers the Wi-Fi-on request, once.
                key == "RECORD_PEN_NOTIFY_WIFI_INFO" -> {
                    notifyWifiOnSet(mac)
                    unregisterTempCallback("RECORD_PEN_SET_WIFI_ON")
                }
                key == "RECORD_PEN_SET_DEVICE_FORMAT" -> notifyPenDeviceFormat(mac)
            }

            // Every other success ends here: the waiting callback for the key is answered first,
            // then each data listener.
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
            // A parse failure goes out as error 22003 with the raw frame as hex in the message, to
            // the waiting callback and to each data listener alike.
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

    // ---- connection (the pen this manager talks to) ----

    @JvmField
    var mac: String = ""

    /** Set while a connect waits for its result; it hears a disconnect as error 22004. */
    var onConnectTempCallBack: RecordPenCallback? = null

    /**
     * Read-only views of the stored device and GATT for callers outside the class.
     */
    val device: BluetoothDevice? get() = bluetoothDevice

    val gatt: BluetoothGatt? get() = bluetoothGatt

    // Results reach the screens' callbacks on the main thread (they update views directly).
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Connects to [device], whose protocol type (999..1008, see RecordPenProtocolAdapter) selects
     * the command set; [sn] becomes the pen's identify.
     */
    @SuppressLint("MissingPermission")
    fun connectPen(deviceType: Int, device: BluetoothDevice, sn: String?) {
        // Picks the command set first, because the GATT callbacks and command lookups that follow
        // all ask RecordPenProtocolAdapter for the current type.
        RecordPenProtocolAdapter.prepare(deviceType)
        // A null or empty serial keeps the previous identify.
        if (!sn.isNullOrEmpty()) identify = sn
        mac = device.address
        // device.name can be null, and an empty name is stored then.
        name = device.name ?: ""
        // Clears the hand-disconnect flag set by disconnectPen or changeHandTarget.
        handDisconnect = false
        // A disconnect that never reported back (its link was already closed) leaves its GATT
        // stored; connect would hand that one back, so it is dropped first.
        if (isDisConnecting) closeConnect()
        // isConnecting stays true until connectedParamChange or a disconnect clears it.
        isDisConnecting = false
        isConnecting = true
        bluetoothDevice = device
        // Returns before the link is up. Callers learn the outcome from onConnectTempCallBack or
        // from the connection listeners.
        connect(device.address, device)
    }

    /** Drops the connection; [isHand] marks a disconnect the user asked for (no reconnect). */
    @SuppressLint("MissingPermission")
    fun disconnectPen(isHand: Boolean, reason: String) {
        recordPenLog("disconnectPen: isHand = $isHand, reason = $reason")
        // isDisConnecting blocks reconnect until the next connectPen.
        handDisconnect = isHand
        isDisConnecting = true
        val gatt = bluetoothGatt
        // With no GATT there is no link to report a disconnect, so the link is marked down here
        // and no listener is called.
        if (gatt == null) {
            connected = false
            return
        }
        // The GATT stays stored here. It is closed on the disconnect callback's listener path, on
        // the waiting-connect path, or by the next connectPen while isDisConnecting is still set.
        gatt.disconnect()
    }

    /** Opens a GATT connection to the device, or hands back the one already open to it. */
    @SuppressLint("MissingPermission")
    private fun connect(mac: String, bluetoothDevice: BluetoothDevice): BluetoothGatt {
        // Reuses the stored GATT only when its device has the same address, as after the
        // gatt-based onBleConnected stored it.
        bluetoothGatt?.takeIf { it.device?.address == mac }?.let { return it }
        // autoConnect is false and the transport is LE. Passing this makes the manager the GATT
        // callback, so results arrive later through the overrides.
        val gatt = bluetoothDevice.connectGatt(
            Utils.getApp(), false, this, BluetoothDevice.TRANSPORT_LE
        )
        bluetoothGatt = gatt
        return gatt
    }

    @SuppressLint("MissingPermission")
    private fun closeConnect() {
        // Resets everything tied to the link: the connected flag and the shared write
        // characteristic (sendCommand then refuses), the queued commands, and the GATT itself.
        connected = false
        characteristicTx = null
        BleCmdUtils.getInst().clear()
        bluetoothGatt?.close()
        bluetoothGatt = null
    }

    /** The handshake of the pen's protocol finished: [characteristic] is where commands go. */
    fun connectedParamChange(characteristic: BluetoothGattCharacteristic?) {
        // The characteristic and the connected flag are set before any callback runs, so a
        // callback may send commands at once.
        characteristicTx = characteristic
        isConnecting = false
        connected = true
        recordPenLog("connected: mac = $mac, tx = ${characteristic?.uuid}")
        // The waiting connect hears success under key main_connected and is then cleared, so a
        // later disconnect goes to the listeners instead of to it.
        onConnectTempCallBack?.onSuccess(mac, "main_connected", PenBean(mac))
        onConnectTempCallBack = null
        penConnectionListeners.values.forEach { it.onConnected(mac) }
    }

    /**
     * The record state goes back to unknown (-1). Listeners receive the exception's code and
     * description, or -1 and an empty message when there is no exception.
     */
    private fun disconnectAutoReconnectOnBLEThread(ex: BleException?) {
        closeConnect()
        isDisConnecting = false
        setRecordState(-1)
        penConnectionListeners.values.forEach {
            it.onDisconnected(mac, ex?.code ?: -1, ex?.description ?: "")
        }
    }

    /**
     * True when the permission needed to connect is granted: BLUETOOTH_CONNECT on API 31 and
     * later, ACCESS_FINE_LOCATION before that.
     */
    private fun checkLocationPermission(): Boolean {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Manifest.permission.BLUETOOTH_CONNECT
        } else {
            Manifest.permission.ACCESS_FINE_LOCATION
        }
        return ContextCompat.checkSelfPermission(Utils.getApp(), permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun recordPenLog(msg: String) {
        AppLog.i("RecordPen", msg)
    }

    @SuppressLint("MissingPermission")
    override suspend fun onBleConnected(mac: String, gatt: BluetoothGatt) {
        recordPenLog("onBleConnected(gatt): mac = $mac, type = ${RecordPenProtocolAdapter.getCurrentProtocolType()}")
        // Stored before dispatch so the LXW path's connect call reuses this GATT.
        bluetoothGatt = gatt
        // Each protocol type runs its own handshake. 1000, 1001, 1006 and any other unlisted type
        // fall to the HeXlx handshake, and 1003 goes through the suspend LXW path.
        when (RecordPenProtocolAdapter.getCurrentProtocolType()) {
            999 -> OnBleConnectedRemax(gatt, this, mac).run()
            1002 -> onBleConnected4(gatt, this, mac)
            1003 -> onBleConnected(mac, gatt.device)
            1004 -> onBleConnected5(gatt, this, mac)
            1005 -> onBleConnected6(gatt, this, mac)
            1007 -> onBleConnected7(gatt, this, mac)
            1008 -> onBleConnected8(gatt, this, mac)
            else -> OnBleConnectedHeXlx(gatt, this, mac).run()
        }
    }

    override suspend fun onBleReconnecting(mac: String, gatt: BluetoothGatt, code: Int, msg: String) {
        // Reconnect progress only reaches the connection listeners; no state changes here.
        penConnectionListeners.values.forEach { it.onReconnecting(mac, code, msg) }
    }

    override fun onBleCharacteristicChanged(
        mac: String,
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        values: ByteArray
    ) {
        // Every notification is handed raw to onAllDataListener first, whatever it turns out to
        // be.
        onAllDataListener?.invoke(values)
        // Types 999 to 1001, 1007 and 1008 use filters that split a notification by characteristic
        // UUID into file bytes, live audio or a command frame. Other types pass on only frames
        // that checkAndGetData accepts and that carry a command id.
        when (RecordPenProtocolAdapter.getCurrentProtocolType()) {
            // For this family the file and live-audio targets get the whole notification; for 1007
            // and 1008 they get the bytes the filter hands over.
            999, 1000, 1001 -> RecordPenTools_HeXlx.filterNotifyV1(
                characteristic.uuid.toString(), values,
                { penFileDataListener?.onFileDataReceived(values) },
                { onRuntimeData(values) },
                { cmdId -> onFrame(mac, cmdId, values) }
            )

            1007 -> RecordPenTools_XinWu.filterNotifyV1(characteristic.uuid.toString(), values,
                { penFileDataListener?.onFileDataReceived(it) }, { onRuntimeData(it) }, { onFrame(mac, it, values) })
            1008 -> RecordPenTools_ChuanShi.filterNotifyV1(characteristic.uuid.toString(), values,
                { penFileDataListener?.onFileDataReceived(it) }, { onRuntimeData(it) }, { onFrame(mac, it, values) })

            else -> RecordPenProtocolAdapter.checkAndGetData(values) { isOk, cmdId, _, _, _ ->
                if (isOk && cmdId != null) onFrame(mac, cmdId, values)
            }
        }
    }

    /** Live audio of a recording the app asked for (runtime data). */
    private fun onRuntimeData(values: ByteArray) {
        onRealtimeAudioCallback?.invoke(values)
        RecordDeviceFileHelper2.receiveRuntimeRecordData(values)
    }

    /** The key of a frame's command; LXW (1003) frames are named by that family's own table. */
    private fun keyOf(cmdId: ByteArray, values: ByteArray): String? =
        if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1003) RecordPenTools_LXW.lxwInvokeString(cmdId, values)
        else with(RecordPenProtocolAdapter) { cmdId.invokeString() }

    /** A frame on the command characteristic: a reply to a queued command or a notification. */
    private fun onFrame(mac: String, cmdId: ByteArray, values: ByteArray) {
        // A command id with no key drops the frame without removing its queued command.
        val key = keyOf(cmdId, values) ?: return
        // A frame whose payload cannot be cut out still goes on with an empty payload. The
        // status-byte checks below then read null, so a file pull reports failure and a record
        // command counts as rejected.
        val payload = try {
            with(RecordPenProtocolAdapter) { values.toPayload() }
        } catch (e: Exception) {
            byteArrayOf()
        }
        when (key) {
            "RECORD_PEN_GET_FILE_LIST" -> {
                // The reply frees the queued command before parsing. Each frame carries one file,
                // and the closing status frame parses to a null bean.
                BleCmdUtils.getInst().removeTask(mac, values, cmdId)
                // Type 1008 lays out file entries differently and has its own parser.
                val bean = if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1008) payload.chuanshiInstPenFileBean(mac) else payload.instPenFileBean(mac)
                if (bean != null) {
                    fileList.add(bean)
                    penFileDataListener?.onFileListStatusReceived(RecordDeviceFileHelper2.STATUS_START, bean)
                } else {
                    // One status byte ends the list.
                    val listBean = PenFileListBean(mac)
                    // The list is copied, so clearing fileList does not empty the delivered list.
                    listBean.addAll(ArrayList(fileList))
                    fileList.clear()
                    penFileDataListener?.onFileListStatusReceived(RecordDeviceFileHelper2.STATUS_END, null)
                    // The callback is removed before it runs, so a list request sent from inside
                    // it keeps its new callback.
                    val callback = findTempCallbackByKey(key)
                    unregisterTempCallback(key)
                    callback?.onSuccess(mac, key, listBean)
                    dispatchFileListResult(this, listBean)
                }
            }

            "RECORD_PEN_SET_START_FILE_DATA" -> {
                BleCmdUtils.getInst().removeTask(mac, values, cmdId)
                // Status byte: 0 the data follows, 2 all data sent, else failed.
                // The result of the whole file reaches the listeners once it is saved, through
                // RecordDeviceFileHelper2.mFileDataCallback (see the companion's init).
                when (payload.firstOrNull()?.toInt()) {
                    0 -> {}
                    2 -> penFileDataListener?.onFileDataResultStatus(RecordDeviceFileHelper2.STATUS_END)
                    else -> penFileDataListener?.onFileDataResultStatus(RecordDeviceFileHelper2.STATUS_FAIL)
                }
            }

            "RECORD_PEN_NOTIFY_DEVICE_STATUS", "RECORD_PEN_NOTIFY_SOUND_CONTROL_STATUS" -> {
                // Status and sound-control notices go through the HeXlx parser whatever the
                // protocol type. Device info also feeds the battery listener.
                RecordPenTools_HeXlx.parseNotifyV1(mac, values, key) { cmd, bean ->
                    if (bean is PenDeviceInfoBean) {
                        // curBattery is cast to Number?, so any numeric type becomes an Int, and a
                        // null level reaches the listener as null.
                        batteryListener?.invoke((bean.curBattery as Number?)?.toInt(), bean.isCharging)
                    }
                    // Listeners run on the main thread through scope.
                    scope.launch { notifyPenDataListeners(mac, cmd, bean, values) }
                }
            }

            "RECORD_PEN_NOTIFY_RUNTIME_ENABLE" -> {
                // A first payload byte of 1 means live streaming is on; any other value, or an
                // empty payload, means off.
                notifyRuntime(mac, PenRuntimeBean(payload.firstOrNull()?.toInt() == 1, mac))
            }

            "RECORD_PEN_SET_START_RECORD", "RECORD_PEN_SET_PAUSE_RECORD",
            "RECORD_PEN_SET_RESUME_RECORD", "RECORD_PEN_SET_STOP_RECORD" -> {
                val isStop = key == "RECORD_PEN_SET_STOP_RECORD"
                // A first payload byte of 0 marks the command as accepted, and only then are the
                // record state and the recording bean updated.
                val ok = payload.firstOrNull()?.toInt() == 0
                if (ok) {
                    val bean = payload.instPenFileBeanWithStopRecord(isStop, mac)
                    // Example: a pause reply with status 0 sets state 2, which isRecording still
                    // counts as recording; a stop sets 0.
                    setRecordState(
                        when (key) {
                            "RECORD_PEN_SET_START_RECORD", "RECORD_PEN_SET_RESUME_RECORD" -> 1
                            "RECORD_PEN_SET_PAUSE_RECORD" -> 2
                            else -> 0
                        }
                    )
                    // The bean takes the state just set, so the two agree.
                    bean.recordState = getRecordState()
                    setRecordingBean(bean)
                }
                // The queued command is freed whether or not the pen accepted it.
                BleCmdUtils.getInst().removeTask(mac, values, cmdId)
                // Follow-ups run only when a recording bean exists: RecordPenOnBleChanged13_1 on
                // success, and RecordPenOnBleChanged11_8 for a rejected stop.
                if (recordingBean != null) {
                    if (ok) RecordPenOnBleChanged13_1(key)
                    else if (isStop) RecordPenOnBleChanged11_8()
                }
            }

            // The LXW pen sends its hotspot and FTP settings unasked, the HE/XLX pen its hotspot's
            // notice once its Wi-Fi is on; parsing them stores them.
            "RECORD_PEN_GET_WIFI_HOST", "RECORD_PEN_GET_WIFI_PORT", "RECORD_PEN_GET_WIFI_FTP_HOST",
            "RECORD_PEN_GET_WIFI_FTP_PORT", "RECORD_PEN_GET_WIFI_FTP_ACCOUNT", "RECORD_PEN_GET_WIFI_FTP_PWD",
            "RECORD_PEN_NOTIFY_WIFI_INFO" ->
                onSuccess(mac, values, cmdId, payload)

            else -> BleCmdUtils.getInst().removeTask(mac, values, cmdId)
        }
    }

    override fun onSuccess(mac: String, value: ByteArray, cmdId: ByteArray, payload: ByteArray) {
        // Uses the same key lookup as onFrame, so LXW frames are named by their own table here
        // too.
        val key = keyOf(cmdId, value)
        // File list and file data are answered in onFrame; only the rest is parsed here.
        if (key == "RECORD_PEN_GET_FILE_LIST" || key == "RECORD_PEN_SET_START_FILE_DATA") return
        // The adapter reports a command name, a bean and a success flag. A missing name falls back
        // to the frame's key and then to an empty key; a missing bean becomes a bare PenBean for
        // this mac.
        RecordPenProtocolAdapter.parse(mac, value, cmdId, payload) { cmd, bean, success ->
            if (bean is PenSerialBean && !bean.serial.isNullOrEmpty()) identify = bean.serial ?: identify
            if (bean is PenTypeSerialMacBean && !bean.serial.isNullOrEmpty()) identify = bean.serial ?: identify
            // The suspend onSuccess runs in the main-thread scope, so callbacks and listeners are
            // called on the main thread.
            scope.launch {
                onSuccess(mac, cmd ?: key ?: "", bean ?: PenBean(mac), success, payload, value, bluetoothDevice)
            }
        }
    }

    override fun onError(mac: String, cmdId: ByteArray, code: Int, msg: String) {
        // Errors are keyed through the adapter's table only, and an id with no key falls back to
        // its hex string. The waiting callback is found only when this key matches the one it was
        // registered under.
        val key = with(RecordPenProtocolAdapter) { cmdId.invokeString() } ?: HexUtil.bytesToHex(cmdId)
        scope.launch { onError(key, mac, code, msg) }
    }

    companion object {
        /**
         * Runs when the companion is first used. The lambda reads inst only when it is called, by
         * which time inst has been set below.
         */
        init {
            // A pulled recording (saved, or failed) is reported like the pen's other results.
            RecordDeviceFileHelper2.mFileDataCallback = { _, bean, success ->
                dispatchFileDataResult(success, inst, bean ?: PenBean(inst.mac))
            }
        }

        /** The one manager; the app talks to one pen at a time. */
        @JvmField
        val inst: RecordPenManager = RecordPenManager()

        @JvmStatic
        fun getInst(): RecordPenManager = inst

        /** Serial number of the connected pen; local files are kept under it. */
        @JvmField
        var identify: String = ""

        @JvmStatic
        fun getIdentify(): String = identify

        @JvmField
        var deviceInfoBean: PenDeviceInfoBean? = null

        /** The recording the pen reported last (start/pause/resume/stop, record info). */
        @JvmField
        var recordingBean: PenFileBean? = null

        @JvmStatic
        fun getRecordingBean(): PenFileBean? = recordingBean

        /**
         * A null bean clears the current recording, and with no bean onFrame skips the record
         * follow-ups.
         */
        fun setRecordingBean(bean: PenFileBean?) {
            recordingBean = bean
        }

        /** Name the user gave the recording in progress; saved with it when it is pulled. */
        @JvmField
        var recordingAliasName: String = ""

        /** -1 unknown, 0 stopped, 1 recording, 2 paused. */
        @Volatile
        private var recordState: Int = -1

        @JvmStatic
        fun getRecordState(): Int = recordState

        /**
         * Stores without checks; any value other than 1 or 2 reads as not recording.
         */
        fun setRecordState(state: Int) {
            recordState = state
        }

        /**
         * Paused counts as recording: state 2 gives true, while 0 and -1 give false.
         */
        @JvmStatic
        val isRecording: Boolean get() = recordState == 1 || recordState == 2

        /**
         * The write characteristic from the handshake. sendCommand and writeCustomCommand refuse
         * to send while it is null.
         */
        @JvmField
        var characteristicTx: BluetoothGattCharacteristic? = null

        @JvmField
        var wifiSsid: String = ""

        @JvmField
        var wifiPwd: String = ""

        @JvmStatic
        fun getWifiSsid(): String = wifiSsid

        @JvmStatic
        fun getWifiPwd(): String = wifiPwd

        fun setWifiSsid(ssid: String) {
            wifiSsid = ssid
        }

        fun setWifiPwd(pwd: String) {
            wifiPwd = pwd
        }

        @JvmField
        var ftpHost: String = ""

        @JvmField
        var ftpPort: String = ""

        @JvmField
        var ftpAccount: String = ""

        @JvmField
        var ftpPwd: String = ""

        @JvmStatic
        fun getFtpPort(): String = ftpPort

        @JvmField
        var sendStopFileData: Boolean = false

        // ---- listeners ----

        val penConnectionListeners = ConcurrentHashMap<String, PenConnectionListener>()
        /**
         * Keyed maps let each screen register under its own key; registering again under a key
         * replaces the earlier listener.
         */
        val penDataListeners = ConcurrentHashMap<String, PenDataListener>()
        val penRecordStatusListeners = ConcurrentHashMap<String, (String, Boolean, PenFileBean) -> Unit>()
        val penRuntimeTransListener = ConcurrentHashMap<String, (String, PenRuntimeBean) -> Unit>()
        /**
         * One pending callback per command key. Sending the same command again before the reply
         * replaces the earlier callback.
         */
        private val tempCallbacks = ConcurrentHashMap<String, RecordPenCallback>()

        var penDataNotifyListener: PenDataListener? = null
        var penRecordSoundControlListener: ((String, Boolean, PenSoundControlBean) -> Unit)? = null
        var penDeviceFormatListener: ((String, PenBean) -> Unit)? = null
        private var batteryListener: ((Int?, Boolean?) -> Unit)? = null

        /** Receives the file list and the bytes of the file being pulled. */
        @JvmField
        var penFileDataListener: unnamed.PenDataListener? = RecordDeviceFileHelper2

        /** Whether a recording ended (true) with its data and bean, for recordings sent live. */
        @JvmField
        var runtimeDataListener: ((Boolean, File?, PenFileBean?) -> Unit)? = null

        @JvmField
        var onAllDataListener: ((ByteArray) -> Unit)? = null
        @JvmField
        var onAllDataWriteListener: ((ByteArray) -> Unit)? = null
        private var onRealtimeAudioCallback: ((ByteArray) -> Unit)? = null

        /**
         * Files gathered from list frames until the closing frame. It is cleared when a list is
         * requested and when a list is delivered.
         */
        private val fileList = ArrayList<PenFileBean>()

        // The callback last handed out for each key. Unregister drops only that one, so a command
        // sent again from inside its own callback (e.g. the next of several deletes) keeps its new one.
        private val firedCallbacks = ConcurrentHashMap<String, RecordPenCallback>()

        /**
         * Returns the pending callback and records it as the one fired for this key, so unregister
         * removes that exact instance.
         */
        fun findTempCallbackByKey(key: String): RecordPenCallback? = tempCallbacks[key]?.also { firedCallbacks[key] = it }

        fun unregisterTempCallback(key: String) {
            // remove(key, it) succeeds only while the same callback is still registered. Example:
            // while delete callback A runs, it sends another delete and registers B; unregister
            // then finds A in firedCallbacks, the remove fails because B is current, and B waits
            // for the next reply. With nothing fired, nothing is removed.
            firedCallbacks.remove(key)?.let { tempCallbacks.remove(key, it) }
        }

        @JvmStatic
        fun registerPenConnectionListener(key: String, listener: PenConnectionListener) {
            penConnectionListeners[key] = listener
        }

        @JvmStatic
        fun unregisterPenConnectionListener(key: String) {
            penConnectionListeners.remove(key)
        }

        @JvmStatic
        fun registerPenDataListener(key: String, listener: PenDataListener) {
            penDataListeners[key] = listener
        }

        @JvmStatic
        fun unregisterPenDataListener(key: String) {
            penDataListeners.remove(key)
        }

        @JvmStatic
        fun addPenRecordStatusListener(key: String, listener: (String, Boolean, PenFileBean) -> Unit) {
            penRecordStatusListeners[key] = listener
        }

        @JvmStatic
        fun removePenRecordStatusListeners(key: String) {
            penRecordStatusListeners.remove(key)
        }

        @JvmStatic
        fun registerRuntimeTransListener(key: String, listener: (String, PenRuntimeBean) -> Unit) {
            penRuntimeTransListener[key] = listener
        }

        @JvmStatic
        fun unregisterRuntimeTransListener(key: String) {
            penRuntimeTransListener.remove(key)
        }

        @JvmStatic
        fun registerPenRecordSoundControlListener(listener: (String, Boolean, PenSoundControlBean) -> Unit) {
            penRecordSoundControlListener = listener
        }

        @JvmStatic
        fun unregisterPenRecordSoundControlListener() {
            penRecordSoundControlListener = null
        }

        @JvmStatic
        fun registerDeviceFormatListener(listener: (String, PenBean) -> Unit) {
            penDeviceFormatListener = listener
        }

        @JvmStatic
        fun unregisterDeviceFormatListener() {
            penDeviceFormatListener = null
        }

        /** Battery level and charging state, each time the pen reports its status. */
        fun registerBatteryListener(listener: ((Int?, Boolean?) -> Unit)?) {
            batteryListener = listener
        }

        @JvmStatic
        fun setOnAllDataListener(listener: ((ByteArray) -> Unit)?) {
            onAllDataListener = listener
        }

        @JvmStatic
        fun setOnAllDataWriteListener(listener: ((ByteArray) -> Unit)?) {
            onAllDataWriteListener = listener
        }

        @JvmStatic
        fun setOnRealtimeAudioCallback(callback: ((ByteArray) -> Unit)?) {
            onRealtimeAudioCallback = callback
        }

        // ---- commands ----

        /**
         * Queues the command [key] (RECORD_PEN_...) with [payload] for the connected pen; its
         * reply reaches [callback] once.
         */
        private fun sendCommand(key: String, payload: ByteArray = byteArrayOf(), callback: RecordPenCallback? = null) {
            // The adapter turns the key into the command id of the current protocol type; a null
            // or empty id means this pen family lacks the command.
            val cmdId = with(RecordPenProtocolAdapter) { key.dynamic() }
            val gatt = inst.bluetoothGatt
            val tx = characteristicTx
            // Any missing piece fails the call at once with 21001 on the caller's thread, and no
            // callback is stored.
            if (cmdId == null || cmdId.isEmpty() || gatt == null || tx == null || !inst.isConnected()) {
                callback?.onError(inst.mac, key, 21001, "pen not connected or command not supported: $key")
                return
            }
            // Stored only after the checks pass, replacing any callback still waiting under the
            // same key.
            if (callback != null) tempCallbacks[key] = callback
            // Queued entries are freed by removeTask when onFrame sees the reply, and closeConnect
            // clears the queue.
            BleCmdUtils.getInst().addTask(tx, gatt, cmdId, payload, inst)
        }

        /** Writes raw bytes to the command characteristic (firmware update frames). */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun writeCustomCommand(data: ByteArray): Boolean {
            // Bypasses the queue and any callback. Returns false with no GATT or characteristic;
            // otherwise returns writeCharacteristic's result, which only says whether the write
            // was started.
            val gatt = inst.bluetoothGatt ?: return false
            val tx = characteristicTx ?: return false
            tx.value = data
            return gatt.writeCharacteristic(tx)
        }

        /**
         * False when there is no GATT.
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun requestConnectionPriority(priority: Int): Boolean =
            inst.bluetoothGatt?.requestConnectionPriority(priority) ?: false

        @JvmStatic
        fun getSerialInfo(callback: RecordPenCallback?) = sendCommand("RECORD_PEN_GET_SERIAL_INFO", callback = callback)

        @JvmStatic
        fun getTypeSerialMac(callback: RecordPenCallback?) = sendCommand("RECORD_PEN_GET_TYPE_SERIAL_MAC", callback = callback)

        @JvmStatic
        fun getBindInfo(callback: RecordPenCallback?) = sendCommand("RECORD_PEN_GET_BIND_INFO", callback = callback)

        /** Writes the user's bind key (hex) to the pen. */
        @JvmStatic
        fun bindDevice(userBindKey: String, callback: RecordPenCallback?) =
            sendCommand("RECORD_PEN_SET_BIND_INFO", HexUtil.hex2ByteArray(userBindKey), callback)

        /** Clears the pen's bind key. */
        @JvmStatic
        @JvmOverloads
        fun unbindDevice(callback: RecordPenCallback? = null) =
            sendCommand("RECORD_PEN_SET_BIND_INFO", HexUtil.hex2ByteArray("00000000"), callback)

        /** Sets the pen's clock; [time] is yyyyMMddHHmmss. */
        @JvmStatic
        @JvmOverloads
        fun setTime(time: String, callback: RecordPenCallback? = null) =
            sendCommand("RECORD_PEN_SET_TIME", time.toByteArray(), callback)

        @JvmStatic
        @JvmOverloads
        fun getDeviceInfo(callback: RecordPenCallback? = null) = sendCommand("RECORD_PEN_GET_DEVICE_INFO", callback = callback)

        @JvmStatic
        @JvmOverloads
        fun getRecordInfo(callback: RecordPenCallback? = null) = sendCommand("RECORD_PEN_GET_RECORD_INFO", callback = callback)

        /** Asks for the list of recordings on the pen; the list comes as a PenFileListBean. */
        @JvmStatic
        @JvmOverloads
        fun getFileList(callback: RecordPenCallback? = null) {
            // Earlier partial entries are dropped so the reply builds a fresh list.
            fileList.clear()
            sendCommand("RECORD_PEN_GET_FILE_LIST", callback = callback)
        }

        /** Hands the pen's new files to the transfer queue. */
        @JvmStatic
        fun prepareFileListData(list: ArrayList<PenFileBean>, callback: RecordPenCallback?) {
            // Nothing is sent to the pen. The callback succeeds at once with the given files under
            // the file-list key.
            RecordDeviceFileHelper2.getFileListData(list)
            callback?.onSuccess(inst.mac, "RECORD_PEN_GET_FILE_LIST", PenFileListBean(inst.mac).also { it.addAll(list) })
        }

        /** Pauses the transfer of recordings, e.g. while the pen records or updates. */
        @JvmStatic
        fun pauseFileListData(reason: String) {
            // The reason is only logged.
            AppLog.i("RecordPen", "pauseFileListData: $reason")
            RecordDeviceFileHelper2.pauseFileData()
        }

        @JvmStatic
        fun startFileData(bean: PenFileBean, callback: RecordPenCallback?) {
            // Types 1003 and 1005 encode the file reference in their own layouts; all other types
            // use toStartFileData.
            val payload = when (RecordPenProtocolAdapter.getCurrentProtocolType()) {
                1003 -> bean.toStartFileDataLxw()
                1005 -> bean.toStartFileDataAiShi()
                else -> bean.toStartFileData()
            }
            sendCommand("RECORD_PEN_SET_START_FILE_DATA", payload, callback)
        }

        @JvmStatic
        @JvmOverloads
        fun stopFileData(callback: RecordPenCallback? = null) = sendCommand("RECORD_PEN_SET_STOP_FILE_DATA", callback = callback)

        /**
         * Only onSuccess is overridden, so onDone runs only on a success reply.
         */
        fun stopFileData(onDone: () -> Unit) = stopFileData(object : RecordPenCallback {
            override fun onSuccess(mac: String?, cmdId: String?, bean: PenBean?) = onDone()
        })

        @JvmStatic
        @JvmOverloads
        fun deleteFile(bean: PenFileBean, callback: RecordPenCallback? = null) {
            // Type 1003 builds its own delete payload; other types send the file name read as hex.
            val payload = if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1003) {
                bean.toDeleteFileData()
            } else {
                HexUtil.hex2ByteArray(bean.fileName ?: "")
            }
            sendCommand("RECORD_PEN_SET_DELETE_FILE", payload, callback)
        }

        @JvmStatic
        @JvmOverloads
        fun startRecord(callback: RecordPenCallback? = null) = sendRecordCommand("RECORD_PEN_SET_START_RECORD", callback)

        @JvmStatic
        @JvmOverloads
        fun pauseRecord(callback: RecordPenCallback? = null) = sendRecordCommand("RECORD_PEN_SET_PAUSE_RECORD", callback)

        /**
         * No callback is passed, so the reply reaches only onFrame, which updates the record
         * state.
         */
        @JvmStatic
        fun resumeRecord(reason: String) {
            AppLog.i("RecordPen", "resumeRecord: $reason")
            sendRecordCommand("RECORD_PEN_SET_RESUME_RECORD", null)
        }

        @JvmStatic
        @JvmOverloads
        fun stopRecord(callback: RecordPenCallback? = null) = sendRecordCommand("RECORD_PEN_SET_STOP_RECORD", callback)

        private fun sendRecordCommand(key: String, callback: RecordPenCallback?) {
            // The adapter supplies a payload for the key under the current protocol type, or an
            // empty one is sent.
            val payload = with(RecordPenProtocolAdapter) { key.payloadDynamic() } ?: byteArrayOf()
            sendCommand(key, payload, callback)
        }

        /**
         * Only the low byte of type is sent.
         */
        @JvmStatic
        @JvmOverloads
        fun setPhoneType(type: Int, callback: RecordPenCallback? = null) =
            sendCommand("RECORD_PEN_SET_PHONE_TYPE", byteArrayOf(type.toByte()), callback)

        /**
         * On and off share one command key with 1 or 0, so they share one callback slot; the
         * Wi-Fi-info notice also clears this slot.
         */
        @JvmStatic
        fun setWifiOn(callback: RecordPenCallback?) =
            sendCommand("RECORD_PEN_SET_WIFI_ON", byteArrayOf(1), callback)

        @JvmStatic
        fun setWifiOff(callback: RecordPenCallback?) =
            sendCommand("RECORD_PEN_SET_WIFI_ON", byteArrayOf(0), callback)

        /** Press-to-translate: while on, the pen's button streams audio for translation. */
        @JvmStatic
        @JvmOverloads
        fun setPressTransState(isOpen: Boolean, callback: RecordPenCallback? = null) =
            sendCommand("RECORD_PEN_SET_PRESS_TRANS_STATE", byteArrayOf(if (isOpen) 1 else 0), callback)

        @JvmStatic
        @JvmOverloads
        fun setTransFinish(callback: RecordPenCallback? = null) = sendCommand("RECORD_PEN_SET_TRANS_FINISH", callback = callback)

        /** Which file of how many is being sent, shown on the pen. */
        @JvmStatic
        fun setTransferIndex(index: Int, total: Int, callback: RecordPenCallback?) =
            sendCommand("RECORD_PEN_SET_TRANSFER_INDEX", byteArrayOf(index.toByte(), total.toByte()), callback)

        @JvmStatic
        fun setUsbSupport(isOpen: Boolean, callback: RecordPenCallback?) =
            sendCommand("RECORD_PEN_SET_USB_SUPPORT", byteArrayOf(if (isOpen) 1 else 0), callback)

        @JvmStatic
        fun setSoundControlSwitch(isOpen: Boolean, callback: RecordPenCallback?) =
            sendCommand("RECORD_PEN_SET_SOUND_CONTROL_SWITCH", byteArrayOf(if (isOpen) 1 else 0), callback)

        /**
         * Only the low byte of level is sent, e.g. 300 goes out as 44.
         */
        @JvmStatic
        fun setAncLevel(level: Int, callback: RecordPenCallback?) =
            sendCommand("RECORD_PEN_SET_ANC_LEVEL", byteArrayOf(level.toByte()), callback)

        /**
         * Only the low byte of time is sent, so values above 255 wrap around.
         */
        @JvmStatic
        fun setSplitRecordTime(time: Int, callback: RecordPenCallback?) =
            sendCommand("RECORD_PEN_SET_RECORD_TIME_SPLIT", byteArrayOf(time.toByte()), callback)

        @JvmStatic
        fun setFactoryReset(callback: RecordPenCallback?) = sendCommand("RECORD_PEN_SET_FACTORY_RESET", callback = callback)

        @JvmStatic
        fun setDeviceFormat(callback: RecordPenCallback?) = sendCommand("RECORD_PEN_SET_DEVICE_FORMAT", callback = callback)

        /** Sets or lifts the hand-disconnect lock that stops connects and auto-reconnects. */
        @JvmStatic
        fun changeHandTarget(isHand: Boolean) { inst.handDisconnect = isHand }

        /** Pens whose model supports Wi-Fi fast transfer (families with a soft AP). */
        @JvmStatic
        fun isSupportWifi(): Boolean = when (RecordPenProtocolAdapter.getCurrentProtocolType()) {
            // Types 999, 1000, 1006, 1008 and any unlisted type report no Wi-Fi support.
            1001, 1002, 1003, 1004, 1005, 1007 -> true
            else -> false
        }

        /** Models that also act as a HID remote (their model name ends in "H"). */
        @JvmStatic
        fun isSupportHid(deviceMode: String?): Boolean = deviceMode?.endsWith("H", true) == true

        @JvmStatic
        @SuppressLint("MissingPermission")
        fun isBondedHid(mac: String?, context: Context): Boolean {
            // Searches the adapter's bonded devices. A missing manager or adapter gives false, and
            // so does a mac that no device matches.
            val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
            return adapter?.bondedDevices?.any { it.address == mac } == true
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        fun isBondedHidByName(name: String?, context: Context): Boolean {
            // The same search by device name; any bonded device with an equal name counts.
            val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
            return adapter?.bondedDevices?.any { it.name == name } == true
        }
    }
}
