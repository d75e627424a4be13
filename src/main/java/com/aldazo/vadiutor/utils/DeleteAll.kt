/*
 * Removes device entries through the DAO, deletes the offline cache file if a path is set, then
 * signals an optional callback on the main thread.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.database.device.DeviceInfoDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun deleteAll(deviceDao: DeviceInfoDao, callback: (() -> Unit)?) {
    deviceDao.deleteAllDevice("ExampleMacAddress")
    // When offlinePath is null, no file work happens. File.delete on a directory succeeds only if
    // the directory is empty.
    RecordDeviceFileHelper2.offlinePath?.apply {
        val cacheFile = File(this)
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
    }

    withContext(Dispatchers.Main) {
        callback?.invoke()
    }
}
