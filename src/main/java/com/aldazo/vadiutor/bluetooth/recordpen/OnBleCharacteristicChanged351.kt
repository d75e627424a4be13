/*
 * Routes a decoded pen notification by bean type. Device-info beans refresh the cached device info
 * and go to its single listener, sound-control beans go to the sound-control callback, and then
 * every bean, null included, reaches all data listeners.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean

internal fun onBleCharacteristicChanged351(bean: PenBean?, mac: String, key: String, value: ByteArray) {
    // Fields are copied one by one into the cached object, so a null deviceInfoBean skips the
    // copies while onNotify still runs.
    if (bean is PenDeviceInfoBean) {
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
    } else if (bean is PenSoundControlBean) {
        // The flag is true when byte 5 is zero, so value needs at least six bytes.
        RecordPenManager.penRecordSoundControlListener?.invoke(key, value[5].toInt() == 0, bean)
    }
    for ((_, listener) in RecordPenManager.penDataListeners) {
        listener.onNotify(mac, key, bean)
    }
}
