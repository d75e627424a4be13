package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the records with the given [ids] and hands them to [callback] on the main thread.
 */
suspend fun loadFileListByIds(
    recordDao: RecordMessageDao,
    ids: List<Int>,
    callback: (List<RecordDBMessage>) -> Unit) {

    // An empty ids list goes to the query unchanged; rows are scoped by LaunchUtils.userId.
    val fileList = recordDao.getAllDataByIds(ids, LaunchUtils.userId)

    withContext(Dispatchers.Main){
        deliverFileListByIds(fileList, callback)
    }
}
