/*
 * Stores path on the device record matching identify and saves it, then hands that record to
 * callback on the main dispatcher; with no match, nothing happens.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.device.DeviceInfo
import com.aldazo.vadiutor.database.device.DeviceInfoDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateDeviceOtaPathBody(deviceDao: DeviceInfoDao, identify: String, path: String, callback: ((DeviceInfo) -> Unit)?) {
    val deviceBean = deviceDao.getDeviceBean(identify)
    deviceBean?.let {
        it.paths = path
        deviceDao.updateDeviceDB(it)
        withContext(Dispatchers.Main) {
            callback?.invoke(it)
        }
    }
}
