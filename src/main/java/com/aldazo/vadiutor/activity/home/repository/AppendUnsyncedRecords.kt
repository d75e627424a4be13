/*
 * Adds the current user's records from one folder to the caller's display list, but only those
 * with a negative recordId. The records come from the repository's record DAO.
 */
package com.aldazo.vadiutor.activity.home.repository

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.utils.LaunchUtils

/**
 * 追加未同步的本地文件（recordId < 0）直接添加到展示列表
 */
  suspend fun appendUnsyncedRecords(thiz: HomeFileRepository, folderId: Long, recordList: ArrayList<RecordDBMessage>) {
    // 获取真实的未同步文件列表（recordId 本地小于0）
    val unsyncedRecords = thiz.recordDao.getAiUploadRecordsByFolderId(folderId.toInt(), LaunchUtils.userId)!!
    // 过滤有效的未同步记录
    val filteredUnsyncedRecords = unsyncedRecords.filter {
        // Only negative ids pass the filter, so records with an id of zero or above are left out.
        it.recordId < 0
    }
    if (filteredUnsyncedRecords.isNotEmpty()) {
        recordList.addAll(filteredUnsyncedRecords)
    }
}
