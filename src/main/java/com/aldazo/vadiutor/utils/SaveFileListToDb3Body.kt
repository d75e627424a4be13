/*
 * Loads the current user's records and splits them by isDeleted. For each record whose audio file
 * exists and is non-empty, it fills in an empty path and a non-positive duration, then writes the
 * record back. Both lists go to callback on the main dispatcher, holding the same objects changed
 * here.
 */
package com.aldazo.vadiutor.utils

import android.util.Log
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.fileNameToFile

suspend fun saveFileListToDb3Body(
    recordDao: RecordMessageDao,
    callback: (List<RecordDBMessage>, List<RecordDBMessage>) -> Unit
) {
    // A null DAO result becomes an empty list, so both lists are empty and callback still runs.
    val all = recordDao.getAll(LaunchUtils.userId) ?: arrayListOf()
    Log.e("LaunchUtils", "saveFileListToDb3[${LaunchUtils.userId}] ---> all.size: ${all.size}")
    val waitUpdateList = ArrayList<RecordDBMessage>()
    val waitCheckList: ArrayList<RecordDBMessage> = ArrayList()

    // The two filters split all records by isDeleted, so each record lands in exactly one list.
    waitUpdateList.addAll(all.filter {
        !it.isDeleted
    })

    waitCheckList.addAll(all.filter {
        it.isDeleted
    })

    // Fill in a missing path or duration for records whose audio file exists
    waitUpdateList.forEach { dbMsg ->
        val oPusFile = dbMsg.recordFileName.fileNameToFile(dbMsg.deviceMac)
        if (oPusFile.exists() && oPusFile.length() > 0) {
            if (dbMsg.recordFilePath.isNullOrEmpty()) {
                dbMsg.recordFilePath = oPusFile.path
            }
            if (dbMsg.recordTime <= 0) {
                dbMsg.recordTime = LaunchUtils.getAudioDurationByPath(oPusFile.path)
                Log.e("LaunchUtils", "list补偿了一条脏数据: ${GsonUtils.toJson(dbMsg)}")
            }
            // The update runs for every record with a usable file, even when neither field was
            // changed.
            recordDao.update(dbMsg)
        }
    }
    // Deleted records get the same repair and are written back with isDeleted still true, not
    // removed.
    waitCheckList.forEach { dbMsg ->
        val oPusFile = dbMsg.recordFileName.fileNameToFile(dbMsg.deviceMac)
        if (oPusFile.exists() && oPusFile.length() > 0) {
            if (dbMsg.recordFilePath.isNullOrEmpty()) {
                dbMsg.recordFilePath = oPusFile.path
            }
            if (dbMsg.recordTime <= 0) {
                dbMsg.recordTime = LaunchUtils.getAudioDurationByPath(oPusFile.path)
                Log.e("LaunchUtils", "list2补偿了一条脏数据: ${GsonUtils.toJson(dbMsg)}")
            }
            recordDao.update(dbMsg)
        }
    }
    // Records whose file was missing or empty are still in these lists, unchanged.
    withContext(Dispatchers.Main) {
        callback(waitUpdateList, waitCheckList)
    }
}
