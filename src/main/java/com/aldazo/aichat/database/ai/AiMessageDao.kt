package com.aldazo.aichat.database.ai

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * AI消息数据访问对象
 */
@Dao
interface AiMessageDao {

    /**
     * 插入消息
     */
    @Insert
    fun insert(message: AiMessage): Long

    /**
     * 批量插入消息
     */
    @Insert
    fun insertAll(messages: List<AiMessage>)

    /**
     * 更新消息
     */
    @Update
    fun update(message: AiMessage)

    /**
     * 删除消息
     */
    @Delete
    fun delete(message: AiMessage)

    /**
     * 根据ID查询消息
     */
    @Query("SELECT * FROM ai_message WHERE id = :id")
    fun getById(id: Long): AiMessage?

    /**
     * 查询会话内的所有消息（未删除）
     */
    @Query("SELECT * FROM ai_message WHERE conversationId = :conversationId AND isDeleted = 0 ORDER BY createTime ASC")
    fun getMessagesByConversation(conversationId: Long): List<AiMessage>

    /**
     * 查询会话内最近的消息（分页）
     */
    @Query("SELECT * FROM ai_message WHERE conversationId = :conversationId AND isDeleted = 0 ORDER BY createTime DESC LIMIT :limit OFFSET :offset")
    fun getMessagesPaged(conversationId: Long, limit: Int, offset: Int): List<AiMessage>

    /**
     * 查询会话内的最近N条消息
     */
    @Query("SELECT * FROM ai_message WHERE conversationId = :conversationId AND isDeleted = 0 ORDER BY createTime DESC LIMIT :limit")
    fun getRecentMessages(conversationId: Long, limit: Int): List<AiMessage>

    /**
     * 根据角色查询消息
     */
    @Query("SELECT * FROM ai_message WHERE conversationId = :conversationId AND role = :role AND isDeleted = 0 ORDER BY createTime ASC")
    fun getMessagesByRole(conversationId: Long, role: String): List<AiMessage>

    /**
     * 查询重新生成的消息（基于某条消息）
     */
    @Query("SELECT * FROM ai_message WHERE parentId = :parentId AND isDeleted = 0 ORDER BY createTime DESC")
    fun getRegeneratedMessages(parentId: Long): List<AiMessage>

    /**
     * 查询会话消息数量
     */
    @Query("SELECT COUNT(*) FROM ai_message WHERE conversationId = :conversationId AND isDeleted = 0")
    fun getMessageCount(conversationId: Long): Int

    /**
     * 清空会话内所有消息（物理删除）
     */
    @Query("DELETE FROM ai_message WHERE conversationId = :conversationId")
    fun deleteByConversation(conversationId: Long)

    /**
     * 软删除消息
     */
    @Query("UPDATE ai_message SET isDeleted = 1, updateTime = :updateTime WHERE id = :id")
    fun softDelete(id: Long, updateTime: Long = System.currentTimeMillis())

    /**
     * 软删除会话内所有消息
     */
    @Query("UPDATE ai_message SET isDeleted = 1, updateTime = :updateTime WHERE conversationId = :conversationId")
    fun softDeleteByConversation(conversationId: Long, updateTime: Long = System.currentTimeMillis())

    /**
     * 更新消息内容
     */
    @Query("UPDATE ai_message SET content = :content, updateTime = :updateTime WHERE id = :id")
    fun updateContent(id: Long, content: String, updateTime: Long = System.currentTimeMillis())

    /**
     * 追加消息内容
     */
    @Query("UPDATE ai_message SET content = content || :appendContent, updateTime = :updateTime WHERE id = :id")
    fun appendContent(id: Long, appendContent: String, updateTime: Long = System.currentTimeMillis())

    /**
     * 更新消息状态
     */
    @Query("UPDATE ai_message SET status = :status, updateTime = :updateTime WHERE id = :id")
    fun updateStatus(id: Long, status: Int, updateTime: Long = System.currentTimeMillis())

    /**
     * 设置消息为错误状态
     */
    @Query("UPDATE ai_message SET status = :status, errorMsg = :errorMsg, updateTime = :updateTime WHERE id = :id")
    fun setError(id: Long, status: Int = 2, errorMsg: String, updateTime: Long = System.currentTimeMillis())

    /**
     * 更新消息内容和状态
     */
    @Query("UPDATE ai_message SET content = :content, status = :status, tokenCount = :tokenCount, updateTime = :updateTime WHERE id = :id")
    fun updateContentAndStatus(
        id: Long,
        content: String,
        status: Int,
        tokenCount: Int,
        updateTime: Long = System.currentTimeMillis()
    )

    /**
     * 获取会话中最后一条消息
     */
    @Query("SELECT * FROM ai_message WHERE conversationId = :conversationId AND isDeleted = 0 ORDER BY createTime DESC LIMIT 1")
    fun getLastMessage(conversationId: Long): AiMessage?

    /**
     * 搜索消息内容
     */
    @Query("SELECT * FROM ai_message WHERE userId = :userId AND isDeleted = 0 AND content LIKE '%' || :keyword || '%' ORDER BY createTime DESC")
    fun searchByContent(userId: Int, keyword: String): List<AiMessage>

    /**
     * 清理已删除的消息（物理删除）
     */
    @Query("DELETE FROM ai_message WHERE userId = :userId AND isDeleted = 1")
    fun clearDeletedMessages(userId: Int)
}
