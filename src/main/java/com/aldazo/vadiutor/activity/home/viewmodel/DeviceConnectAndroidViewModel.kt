package com.aldazo.vadiutor.activity.home.viewmodel

import android.app.Application
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.AndroidViewModel
import com.aldazo.vadiutor.MyApp
import unnamed.HidDeviceHelper
import com.aldazo.vadiutor.bluetooth.recordpen.PenCallback
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSerialBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenTypeSerialMacBean
import com.aldazo.vadiutor.utils.BluetoothUtils
import com.aldazo.vadiutor.utils.LaunchUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceConnectAndroidViewModel(context: Application) : AndroidViewModel(context) {

    private inner class PenConnectCallback(
        private val callback: (isSuccess: Boolean, typeSerialMacBean: PenBean?,
                               deviceInfoBean: PenDeviceInfoBean?, recordState: PenFileBean?) -> Unit
    )
        : PenCallback {
        /**
         * Every failure before device info arrives is reported as (false, null, null, null).
         */
        override fun onError(name: String, message: String, code: Int, extra: String) {
            //出错回调
            callback.invoke(false, null, null, null)
        }

        override fun onSuccess(name: String, message: String, result: PenBean) {
            //操作成功回调
            RecordPenManager.getDeviceInfo(object : PenCallback {
                override fun onError(name: String, message: String, code: Int, extra: String) {
                    // The first step's result must be a PenTypeSerialMacBean. Any other PenBean
                    // type throws a ClassCastException here and in the later callbacks.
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
                    // mac and version must be non-null here. A null throws before getRecordInfo is
                    // requested, so the callback is never invoked.
                    LaunchUtils.insertDeviceInDb(
                        MyApp.inst.deviceDao, result1.deviceSn, result1.mac!!, result1.deviceName,
                        result1.deviceType, result1.version!!, null
                    )
                    RecordPenManager.getRecordInfo(object : PenCallback {
                        override fun onError(name: String, message: String, code: Int, extra: String) {
                            // Device info is still passed on failure, so the caller can tell which
                            // step failed.
                            callback.invoke(false, result as PenTypeSerialMacBean, result1, null)
                        }

                        override fun onSuccess(name: String, message: String, result2: PenBean) {
                            callback.invoke(true, result as PenTypeSerialMacBean, result1, result2 as PenFileBean?)
                        }
                    })
                    // The file list is requested right after getRecordInfo, without waiting for
                    // its result or checking recordState.
                    RecordPenManager.getFileList()
                }
            })
        }
    }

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
                    // The first step's result must be a PenSerialBean, or these casts throw.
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
                            // A null result2 passes the cast as null. A non-null PenBean of
                            // another type throws.
                            callback.invoke(true, result as PenSerialBean, result1, result2 as PenFileBean?)
                        }
                    })
                }
            })
        }
    }

    private suspend fun checkBondedDevicesAnyConnectedSuspend(
        devices: MutableSet<BluetoothDevice>, callback: ((deviceType: Int,
                                                          device: BluetoothDevice?) -> Unit)?){
        // The first device that is both a known type and connected wins, so the set's iteration
        // order decides ties.
        for (device in devices) {
            if (!checkPeripheralType(device)) continue
            val deviceType = mapDeviceToType(device)
            val isConnected = BluetoothUtils.checkConnected(MyApp.inst.applicationContext, device)
            // -1 from mapDeviceToType means the type is unknown; such devices are skipped even
            // when connected.
            if (deviceType != -1 && isConnected) {
                // The callback always runs on the main thread, whatever dispatcher the caller
                // used.
                withContext(Dispatchers.Main){
                    callback?.invoke(deviceType, device)
                }
                return
            }
        }
        // An empty set or no connected match reports (-1, null).
        withContext(Dispatchers.Main){
            callback?.invoke(-1, null)
        }
    }
}
