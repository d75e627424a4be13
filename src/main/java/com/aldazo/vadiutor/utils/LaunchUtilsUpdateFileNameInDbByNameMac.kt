package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * With no record for this name, identify and user, nothing is updated and the callback is never
 * invoked.
 */
suspend fun updateFileNameInDbByNameMacInternal(
    recordDao: RecordMessageDao,
    fileName: String,
    identify: String,
    fileAliasName: String,
    callback: ((RecordDBMessage?) -> Unit)?
) {
    val record = recordDao.getRecordByFileNameAndMac(fileName, identify, LaunchUtils.getUserId())

    record?.let {
        it.recordAliasName = fileAliasName
        recordDao.update(it)
        withContext(Dispatchers.Main) {
            callback?.invoke(it)
        }
    }
}
