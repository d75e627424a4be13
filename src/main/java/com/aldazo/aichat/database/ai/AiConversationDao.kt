/*
 * Reads and writes ai_conversation rows through blocking Room calls, which must run off the main
 * thread. Deletion is normally logical: softDelete and softDeleteBatch set isDeleted, every SELECT
 * filters isDeleted = 0, and restore clears the flag. Every query-based update also stamps
 * updateTime, which is the sort key of the list queries, so renaming, starring, a new message or a
 * restore moves a conversation to the top. clearDeletedConversations and deleteById remove rows
 * physically.
 */
package com.aldazo.aichat.database.ai

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * AI 对话数据访问对象
 */
@Dao
interface AiConversationDao {

    // 增
    @Insert
    fun insert(conversation: AiConversation): Long

    /**
     * With the default conflict strategy, a duplicate primary key aborts the insert with an
     * exception.
     */
    @Insert
    fun insertAll(conversations: List<AiConversation>)

    // 删
    @Delete
    fun delete(conversation: AiConversation)

    /**
     * Removes the row physically, whether or not it was soft-deleted.
     */
    @Query("DELETE FROM ai_conversation WHERE id = :id")
    fun deleteById(id: Long)

    /**
     * Purges only rows that this user has already soft-deleted.
     */
    @Query("DELETE FROM ai_conversation WHERE userId = :userId AND isDeleted = 1")
    fun clearDeletedConversations(userId: Int)

    // 改
    @Update
    fun update(conversation: AiConversation)

    @Query("UPDATE ai_conversation SET title = :title, updateTime = :updateTime WHERE id = :id")
    fun updateTitle(id: Long, title: String, updateTime: Long = System.currentTimeMillis())

    @Query("UPDATE ai_conversation SET updateTime = :updateTime WHERE id = :id")
    fun updateTime(id: Long, updateTime: Long = System.currentTimeMillis())

    /**
     * Increments inside SQL so that concurrent calls can't lose counts, as a read-then-update
     * through update() could: a count of 5 becomes 6.
     */
    @Query("UPDATE ai_conversation SET messageCount = messageCount + 1, updateTime = :updateTime WHERE id = :id")
    fun incrementMessageCount(id: Long, updateTime: Long = System.currentTimeMillis())

    @Query("UPDATE ai_conversation SET isStarred = :isStarred, updateTime = :updateTime WHERE id = :id")
    fun updateStarred(id: Long, isStarred: Boolean, updateTime: Long = System.currentTimeMillis())

    // 逻辑删除
    @Query("UPDATE ai_conversation SET isDeleted = 1, updateTime = :updateTime WHERE id = :id")
    fun softDelete(id: Long, updateTime: Long = System.currentTimeMillis())

    /**
     * Refreshing updateTime puts the restored conversation at the top of the lists.
     */
    @Query("UPDATE ai_conversation SET isDeleted = 0, updateTime = :updateTime WHERE id = :id")
    fun restore(id: Long, updateTime: Long = System.currentTimeMillis())

    /**
     * An empty ids list matches no rows.
     */
    @Query("UPDATE ai_conversation SET isDeleted = 1, updateTime = :updateTime WHERE id IN (:ids)")
    fun softDeleteBatch(ids: List<Long>, updateTime: Long = System.currentTimeMillis())

    // 查
    @Query("SELECT * FROM ai_conversation WHERE id = :id AND isDeleted = 0")
    fun getById(id: Long): AiConversation?

    @Query("SELECT * FROM ai_conversation WHERE userId = :userId AND isDeleted = 0 ORDER BY updateTime DESC")
    fun getAllConversations(userId: Int): List<AiConversation>

    @Query("SELECT * FROM ai_conversation WHERE userId = :userId AND isDeleted = 0 AND isStarred = 1 ORDER BY updateTime DESC")
    fun getStarredConversations(userId: Int): List<AiConversation>

    /**
     * With limit 20 and offset 40 it returns the third page of 20, and since updates reorder rows
     * by updateTime, pages can shift between calls.
     */
    @Query("SELECT * FROM ai_conversation WHERE userId = :userId AND isDeleted = 0 ORDER BY updateTime DESC LIMIT :limit OFFSET :offset")
    fun getConversationsPaged(userId: Int, limit: Int, offset: Int): List<AiConversation>

    @Query("SELECT COUNT(*) FROM ai_conversation WHERE userId = :userId AND isDeleted = 0")
    fun getConversationCount(userId: Int): Int

    /**
     * todayStart is a caller-supplied epoch-millisecond bound, and the filter uses createTime, so
     * conversations created earlier but active today are not counted.
     */
    @Query("SELECT COUNT(*) FROM ai_conversation WHERE userId = :userId AND isDeleted = 0 AND createTime >= :todayStart")
    fun getTodayConversationCount(userId: Int, todayStart: Long): Int

    // 绑定关联查询
    @Query("SELECT * FROM ai_conversation WHERE userId = :userId AND contextType = :contextType AND isDeleted = 0 ORDER BY updateTime DESC")
    fun getByContextType(userId: Int, contextType: Int): List<AiConversation>

    /**
     * The literal 1 is CONTEXT_TYPE_RECORD, so contextId is read here as a recordId, and
     * conversations of other types never match.
     */
    @Query("SELECT * FROM ai_conversation WHERE userId = :userId AND contextType = 1 AND contextId = :recordId AND isDeleted = 0 ORDER BY updateTime DESC")
    fun getByRecordId(userId: Int, recordId: Long): List<AiConversation>

    /**
     * 按标题搜索对话
     */
    @Query("SELECT * FROM ai_conversation WHERE userId = :userId AND isDeleted = 0 AND title LIKE '%' || :keyword || '%' ORDER BY updateTime DESC")
    fun searchByTitle(userId: Int, keyword: String): List<AiConversation>
}
