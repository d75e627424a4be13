package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Get all non-deleted recording records
 * @param recordDao Record message DAO
 * @param callback Callback
 */
internal suspend fun getAllUnDeleteRecords(recordDao: RecordMessageDao, callback: (List<RecordDBMessage>) -> Unit) {
    val list = recordDao.getAll(LaunchUtils.getUserId()) ?: mutableListOf()
    // Records whose check threw are also dropped, because deleteEmptyRecord returns true then.
    list.removeIf { deleteEmptyRecord(recordDao, it) }

    try {
        val fileNameList = list.map { it.recordFileName }.toMutableList()
        var i = 0
        // fileNameList stays index-aligned with list, so both lose index i together. Example:
        // three "a" entries, all recordId 0: the first two are deleted, the third is kept once its
        // count reaches 1.
        while (i < list.size) {
            if (fileNameList.isNotEmpty()) {
                val count = fileNameList.count { it == list[i].recordFileName }
                if (count > 1 && list[i].recordId <= 0) {
                    recordDao.delete(list[i])
                    if (list.removeIf { it.id == list[i].id }) {
                        fileNameList.removeAt(i)
                        continue
                    }
                }
            }
            i++
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Soft-deleted rows are filtered only now, so they still count as duplicates above.
    list.removeIf { it.isDeleted }

    withContext(Dispatchers.Main) { notifyUnDeleteRecords(callback, list) }
}

/**
 * Delete empty records
 * @param recordDao Record message DAO
 * @param record Record data
 * @return Whether it was deleted; also true if the check failed with an exception
 */
private fun deleteEmptyRecord(recordDao: RecordMessageDao, record: RecordDBMessage): Boolean {
    var isDeleted = true
    try {
        val shouldDelete = record.recordId <= 0 && record.recordPath.isNullOrEmpty()
                && (record.recordFilePath.isNullOrEmpty() || File(record.recordFilePath).length() <= 0)
        if (shouldDelete)
            recordDao.delete(record)
        isDeleted = shouldDelete
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return isDeleted
}
