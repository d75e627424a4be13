/*
 * Routes one parsed pen message by bean type. Device-info beans are copied onto the manager's
 * cached device info and passed to the notify listener. Sound-control beans go to the
 * sound-control callback. Every bean then reaches each registered data listener.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean

private suspend fun dispatchPenBean(bean: PenBean, mac: String, key: String, value: ByteArray) {
    when (bean) {
        is PenDeviceInfoBean -> {
            // If the cached deviceInfoBean is null, every copy is skipped but the notify listener
            // below still fires.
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
            // The flag is true when payload byte 5 is zero, so value needs at least six bytes.
            RecordPenManager.penRecordSoundControlListener?.invoke(key, value[5] == 0x00.toByte(), bean)
        }

        else -> {
            // 其他类型数据不实现具体业务
        }
    }

    // This runs for every bean, including types the else branch ignores.
    RecordPenManager.penDataListeners.forEach {
        it.value.onNotify(mac, key, bean)
    }
}
