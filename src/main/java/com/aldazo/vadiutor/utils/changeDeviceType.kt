/*
 * Sets a stored device's type and saves it; does nothing when no device matches identify.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.device.DeviceInfoDao

suspend fun changeDeviceType(deviceDao: DeviceInfoDao, identify: String, type: Int) {
    deviceDao.getDeviceBean(identify)?.apply {
        this.type = type
        deviceDao.updateDeviceDB(this)
    }
}
