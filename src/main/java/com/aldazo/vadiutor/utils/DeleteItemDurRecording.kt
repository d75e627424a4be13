package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Delete recording item
 * @param recordDao Record message DAO
 * @param fileName File name
 * @param identify Device identify
 * @param callback Callback
 */
internal suspend fun deleteItemDurRecording(recordDao: RecordMessageDao,
                                            fileName: String, identify: String, callback: () -> Unit) {
    // This always removes the row and never soft-deletes. The callback runs only after this delete
    // returns.
    recordDao.deleteByMac(fileName, identify, LaunchUtils.getUserId())
    withContext(Dispatchers.Main) { notifyItemDurRecordingDeleted(callback) }
}
