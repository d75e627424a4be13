/*
 * Sends a decoded pen packet to the manager's shared listeners. Device info is copied into the
 * stored deviceInfoBean and passed to penDataNotifyListener. Sound control data goes to
 * penRecordSoundControlListener.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager.Companion.deviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager.Companion.penDataListeners
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager.Companion.penDataNotifyListener
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager.Companion.penRecordSoundControlListener
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean

/**
 * describe:
 *  回调[RecordPenManager]中的[RecordPenManager.penDataNotifyListener]、[RecordPenManager.penRecordSoundControlListener]、[RecordPenManager.penDataListeners]。
 */
internal suspend fun notifyPenBeanListeners(penBean: PenBean, mac: String, key: String, data: ByteArray) {
    when (penBean) {
        is PenDeviceInfoBean -> {
            // Fields are copied one by one into the existing deviceInfoBean; if it is null nothing
            // is stored, but penDataNotifyListener is still notified.
            deviceInfoBean?.isCharging = penBean.isCharging
            deviceInfoBean?.curBattery = penBean.curBattery
            deviceInfoBean?.isSupportUsb = penBean.isSupportUsb
            deviceInfoBean?.curType = penBean.curType
            deviceInfoBean?.saveShutdownTime = penBean.saveShutdownTime
            deviceInfoBean?.ancLevel = penBean.ancLevel
            deviceInfoBean?.isOpenSoundControl = penBean.isOpenSoundControl
            deviceInfoBean?.isOpenLights = penBean.isOpenLights
            deviceInfoBean?.slitTime = penBean.slitTime
            penDataNotifyListener?.onNotify(mac,key,penBean)
        }
        is PenSoundControlBean -> {
            // The boolean is whether byte 5 of the raw data is zero, so data needs at least six
            // bytes or this throws.
            penRecordSoundControlListener?.invoke(key,data[5] == 0.toByte(),penBean)
        }
    }
    // Runs for every bean type, after any type-specific callback above.
    penDataListeners.forEach {
        it.value.onNotify(mac, key, penBean)
    }
}
