/*
 * Permanently deletes or restores a batch of records through the repository's DAOs. Once every
 * record has been handled, the optional callback runs on the main dispatcher.
 */
package com.aldazo.vadiutor.activity.home.repository

import android.util.Log
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.utils.LaunchUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 文件数据操作
 */
suspend fun handleFileWithRecycler(delete: Boolean, list: List<RecordDBMessage>, thiz: HomeFileRepository, callback: (() -> Unit)?) {
    if (delete) {
        // 删除文件
        list.forEach {
            val filePath = it.recordFilePath
            // A null or empty path skips removing the file from disk, but the record's row is
            // still deleted from the database.
            if (!filePath.isNullOrEmpty()) {
                File(filePath).delete()
            }
            // 直接删除文件数据
            thiz.recordDao.delete(it)
            // 更新文件夹数量
            if (it.folderId > 0) {
                // The folder's count drops by one for each deleted record, and only when folderId
                // is positive.
                thiz.folderDao.updateFolderTotalReduceOne(
                    it.folderId,
                    LaunchUtils.userId
                )
            }
        }
    } else {
        // 恢复文件
        list.forEach {
            Log.e(thiz.tag, "恢复数据 ---> id: ${it.id} / identify: ${it.deviceMac} / userId: ${LaunchUtils.userId}")
            // Restoring only clears the soft-delete flag on the row that matches both id and
            // deviceMac. Files on disk and folder counts are left unchanged.
            thiz.recordDao.updateLocalSoftDelete(
                it.id,
                it.deviceMac,
                false,
                LaunchUtils.userId
            )
        }
    }
    // 主线程
    withContext(Dispatchers.Main) {
        // 主线程回调
        callback?.invoke()
    }
}
