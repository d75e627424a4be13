/*
 * Deletes stored records that have no usable audio, refreshes zero durations on the rest, then
 * signals an optional callback on the main thread.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun clearNoAudioPathData(recordDao: RecordMessageDao, callback: (() -> Unit)?) {
    val all = recordDao.getAll()
    val list = arrayListOf<Int>()
    all?.apply {
        for (one in this) {
            // A record is dropped only if all three checks pass: recordId is zero or less,
            // recordPath is empty, and the local file path is empty or points to a file of length
            // 0 (File.length gives 0 for a missing file too).
            if (one.recordId <= 0L && one.recordPath.isNullOrEmpty() && (one.recordFilePath.isNullOrEmpty() || File(one.recordFilePath).length() <= 0)) {
                list.add(one.id)
            } else {
                //刷新录音时长
                if (one.recordTime <= 0) {
                    // The duration is set only on the loaded object; nothing in this function
                    // writes it back through the DAO.
                    one.recordTime = LaunchUtils.getAudioDurationByPath(one.recordFilePath)
                }
            }
        }
    }
    if (list.isNotEmpty()) {
        recordDao.deleteRecordByIds(list)
    }
    withContext(Dispatchers.Main) {
        callback?.invoke()
    }
}
