/*
 * Copies each server record's isDeleted flag into the matching local row for the current user. It
 * writes only where the two flags differ.
 */
package com.aldazo.vadiutor.activity.home.repository

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.utils.LaunchUtils

/** 
 * 同步服务器 isDeleted 状态到本地数据库
 */
  suspend fun syncRecordDeletedStates(thiz: HomeFileRepository, recordList: ArrayList<RecordDBMessage>) {
    for (cloudRecord in recordList) {
        val cloudRecordId = cloudRecord.recordId.toInt()
        // Ids of zero or below, such as the negative ids of unsynced records, are skipped.
        if (cloudRecordId <= 0) continue

        val localRecord = thiz.recordDao.getByRecordId(cloudRecordId, LaunchUtils.userId)
        // Records with no local row are skipped rather than inserted.
        if (localRecord != null && localRecord.isDeleted != cloudRecord.isDeleted) {
            thiz.recordDao.syncIsDeletedByRecordId(cloudRecordId, cloudRecord.isDeleted, LaunchUtils.userId)
        }
    }
}
