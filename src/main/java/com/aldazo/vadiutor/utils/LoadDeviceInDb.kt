package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.device.DeviceInfo
import com.aldazo.vadiutor.database.device.DeviceInfoDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Optionally waits, reads all devices and hands them to [callback] on the main thread.
 */
suspend fun loadDeviceInDb(delayTime: Long?,
                               deviceDao: DeviceInfoDao,
                               callback: (List<DeviceInfo>) -> Unit) {
    // A null delayTime skips the wait. The wait comes before the read, so the data is read after
    // the delay.
    delayTime?.let { delay(it) }

    val deviceBeanList = deviceDao.getDeviceBeanList()

    // Only the callback runs on the main thread; the read stays on the caller's dispatcher.
    withContext(Dispatchers.Main){
        deliverDeviceList(deviceBeanList, callback)
    }
}
