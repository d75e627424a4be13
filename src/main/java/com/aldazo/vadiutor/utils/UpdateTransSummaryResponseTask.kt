/*
 * Merges a server transcription payload into the current user's record, found by record id, saves
 * it, then passes it to the callback on the main thread. If the record already holds payload JSON,
 * that JSON is parsed and merged field by field, so empty incoming lists or text don't erase
 * stored ones. Otherwise the incoming payload is stored whole. Nothing is saved or reported when
 * no record is found.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateTransSummaryResponseTask(
    recordDao: RecordMessageDao,
    recordId: Int,
    type: Long,
    allData: PrecisionTransferData,
    callback: (RecordDBMessage) -> Unit
) {
    val userId = LaunchUtils.userId
    val recordMessage = recordDao.getRecordByRecord(recordId, false, userId)
    if (recordMessage != null) {
        recordMessage.type = type.toInt()
        // 当前状态不小于15时，不再更新为10
        val currentStatus = recordMessage.precisionTransferStatus
        val newStatus = allData.transcriptStatus
        // For example, stored 15 with incoming 10 stays 15, while stored 12 with incoming 10
        // becomes 10.
        if (currentStatus < 15 || newStatus != 10) {
            recordMessage.precisionTransferStatus = newStatus
        }
        
        // Stored JSON counts as present only when it is non-null, non-empty and not the literal
        // text "null".
        if (recordMessage.precisionTransferData != null && recordMessage.precisionTransferData.isNotEmpty() && "null" != recordMessage.precisionTransferData) {
            val data = GsonUtils.fromJson(recordMessage.precisionTransferData, PrecisionTransferData::class.java)
            // Each field takes the incoming value when that value is non-empty or the stored one
            // is empty, so an empty incoming list never wipes stored entries.
            if (data.timelineList.isNullOrEmpty() || !allData.timelineList.isNullOrEmpty()) {
                data.timelineList = allData.timelineList
            }
            if (data.markdown.isNullOrEmpty() || !allData.markdown.isNullOrEmpty()) {
                data.markdown = allData.markdown
            }
            if (data.keywordList.isNullOrEmpty() || !allData.keywordList.isNullOrEmpty()) {
                data.keywordList = allData.keywordList
            }
            // An existing keywords column is replaced only by non-empty incoming keywords, while a
            // missing one takes the incoming list even if it is empty.
            if (recordMessage.keywords != null && recordMessage.keywords.isNotEmpty() && "null" != recordMessage.keywords) {
                if (!allData.keywordList.isNullOrEmpty()) {
                    recordMessage.keywords = GsonUtils.toJson(allData.keywordList)
                }
            } else {
                recordMessage.keywords = GsonUtils.toJson(allData.keywordList)
            }
            data.insights = allData.insights
            recordMessage.insights = GsonUtils.toJson(allData.insights)
            data.todoList = allData.todoList
            recordMessage.todoList = GsonUtils.toJson(allData.todoList)
            // This throws if fileName is null. It strips one trailing .mp3 and then one .aac, so
            // talk.mp3 becomes talk.
            recordMessage.recordAliasName = allData.fileName!!.removeSuffix(".mp3").removeSuffix(".aac")
            recordMessage.summaryUrl = allData.summaryUrl
            recordMessage.isDeleted = allData.isServerSoftDeleted
            recordMessage.folderId = allData.folderId ?: 0
            recordMessage.precisionTransferData = GsonUtils.toJson(data)
            recordMessage.recordType = FileTypeConvertUtils.serverType2FileType(allData.sourceType)
        } else {
            recordMessage.precisionTransferData = GsonUtils.toJson(allData)
            recordMessage.insights = GsonUtils.toJson(allData.insights)
            recordMessage.todoList = GsonUtils.toJson(allData.todoList)
        }
        recordDao.update(recordMessage)
        
        // 切换到主线程发送通知
        withContext(Dispatchers.Main) {
            notifyTransSummaryUpdated(callback, recordMessage)
        }
    }
}
