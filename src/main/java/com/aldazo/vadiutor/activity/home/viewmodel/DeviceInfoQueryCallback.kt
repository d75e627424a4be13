/*
 * Starts a chain of device queries. An error reports failure with no data. On success the returned
 * bean is passed to DeviceInfoSaveCallback, which fetches device details next and hands the same
 * result callback further down the chain.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import unnamed.RecordPenCallback

class DeviceInfoQueryCallback(private val callback: (result: Boolean, pen: PenBean?, deviceInfo: PenDeviceInfoBean?, recordInfo: PenFileBean?) -> Unit) :
    RecordPenCallback {
    override fun onError(serialNo: String?, cmdName: String?, errorCode: Int, errorMsg: String?) {
        callback(false, null, null, null)
    }

    /**
     * DeviceInfoSaveCallback later casts this bean to PenTypeSerialMacBean, so it must be that
     * type or null.
     */
    override fun onSuccess(serialNo: String?, cmdName: String?, bean: PenBean?) {
        //查询设备信息
        RecordPenManager.getDeviceInfo(
            DeviceInfoSaveCallback(
                callback,
                bean
            )
        )
    }
}
