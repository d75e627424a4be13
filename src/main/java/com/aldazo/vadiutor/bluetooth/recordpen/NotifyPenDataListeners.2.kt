/*
 * Sends a decoded pen bean to listeners held on RecordPenManager. Device info is merged into the
 * shared deviceInfoBean and passed to penDataNotifyListener. Sound-control beans go to
 * penRecordSoundControlListener with a flag taken from the raw bytes. Every bean then reaches all
 * penDataListeners.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean

// 通知 监听器数据
fun notifyPenDataListeners(mac:String, key:String, bean: PenBean, value: ByteArray){
    // Fields are copied only when deviceInfoBean is non-null, but penDataNotifyListener is
    // notified either way.
    if (bean is PenDeviceInfoBean){
        RecordPenManager.deviceInfoBean?.isCharging  = bean.isCharging
        RecordPenManager.deviceInfoBean?.curBattery  = bean.curBattery
        RecordPenManager.deviceInfoBean?.isSupportUsb  = bean.isSupportUsb
        RecordPenManager.deviceInfoBean?.curType  = bean.curType
        RecordPenManager.deviceInfoBean?.saveShutdownTime  = bean.saveShutdownTime
        RecordPenManager.deviceInfoBean?.ancLevel  = bean.ancLevel
        RecordPenManager.deviceInfoBean?.isOpenSoundControl  = bean.isOpenSoundControl
        RecordPenManager.deviceInfoBean?.isOpenLights  = bean.isOpenLights
        RecordPenManager.deviceInfoBean?.slitTime  = bean.slitTime
        RecordPenManager.penDataNotifyListener?.onNotify(mac, key, bean)
    }else if (bean is PenSoundControlBean){
        // Reads the sixth raw byte, so value must hold at least six bytes; a zero byte passes
        // true.
        val byte = value[5]
        RecordPenManager.penRecordSoundControlListener?.invoke(key, byte == 0.toByte(), bean)
    }
    val values = RecordPenManager.penDataListeners.values
    for (penDataListener in values) {
        penDataListener.onNotify(mac, key, bean)
    }
}
