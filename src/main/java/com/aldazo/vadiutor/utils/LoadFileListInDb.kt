package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the records for [identify] (or all records when it is empty), appends the
 * example records and hands the result to [callback] on the main thread.
 */
suspend fun loadFileListInDb(
    identify: String?,
    recordDao: RecordMessageDao,
    isQueryDeleted: Boolean,
    callback: (List<RecordDBMessage>) -> Unit) {

    // A null or empty identify selects the overload without a MAC argument.
    val cacheList = if (identify.isNullOrEmpty()) {
        recordDao.getRecordByMac(isQueryDeleted, LaunchUtils.userId)
    } else {
        recordDao.getRecordByMac(identify, isQueryDeleted, LaunchUtils.userId)
    }

    val records = recordDao.getExamplesAll("ExampleMacAddress",isQueryDeleted, LaunchUtils.userId)
    // Example records are appended in place after the other records. A null result from
    // getExamplesAll throws here.
    cacheList.addAll(records!!)

    withContext(Dispatchers.Main){
        deliverFileList(cacheList, callback)
    }

}
