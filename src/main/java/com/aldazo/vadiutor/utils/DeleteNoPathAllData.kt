/*
 * Finds records whose file path and record path are both null or empty, deletes them by id in one
 * DAO call, then runs the optional callback on the main thread.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Delete empty/unsaved record data
 * @param recordDao Record message DAO
 * @param callback Callback
 */
internal suspend fun deleteNoPathAllData(recordDao: RecordMessageDao, callback: (() -> Unit)?) {
    val list = recordDao.getAll()
    val idlist: ArrayList<Int> = ArrayList()
    if (list.isNotEmpty())
        for (message in list) {
            if ((message.recordFilePath.isNullOrEmpty() &&
                        message.recordPath.isNullOrEmpty())
            ) {
                idlist.add(message.id)
            }
        }
    // Runs even when no ids were collected, passing an empty list.
    recordDao.deleteNoPathAllData(idlist)
    withContext(Dispatchers.Main) { notifyNoPathAllDataDeleted(callback) }
}
