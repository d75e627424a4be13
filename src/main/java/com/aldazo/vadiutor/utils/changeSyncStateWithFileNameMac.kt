/*
 * Writes a server id, sync state and path onto the current user's record matching fileName and
 * identify, saves it, then passes it to the callback on the main thread.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun changeSyncStateWithFileNameMac(
    recordDao: RecordMessageDao,
    fileName: String,
    identify:String,
    recordId : Int?,
    state:Int,
    path:String?,
    aliasNane:String?,
    callback: ((RecordDBMessage) -> Unit)?,
) {
    val item = recordDao.getRecordByFileNameAndMac(fileName,identify,LaunchUtils.getUserId())
    // A null recordId is stored as 0.
    item?.recordId = recordId?.toLong() ?: 0L
    item?.syncState = state
    item?.recordPath = path
    recordDao.update(item)
    withContext(Dispatchers.Main){
        item?.let { callback?.invoke(it) }
    }
}
