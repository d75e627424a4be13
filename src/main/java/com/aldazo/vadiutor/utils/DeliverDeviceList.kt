/*
 * Hands a device list to the callback unchanged; a null list throws NullPointerException instead.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.device.DeviceInfo

fun deliverDeviceList(list: List<DeviceInfo>?,
                       callback: (List<DeviceInfo>) -> Unit) {
    callback(list!!)
}
