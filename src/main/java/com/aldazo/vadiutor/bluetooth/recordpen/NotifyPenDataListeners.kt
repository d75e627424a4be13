/*
 * Updates the cached device info from a PenDeviceInfoBean, or forwards a PenSoundControlBean to
 * the sound-control listener. After either branch, the bean goes to every entry in
 * penDataListeners.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenDeviceInfoBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenSoundControlBean

suspend fun RecordPenManager.Companion.notifyPenDataListeners(
    mac: String,
    key: String,
    bean: PenBean,
    value: ByteArray
) {
    if (bean is PenDeviceInfoBean) {
        // If deviceInfoBean is null, each copy below is skipped, but penDataNotifyListener is
        // still notified.
        deviceInfoBean?.isCharging = bean.isCharging
        deviceInfoBean?.curBattery = bean.curBattery
        deviceInfoBean?.isSupportUsb = bean.isSupportUsb
        deviceInfoBean?.curType = bean.curType

        deviceInfoBean?.saveShutdownTime = bean.saveShutdownTime
        deviceInfoBean?.ancLevel = bean.ancLevel
        deviceInfoBean?.isOpenSoundControl = bean.isOpenSoundControl
        deviceInfoBean?.isOpenLights = bean.isOpenLights
        deviceInfoBean?.slitTime = bean.slitTime
        penDataNotifyListener?.onNotify(mac, key, bean)
    } else if (bean is PenSoundControlBean) {
        // The boolean is true only when the sixth payload byte is zero, so value needs at least
        // six bytes or indexing throws.
        penRecordSoundControlListener?.invoke(
            key,
            value[5] == 0.toByte(),
            bean
        )
    }
    // Runs for every bean type, including ones matching neither branch above.
    penDataListeners.forEach {
        it.value.onNotify(mac, key, bean)
    }
}
