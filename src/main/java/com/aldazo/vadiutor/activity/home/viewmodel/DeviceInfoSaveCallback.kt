/*
 * Second step of the query chain. It takes the device-info reply, stores the device in the
 * database and then requests the recording state through RecordInfoCallback. An error, or a reply
 * that is not a PenDeviceInfoBean, reports failure and carries only the earlier bean.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenTypeSerialMacBean
import com.aldazo.vadiutor.utils.LaunchUtils
import unnamed.RecordPenCallback

class DeviceInfoSaveCallback(
    private val callback: (result: Boolean, pen: PenBean?, deviceInfo: PenDeviceInfoBean?, recordInfo: PenFileBean?) -> Unit,
    private val typeSerialMacBean: PenBean?
) : RecordPenCallback {
    override fun onError(serialNo: String?, cmdName: String?, errorCode: Int, errorMsg: String?) {
        // The cast throws if the earlier bean is any other PenBean type.
        callback(false, typeSerialMacBean as PenTypeSerialMacBean?, null, null)
    }

    override fun onSuccess(serialNo: String?, cmdName: String?, bean: PenBean?) {
        val deviceInfoBean = when (bean) {
            is PenDeviceInfoBean -> bean
            else -> null
        } ?: return callback(false, typeSerialMacBean as PenTypeSerialMacBean?, null, null)
        // mac and version must be present, because !! throws on null before anything is stored.
        // Once stored, the device stays saved even if the later record-info query fails.
        LaunchUtils.insertDeviceInDb(
            MyApp.getInst().deviceDao,
            deviceInfoBean.deviceSn,
            deviceInfoBean.mac!!, deviceInfoBean.deviceName,
            deviceInfoBean.deviceType,
            deviceInfoBean.version!!, null
        )

        //查录音状态
        RecordPenManager.getRecordInfo(
            RecordInfoCallback(
                callback,
                typeSerialMacBean,
                deviceInfoBean
            )
        )
    }
}
