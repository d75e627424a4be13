/*
 * Runs a firmware update for one device along one of two paths chosen by the protocol given to
 * init. The HE/XLX v1 path rescans BLE for the device, matching it by MAC or by SN in its
 * manufacturer data, reconnects, and streams the file through OTAManager. The LXW path passes the
 * file and a WifiConfig to LxwOtaManager. All state lives in this object's fields, so calls must
 * run in order: init, prepare, registerListener, startOta. Progress reaches the registered
 * listener as STATUS_ codes, and release resets the session.
 */
package com.aldazo.lib_fota

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import com.aldazo.lib_fota.lxw.LxwOtaManager
import com.aldazo.lib_fota.xlx.OTAManager
import com.aldazo.lib_fota.xlx.OtaStatus
import com.aldazo.lib_fota.xlx.device.bluzdevice.BluzDeviceBle
import com.aldazo.lib_fota.xlx.factory.BluzDeviceFactory
import com.aldazo.lib_fota.xlx.factory.IBluzDevice
import com.aldazo.lib_fota.xlx.util.RemoteStatus
import com.pelrerex.libwifi.WifiTransmitManager.WifiConfig
import unnamed.AppLog

object BleOtaManager {
    const val OTA_TYPE_LXW = 12
    const val OTA_TYPE_HX_XLX_V1 = 11
    const val STATUS_PRE = -1
    const val STATUS_START = 0
    const val STATUS_TRANS_START = 1
    const val STATUS_TRANSFERRING = 2
    const val STATUS_TRANSFERRED = 3
    const val STATUS_SUCCESS = 4
    const val STATUS_FAIL = 5
    /**
     * -1 means no protocol is set; release restores it, so startOta after release without a new
     * init falls into the empty else branch and does nothing.
     */
    private var mProto = -1
    private var mContext: Context? = null
    private var mDevice: BluetoothDevice? = null
    private var mOTAManager: OTAManager? = null
    private var mReadCharacteristic: BluetoothGattCharacteristic? = null
    private var mWriteCharacteristic: BluetoothGattCharacteristic? = null
    private var mListener: OnOtaListener? = null
    /**
     * Set by prepare and cleared only by release; while it is true, prepare returns early and
     * keeps the previous mac, sn and config.
     */
    @Volatile
    @JvmStatic
    var isUpdating = false
    private var mOTAVersion = ""
    /**
     * Last state seen by heXlxV1_OTAListener; the connect callbacks read it to tell a reconnect or
     * disconnect after a finished transfer from one during the update.
     */
    private var mOtaStatus: OtaStatus? = null
    private var mBluzConnector: BluzDeviceBle? = null
    private var filePath = ""
    private var wifiConfig: WifiConfig? = null
    private var mMac = ""
    private var mSn = ""
    private var isScanning = false

    /**
     * 回连成功后开始 OTA 传输
     */
    private val heXlxV1_StateListener = object : IBluzDevice.OnConnectStateListener {

        // A connection that arrives after the transfer has finished ends the session. Otherwise a
        // fresh OTAManager is built on the connector's IO, the file is loaded and its version
        // read, and each failed step reports STATUS_FAIL before upgrading begins.
        override fun onConnectSuccess(gatt: BluetoothGatt?) {
            if (mOtaStatus === OtaStatus.STATE_TRANSFERRED) {
                release()
                return
            }
            mOTAManager = OTAManager(mContext, mBluzConnector!!.getIO())
            mOTAManager!!.setOTAListener(heXlxV1_OTAListener)
            if (!mBluzConnector!!.isEnabled) {
                mBluzConnector!!.enable()
            }
            if (mOTAManager!!.setOTAFile(filePath) == false) {
                mListener?.onStateChanged(STATUS_FAIL, "mOTAManager!!.setOTAFile(filePath) == false")
                return
            }
            // The string "-1" is treated as the error result of getOTAVersion.
            mOTAVersion = mOTAManager!!.getOTAVersion()
            if (mOTAVersion == "-1") {
                mListener?.onStateChanged(STATUS_FAIL, "mOTAVersion == LabelUtils.ERROR_CODE")
                return
            }
            mListener?.onStateChanged(STATUS_TRANS_START, "TRANS_START")
            // upgrade is also called from onStatus when STATE_PREPARED arrives, so the transfer
            // starts whichever way the manager reaches that state.
            mOTAManager!!.prepare()
            mOTAManager?.upgrade()
            mBluzConnector?.setIsStartOta(true)
        }

        // STATUS_FAIL is reported only when no connector exists; with a connector, a failure after
        // a finished transfer just releases, and any other failure is ignored here.
        override fun onConnectFail() {
            if (mBluzConnector == null) {
                release()
                mListener?.onStateChanged(STATUS_FAIL, "heXlxV1_StateListener ---> mBluzConnector.onConnectFail")
            } else if (mOtaStatus === OtaStatus.STATE_TRANSFERRED) {
                release()
            }
        }
    }

    /**
     * OTA 状态回调
     */
    private val heXlxV1_OTAListener: OTAManager.OTAListener = object : OTAManager.OTAListener {

        override fun onStatus(state: OtaStatus) {
            when (state) {
                OtaStatus.STATE_TRANSFERRING -> mListener?.onStateChanged(STATUS_TRANSFERRING, "TRANSFERRING")

                OtaStatus.STATE_PREPARED -> mOTAManager!!.upgrade()

                // Closes the link without releasing; the release follows in the connect callbacks,
                // which see STATE_TRANSFERRED once mOtaStatus is stored below.
                OtaStatus.STATE_TRANSFERRED -> {
                    mOTAManager = null
                    mBluzConnector?.closeNotify()
                    if (mDevice != null) {
                        mBluzConnector?.disconnect(mDevice)
                    }
                    mListener?.onStateChanged(STATUS_TRANSFERRED, "TRANSFERRED")
                }

                // An unknown state aborts the update: it disconnects, resets everything through
                // release, and reports STATUS_FAIL.
                OtaStatus.STATE_UNKNOWN -> {
                    mOTAManager = null
                    mBluzConnector?.closeNotify()
                    if (mDevice != null) {
                        mBluzConnector?.disconnect(mDevice)
                    }
                    release()
                    mListener?.onStateChanged(STATUS_FAIL, "heXlxV1_OTAListener ---> OtaStatus.STATE_UNKNOWN")
                }
                else -> {
                }
            }
            // Stored after the branch runs, so the connect callbacks see the new state only once
            // this method has returned.
            mOtaStatus = state
        }

        override fun onProgress(current: Int, total: Int) {
            mListener?.onProgress(current, total)
        }

        override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray?) {
        }

        override fun onWriteBytes(count: Int) {
        }

        override fun onError(errCode: Int, errStr: String?) {
        }

        override fun onRemoteStatusReceived(remoteStatus: RemoteStatus) {
        }
    }

    @JvmStatic
    fun registerListener(listener: OnOtaListener) {
        mListener = listener
    }

    @JvmStatic
    fun unregisterListener() {
        mListener = null
    }

    /**
     * Must run before startOta, which needs the context; release clears both values again.
     */
    fun init(proto: Int, context: Context){
        AppLog.i("OTA", "BleOtaManager init.")
        mProto = proto
        mContext = context
    }

    /**
     * Only records the target; nothing connects or transfers until startOta.
     */
    fun prepare(mac: String, sn: String, config: WifiConfig?) {
        AppLog.i("OTA", "BleOtaManager prepare. isUpdating=$isUpdating, mac=$mac, sn: $sn")
        if (isUpdating) return
        isUpdating = true
        mMac = mac
        mSn = sn
        wifiConfig = config
    }

    /**
     * Scanning stops before mContext is cleared, because stopScan uses the context for its
     * permission check. The listener, file path, WifiConfig, MAC and SN are not reset.
     */
    fun release() {
        AppLog.i("OTA", "BleOtaManager release.")
        if (isScanning) {
            isScanning = false
            stopScan(BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner)
        }
        mBluzConnector?.disconnect()
        mBluzConnector = null
        mOTAManager?.release()
        mOTAManager = null
        mContext = null
        mProto = -1
        mDevice = null
        mReadCharacteristic = null
        mWriteCharacteristic = null
        isUpdating = false
        mOtaStatus = null
        mOTAVersion = ""
    }

    /**
     * mContext must already be set by init.
     */
    fun startOta(path: String) {
        AppLog.i("OTA", "BleOtaManager startOta. paths=$path")
        handleDispatchOta(mProto, mContext!!, path)
    }

    private fun handleDispatchOta(proto: Int, context: Context, paths: String){
        filePath = paths
        when (proto){
            OTA_TYPE_HX_XLX_V1 -> handleHeXlxV1Ota(context)
            OTA_TYPE_LXW -> handleLxwOta(context)
            else -> { }
        }
    }

    /**
     * The scan starts 1500 ms later on the Looper of the calling thread, which the no-argument
     * Handler constructor requires, so this must be called from a thread that has one.
     */
    private fun handleHeXlxV1Ota(context: Context){
        mListener?.onStateChanged(STATUS_START, "start")
        mOtaStatus = OtaStatus.STATE_IDLE
        mBluzConnector = BluzDeviceFactory.getDevice(context, "BLE") as BluzDeviceBle
        mBluzConnector?.setOnConnectStateListener(heXlxV1_StateListener)
        AppLog.i("OTA", "BleOtaManager OTA即将开始回连, mac=${mMac}, sn=${mSn}")
        Handler().postDelayed(Runnable { startScan() }, 1500L)
    }

    /**
     * Returns without reporting anything when the context is gone or a Bluetooth or location
     * permission is missing; Android 12 and above also need BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
     */
    private fun startScan() {
        if (mContext == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (mContext!!.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) return
            if (mContext!!.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) return
        }
        if (mContext!!.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        if (mContext!!.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        AppLog.i("OTA", "BleOtaManager 开始扫描")
        isScanning = true
        val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        // A single callback instance is created and reused, so stopScan can pass the same object
        // that startScan registered.
        if (scanCallback == null) {
            scanCallback = object : ScanCallback() {
                @SuppressLint("MissingPermission")
                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    super.onScanResult(callbackType, result)
                    if (result.scanRecord == null) return
                    val name = result.device?.name
                    if (name.isNullOrEmpty()) return
                    val mds = result.scanRecord?.manufacturerSpecificData
                    // 地址不匹配时按厂商数据中的 SN 匹配
                    if (result.device.address != mMac) {
                        // An SN match needs one manufacturer data value whose bytes equal the SN
                        // bytes exactly; for SN "123", only a value of exactly those three bytes
                        // passes, and a longer value that contains them does not.
                        if (mSn.length > 0 && mds != null) {
                            val data = mSn.toByteArray()
                            if ((0 until mds.size()).none { mds.valueAt(it).contentEquals(data) }) return
                        } else return
                    }
                    // Drops results that arrive after the device was already taken or release
                    // stopped scanning, so only one connect is attempted.
                    if (isScanning == false) return
                    mDevice = result.device
                    AppLog.i("OTA", "BleOtaManager 重新扫描到此设备, mac=${result.device.address}, sn=${mSn}")
                    isScanning = false
                    stopScan(scanner)
                    mBluzConnector!!.connectBle(result.device, true)
                }
            }
        }
        scanner.startScan(scanCallback)
    }

    /**
     * If mContext is null, the permission check is skipped and the stop still goes through; on
     * Android 12 and above without BLUETOOTH_SCAN, it returns without stopping.
     */
    internal fun stopScan(scanner: BluetoothLeScanner?) {
        if (mContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (mContext!!.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
        }
        scanner?.stopScan(scanCallback)
    }

    /**
     * Shared by startScan and stopScan; it is never cleared, and its closure reads the current
     * mMac, mSn and mBluzConnector on each result.
     */
    private var scanCallback: ScanCallback? = null

    /**
     * Without a WifiConfig from prepare, this path reports STATUS_FAIL at once and starts no
     * transfer.
     */
    private fun handleLxwOta(context: Context){
        if (wifiConfig == null) {
            mListener?.onStateChanged(STATUS_FAIL, "wifi config is null.")
            return
        }
        // The upload's progress (0..1) is reported as a percentage of 100; its end or failure
        // releases the manager as the HE/XLX path does once its transfer is over.
        LxwOtaManager.listener = object : LxwOtaManager.OnOtaListener {
            override fun onTransferStart() {
                mListener?.onStateChanged(STATUS_TRANS_START, "TRANS_START")
            }

            override fun onTransferProgress(progress: Float, speedKBs: Float) {
                mListener?.onProgress((progress * 100).toInt(), 100)
            }

            override fun onTransferEnd() {
            }

            override fun onSuccess() {
                release()
                mListener?.onStateChanged(STATUS_TRANSFERRED, "TRANSFERRED")
            }

            override fun onFailed(errorMsg: String) {
                release()
                mListener?.onStateChanged(STATUS_FAIL, errorMsg)
            }
        }
        // A new LXW listener replaces the one set by any earlier startOta before the transfer
        // begins.
        LxwOtaManager.transferOtaFile(context, wifiConfig!!, filePath)
    }

}
