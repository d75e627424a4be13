/*
 * Final step of the query chain: it receives the recording-state reply and reports the whole
 * result. An error reports failure but still includes the earlier bean and the device info.
 * Success reports true, with the reply cast to PenFileBean.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenTypeSerialMacBean
import unnamed.RecordPenCallback

class RecordInfoCallback(
    private val callback: (result: Boolean, pen: PenBean?, deviceInfo: PenDeviceInfoBean?, recordInfo: PenFileBean?) -> Unit,
    private val typeSerialMacBean: PenBean?,
    private val deviceInfoBean: PenBean
) : RecordPenCallback {
    override fun onError(serialNo: String?, cmdName: String?, errorCode: Int, errorMsg: String?) {
        callback(
            false,
            typeSerialMacBean as PenTypeSerialMacBean?,
            deviceInfoBean as PenDeviceInfoBean,
            null
        )
    }

    override fun onSuccess(serialNo: String?, cmdName: String?, bean: PenBean?) {
        // A recording state of zero or less also triggers a file-list request before the result is
        // reported. The callback runs in either case.
        if (bean is PenFileBean && bean.recordState <= 0) {
            RecordPenManager.getFileList()
        }

        callback(
            true,
            typeSerialMacBean as PenTypeSerialMacBean?,
            deviceInfoBean as PenDeviceInfoBean,
            bean as PenFileBean?
        )
    }
}
