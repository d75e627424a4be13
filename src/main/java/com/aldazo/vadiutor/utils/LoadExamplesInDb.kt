package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Reads the example records, optionally waits, and hands them to [callback] on the main thread.
 */
suspend fun loadExamplesInDb(
    recordDao: RecordMessageDao,
    delayTime: Long?,
    callback: (List<RecordDBMessage>) -> Unit){

    // Passes false where loadFileListInDb passes isQueryDeleted.
    val exampleRecords = recordDao.getExamplesAll("ExampleMacAddress",false, LaunchUtils.userId)

    // Unlike loadDeviceInDb, the query runs before the delay, so the wait only postpones delivery.
    delayTime?.let { delay(it) }

    withContext(Dispatchers.Main){
        deliverExampleList(exampleRecords, callback)
    }

}
