/*
 * Routes a parsed pen notification by bean type. Device-info beans are copied field by field into
 * the manager's shared device-info bean and reported to the notify listener. Sound-control beans
 * go to the sound-control listener. Every bean, of any type, then goes to all registered data
 * listeners.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean

fun deviceInfoNotifier(
    mac: String,
    key: String,
    value: ByteArray,
    bean: PenBean
) {
    // For a sound-control bean, value needs at least six bytes because byte 5 is read, and a zero
    // there is passed as true.
    when (bean) {
        is PenDeviceInfoBean -> {
            //设备信息(电量)
            RecordPenManager.deviceInfoBean?.isCharging = bean.isCharging
            RecordPenManager.deviceInfoBean?.curBattery = bean.curBattery
            RecordPenManager.deviceInfoBean?.isSupportUsb = bean.isSupportUsb
            RecordPenManager.deviceInfoBean?.curType = bean.curType
            RecordPenManager.deviceInfoBean?.saveShutdownTime = bean.saveShutdownTime
            RecordPenManager.deviceInfoBean?.ancLevel = bean.ancLevel
            RecordPenManager.deviceInfoBean?.isOpenSoundControl = bean.isOpenSoundControl
            RecordPenManager.deviceInfoBean?.isOpenLights = bean.isOpenLights
            RecordPenManager.deviceInfoBean?.slitTime = bean.slitTime
            RecordPenManager.penDataNotifyListener?.onNotify(mac, key, bean)
        }

        is PenSoundControlBean -> {
            //设备信息(声控)
            RecordPenManager.penRecordSoundControlListener?.invoke(
                key,
                value[5] == 0x00.toByte(),
                bean
            )
        }
    }

    for (entry in RecordPenManager.penDataListeners) {
        entry.value.onNotify(mac, key, bean)
    }
}
