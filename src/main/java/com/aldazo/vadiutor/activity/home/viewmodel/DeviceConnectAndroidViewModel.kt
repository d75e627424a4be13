/*
 * Connects the app to a Bluetooth record pen, either automatically or on request, and then binds
 * the connected pen to the user's account. A Bluetooth state broadcast or a caller invokes
 * autoConnect, which posts a delayed handler message. The handler first looks for a bonded device
 * that is already connected. If there is none, it starts a BLE scan matched against the
 * last-connected serial, and every route ends in handleConnect. Once a pen is linked, the
 * per-protocol handle…ConnectedLogic methods set the pen clock and call getDeviceAllInfo, which
 * chains device queries and asks EquipmentBindPresenter to bind the pen. The presenter reports
 * back through setDataSuccess*, which persists the last-connection keys and equipment list, or
 * through loadFail, which unpairs and disconnects. showRunnable and dismissRunnable are shared by
 * all of these steps, so each autoConnect call replaces the UI callbacks that later scan and
 * connect results use.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler
import android.util.Log
import androidx.core.content.ContextCompat
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.MainActivity
import com.aldazo.vadiutor.activity.home.FileViewFragment
import com.aldazo.vadiutor.activity.login.LoginActivity
import com.aldazo.vadiutor.activity.login.LoginContract
import com.aldazo.vadiutor.activity.login.bean.DeviceConfigBean
import com.aldazo.vadiutor.bean.ai.AiModelManager
import com.aldazo.vadiutor.bean.ai.BindEquipmentV4Response
import com.aldazo.vadiutor.bean.login.UserInfo
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSerialBean
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.fragment.record.view.RecordActivity
import com.aldazo.vadiutor.fragment.scan.AddDeviceActivity
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.BluetoothUtils
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.IconUtils
import com.aldazo.vadiutor.utils.LogUtils
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.permission.PermissionUtil
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BaseResponse
import unnamed.BaseViewModel
import unnamed.BleScanner
import unnamed.BondedDeviceHelper
import unnamed.ErrorCodes
import unnamed.EquipmentBindPresenter
import unnamed.FailedDialogFactory
import com.jeremyliao.liveeventbus.LiveEventBus as LiveBus
import androidx.lifecycle.MutableLiveData as LiveDataHolder
import unnamed.MutableLiveValue
import unnamed.PenConnection
import unnamed.RecordPenCallback as PenTimeCallback
import unnamed.mapDeviceToType
import unnamed.RecordPenProtocolAdapter
import unnamed.EventBus as ScanEventDispatcher
import unnamed.HidDeviceHelper
import unnamed.RecordPenCallback as PenCallback
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenTypeSerialMacBean
import com.aldazo.vadiutor.utils.LaunchUtils
import kotlinx.coroutines.withContext

/**
 * Implements LoginContract.EquipmentView so that the EquipmentBindPresenter it creates can report
 * bind outcomes back through loadFail and the setDataSuccess callbacks.
 */
class DeviceConnectAndroidViewModel(val context: Application) : BaseViewModel(context),
    LoginContract.EquipmentView {

    companion object {
        /**
         * Message code for the delayed auto-connect attempt. autoConnect removes any pending
         * message with this code before posting a new one, so a burst of calls collapses into one
         * attempt.
         */
        const val STATE_AUTO_CONNECT = 0x1F5

    }

    /**
     * Key of the connection listener in handleConnect. Every attempt unregisters this key and then
     * registers a fresh listener under it.
     */
    val AUTO_CONNECT_TEMP = "AUTO_CONNECT_TEMP"

    /**
     * 指定设备的mac或sn号信息，
     */
    private var designationMac = ""
    /**
     * Set through setDesignationInfo. When it is non-empty and equals the scan target, handleScan
     * takes the first result whose serial contains it (case ignored), stops scanning and connects.
     */
    private var designationSN = ""

    /**
     * Window in days during which loadFail keeps the pen connected after a failed bind. It is
     * compared in milliseconds: 14 * 24 * 60 * 60 * 1000 = 1,209,600,000, which still fits in Int.
     */
    private val maxRecordDay = 14

    /**
     * Start time in milliseconds of the current scan-based attempt. handleScan drops results once
     * they arrive more than 10 minutes after it. It is reset to 0 when the bonded check finds
     * nothing and when a designated device is matched.
     */
    private var searchTime: Long = 0
    private var showRunnable: Runnable? = null
    /**
     * UI callbacks from the latest autoConnect call. show runs before a connect attempt, and
     * dismiss runs when an attempt ends or is abandoned. Either may be null, so every use goes
     * through ?.run().
     */
    private var dismissRunnable: Runnable? = null

    /**
     * Device, protocol type and serial from the last scan match, always assigned together. While
     * this device is non-null, handleScan skips scanning and reconnects to it directly using the
     * cached type (with !!) and serial. It is cleared when a manual disconnect or an existing
     * connection ends an attempt.
     */
    var tempBluetoothDevice: BluetoothDevice? = null
    private var tempDeviceType: Int? = null
    private var tempSn: String? = null

    /**
     * Built with no explicit Looper, so it runs on the thread that constructs the view model. It
     * processes the auto-connect message in this order: stop on a manual disconnect or a live
     * connection, then check bonded devices, then fall back to scanning.
     */
    private val handler = Handler(Handler.Callback { msg ->
        if (msg.what == STATE_AUTO_CONNECT) {
            // A manual disconnect blocks automatic reconnection. Clearing the cached scan device
            // makes the next allowed attempt scan afresh instead of reusing it.
            if (PenConnection.getInst().isHandDisconnect) {
                dismissRunnable?.run()
                tempBluetoothDevice = null
                return@Callback false
            }
            if (RecordPenManager.inst.isConnected) {
                dismissRunnable?.run()
                tempBluetoothDevice = null
                return@Callback false
            }
            // With no bonded devices this callback runs at once. Otherwise it runs on the main
            // dispatcher after a coroutine has walked the bonded list, so the code below may run
            // after this handler has returned.
            checkBondedDevicesAnyConnected { deviceType, dev ->
                if (dev == null) {
                    searchTime = 0
                    // Scanning requires scan and location permission plus an enabled GPS provider.
                    // If any is missing, the attempt only dismisses the progress UI.
                    if (PermissionUtil.isHasScanPermission(context) && PermissionUtil.isHasLocationPermission(
                            context
                        ) && PermissionUtil.checkGpsProviderEnable(context)
                    ) {
                        searchTime = System.currentTimeMillis()
                        // The target is the last-connected serial. The equipment-list lookup
                        // returns an entry with that same serial when one exists and keeps the
                        // stored value otherwise, so both branches pass an identical target. An
                        // empty target makes handleScan ignore ordinary scan matches.
                        var sn = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_SN", "")
                        val userInfo = SPUtils.getInstance().userInfo
                        if (userInfo?.userEquipmentList != null && !userInfo?.userEquipmentList.isNullOrEmpty()) {
                            var be = userInfo.userEquipmentList?.find {
                                it.snNumber == sn
                            }
                            sn = be?.snNumber ?: sn

                            handleScan(MyApp.getInst(), sn)
                        } else {
                            handleScan(MyApp.getInst(), sn)
                        }
                    } else {
                        dismissRunnable?.run()
                    }
                } else {
                    // A bonded device that the system already reports as connected is used
                    // directly, with no scan.
                    showRunnable?.run()
                    handleConnect(deviceType, dev, null, false, dismissRunnable)

                }
            }


        }
        false
    })
    /**
     * Registered only for adapter state changes (see registerBroadcast). Turning Bluetooth off
     * disconnects the pen. Turning it on clears the manual-connect lock and may start automatic
     * connection.
     */
    private val mBluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            val bluetoothDevice: BluetoothDevice? =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            Log.e("BroadcastReceiver", "mBluetoothReceiver ---> action: ${intent.action}")

            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    when (intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )) {
                        BluetoothAdapter.STATE_OFF -> {
                            RecordPenManager.inst.disconnectPen(true, "BT STATE_OFF")
                        }

                        BluetoothAdapter.STATE_ON -> {

                            // 蓝牙已经打开了 修改手动连接的锁
                            RecordPenManager.changeHandTarget(false)

                            // 蓝牙打开连接设备, 如果在登录界面打开的就算了
                            val topActivity = ActivityStackManager.getInstance().topActivity
                            // Only a live MainActivity on top supplies dialog callbacks. When no
                            // activity is tracked, auto connection runs with null callbacks. Any
                            // other top activity gets no reconnection attempt.
                            if (topActivity != null) {
                                if (!topActivity.isFinishing && topActivity is MainActivity) {
                                    autoConnect(context,
                                        "BT STATE_ON",
                                        { topActivity.showDialog() },
                                        { topActivity.dismissDialog() })
                                }
                            } else {
                                val reconnect = { autoConnect(context, "BT STATE_ON", null, null) }
                                reconnect()
                            }


                        }

                        else -> Unit
                    }
                }
            }
        }
    }
    /**
     * Receives devices forwarded by the BleScanner callback from registerCallback, and connected
     * bonded devices posted by getBondedConnectedDevices.
     */
    @JvmField
    val mFoundDevice: MutableLiveValue<FoundDevice?> = MutableLiveValue<FoundDevice?>()
    private val mScanDeviceSet: MutableSet<String> = HashSet()
    private var mBindDeviceInfoPresenter: EquipmentBindPresenter? = null
    /**
     * Guards registerBroadcast and unregisterBroadcast, so the receiver is registered at most once
     * and unregistered only while registered.
     */
    private var isRegister = false

    @JvmField
    val mScanEvent: LiveDataHolder<String?> = LiveDataHolder<String?>()

    override fun addNetDisposable(disposable: Disposable?) {

    }

    /**
     * Returns false when BLUETOOTH_CONNECT is not granted. Otherwise only the two major device
     * class values listed pass. Every bonded-device walk in this class applies this filter before
     * mapping the type or checking the connection.
     */
    fun checkPeripheralType(device: BluetoothDevice): Boolean {
        if (ContextCompat.checkSelfPermission(
                MyApp.getInst(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 这里是权限不足时的返回
            return false
        }

        return device.bluetoothClass.majorDeviceClass == 1280 || device.bluetoothClass.majorDeviceClass == 7936;
    }

    /**
     * Entry point for automatic connection. It stores the UI callbacks, returns early without
     * connect permission or with Bluetooth off, and otherwise schedules the handler. On early
     * return, a where containing autoScanBle returns silently, while for example "BT STATE_ON"
     * also runs dismiss.
     */
    fun autoConnect(
        context: Context,
        where: String,
        show: Runnable?,
        dismiss: Runnable?
    ) {
		Log.i("testtest", "autoConnect ---> where: $where")

        // Stored before the checks, so even a rejected call replaces the callbacks that any
        // in-flight scan or connect will use.
        showRunnable = show;
        dismissRunnable = dismiss;
        if (!PermissionUtil.isHasConnectPermission(context)) {
            if (!where.contains("autoScanBle")) {
                dismissRunnable?.run()
            }
            return
        }
        if (!BluetoothUtils.isBluetoothEnable()) {
            if (!where.contains("autoScanBle")) {
                dismissRunnable?.run()
            }
            return
        }

        // Debounce: calls at 0 ms and 300 ms leave a single attempt at 800 ms.
        handler.removeMessages(STATE_AUTO_CONNECT)
        handler.sendEmptyMessageDelayed(STATE_AUTO_CONNECT, 500)
    }

    /**
     * Reuses a cached matched device if there is one. Otherwise it starts a BLE scan whose
     * callback decides per result, in this order: timeout or manual disconnect stops the scan, a
     * designated serial wins, then a result containing targetSn, and finally a connected bonded
     * device equal to the stored last MAC.
     */
    @SuppressLint("MissingPermission")
    private fun handleScan(context: Context, targetSn: String) {

        if (tempBluetoothDevice != null) {
            showRunnable?.run()
            handleConnect(tempDeviceType!!, tempBluetoothDevice!!, tempSn, false, dismissRunnable)
            return;
        }
        BleScanner.startScan(MyApp.getInst()) { proto, rssi, sn, dev ->

            if (System.currentTimeMillis() - searchTime > 10 * 60 * 1000) {
                // 扫描超时
                dismissRunnable?.run()
                stopScan("startScan1");
                return@startScan
            }
            if (PenConnection.getInst().isHandDisconnect) {
                tempBluetoothDevice = null
                dismissRunnable?.run()
                stopScan("startScan2");
                return@startScan
            }

            // Requires the designated serial to equal the scan target and to appear in the
            // advertised serial, ignoring case. Unlike the general match below, this path stops
            // scanning and resets searchTime before connecting.
            if (designationSN.isNotEmpty() && targetSn == designationSN && sn?.contains(designationSN, true) == true) {
                // 已经在连接页面指定设备扫描了
                tempBluetoothDevice = dev
                tempDeviceType = proto
                tempSn = sn
                searchTime = 0;
                stopScan("startScan3");
                showRunnable?.run()
                handleConnect(proto, dev, sn, false, dismissRunnable)
                return@startScan
            }

            val check: Boolean? = sn?.contains(targetSn, true)
            // With an empty target every result is dropped here. Such a scan then ends only by the
            // timeout, a manual disconnect or a stopScan from elsewhere.
            if (targetSn.isEmpty()) {
                return@startScan
            }
            // A serial match connects but does not stop the scan, so later results for the same
            // pen call handleConnect again. handleConnect returns early once the pen reports
            // connected.
            if (check == true) {
                tempBluetoothDevice = dev
                tempDeviceType = proto
                tempSn = sn
                showRunnable?.run()
                handleConnect(proto, dev, sn, false, dismissRunnable)
            } else {
                // Fallback for a result that does not match. It looks for a bonded device that is
                // both connected and equal to the stored last MAC, re-reads the stored serial into
                // a shadowing targetSn, and connects with no dismiss callback.
                val bondedLastConnectedDevices = getBondedLastConnectedDevices()
                val deviceType = bondedLastConnectedDevices.mapDeviceToType()
                val targetSn = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_SN", "")
                if (deviceType != -1 && bondedLastConnectedDevices != null) {
                    stopScan("startScan5");
                    handleConnect(
                        deviceType,
                        bondedLastConnectedDevices,
                        targetSn,
                        false,
                        null
                    )
                }
            }
        }

    }


    @SuppressLint("MissingPermission")
    @Synchronized
    fun checkBondedDevicesAnyConnected(callback: ((Int, BluetoothDevice?) -> Unit)? = null) {
        val devices = BondedDeviceHelper.getBondedDevices()
        if (devices.isNullOrEmpty()) {
            callback?.invoke(-1, null)
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            checkBondedDevicesAnyConnectedSuspend(devices, callback)
        }
    }

    /**
     * Posts every connected bonded device of a known type to mFoundDevice, not just the first. It
     * runs on the caller's thread. A serial is attached only when the address equals the stored
     * last MAC; otherwise it is an empty string.
     */
    @SuppressLint("MissingPermission")
    fun getBondedConnectedDevices() {
        val devices = BondedDeviceHelper.getBondedDevices() ?: return
        for (dev in devices) {
            if (!checkPeripheralType(dev)) {
                continue
            }
            val deviceType = dev.mapDeviceToType()
            val connected = BluetoothUtils.checkConnected(MyApp.getInst().applicationContext, dev)
            if (deviceType != -1 && connected) {
                val sn =
                    if (dev.address == SPUtils.getInstance()
                            .getString("DEVICE_LAST_CONNECT_MAC", "")
                    ) SPUtils.getInstance()
                        .getString("DEVICE_LAST_CONNECT_SN", "") else ""
                mFoundDevice.setValue(FoundDevice(deviceType, dev, sn))
            }
        }
    }

    /**
     * Returns the bonded device whose address equals the stored last-connected MAC, provided it
     * passes checkPeripheralType and is connected. Returns null otherwise. Unlike the methods
     * above, it does not check the mapped type.
     */
    @Synchronized
    fun getBondedLastConnectedDevices(): BluetoothDevice? {
        val devices = BondedDeviceHelper.getBondedDevices() ?: return null
        for (dev in devices) {
            if (!checkPeripheralType(dev)) {
                continue
            }
            var connected = false
            connected = BluetoothUtils.checkConnected(MyApp.getInst().applicationContext, dev)
            val deviceMac = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_MAC", "")
            if (dev.address == deviceMac && connected) {
                return dev
            }
        }
        return null
    }

    /**
     * Last step after a pen connects. It queries the device, opens RecordActivity when the pen
     * reports recordState 1 or 2, requests the account bind, and closes AddDeviceActivity if that
     * is on top. On failure it shows a toast and disconnects, except under protocol type 1005.
     * dismiss runs first in both outcomes.
     */
    fun getDeviceAllInfo(userInfo: UserInfo) {

        getDeviceInfo { success, penBean, deviceInfoBean, penFileBean ->
            dismissRunnable?.run()
            if (success) {

                // The !! relies on every success callback supplying a file bean. A null bean here
                // throws before any of the steps below run.
                val (fileId, fileName, fileType, _, fileIndex, fileTime, _, recordState) = penFileBean!!

                if (recordState == 0x01 || recordState == 0x02) {
                    val topActivity = ActivityStackManager.getInstance().topActivity
                    if (topActivity != null) {
                        // The final argument passes whether the app is currently not in the
                        // foreground.
                        RecordActivity.start(
                            topActivity,
                            false,
                            recordState,
                            fileName,
                            fileType!!,
                            fileIndex,
                            fileTime,
                            !ActivityStackManager.getInstance().isForeground
                        )
                    }
                }

                if (mBindDeviceInfoPresenter == null) {
                    mBindDeviceInfoPresenter = EquipmentBindPresenter(this)
                }

                // isWifiReconnectedBle is a one-shot flag. It suppresses this bind request and is
                // cleared right after, so the next connection binds normally.
                if (!FileViewFragment.isWifiReconnectedBle && deviceInfoBean != null) {
                    if (mBindDeviceInfoPresenter == null) {
                        mBindDeviceInfoPresenter = EquipmentBindPresenter(this)
                    }
                    requestBindDevice(userInfo, deviceInfoBean)
                }
                FileViewFragment.isWifiReconnectedBle = false
                val topActivity = ActivityStackManager.getInstance().topActivity
                if (topActivity is AddDeviceActivity) {
                    topActivity.finish()
                }
            } else {
                ToastUtil.showToastShort(R.string.device_tip_connect_failed)
                dismissRunnable?.run()
                if (RecordPenProtocolAdapter.getCurrentProtocolType() != 1005) {
                    RecordPenManager.inst.disconnectPen(true, "getDeviceInfo.failed")
                }
            }
        }
    }

    /**
     * Chooses a query chain by the current protocol type. 1000 starts with the serial query. 1002
     * and the pair 999/1001 start with the type-serial-mac query, using different callbacks. 1003,
     * 1004, 1005, 1007 and 1008 build the serial bean locally and go straight to device info. Any
     * other type starts no query, so the callback never fires.
     */
    private fun getDeviceInfo(callback: Function4<Boolean, PenBean?, PenDeviceInfoBean?, PenFileBean?, Unit>) {
        if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1000) {
            RecordPenManager.getSerialInfo(
                PenDeviceCallback(callback)
            )
        } else if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1002) {
            RecordPenManager.getTypeSerialMac(
                DeviceInfoQueryCallback(callback)
            )
        } else if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1004
            || RecordPenProtocolAdapter.getCurrentProtocolType() == 1003
            || RecordPenProtocolAdapter.getCurrentProtocolType() == 1005
            || RecordPenProtocolAdapter.getCurrentProtocolType() == 1007
            || RecordPenProtocolAdapter.getCurrentProtocolType() == 1008
        ) {
            // 直接组装序列号和mac地址，不需要使用蓝牙命令发送获取序列号指令
            val penBean =
                PenSerialBean(RecordPenManager.getIdentify(), RecordPenManager.inst.mac)
            // On the local path, the pen's offline directory is created and temp files are cleared
            // before the device-info query. Both use the current identify value.
            RecordDeviceFileHelper2.createDeviceOfflineDir(
                RecordPenManager.getIdentify(),
                MyApp.getInst()
            )
            RecordDeviceFileHelper2.clearDeviceTempFile()
            RecordPenManager.getDeviceInfo(
                SerialDeviceInfoCallback(callback, penBean)
            )
        } else if (RecordPenProtocolAdapter.getCurrentProtocolType() == 1001 || RecordPenProtocolAdapter.getCurrentProtocolType() == 999) {
            RecordPenManager.getTypeSerialMac(
                PenConnectCallback(callback)
            )
        }
    }


    /**
     * Sets the phone type and pen clock. On either outcome of setTime it calls setWifiOff and then
     * getDeviceAllInfo, so a failed clock sync does not block binding.
     */
    @SuppressLint("MissingPermission")
    fun handleAiShiConnectedLogic(
        userInfo: UserInfo,
        deviceType: Int,
        bluetoothDevice: BluetoothDevice,
        sn: String?,
        dismissRunnable: Runnable?
    ) {
        RecordPenManager.setPhoneType(0)
        // yyyyMMddHHmmss yields 14 digits with no separators, year first, in local time. Locale.US
        // keeps the digits ASCII whatever the device locale is.
        val format: String = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        RecordPenManager.setTime(format, object : PenTimeCallback {
            override fun onError(taskId: String?, errorMsg: String?, errorCode: Int, op: String?) {

                RecordPenManager.setWifiOff(null)
                getDeviceAllInfo(userInfo)
            }

            override fun onSuccess(taskId: String?, subName: String?, bean: PenBean?) {
                RecordPenManager.setWifiOff(null)
                getDeviceAllInfo(userInfo)
            }
        })
    }

    /**
     * Common connect path for scans, bonded devices and clicks. It stops early, running dismiss
     * and clearing the cached scan device, if the pen was disconnected by hand or is already
     * connected. Otherwise it swaps in a listener bound to this device and starts handleConnect2
     * on a background coroutine.
     */
    fun handleConnect(
        deviceType: Int,
        bluetoothDevice: BluetoothDevice,
        sn: String?,
        isClickAction: Boolean,
        dismissRunnable: Runnable?
    ) {

        val inst = RecordPenManager.inst

        if (inst.isHandDisconnect) {
            dismissRunnable?.run()
            tempBluetoothDevice = null
            return
        }
        if (inst.isConnected) {
            dismissRunnable?.run()
            tempBluetoothDevice = null
            return
        }

        // The listener is registered before the coroutine starts, so it is in place for whatever
        // the connect attempt reports. It receives this view model, the device type, the serial
        // and the dismiss callback.
        RecordPenManager.unregisterPenConnectionListener(AUTO_CONNECT_TEMP)
        RecordPenManager.registerPenConnectionListener(AUTO_CONNECT_TEMP, PenConnectionListener(
            dismissRunnable, bluetoothDevice, this, deviceType, sn
        ))
        CoroutineScope(Dispatchers.Default).launch {
            handleConnect2(deviceType, bluetoothDevice, sn)
        }


    }


    /**
     * Asks the pen for bind information and hands the rest of the flow to BindInfoCallback
     * together with the user, the dismiss callback and this view model. No clock is set on this
     * path.
     */
    @SuppressLint("MissingPermission")
    fun handleHEXLXConnectedLogic2(
        userInfo: UserInfo,
        deviceType: Int,
        bluetoothDevice: BluetoothDevice,
        sn: String?,
        dismissRunnable: Runnable?
    ) {
        RecordPenManager.getBindInfo(BindInfoCallback(userInfo, dismissRunnable, this))
    }

    /**
     * Sends the clock without waiting for a reply and goes straight to the device info chain.
     */
    @SuppressLint("MissingPermission")
    fun handleLXConnectedLogic(
        userInfo: UserInfo,
        deviceType: Int,
        bluetoothDevice: BluetoothDevice,
        sn: String?,
        dismissRunnable: Runnable?
    ) {

        val format: String =
            SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        RecordPenManager.setTime(format)
        getDeviceAllInfo(userInfo)
    }



    /**
     * Same steps as handleLXConnectedLogic, plus setPhoneType(0) after the clock.
     */
    @SuppressLint("MissingPermission")
    fun handleLXWConnectedLogic(
        userInfo: UserInfo,
        deviceType: Int,
        bluetoothDevice: BluetoothDevice,
        sn: String?,
        dismissRunnable: Runnable?
    ) {

        val format: String =
            SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        RecordPenManager.setTime(format)
        RecordPenManager.setPhoneType(0)
        getDeviceAllInfo(userInfo)
    }


    /**
     * Same steps as handleLXConnectedLogic.
     */
    @SuppressLint("MissingPermission")
    fun handleLYDLConnectedLogic(
        userInfo: UserInfo,
        deviceType: Int,
        bluetoothDevice: BluetoothDevice,
        sn: String?,
        dismissRunnable: Runnable?
    ) {

        val format: String =
            SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        RecordPenManager.setTime(format)
        getDeviceAllInfo(userInfo)
    }


    /**
     * Calls setPhoneType, setTime and stopFileData, then starts the device info chain. None of
     * these waits for a reply before the next call.
     */
    @SuppressLint("MissingPermission")
    fun handleRemaxConnectedLogic(
        userInfo: UserInfo,
        deviceType: Int,
        bluetoothDevice: BluetoothDevice,
        sn: String?,
        dismissRunnable: Runnable?
    ) {
        RecordPenManager.setPhoneType(0)

        val format: String =
            SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        RecordPenManager.setTime(format)

        RecordPenManager.stopFileData()

        getDeviceAllInfo(userInfo)
    }


    fun isScanning(): Boolean {
        return BleScanner.isScanning
    }

    /**
     * Handles a failed bind request. It always sets the manual-connect lock and removes the system
     * pairing of the current device, and type 1 stops there. Otherwise it reports the error by
     * code and then keeps the pen connected if its stored bind record is under 14 days old; code
     * 22014 bypasses that window. Every remaining case unbinds and disconnects.
     */
    override fun loadFail(code: Int, msg: String?, type: Int) {

        RecordPenManager.changeHandTarget(true)
        val manager = RecordPenManager.inst
        manager.device?.let {
            BluetoothUtils.removePairDevice(it)
        }

        if (type == 1) {
            return
        }

        when (code) {
            400 -> {
                if (msg != null) {
                    tipDeviceBonded(msg, "loadFail")
                }
            }

            401 -> {
                // 登录token过期
                var stack = ActivityStackManager.getInstance().topActivity
                if (stack != null && !stack.isFinishing) {
                    LoginActivity.start(stack)
                    ErrorCodes.checkCodeException(code)
                }
            }

            else -> {
                ErrorCodes.checkCodeWhenBindDev(code)
            }
        }

        if (RecordPenManager.getIdentify().isNotEmpty() && code != 22014) {
            val startTime = SPUtils.getInstance()
                .getBindDeviceRecord(RecordPenManager.getIdentify())
            LogUtils.i("APP", "startTime: $startTime")
            // For example, a record stamped 3 days ago gives 259,200,000 ms, which is within
            // 1,209,600,000, so the method returns and the pen stays connected.
            if (System.currentTimeMillis() - startTime <= maxRecordDay * 24 * 60 * 60 * 1000) {
                //14天内还允许连录音笔 别的就不连录音笔了
                return
            }
        }
        // Only when the failing pen is the stored last-connected serial are all five
        // last-connection keys wiped. Auto connection then has no serial or MAC to target.
        if (code == 22014 && "" + RecordPenManager.getIdentify() == SPUtils.getInstance()
                .getString(
                    "DEVICE_LAST_CONNECT_SN",
                    ""
                )
        ) {
            SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_NAME", "")
            SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_MAC", "")
            SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_MODE", "")
            SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_PROTOCOL", "")
            SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_SN", "")
        }
        RecordPenManager.unbindDevice()
        manager.disconnectPen(true, "bindDevice loadFail[$code, $msg]")
    }

    /**
     * Builds the Equipment record from the live pen's MAC and name plus the queried version, type
     * (as a string) and mode, and sends it through the presenter. An empty identify disconnects
     * instead. getDeviceAllInfo creates the presenter before calling, which the !! depends on.
     */
    @SuppressLint("MissingPermission")
    private fun requestBindDevice(userInfo: UserInfo, deviceInfoBean: PenDeviceInfoBean) {
        val sn = RecordPenManager.getIdentify()
        if (sn.isNullOrEmpty()) {
            ToastUtil.showToastShort(R.string.sn_code_error_tips)
            RecordPenManager.inst.disconnectPen(true, "sn is null")
            return
        }
        val equipment = UserInfo.Equipment(
            userInfo.userId,
            RecordPenManager.inst.mac,
            RecordPenManager.inst.name,
            deviceInfoBean.version,
            sn,
            "${deviceInfoBean.deviceType}",
            deviceInfoBean.deviceMode
        )
        mBindDeviceInfoPresenter!!.requestBindDevice(equipment)
    }

    /**
     * show is called only if the dialog returned is not already showing.
     */
    private fun showFailedDialog(ac: Activity, account: String) {
        val alert: Dialog = FailedDialogFactory.getInstance(ac, account, null)
        if (!alert.isShowing) alert.show();
    }


    /**
     * Shows the bonded-elsewhere dialog on MainActivity when one is in the stack, with the server
     * message as text. Otherwise it falls back to a toast.
     */
    private fun tipDeviceBonded(account: String, where: String) {
        var act = ActivityStackManager.getInstance().getActivity(MainActivity::class.java)
        if (act == null) {
            ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.device_bonded_tip))
        } else {
            showFailedDialog(act, account)
        }
    }

    /**
     * The receiver is registered on the context given here. Pass the same context to
     * unregisterBroadcast.
     */
    fun registerBroadcast(context: Context) {
        if (isRegister) {
            return;
        }
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(mBluetoothReceiver, filter)
        isRegister = true
    }

    /**
     * Subscribes under key to BleScanner results and forwards each one as a FoundDevice. It then
     * also posts devices that are already connected and bonded. Exceptions from that lookup are
     * printed and swallowed, and the method returns true in every case.
     */
    fun registerCallback(key: String): Boolean {
        BleScanner.registerCallback(key) { proto, rssi, sn, dev ->
            mFoundDevice?.setValue(FoundDevice(proto, dev, sn))
        }
        try {
            getBondedConnectedDevices()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }


    /**
     * Does not start a scan directly. It sends a start-scan event tagged with its origin through
     * the event dispatcher.
     */
    fun sendScan() {
        ScanEventDispatcher.sendStartScan(ScanEventDispatcher.ScanEvent(where = "ViewModel.sendScan"))
    }

    /**
     * Handles bind success for the plain response type. It records the pen as last connected and
     * adds it to the stored user's equipment list unless an entry has the same serial. Unlike
     * setDataSuccess2 and setDataSuccessV4, it does not check success. It returns before saving
     * anything when the MAC or identify is empty.
     */
    override fun setDataSuccess(success: Boolean, type: Int, result: BaseResponse<String>?) {

        if (type == 0) {
            // 上报成功
            val bluetoothBean = RecordPenManager.inst
            if (bluetoothBean.mac.isNullOrEmpty()) {
                return
            }
            if (RecordPenManager.getIdentify().isEmpty()) {
                return
            }

            // These keys are read back by the auto-connect handler, handleScan,
            // getBondedConnectedDevices, getBondedLastConnectedDevices and loadFail.
            SPUtils.getInstance().putString(
                "DEVICE_LAST_CONNECT_MAC",
                bluetoothBean.mac
            )
            SPUtils.getInstance().putString(
                "DEVICE_LAST_CONNECT_NAME",
                bluetoothBean.name
            )
            SPUtils.getInstance().putString(
                "DEVICE_LAST_CONNECT_SN",
                RecordPenManager.getIdentify()
            )
            val userInfo = SPUtils.getInstance().userInfo
            if (RecordPenManager.deviceInfoBean != null && userInfo != null) {
                // A null or empty list becomes a new list holding only this pen. Otherwise the pen
                // is appended only when no entry has its serial, so reconnecting a known pen adds
                // no duplicate.
                if (userInfo.userEquipmentList.isNullOrEmpty()) {
                    userInfo.userEquipmentList = ArrayList()
                    userInfo.userEquipmentList.add(
                        UserInfo.Equipment(
                            userInfo.userId,
                            bluetoothBean.mac,
                            bluetoothBean.name,
                            RecordPenManager.deviceInfoBean!!.version,
                            RecordPenManager.getIdentify(),
                            "${RecordPenManager.deviceInfoBean!!.deviceType}",
                            RecordPenManager.deviceInfoBean!!.deviceMode
                        )
                    )
                } else {
                    val filterList = userInfo.userEquipmentList.filter {
                        it.snNumber == RecordPenManager.getIdentify()
                    }
                    if (filterList.isNullOrEmpty() && RecordPenManager.deviceInfoBean != null) {
                        userInfo.userEquipmentList.add(
                            UserInfo.Equipment(
                                userInfo.userId,
                                RecordPenManager.inst.mac,
                                RecordPenManager.inst.name,
                                RecordPenManager.deviceInfoBean!!.version,
                                RecordPenManager.getIdentify(),
                                "${RecordPenManager.deviceInfoBean!!.deviceType}",
                                RecordPenManager.deviceInfoBean!!.deviceMode
                            )
                        )
                    }
                }

                userInfo.userEquipmentList = userInfo.userEquipmentList

                // Persisting the user info makes the new entry visible to the serial lookup in the
                // auto-connect handler.
                SPUtils.getInstance().putUserInfo(userInfo)
            }

        }
    }

    /**
     * Same persistence as setDataSuccess, but only when success is true, plus an icon refresh from
     * the returned device config. Icons and the equipment list are updated only while device info
     * is present.
     */
    override fun setDataSuccess2(
        success: Boolean,
        type: Int,
        result: BaseResponse<DeviceConfigBean>?
    ) {
        if (type == 0 && success) {
            // 上报成功
            val bluetoothBean = RecordPenManager.inst
            if (bluetoothBean.mac.isNullOrEmpty()) {
                return
            }
            if (RecordPenManager.getIdentify().isEmpty()) {
                return
            }
            SPUtils.getInstance().putString(
                "DEVICE_LAST_CONNECT_MAC",
                bluetoothBean.mac
            )
            SPUtils.getInstance().putString(
                "DEVICE_LAST_CONNECT_NAME",
                bluetoothBean.name
            )
            SPUtils.getInstance().putString(
                "DEVICE_LAST_CONNECT_SN",
                RecordPenManager.getIdentify()
            )
            val userInfo = SPUtils.getInstance().userInfo
            val deviceInfoBean = RecordPenManager.deviceInfoBean
            if (deviceInfoBean != null) {
                IconUtils.refreshIcons(
                    "${deviceInfoBean.deviceType}",
                    deviceInfoBean.deviceMode,
                    result?.data
                )
                if (userInfo != null) {
                    if (userInfo.userEquipmentList.isNullOrEmpty()) {
                        userInfo.userEquipmentList = ArrayList()
                        userInfo.userEquipmentList.add(
                            UserInfo.Equipment(
                                userInfo.userId,
                                bluetoothBean.mac,
                                bluetoothBean.name,
                                RecordPenManager.deviceInfoBean!!.version,
                                RecordPenManager.getIdentify(),
                                "${RecordPenManager.deviceInfoBean!!.deviceType}",
                                RecordPenManager.deviceInfoBean!!.deviceMode
                            )
                        )
                    } else {
                        val filterList = userInfo.userEquipmentList.filter {
                            it.snNumber == RecordPenManager.getIdentify()
                        }
                        if (filterList.isNullOrEmpty() && RecordPenManager.deviceInfoBean != null) {
                            userInfo.userEquipmentList.add(
                                UserInfo.Equipment(
                                    userInfo.userId,
                                    RecordPenManager.inst.mac,
                                    RecordPenManager.inst.name,
                                    RecordPenManager.deviceInfoBean!!.version,
                                    RecordPenManager.getIdentify(),
                                    "${RecordPenManager.deviceInfoBean!!.deviceType}",
                                    RecordPenManager.deviceInfoBean!!.deviceMode
                                )
                            )
                        }
                    }

                    userInfo.userEquipmentList = userInfo.userEquipmentList

                    SPUtils.getInstance().putUserInfo(userInfo)
                }
            }

        }
    }

    /**
     * Fullest bind result. Besides the last-connection keys and the equipment list, it stores the
     * OTA config and project info, stamps the bind time, updates AiModelManager and posts the
     * response on the bind_device bus.
     */
    override fun setDataSuccessV4(
        success: Boolean,
        type: Int,
        result: BaseResponse<BindEquipmentV4Response>?
    ) {
        LogUtils.i("APP", "setDataSuccessV4 ---> ${result?.code} / ${result?.data?.ota?.productImage} / ${GsonUtils.toJson(result?.data?.ota)}")
        if (type == 0 && success) {
            // 上报成功
            val bluetoothBean = RecordPenManager.inst
            if (bluetoothBean.mac.isNullOrEmpty()) {
                return
            }
            if (RecordPenManager.getIdentify().isEmpty()) {
                return
            }
            SPUtils.getInstance().putString(
                "DEVICE_LAST_CONNECT_MAC",
                bluetoothBean.mac
            )
            SPUtils.getInstance().putString(
                "DEVICE_LAST_CONNECT_NAME",
                bluetoothBean.name
            )
            SPUtils.getInstance().putString(
                "DEVICE_LAST_CONNECT_SN",
                RecordPenManager.getIdentify()
            )
            val userInfo = SPUtils.getInstance().userInfo
            val deviceInfoBean = RecordPenManager.deviceInfoBean
            if (deviceInfoBean != null) {
                val deviceType = "${deviceInfoBean.deviceType}"
                val deviceMode = deviceInfoBean.deviceMode
                IconUtils.refreshIcons(
                    deviceType,
                    deviceMode,
                    result?.data?.ota
                )

                // 将设备ota信息保存到deviceConfig中
                SPUtils.getInstance().putDeviceConfig(
                    "${deviceInfoBean.deviceType}${deviceInfoBean.deviceMode}",
                    result?.data?.ota
                )

                // 保存项目AI信息到 SPUtils
                SPUtils.getInstance().putProjectInfo(RecordPenManager.getIdentify(), result?.data?.projectInfo)

                // Stamps the current time for this serial. loadFail measures its 14-day window
                // from this stamp.
                SPUtils.getInstance().putBindDeviceRecord(RecordPenManager.getIdentify())

                // 处理并缓存项目信息和AI模型
                if (result?.data?.projectInfo != null) {
                    val projectInfo = result.data!!.projectInfo!!

                    val isSupportAI = projectInfo.isSupportAi
                    val modelCount = projectInfo.aiModels?.size ?: 0

                    AiModelManager.getInstance().updateProjectInfo(projectInfo)
                }

                if (userInfo != null) {
                    if (userInfo.userEquipmentList.isNullOrEmpty()) {
                        userInfo.userEquipmentList = ArrayList()
                        userInfo.userEquipmentList.add(
                            UserInfo.Equipment(
                                userInfo.userId,
                                bluetoothBean.mac,
                                bluetoothBean.name,
                                RecordPenManager.deviceInfoBean!!.version,
                                RecordPenManager.getIdentify(),
                                "${RecordPenManager.deviceInfoBean!!.deviceType}",
                                RecordPenManager.deviceInfoBean!!.deviceMode
                            )
                        )
                    } else {
                        val filterList = userInfo.userEquipmentList.filter {
                            it.snNumber == RecordPenManager.getIdentify()
                        }
                        if (filterList.isNullOrEmpty() && RecordPenManager.deviceInfoBean != null) {
                            userInfo.userEquipmentList.add(
                                UserInfo.Equipment(
                                    userInfo.userId,
                                    RecordPenManager.inst.mac,
                                    RecordPenManager.inst.name,
                                    RecordPenManager.deviceInfoBean!!.version,
                                    RecordPenManager.getIdentify(),
                                    "${RecordPenManager.deviceInfoBean!!.deviceType}",
                                    RecordPenManager.deviceInfoBean!!.deviceMode
                                )
                            )
                        }
                    }

                    userInfo.userEquipmentList = userInfo.userEquipmentList

                    SPUtils.getInstance().putUserInfo(userInfo)
                }

                // 广播绑定设备数据
                if (result != null) {
                    LiveBus.get<BindEquipmentV4Response?>("bind_device").post(result.data)
                    return
                }
            }
            LogUtils.e("APP", "上报设备信息V4失败, 连接已断开${type} result ---> ${GsonUtils.toJson(result)}")
        }
    }

    /**
     * Must be called before auto connection for the designated-serial branch of handleScan to take
     * effect.
     */
    fun setDesignationInfo(mac: String, sn: String) {
        this.designationMac = mac
        this.designationSN = sn
    }

    /**
     * where is logged and forwarded to BleScanner to trace which caller stopped the scan.
     */
    fun stopScan(where: String) {
        Log.e("扫描页面", "stopScan ---> where: $where")
        BleScanner.stopScan(MyApp.getInst(), where)
    }

    fun unregisterBroadcast(ctx: Context) {
        if (!isRegister) {
            return
        }
        isRegister = false
        ctx.unregisterReceiver(mBluetoothReceiver)
    }

    fun unregisterCallback(key: String) {
        BleScanner.unregisterCallback(key)
    }

    override fun getPageName(): String {
        return "DeviceConnectViewModel";
    }


    /**
     * Query chain for protocols 999 and 1001. It runs type-serial-mac, then device info, HID
     * pairing when the mode supports it and the device is not yet bonded, a database insert, and
     * then record info. Each error reports failure with whatever results were gathered so far. The
     * first result is cast to PenTypeSerialMacBean in every later callback, so any other bean type
     * throws ClassCastException.
     */
    private inner class PenConnectCallback(
        private val callback: (isSuccess: Boolean, typeSerialMacBean: PenBean?,
                               deviceInfoBean: PenDeviceInfoBean?, recordState: PenFileBean?) -> Unit
    )
        : PenCallback {
        override fun onError(name: String, message: String, code: Int, extra: String) {
            //出错回调
            callback.invoke(false, null, null, null)
        }

        override fun onSuccess(name: String, message: String, result: PenBean) {
            //操作成功回调
            RecordPenManager.getDeviceInfo(object : PenCallback {
                override fun onError(name: String, message: String, code: Int, extra: String) {
                    callback.invoke(false, result as PenTypeSerialMacBean, null, null)
                }

                override fun onSuccess(name: String, message: String, result1: PenBean) {
                    if (result1 !is PenDeviceInfoBean){
                        callback.invoke(false, result as PenTypeSerialMacBean, null, null)
                        return
                    }
                    //操作成功回调
                    if (RecordPenManager.isSupportHid(result1.deviceMode) &&
                        !RecordPenManager.isBondedHid(result1.mac, context))
                        HidDeviceHelper.connectHid(RecordPenManager.inst.mac)
                    LaunchUtils.insertDeviceInDb(
                        MyApp.inst.deviceDao, result1.deviceSn, result1.mac!!, result1.deviceName,
                        result1.deviceType, result1.version!!, null
                    )
                    RecordPenManager.getRecordInfo(object : PenCallback {
                        override fun onError(name: String, message: String, code: Int, extra: String) {
                            callback.invoke(false, result as PenTypeSerialMacBean, result1, null)
                        }

                        override fun onSuccess(name: String, message: String, result2: PenBean) {
                            callback.invoke(true, result as PenTypeSerialMacBean, result1, result2 as PenFileBean?)
                        }
                    })
                    // getFileList is issued right after getRecordInfo without waiting for its
                    // reply. PenDeviceCallback, by contrast, fetches the list only inside its
                    // record-info callback.
                    RecordPenManager.getFileList()
                }
            })
        }
    }

    /**
     * Query chain for protocol 1000: serial, then device info, database insert and record info. As
     * a nested rather than inner class, it has no access to the view model.
     */
    private class PenDeviceCallback(
        private val callback: (isSuccess: Boolean, typeSerialMacBean: PenBean?,
                       deviceInfoBean: PenDeviceInfoBean?, recordState: PenFileBean?) -> Unit
    )
        : PenCallback {
        override fun onError(name: String, message: String, code: Int, extra: String) {
            //出错回调
            callback.invoke(false, null, null, null)
        }

        override fun onSuccess(name: String, message: String, result: PenBean) {
            RecordPenManager.getDeviceInfo(object : PenCallback {
                override fun onError(name: String, message: String, code: Int, extra: String) {
                    callback.invoke(false, result as PenSerialBean, null, null)
                }

                override fun onSuccess(name: String, message: String, result1: PenBean) {
                    if (result1 !is PenDeviceInfoBean){
                        callback.invoke(false, result as PenSerialBean, null, null)
                        return
                    }
                    LaunchUtils.insertDeviceInDb(
                        MyApp.inst.deviceDao, result1.deviceSn, result1.mac!!, result1.deviceName,
                        result1.deviceType, result1.version!!, null
                    )
                    RecordPenManager.getRecordInfo(object : PenCallback {
                        override fun onError(name: String, message: String, code: Int, extra: String) {
                            callback.invoke(false, result as PenSerialBean, result1, null)
                        }

                        override fun onSuccess(name: String, message: String, result2: PenBean) {
                            // No active recording: refresh the file list
                            if (result2 is PenFileBean && result2.recordState <= 0)
                                RecordPenManager.getFileList()
                            callback.invoke(true, result as PenSerialBean, result1, result2 as PenFileBean?)
                        }
                    })
                }
            })
        }
    }

    /**
     * Walks the bonded devices on the launching dispatcher and switches to Main only to deliver
     * the result. The callback therefore runs on the main thread exactly once per call, with
     * either the first match or (-1, null).
     */
    private suspend fun checkBondedDevicesAnyConnectedSuspend(
        devices: MutableSet<BluetoothDevice>, callback: ((deviceType: Int,
                                                          device: BluetoothDevice?) -> Unit)?){
        for (device in devices) {
            if (!checkPeripheralType(device)) continue
            val deviceType = device.mapDeviceToType()
            val isConnected = BluetoothUtils.checkConnected(MyApp.inst.applicationContext, device)
            if (deviceType != -1 && isConnected) {
                withContext(Dispatchers.Main){
                    callback?.invoke(deviceType, device)
                }
                return
            }
        }
        withContext(Dispatchers.Main){
            callback?.invoke(-1, null)
        }
    }

    /**
     * Value posted to mFoundDevice. It carries the protocol type from the scanner or from
     * mapDeviceToType, the device, and its serial, which may be empty or null.
     */
    open class FoundDevice(
        @JvmField
        var proto: Int,
        @JvmField
        var bluetoothDevice: BluetoothDevice,
        @JvmField
        var sn: String?
    )
}
