package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordMessageDao

/**
 * Delete a record from the database, or mark it as locally deleted
 * @param isRealDelete Whether to remove the row instead of marking it deleted
 * @param recordDao Record message DAO
 * @param fileName File name
 * @param identify Device identify
 */
internal suspend fun deleteFileInDbByFileNameAndMac(isRealDelete: Boolean,
                                                    recordDao: RecordMessageDao,
                                                    fileName: String, identify: String
) {
    // Both branches are scoped to the current user id; the soft-delete branch keeps the row and
    // only sets its local deleted flag.
    if (isRealDelete) {
        recordDao.deleteByMac(fileName, identify, LaunchUtils.getUserId())
    } else {
        recordDao.updateLocalSoftDelete(fileName, identify, true, LaunchUtils.getUserId())
    }
}
