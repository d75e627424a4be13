/*
 * Base GATT callback that drives a connection's setup steps and reports each outcome to a one-shot
 * callback: requestMtu, then discoverServices, then setCharacteristicNotification. Each request
 * stores its callback in a field and arms a timeout on one main-looper handler. The matching GATT
 * callback cancels that timeout, reports the result and clears the field, so each callback fires
 * at most once per request. Any call of removeCallbacksAndMessages(null) cancels every pending
 * timer on the shared handler, including those of other steps. Connection changes clear all stored
 * lists, maps and callbacks before the abstract listener methods run on the main thread.
 */
package com.aldazo.vadiutor.bluetooth.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.utils.GsonUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppLog
import unnamed.BleManagerListener
import unnamed.HexUtil
import unnamed.RecordPenProtocolAdapter

/**
 * 用于向上反馈蓝牙返回的数据
 */
abstract class OnBleManagerCallback : BluetoothGattCallback(), BleManagerListener {

    /**
     * Successful descriptor writes since the last reset; reset on each subscription, connection
     * change and disconnect. Outside protocol 1005 it decides whether onDescriptorWrite arms the
     * long or the short completion timer.
     */
    private var descriptorWriteCount = 0
    /**
     * Pending MTU result; set only after gatt.requestMtu returns true, cleared once onMtuChanged
     * reports.
     */
    private var mtuCallback: ((isSuccess: Boolean, code: Int, msg: String) -> Unit)? = null
    /**
     * Pending subscription result; cleared by whichever comes first, the timer message or a failed
     * descriptor write.
     */
    private var notifyCallback: ((isSuccess: Boolean, code: Int, msg: String) -> Unit)? = null
    /**
     * Pending discovery result; receives the two filled maps on success and nulls on failure.
     */
    private var discoverCallback: ((isSuccess: Boolean, code: Int, msg: String, writeCharacteristics: ConcurrentHashMap<String, BluetoothGattCharacteristic>?, notifyCharacteristics: ConcurrentHashMap<String, BluetoothGattCharacteristic>?) -> Unit)? =
        null
    /**
     * When null, every discovered service is scanned for characteristics. When set, only services
     * whose UUID contains one of these strings are scanned.
     */
    private var serviceUuids: ArrayList<String>? = null
    /**
     * UUID fragments still to be found; checkChara removes each one it matches, so whatever is
     * left after discovery is missing.
     */
    private var notifyUuids: ArrayList<String>? = null
    private var writeUuids: ArrayList<String>? = null
    /**
     * Filled in onServicesDiscovered, keyed by the listed UUID fragment that matched, not by the
     * full characteristic UUID.
     */
    private var writeCharacteristics: ConcurrentHashMap<String, BluetoothGattCharacteristic>? = null
    private var notifyCharacteristics: ConcurrentHashMap<String, BluetoothGattCharacteristic>? =
        null
    /**
     * 23 is the default BLE ATT MTU; it is replaced by any positive size reported to onMtuChanged.
     */
    private var mtu: Int = 23
    /**
     * Message id of the subscription-complete timer; removeMessages(timeoutWhat) leaves the MTU
     * and discovery runnables in place.
     */
    private val timeoutWhat: Int = 200
    /**
     * Set once the subscription result is reported; stops later writes from rearming the short
     * timer.
     */
    private var notifyDone = false
    /**
     * Wait after the last descriptor write is issued before subscription counts as complete.
     */
    private val descriptorDelay: Long = 5000
    /**
     * Wait after the first descriptor write, or after each A1A3 write under protocol 1005.
     */
    private val writeDelay: Long = 5000
    /**
     * Short wait used from the second successful descriptor write on. Example: writes confirmed at
     * 0 ms and 150 ms report success at about 350 ms, unless the final rearm in
     * setCharacteristicNotification replaces the timer first.
     */
    private val retryDelay: Long = 200
    /**
     * Runs on the main looper, so timer callbacks run on the main thread even when the timer is
     * armed from the coroutine in setCharacteristicNotification.
     */
    private val handler: Handler =
        Handler(Looper.getMainLooper(), Handler.Callback { msg: Message ->
            if (msg.what == timeoutWhat) {
                notifyDone = true
                // The timer reports success; a failed descriptor write is reported from
                // onDescriptorWrite instead. notifyDone stops later writes from rearming the
                // short timer.
                notifyCallback?.invoke(true, -1, "")
                notifyCallback = null
            }
            // Returning false lets the Handler's own handleMessage run too; the postDelayed
            // runnables are handled by the Handler itself and never reach this callback.
            false
        })

    companion object {
        @JvmField
        var getSetBindCallback: ((currentDevice: Int, lastDeviceType: Int, name: String) -> Unit)? =
            null

    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        // A null value is passed on as an empty array, so listeners never receive null.
        val values = characteristic.value ?: byteArrayOf()

        // The device address is passed first so listeners can tell apart several connected
        // devices.
        onBleCharacteristicChanged(gatt.device.address, gatt, characteristic, values)
    }

    /*
     * Android 13 新增的回调，这里只调用父类实现
     * 数据统一在上面的回调中处理
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
    ) {
        super.onCharacteristicChanged(gatt, characteristic, value)
    }

    /**
     * Moves every characteristic whose UUID contains a pending notify or write fragment, ignoring
     * case, into the matching map and removes that fragment from its list. For example, fragment
     * "ffe1" matches 0000ffe1-0000-1000-8000-00805f9b34fb. Both maps must have been created first,
     * as onServicesDiscovered does.
     */
    private fun checkChara(service: BluetoothGattService, isExpect: Boolean) {
        //遍历里面的Characteristic
        var index: Int
        for (chara in service.characteristics) {
            val charaUuid: String = chara.uuid.toString()
            //1.通知UUID集合列表中是否有相关的UUID <1>
            notifyUuids?.let {
                index = 0
                while (index < it.size) {
                    if (charaUuid.contains(it[index], ignoreCase = true)) {
                        //如果有，就投入到通知集合中
                        val listKey = notifyUuids!!.removeAt(index)
                        // The key is the fragment from the list, so the caller looks
                        // characteristics up by the same strings it passed to discoverServices.
                        notifyCharacteristics!!.put(listKey, chara)
                        index++
                    }
                    index++
                }
            }

            //2.写入UUID集合列表中是否有相关的UUID <1>
            writeUuids?.let {
                index = 0
                while (index < it.size) {
                    if (charaUuid.contains(it[index], ignoreCase = true)) {
                        //如果有，就投入到写入集合中
                        val listKey = writeUuids!!.removeAt(index)
                        writeCharacteristics!!.put(listKey, chara)
                        index++
                    }
                    index++
                }
            }
        }
    }

    /**
     * A service whose UUID contains two of the listed service fragments is scanned twice. A second
     * scan finds nothing new, because matched fragments were already removed. Returns true when
     * both pending lists are null or empty.
     */
    private fun checkContainChara(listOfServices: List<BluetoothGattService>): Boolean {
        //遍历服务集合
        listOfServices.forEach { service ->
            //首先是服务的uuid
            val serviveUuid = service.uuid.toString()

            // The elvis branch runs only when serviceUuids is null. If it is set but no service
            // matches, nothing is scanned and the result is false.
            serviceUuids?.forEach {
                //这里判断的只是用户存放的指定服务，如果手机上存放的服务不只是上面的服务，
                //但是你指定了服务，那么我们将会进行指定服务配置查找
                if (serviveUuid.contains(it, ignoreCase = true)) {
                    //找到已知的服务
                    checkChara(service, true)
                }
            } ?: checkChara(service, false)// 如果没指定服务uuid，则进行全局服务的配置
        }
        //通知集合、写入集合中的uuid都已找到时返回true
        return notifyUuids.isNullOrEmpty() && writeUuids.isNullOrEmpty()
    }

    private fun checkRuntimeBtnNotifyData(bytes: ByteArray, indicationBytes: ByteArray): Int {
        val v4 = (indicationBytes[7].toInt() xor bytes[3].toInt()).toByte()
        val v5 = bytes[4]
        val checkPos1 = ((v4.toInt() xor v5.toInt()).toByte() + bytes[1]).toByte()
        val checkPos2 = ((v5.toInt() xor (indicationBytes[6].toInt() xor bytes[5].toInt()).toByte()
            .toInt()).toByte() + bytes[2]).toByte()
        return if (checkPos1 == indicationBytes[4] && checkPos2 == indicationBytes[5]) {
            indicationBytes[3].toInt()
        } else -1
    }

    /**
     * Type 0 means connected, 1 means reconnecting and -1 means disconnected. Type -1 needs code
     * and msg, which both callers in this class pass.
     */
    private fun connectionStateCallback(
        type: Int,
        gatt: BluetoothGatt,
        mac: String,
        code: Int? = null,
        msg: String? = null,
    ) {
        // Clearing and the listener call run together on the main thread, so the stored setup
        // state is gone before the listener sees the new state.
        GlobalScope.launch(Dispatchers.Main) {
            clearAllArray()
            when (type) {
                0 -> onBleConnected(mac, gatt)
                1 -> onBleReconnecting(mac, gatt, code ?: -1, msg ?: "")
                -1 -> onBleDisconnected(mac, code!!, msg!!)
            }
        }
    }

    /**
     * Resets the subscription counters, then disconnects, refreshes the service cache through the
     * still-open gatt, and only then closes it. After close this gatt object cannot be reused.
     */
    @SuppressLint("MissingPermission")
    private fun disconnect(gatt: BluetoothGatt) {
        //置空数据
        notifyDone = false
        descriptorWriteCount = 0
        gatt.disconnect()
        refreshDeviceCache(gatt)
        gatt.close()
    }

    /**
     * Drops all discovery lists, result maps and pending callbacks. Timers already armed on the
     * handler still run; the MTU and discovery timeouts hold their own copy of the callback.
     */
    fun clearAllArray() {
        serviceUuids?.clear()
        serviceUuids = null
        notifyUuids?.clear()
        notifyUuids = null
        writeUuids?.clear()
        writeUuids = null
        notifyCharacteristics?.clear()
        notifyCharacteristics = null
        writeCharacteristics?.clear()
        writeCharacteristics = null

        mtuCallback = null
        discoverCallback = null
        notifyCallback = null
    }


    /**
     * Needs a connected gatt. If discoverServices returns false, the error is reported with 20002
     * and no state or timer is stored. Otherwise onServicesDiscovered is expected within ten
     * seconds.
     */
    @SuppressLint("MissingPermission")
    fun discoverServices(
        gatt: BluetoothGatt,
        serviceUuids: ArrayList<String>? = null,
        notifyUUIDs: ArrayList<String>,
        writeUUIDs: ArrayList<String>,
        discoverCallback: ((isSuccess: Boolean, code: Int, msg: String, writeCharacteristics: ConcurrentHashMap<String, BluetoothGattCharacteristic>?, notifyCharacteristics: ConcurrentHashMap<String, BluetoothGattCharacteristic>?) -> Unit)? = null,
    ) {
        AppLog.i("BLE", "discoverServices(mac=${gatt.device?.address}, name=${gatt.device?.name}) --->")
        if (!gatt.discoverServices()) {
            discoverCallback?.invoke(false, 20002, "discover services return false.", null, null)
            return
        }

        // The lists are kept by reference and emptied as characteristics are found, so the
        // caller's lists change too.
        this.serviceUuids = serviceUuids
        this.notifyUuids = notifyUUIDs
        this.writeUuids = writeUUIDs

        this.discoverCallback = discoverCallback

        // Cancels every pending timer, including an MTU timeout or a subscription timer still
        // waiting.
        handler.removeCallbacksAndMessages(null)
        // The timeout uses the parameter, not the field, so it still reports 20006 after
        // clearAllArray has nulled the field. It closes the connection through disconnect.
        handler.postDelayed({
            disconnect(gatt)
            discoverCallback?.invoke(false, 20006, "discover services time out.", null, null)
        }, 10000)
    }

    /*
    * 表示对一个特征值写入时候的回调
    * */
    @SuppressLint("MissingPermission")
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int,
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        // Logs only writes to the characteristic tied to the current protocol type. A null
        // characteristic turns into the text "null", which never matches.
        if ((RecordPenProtocolAdapter.currentProtocolType == 1001 &&
                    characteristic?.uuid.toString().lowercase().contains("cbc1"))
            || (RecordPenProtocolAdapter.currentProtocolType == 1000 &&
                    characteristic?.uuid.toString().lowercase().contains("e3e1"))
            || (RecordPenProtocolAdapter.currentProtocolType == 999 &&
                    characteristic?.uuid.toString().lowercase().contains("ffc1"))
            || (RecordPenProtocolAdapter.currentProtocolType == 1007 &&
                    characteristic?.uuid.toString().lowercase().contains("caac"))
            || (RecordPenProtocolAdapter.currentProtocolType == 1005 &&
                    characteristic?.uuid.toString().lowercase().contains("caac"))
            || (RecordPenProtocolAdapter.currentProtocolType == 1002 &&
                    characteristic?.uuid.toString().lowercase().contains("caac"))
        ) {
            AppLog.i(
                "BLE",
                "onCharacteristicWrite(mac=${gatt?.device?.address}, name=${gatt?.device?.name}, uuid=${characteristic?.uuid}, values=${
                    HexUtil.bytesToHex(
                        characteristic?.value
                    )
                }) <---"
            )
        }


        //所有的数据写入返回
        if (RecordPenProtocolAdapter.currentProtocolType == 1007 && characteristic != null) {
            // Under protocol 1007 every non-empty written value is forwarded to RecordPenManager's
            // listener, whatever its characteristic.
            if (characteristic.value != null && characteristic.value!!.isNotEmpty()) {
                RecordPenManager.onAllDataWriteListener?.invoke(characteristic.value!!)

                AppLog.i(
                    "BLE",
                    "onCharacteristicWrite(mac=${gatt?.device?.address}, name=${gatt?.device?.name}, uuid=${characteristic.uuid}, values=${
                        HexUtil.bytesToHex(characteristic.value)
                    }) <---"
                )
            }
        }
    }

    /*
    * 表示蓝牙连接的各项方法，比如，连接、断开等状态
    * */
    @SuppressLint("DefaultLocale", "MissingPermission")
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        // Any state change cancels subscription progress counting, so a subscription running
        // across a reconnect starts its count again.
        descriptorWriteCount = 0
        notifyDone = false

        AppLog.i(
            "BLE",
            "onConnectionStateChange(mac=${gatt.device?.address}, name=${gatt.device?.name}, status=$status, newState=$newState) <---"
        )

        // Only connected and disconnected are handled; other states are just logged.
        when (newState) {
            BluetoothGatt.STATE_CONNECTED -> {
                // The connected listener runs after clearAllArray, so discovery must be started
                // again for each connection.
                connectionStateCallback(0, gatt, gatt.device.address)
            }
            /** 表示disconnectGatt（）或者断开与设备的连接 **/
            BluetoothGatt.STATE_DISCONNECTED -> {
                // Closes the gatt before listeners are told, so a reconnect must open a new one.
                disconnect(gatt)
                //并登记连接状态处于断开的
                BleCmdUtils.getInst().clear()
                // Reports 11001, with the raw status and new state in the message, for example
                // "onConnectionStateChange(state = 8, newState = 0).".
                connectionStateCallback(
                    -1,
                    gatt,
                    gatt.device.address,
                    code = 11001,
                    msg = String.format(
                        "onConnectionStateChange(state = %d, newState = %d).",
                        status,
                        newState,
                    )
                )
            }
        }
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int,
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        AppLog.i(
            "BLE",
            "onDescriptorWrite(mac=${gatt?.device?.address}, name=${gatt?.device?.name}, descriptor=${
                HexUtil.bytesToHex(
                    descriptor?.value
                )
            }) <--- ${notifyCallback?.hashCode()}  chara: ${descriptor?.characteristic?.uuid}"
        )

        // A failed write ends the subscription at once: the timer is cancelled and the failure is
        // reported once, with the GATT status as the code.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            handler.removeMessages(timeoutWhat)
            notifyDone = true
            notifyCallback?.invoke(false, status, "onDescriptorWrite status = $status.")
            notifyCallback = null
            return
        }

        //每次描述写入后重新计时，超时后通知订阅完成
        if (RecordPenProtocolAdapter.currentProtocolType == 1005) {
            // Under protocol 1005 only descriptors of A1A3 characteristics rearm the long timer;
            // other successful writes leave the timer as it is.
            if (descriptor?.characteristic?.uuid.toString().contains("A1A3", true)) {
                handler.removeMessages(timeoutWhat)
                handler.sendEmptyMessageDelayed(timeoutWhat, writeDelay)
            }
        } else {
            // The counter grows on each successful write. The first arms the long timer and later
            // ones shorten it to retryDelay.
            if (++descriptorWriteCount >= 2) {
                // After the result is reported, further writes must not arm a timer that would set
                // notifyDone again.
                if (!notifyDone) {
                    handler.removeMessages(timeoutWhat)
                    handler.sendEmptyMessageDelayed(timeoutWhat, retryDelay)
                }
            } else {
                handler.removeMessages(timeoutWhat)
                handler.sendEmptyMessageDelayed(timeoutWhat, writeDelay)
            }
        }
    }

    /*
    * 表示重设连接MUT的返回方法，返回当前连接成功的MTU
    * */
    @SuppressLint("MissingPermission")
    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        // Cancels the pending MTU timeout; mtuCallback reports success only on GATT_SUCCESS.
        handler.removeCallbacksAndMessages(null)

        AppLog.i(
            "BLE",
            "onMtuChanged(mac=${gatt.device?.address}, name=${gatt.device?.name}, mtu=$mtu, status=$status) <---"
        )
        // The result goes only to a callback stored by requestMtu; an MTU change started elsewhere
        // has none.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mtuCallback?.invoke(true, -1, "")
            mtuCallback = null
        } else {
            mtuCallback?.invoke(false, status, "onMtuChanged status = $status.")
            mtuCallback = null
        }

        // Stored even when the status is a failure, as long as the size is positive.
        if (mtu > 0) {
            //记录当前的MTU
            this.mtu = mtu
        }
    }

    /*
    * 对应于发现新服务蓝牙、特征和描述符都有可能
    * */
    @SuppressLint("MissingPermission")
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)
        AppLog.i(
            "BLE",
            "discoverServices(mac=${gatt.device?.address}, name=${gatt.device?.name}) <---"
        )

        // Cancels the discovery timeout, and with it any other pending timer on the handler.
        handler.removeCallbacksAndMessages(null)

        // On success the maps are rebuilt for every discovery, so maps handed out earlier are no
        // longer filled by this object.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            //发现的特征集合（写入、通知）
            writeCharacteristics = ConcurrentHashMap()
            notifyCharacteristics = ConcurrentHashMap()
            //通过BluetoothGatt获取所有发现的服务
            val listOfServices = gatt.services
            // The error message lists the fragments still left in the lists, which are the ones
            // not found. For example, notify ["ffe1","ffe2"] with only ffe1 present reports
            // notifyUUIDs=["ffe2"].
            if (!checkContainChara(listOfServices)) {
                discoverCallback?.invoke(
                    false, 20003, String.format(
                        "services find not all, lack services = %s.",
                        "notifyUUIDs=${GsonUtils.toJson(notifyUuids)}, writeUUIDs=${
                            GsonUtils.toJson(
                                writeUuids
                            )
                        }"
                    ), null, null
                )
                discoverCallback = null
                return
            }
            //成功返回
            discoverCallback?.invoke(
                true,
                -1,
                "",
                writeCharacteristics,
                notifyCharacteristics
            )
            discoverCallback = null
        } else {
            // A failed discovery status closes the connection and is reported as a disconnect with
            // 11004. discoverCallback is then cleared by connectionStateCallback without being
            // called.
            disconnect(gatt)

            connectionStateCallback(
                -1,
                gatt,
                gatt.device.address,
                11004,
                String.format("onServicesDiscovered status = %s.", status)
            )
        }
    }


    /**
     * 请求MTU大小
     */
    @SuppressLint("MissingPermission")
    fun requestMtu(
        gatt: BluetoothGatt,
        mtu: Int,
        mtuCallback: ((isSuccess: Boolean, code: Int, msg: String) -> Unit)? = null,
    ) {
        //记录日志
        AppLog.i("BLE", "requestMtu(mac=${gatt.device?.address}, name=${gatt.device?.name}, mtu=$mtu) --->")
        //请求MTU
        handler.removeCallbacksAndMessages(null)
        // Timers are cleared before the request, even when the request then returns false and
        // reports 20001.
        if (!gatt.requestMtu(mtu)) {
            mtuCallback?.invoke(false, 20001, "request mtu return false.")
            return
        }
        //保存MTU回调
        this.mtuCallback = mtuCallback
        // Like the discovery timeout, this uses the parameter, disconnects and reports 20005
        // unless onMtuChanged or another removeCallbacksAndMessages cancels it first.
        handler.postDelayed({
            disconnect(gatt)
            mtuCallback?.invoke(false, 20005, "request mtu time out.")
        }, 10000)
    }


    /**
     * 设置订阅通知，当我们手机连接发现特征之后，执行的第二步开始订阅
     */
    @SuppressLint("MissingPermission")
    fun setCharacteristicNotification(
        gatt: BluetoothGatt,
        isReset: Boolean = false,
        charas: List<BluetoothGattCharacteristic>,
        callback: (isSuccess: Boolean, code: Int, msg: String) -> Unit,
    ) {
        // Protocol 1005 skips the descriptor write for FFE5 characteristics; those only get local
        // notification enabled.
        val isAiShi = RecordPenProtocolAdapter.currentProtocolType == 1005

        // State is reset before the coroutine starts, so descriptor callbacks from an earlier
        // subscription count toward this one.
        notifyDone = false
        descriptorWriteCount = 0
        notifyCallback = callback

        // Runs off the main thread so the delays do not block it. The handler accepts messages
        // from any thread.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // 200 ms before each characteristic and 100 ms before each descriptor write space
                // the requests apart, since Android's GATT client runs one operation at a time.
                charas.forEach { chara ->
                    delay(200)
                    chara.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    gatt.setCharacteristicNotification(chara, true)
                    if (isAiShi) {
                        //FFE5 不写入通知描述
                        if (!chara.uuid.toString().contains("FFE5", true)) {
                            "writeDescriptor ---- ${chara.uuid} -------- "

                            //描述
                            chara.descriptors?.forEach { desc ->
                                val uuidStr = desc.uuid.toString()
                                // 2902 is the Client Characteristic Configuration descriptor;
                                // writing ENABLE_NOTIFICATION_VALUE to it turns notifications on
                                // at the device.
                                if (uuidStr.contains("2902")) {
                                    delay(100)
                                    desc.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                    gatt.writeDescriptor(desc)
                                }
                            }
                        }

                    } else {
                        //描述
                        chara.descriptors?.forEach { desc ->
                            val uuidStr = desc.uuid.toString()
                            if (uuidStr.contains("2902")) {
                                delay(100)
                                desc.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                gatt.writeDescriptor(desc)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception stops the remaining writes, but the timer below is still armed, so
                // the callback later reports success unless a descriptor write reported failure.
                e.printStackTrace()
            }

            // After the last write is issued, the timer is set to descriptorDelay, replacing any
            // shorter timer still pending. If the result was already reported, the callback is
            // null and the firing only sets notifyDone.
            handler.removeMessages(timeoutWhat)
            handler.sendEmptyMessageDelayed(timeoutWhat, descriptorDelay)
        }
    }

    /**
     * 刷新设备缓存（主要是刷新服务列表）
     */
    @Synchronized
    @SuppressLint("MissingPermission")
    fun refreshDeviceCache(gatt: BluetoothGatt?) {
        // Calls the hidden BluetoothGatt.refresh method by reflection. If it is missing or the
        // call fails, the exception is printed and nothing else happens.
        try {
            // The method lookup runs even when gatt is null, so a null gatt can still reach the
            // catch.
            val bluetoothGattMethod = BluetoothGatt::class.java.getMethod("refresh")
            if (null != gatt) {
                val result: Boolean = bluetoothGattMethod.invoke(gatt) as Boolean
                AppLog.i(
                    "BLE",
                    "refresh(mac=${gatt.device.address}, name=${gatt.device.name}, result=$result)"
                )
            }
        } catch (localException: Exception) {
            localException.printStackTrace()
        }
    }
}
