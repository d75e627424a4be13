package com.aldazo.aichat.database.ai

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

/**
 * AI 消息附件 DAO。
 */
@Dao
interface AiMessageAttachmentDao {

    /**
     * 插入附件。
     *
     * @return 插入后的附件 ID。
     */
    @Insert
    fun insert(attachment: AiMessageAttachment): Long

    /**
     * 批量插入附件。
     */
    @Insert
    fun insertAll(attachments: List<AiMessageAttachment>)

    /**
     * 按消息查询所有附件。
     */
    @Query("SELECT * FROM ai_message_attachment WHERE messageId = :messageId ORDER BY createTime ASC")
    fun getAttachmentsByMessage(messageId: Long): List<AiMessageAttachment>

    /**
     * 批量查询多个消息的附件。
     */
    @Query("SELECT * FROM ai_message_attachment WHERE messageId IN (:messageIds) ORDER BY createTime ASC")
    fun getAttachmentsByMessages(messageIds: List<Long>): List<AiMessageAttachment>

    /**
     * 删除消息的所有附件。
     */
    @Query("DELETE FROM ai_message_attachment WHERE messageId = :messageId")
    fun deleteByMessage(messageId: Long)

    /**
     * 删除单个附件。
     */
    @Delete
    fun delete(attachment: AiMessageAttachment)
}
