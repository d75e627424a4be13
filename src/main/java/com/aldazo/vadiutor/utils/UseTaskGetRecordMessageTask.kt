/*
 * Fetches the current user's record by file name and identify value and passes it, possibly null,
 * to the optional callback on the main thread.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.database.record.RecordDBMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun useTaskGetRecordMessageTask(fileName: String, identify: String, callback: ((RecordDBMessage?) -> Unit)?) {
    val userId = LaunchUtils.userId
    // A user id of zero or less returns without invoking the callback.
    if (userId <= 0) {
        return
    }
    val recordMessage = MyApp.getInst().recordDao.getRecordByFileNameAndMac(fileName, identify, LaunchUtils.userId)
    
    // 切换到主线程发送通知
    withContext(Dispatchers.Main) {
        deliverRecordMessage(callback, recordMessage)
    }
}
