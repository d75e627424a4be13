/*
 * Logs the request with the current user id, then deletes the stored device whose deviceMac equals
 * the given sn.
 */
package com.aldazo.vadiutor.utils

import android.util.Log
import com.aldazo.vadiutor.MyApp

suspend fun deleteDeviceBySn(sn: String) {
    Log.e("LaunchUtils", "删除数据库设备记录[" + LaunchUtils.getUserId() + "] ---> sn: $sn")
    MyApp.inst.deviceDao.getDeviceBeanList()?.apply {
        for (device in this) {
            // The delete runs once for each matching entry, each time with the same sn.
            if (device.deviceMac == sn) {
                MyApp.inst.deviceDao.deleteDeviceByMac(sn)
            }
        }
    }
}
