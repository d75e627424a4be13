/*
 * Stores a downloaded audio file's local path, size and duration on the current user's matching
 * record, then hands that record to the callback on the main thread.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun changeSyncDownloadAudio(
    path: String?,
    fileName: String,
    identify: String,
    recordDao: RecordMessageDao,
    callback: ((RecordDBMessage) -> Unit)?,
) {
    // Without a path there is no file to measure, so nothing changes.
    if (path == null) {
        return
    }
    val item = recordDao.getRecordByFileNameAndMac(fileName, identify, LaunchUtils.getUserId())
    val utils = LaunchUtils
    recordDao.changeLocalAudioPath(
        fileName,
        identify,
        path,
        File(path).length(),
        utils.getAudioDurationByPath(path),
        utils.getUserId()
    )
    // The path update has already run even when no record matched; only the callback is skipped.
    if (item == null) {
        return
    }
    withContext(Dispatchers.Main) {
        callback?.invoke(item)
    }
}
