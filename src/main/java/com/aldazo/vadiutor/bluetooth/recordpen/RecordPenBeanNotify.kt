/*
 * Routes a decoded pen bean by its type. Device info is copied into the shared deviceInfoBean and
 * passed to penDataNotifyListener. Sound-control beans go to the sound-control listener. Every
 * bean, of any type, then reaches all penDataListeners.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean

internal fun RecordPenManager.recordPenBeanNotify(penBean: PenBean, mac:String, key:String, bytes:ByteArray){
    when(penBean){
        is PenDeviceInfoBean ->{
            // This copy is skipped when no deviceInfoBean is stored yet, but the notify listener
            // below still runs.
            RecordPenManager.deviceInfoBean?.also {
                it.isCharging = penBean.isCharging
                it.curBattery = penBean.curBattery
                it.isSupportUsb = penBean.isSupportUsb
                it.curType = penBean.curType
                it.saveShutdownTime = penBean.saveShutdownTime
                it.ancLevel = penBean.ancLevel
                it.isOpenSoundControl = penBean.isOpenSoundControl
                it.isOpenLights = penBean.isOpenLights
                it.slitTime = penBean.slitTime
            }
            RecordPenManager.penDataNotifyListener?.onNotify(mac, key, penBean)
        }
        is PenSoundControlBean -> {
            // The flag is true when bytes[5] is zero, so bytes must hold at least six entries or
            // this throws.
            RecordPenManager.penRecordSoundControlListener?.invoke(key, bytes[5]==0b0.toByte(),penBean)
        }
    }
    RecordPenManager.penDataListeners.forEach {
        it.value.onNotify(mac, key, penBean)
    }
}
