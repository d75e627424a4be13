/*
 * Looks up the stored record for a file name, an identifier and the current user id, then hands
 * the result to an optional callback on the main thread.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkRecordUploaded(recordDao: RecordMessageDao, fileName: String, identify: String, callback: ((RecordDBMessage?) -> Unit)?) {
    // The query runs on the caller's dispatcher; only the callback delivery switches to Main.
    val recordInfo = recordDao.getRecordByFileNameAndMac(fileName, identify, LaunchUtils.getUserId())
    // A missing record reaches the callback as null, and a found one is passed unchanged.
    if (recordInfo == null) {
        withContext(Dispatchers.Main) {
            callback?.invoke(null)
        }
    } else {
        withContext(Dispatchers.Main) {
            callback?.invoke(recordInfo)
        }
    }
}
