/*
 * Looks up the current user's record by file name and identify value, then overwrites its record
 * id, path, type and transfer status. It saves the record and passes it to the callback on the
 * main thread. A missing record is only logged, and the callback is not invoked.
 */
package com.aldazo.vadiutor.utils

import android.util.Log
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateFileRecordStatusInDbByNameMacTask(
    recordDao: RecordMessageDao,
    fileName: String,
    identify: String,
    recordId: Int,
    recordPath: String,
    type: Long,
    status: Int,
    callback: (RecordDBMessage) -> Unit
) {
    val userId = LaunchUtils.userId
    val recordMessage = recordDao.getRecordByFileNameAndMac(fileName, identify, userId)
    if (recordMessage != null) {
        recordMessage.recordId = recordId.toLong()
        recordMessage.recordPath = recordPath
        // Narrowing type to Int keeps only its low 32 bits, so out-of-range values change.
        recordMessage.type = type.toInt()
        // 当前状态不小于15时，不再更新为10
        if (recordMessage.precisionTransferStatus < 15 || status != 10) {
            recordMessage.precisionTransferStatus = status
        }
        
        recordDao.update(recordMessage)
        Log.e("LaunchUtils", "本地文件别名111: ${recordMessage.recordAliasName}")
        
        // 切换到主线程发送通知
        withContext(Dispatchers.Main) {
            notifyRecordUpdated(callback, recordMessage)
        }
    } else {
        Log.w("转写调试", "updateFileRecordStatusInDbByNameMac - 未找到数据库记录: fileName=$fileName, identify=$identify")
    }
}
