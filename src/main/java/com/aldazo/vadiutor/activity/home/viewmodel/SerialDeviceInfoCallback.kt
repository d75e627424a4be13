/*
 * Serial-bean version of the device-info step. It stores the device reported by the info query,
 * then requests the recording state through SerialRecordInfoCallback, passing the serial bean and
 * the device info. An error reports failure with only the serial bean.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import android.util.Log
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSerialBean
import com.aldazo.vadiutor.utils.LaunchUtils
import unnamed.RecordPenCallback

class SerialDeviceInfoCallback(
    private val callback: (result: Boolean, pen: PenBean?, deviceInfo: PenDeviceInfoBean?, recordInfo: PenFileBean?) -> Unit,
    private val serialBean: PenSerialBean
) : RecordPenCallback {
    override fun onError(serialNo: String?, cmdName: String?, errorCode: Int, errorMsg: String?) {
        callback(false, serialBean, null, null)
    }

    override fun onSuccess(serialNo: String?, cmdName: String?, bean: PenBean?) {
        Log.e("ble->", "-------------test---------------")
        // A reply that is not a PenDeviceInfoBean returns here without calling the callback, so
        // the caller receives no result for it.
        val deviceInfoBean = when (bean) {
            is PenDeviceInfoBean -> bean
            else -> null
        } ?: return
        // The !! on mac and version throws if either is null, before the record query is sent.
        LaunchUtils.insertDeviceInDb(
            MyApp.getInst().deviceDao,
            deviceInfoBean.deviceSn,
            deviceInfoBean.mac!!, deviceInfoBean.deviceName,
            deviceInfoBean.deviceType,
            deviceInfoBean.version!!, null
        )

        //查录音状态
        RecordPenManager.getRecordInfo(
            SerialRecordInfoCallback(
                callback,
                serialBean,
                deviceInfoBean
            )
        )
    }
}
