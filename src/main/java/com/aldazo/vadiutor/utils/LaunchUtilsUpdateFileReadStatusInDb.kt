package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * With no record for this name, identify and user, the flag stays unchanged and the callback is
 * skipped.
 */
suspend fun updateFileReadStatusInDbInternal(
    recordDao: RecordMessageDao,
    fileName: String,
    identify: String,
    show: Boolean,
    callback: (RecordDBMessage?) -> Unit
) {
    val record = recordDao.getRecordByFileNameAndMac(fileName, identify, LaunchUtils.getUserId())

    record?.let {
        it.setNeedShowRedPoint(show)
        recordDao.update(it)
        withContext(Dispatchers.Main) {
            callback.invoke(it)
        }
    }
}
