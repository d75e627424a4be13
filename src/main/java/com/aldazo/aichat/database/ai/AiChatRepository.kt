/*
 * Wraps the conversation, message and attachment DAOs from AiChatDatabase behind one shared
 * repository. Each suspend method moves its DAO call onto Dispatchers.IO, and each *Sync method
 * makes the same call directly on the calling thread. A reply usually goes through these steps:
 * sendUserMessage, then createAssistantMessage as an empty placeholder with status 0. Its text is
 * then built with appendMessageContent or updateMessageContent and ends as completeMessage (1),
 * setMessageFailed (2) or stopMessage (3). Inserting a user or assistant message here also
 * increments the conversation's message count, so that count follows only inserts made through
 * these methods.
 */
package com.aldazo.aichat.database.ai

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AI对话数据仓库
 *
 * 封装数据库操作，提供统一的数据访问入口
 * 使用单例模式
 */
class AiChatRepository(context: Context) {

    /**
     * The database comes from whatever context the constructor receives, which getInstance narrows
     * to the application context; the constructor is public, so calling it directly creates a
     * separate repository.
     */
    private val database = AiChatDatabase.getDatabase(context)
    private val conversationDao = database.conversationDao()
    /**
     * messageDao is internal, so code in the same module can reach it directly, but inserts made
     * that way skip the conversation message-count increment these methods perform.
     */
    internal val messageDao = database.messageDao()
    private val attachmentDao = database.attachmentDao()

    companion object {
        // @Volatile makes the assignment inside the synchronized block visible to threads doing
        // the first, unlocked null check.
        @Volatile
        private var INSTANCE: AiChatRepository? = null

        // Double-checked locking: only the first caller's context is used, and later contexts are
        // ignored once INSTANCE is set. Keeping applicationContext avoids holding on to a caller's
        // short-lived context.
        fun getInstance(context: Context): AiChatRepository {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) INSTANCE = AiChatRepository(context.applicationContext)
                }
            }
            // INSTANCE is only ever assigned a non-null value, so it is set by this point and the
            // !! cannot throw.
            return INSTANCE!!
        }
    }

    // ==================== 会话 CRUD ====================

    /** 创建新会话 */
    suspend fun createConversation(
        userId: Int,
        model: String = "deepseek",
        contextType: Int = 0,
        contextId: Long? = null,
        contextData: String? = null
    ): Long = withContext(Dispatchers.IO) {
        // Fields not passed here, such as title and star state, take the AiConversation defaults.
        val conversation = AiConversation(
            userId = userId,
            model = model,
            contextType = contextType,
            contextId = contextId,
            contextData = contextData
        )
        // The Long returned by insert becomes the new conversation id that callers pass to the
        // message methods.
        conversationDao.insert(conversation)
    }

    /** 根据ID获取会话 */
    suspend fun getConversationById(id: Long): AiConversation? = withContext(Dispatchers.IO) {
        conversationDao.getById(id)
    }

    /** 获取用户所有会话 */
    suspend fun getAllConversations(userId: Int): List<AiConversation> = withContext(Dispatchers.IO) {
        conversationDao.getAllConversations(userId)
    }

    /** 分页获取用户会话 */
    suspend fun getConversationsPaged(userId: Int, page: Int, pageSize: Int = 20): List<AiConversation> =
        withContext(Dispatchers.IO) {
            // Pages are zero-based: page 2 with pageSize 20 gives offset 40, so rows 41 to 60 come
            // back.
            conversationDao.getConversationsPaged(userId, pageSize, page * pageSize)
        }

    /** 获取收藏的会话 */
    suspend fun getStarredConversations(userId: Int): List<AiConversation> = withContext(Dispatchers.IO) {
        conversationDao.getStarredConversations(userId)
    }

    /** 获取与记录绑定的会话 */
    suspend fun getConversationsByRecordId(userId: Int, recordId: Long): List<AiConversation> =
        withContext(Dispatchers.IO) {
            conversationDao.getByRecordId(userId, recordId)
        }

    /** 更新会话标题 */
    suspend fun updateConversationTitle(id: Long, title: String) = withContext(Dispatchers.IO) {
        conversationDao.updateTitle(id, title)
    }

    /** 收藏/取消收藏 */
    suspend fun toggleStar(id: Long, isStarred: Boolean) = withContext(Dispatchers.IO) {
        conversationDao.updateStarred(id, isStarred)
    }

    /** 删除会话 */
    suspend fun deleteConversation(id: Long) = withContext(Dispatchers.IO) {
        // Goes through softDelete rather than a removal; this call does nothing to the
        // conversation's messages or attachments.
        conversationDao.softDelete(id)
    }

    /** 批量删除会话 */
    suspend fun deleteConversations(ids: List<Long>) = withContext(Dispatchers.IO) {
        conversationDao.softDeleteBatch(ids)
    }

    /** 搜索会话 */
    suspend fun searchConversations(userId: Int, keyword: String): List<AiConversation> =
        withContext(Dispatchers.IO) {
            conversationDao.searchByTitle(userId, keyword)
        }

    /** 获取会话统计 */
    suspend fun getConversationStats(userId: Int): ConversationStats = withContext(Dispatchers.IO) {
        // Two separate counts are taken: the total, then conversations counted by the DAO from
        // local midnight onward.
        val total = conversationDao.getConversationCount(userId)
        val todayStart = getTodayStartTimestamp()
        val today = conversationDao.getTodayConversationCount(userId, todayStart)
        ConversationStats(total, today)
    }

    // ==================== 消息 CRUD ====================

    /** 获取会话的所有消息 */
    suspend fun getMessagesByConversation(conversationId: Long): List<AiMessage> =
        withContext(Dispatchers.IO) {
            messageDao.getMessagesByConversation(conversationId)
        }

    /** 分页获取消息 */
    suspend fun getMessagesPaged(conversationId: Long, page: Int, pageSize: Int = 50): List<AiMessage> =
        withContext(Dispatchers.IO) {
            // Same zero-based paging with a larger default: page 1 with pageSize 50 skips the
            // first 50 messages.
            messageDao.getMessagesPaged(conversationId, pageSize, page * pageSize)
        }

    /** 获取最近N条消息（按时间正序返回） */
    suspend fun getRecentMessages(conversationId: Long, limit: Int = 10): List<AiMessage> =
        withContext(Dispatchers.IO) {
            // reversed() flips whatever order the DAO returns, so the result is in time order only
            // if getRecentMessages returns newest first; for example [m9, m8, m7] becomes [m7, m8,
            // m9].
            messageDao.getRecentMessages(conversationId, limit).reversed()
        }

    /** 获取最后一条消息 */
    suspend fun getLastMessage(conversationId: Long): AiMessage? = withContext(Dispatchers.IO) {
        messageDao.getLastMessage(conversationId)
    }

    /** 发送用户消息（插入消息 + 更新会话计数） */
    suspend fun sendUserMessage(conversationId: Long, userId: Int, content: String): Long =
        withContext(Dispatchers.IO) {
            // A user message is stored with status 1 right away, the same value completeMessage
            // writes, because it has no generation phase.
            val message = AiMessage(
                conversationId = conversationId,
                userId = userId,
                role = "user",
                content = content,
                status = 1
            )
            val messageId = messageDao.insert(message)
            // The count goes up only after the insert has produced an id, and that id is what the
            // method returns.
            conversationDao.incrementMessageCount(conversationId)
            messageId
        }

    /** 创建AI消息占位（插入消息 + 更新会话计数） */
    suspend fun createAssistantMessage(conversationId: Long, userId: Int, parentId: Long? = null): Long =
        withContext(Dispatchers.IO) {
            // The assistant row starts with status 0 and no content; parentId can point it at the
            // message it answers.
            val message = AiMessage(
                conversationId = conversationId,
                userId = userId,
                role = "assistant",
                status = 0,
                parentId = parentId
            )
            val messageId = messageDao.insert(message)
            conversationDao.incrementMessageCount(conversationId)
            messageId
        }

    /** 追加消息内容 */
    suspend fun appendMessageContent(messageId: Long, content: String) = withContext(Dispatchers.IO) {
        // Adds a chunk to the content already stored rather than replacing it, so chunks must
        // arrive in order.
        messageDao.appendContent(messageId, content)
    }

    /** 完成消息（写入内容并更新状态） */
    suspend fun completeMessage(messageId: Long, content: String, tokenCount: Int = 0) =
        withContext(Dispatchers.IO) {
            // Replaces all stored content with the final text, sets status 1 and records
            // tokenCount, which defaults to 0 when the caller has no count.
            messageDao.updateContentAndStatus(messageId, content, 1, tokenCount)
        }

    /** 停止消息 */
    suspend fun stopMessage(messageId: Long) = withContext(Dispatchers.IO) {
        // Sets status 3 only; any partial content already appended stays as it is.
        messageDao.updateStatus(messageId, 3)
    }

    /** 消息出错 */
    suspend fun setMessageFailed(messageId: Long, errorMsg: String) = withContext(Dispatchers.IO) {
        // Sets status 2 and stores errorMsg through setError.
        messageDao.setError(messageId, 2, errorMsg)
    }

    /** 删除消息 */
    suspend fun deleteMessage(messageId: Long) = withContext(Dispatchers.IO) {
        messageDao.softDelete(messageId)
    }

    /** 搜索消息 */
    suspend fun searchMessages(userId: Int, keyword: String): List<AiMessage> =
        withContext(Dispatchers.IO) {
            messageDao.searchByContent(userId, keyword)
        }

    // ==================== 附件 CRUD ====================

    /** 保存消息附件 */
    suspend fun saveAttachment(
        messageId: Long,
        type: Int,
        uri: String,
        fileName: String,
        fileSize: Long = 0,
        mimeType: String? = null
    ): Long = withContext(Dispatchers.IO) {
        val attachment = AiMessageAttachment(
            messageId = messageId,
            type = type,
            uri = uri,
            fileName = fileName,
            fileSize = fileSize,
            mimeType = mimeType
        )
        attachmentDao.insert(attachment)
    }

    /** 批量保存附件 */
    suspend fun saveAttachments(attachments: List<AiMessageAttachment>) = withContext(Dispatchers.IO) {
        attachmentDao.insertAll(attachments)
    }

    /** 获取消息的所有附件 */
    suspend fun getAttachmentsByMessage(messageId: Long): List<AiMessageAttachment> =
        withContext(Dispatchers.IO) {
            attachmentDao.getAttachmentsByMessage(messageId)
        }

    /** 批量获取多条消息的附件 */
    suspend fun getAttachmentsByMessages(messageIds: List<Long>): List<AiMessageAttachment> =
        withContext(Dispatchers.IO) {
            attachmentDao.getAttachmentsByMessages(messageIds)
        }

    // ==================== 组合操作 ====================

    /** 创建会话并发送第一条消息 */
    suspend fun createConversationWithMessage(
        userId: Int,
        content: String,
        model: String = "deepseek",
        contextType: Int = 0,
        contextId: Long? = null,
        contextData: String? = null
    ): Pair<Long, Long> = withContext(Dispatchers.IO) {
        // The nested suspend calls already run inside this IO context, so their own withContext
        // does not switch threads; the Pair holds the conversation id first and the message id
        // second.
        val conversationId = createConversation(userId, model, contextType, contextId, contextData)
        val messageId = sendUserMessage(conversationId, userId, content)
        Pair(conversationId, messageId)
    }

    /** 自动生成会话标题（基于第一条消息） */
    suspend fun autoGenerateTitle(conversationId: Long, firstMessage: String) = withContext(Dispatchers.IO) {
        // The cut is at 20 characters: a 25-character message becomes its first 20 characters plus
        // "...", 23 in all, while a message of exactly 20 is kept unchanged.
        val title = if (firstMessage.length > 20) {
            firstMessage.substring(0, 20) + "..."
        } else {
            firstMessage
        }
        conversationDao.updateTitle(conversationId, title)
    }

    // ==================== 同步版本 ====================

    fun createConversationSync(
        userId: Int,
        model: String = "deepseek",
        contextType: Int = 0,
        contextId: Long? = null,
        contextData: String? = null
    ): Long {
        // Same as createConversation, but it blocks the calling thread instead of switching to
        // Dispatchers.IO.
        val conversation = AiConversation(
            userId = userId,
            model = model,
            contextType = contextType,
            contextId = contextId,
            contextData = contextData
        )
        return conversationDao.insert(conversation)
    }

    /**
     * Mirrors sendUserMessage on the calling thread, including the message-count increment after
     * the insert.
     */
    fun sendUserMessageSync(conversationId: Long, userId: Int, content: String): Long {
        val message = AiMessage(
            conversationId = conversationId,
            userId = userId,
            role = "user",
            content = content,
            status = 1
        )
        val messageId = messageDao.insert(message)
        conversationDao.incrementMessageCount(conversationId)
        return messageId
    }

    /**
     * Mirrors createAssistantMessage: status 0 placeholder, then the count increment.
     */
    fun createAssistantMessageSync(conversationId: Long, userId: Int, parentId: Long? = null): Long {
        val message = AiMessage(
            conversationId = conversationId,
            userId = userId,
            role = "assistant",
            status = 0,
            parentId = parentId
        )
        val messageId = messageDao.insert(message)
        conversationDao.incrementMessageCount(conversationId)
        return messageId
    }

    /**
     * Writes the final content with status 1, as completeMessage does.
     */
    fun completeMessageSync(messageId: Long, content: String, tokenCount: Int = 0) {
        messageDao.updateContentAndStatus(messageId, content, 1, tokenCount)
    }

    fun getMessagesByConversationSync(conversationId: Long): List<AiMessage> {
        return messageDao.getMessagesByConversation(conversationId)
    }

    fun saveAttachmentSync(
        messageId: Long,
        type: Int,
        uri: String,
        fileName: String,
        fileSize: Long = 0,
        mimeType: String? = null
    ): Long {
        val attachment = AiMessageAttachment(
            messageId = messageId,
            type = type,
            uri = uri,
            fileName = fileName,
            fileSize = fileSize,
            mimeType = mimeType
        )
        return attachmentDao.insert(attachment)
    }

    /**
     * Passes the whole list to insertAll in one call; the caller must set each attachment's
     * messageId.
     */
    fun saveAttachmentsSync(attachments: List<AiMessageAttachment>) {
        attachmentDao.insertAll(attachments)
    }

    fun getAttachmentsByMessagesSync(messageIds: List<Long>): List<AiMessageAttachment> {
        return attachmentDao.getAttachmentsByMessages(messageIds)
    }

    fun getAttachmentsByMessageSync(messageId: Long): List<AiMessageAttachment> {
        return attachmentDao.getAttachmentsByMessage(messageId)
    }

    fun getConversationByIdSync(id: Long): AiConversation? {
        return conversationDao.getById(id)
    }

    fun getAllConversationsSync(userId: Int): List<AiConversation> {
        return conversationDao.getAllConversations(userId)
    }

    fun deleteConversationSync(id: Long) {
        conversationDao.softDelete(id)
    }

    fun updateConversationTitleSync(id: Long, title: String) {
        conversationDao.updateTitle(id, title)
    }

    /**
     * Replaces the content but leaves the status unchanged, unlike completeMessage.
     */
    suspend fun updateMessageContent(messageId: Long, content: String) = withContext(Dispatchers.IO) {
        messageDao.updateContent(messageId, content)
    }

    // ==================== 工具方法 ====================

    private fun getTodayStartTimestamp(): Long {
        // Calendar.getInstance uses the default time zone, so "today" starts at local midnight:
        // 15:42:10.123 becomes 00:00:00.000 of the same day.
        val calendar = java.util.Calendar.getInstance()
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * totalCount counts all of the user's conversations as the DAO reports them, and todayCount
     * counts those since local midnight.
     */
    data class ConversationStats(
        val totalCount: Int,
        val todayCount: Int
    )
}
