package com.aldazo.aichat.database.ai

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * AI 对话消息表。
 *
 * 消息角色：
 * - user: 用户发送的消息
 * - assistant: AI 回复的消息
 * - system: 系统提示消息
 *
 * 消息状态：
 * - 0: 发送中
 * - 1: 已发送/成功
 * - 2: 发送失败
 * - 3: 已停止
 *
 * 外键：
 * - FK: { conversationId } -> ai_conversation { id }, CASCADE
 *
 * 索引：
 * - { conversationId, isDeleted }
 * - { userId }
 */
@Entity(
    tableName = "ai_message",
    foreignKeys = [
        ForeignKey(
            entity = AiConversation::class,
            parentColumns = ["id"],
            childColumns = ["conversationId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["conversationId", "isDeleted"]),
        Index(value = ["userId"])
    ]
)
/**
 * Deleting the parent conversation removes its messages, and the attachment table's cascade then
 * removes their attachments. isDeleted only marks a row and triggers neither cascade.
 */
data class AiMessage(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    /**
     * 所属会话 ID。
     */
    val conversationId: Long,

    /**
     * 用户 ID。
     */
    val userId: Int,

    /**
     * 消息角色：user / assistant / system。
     */
    val role: String,

    /**
     * 消息内容。
     */
    var content: String = "",

    /**
     * 内容类型：0=纯文本，1=Markdown，2=代码。
     */
    val contentType: Int = 0,

    /**
     * Token 消耗数量。
     */
    var tokenCount: Int = 0,

    /**
     * 消息状态。
     *
     * - 0: 发送中
     * - 1: 已发送/成功
     * - 2: 发送失败
     * - 3: 已停止
     */
    var status: Int = STATUS_SENDING,

    /**
     * 错误信息。
     */
    var errorMsg: String? = null,

    /**
     * 父消息 ID。
     */
    val parentId: Long? = null,

    /**
     * 是否已删除。
     */
    var isDeleted: Boolean = false,

    /**
     * 创建时间戳（毫秒）。
     */
    val createTime: Long = System.currentTimeMillis(),

    /**
     * 更新时间戳（毫秒）。
     */
    var updateTime: Long = System.currentTimeMillis()
) : java.io.Serializable {
    companion object {
        private const val serialVersionUID = 1L

        /**
         * Roles are stored and compared as exact, case-sensitive strings.
         */
        const val ROLE_USER = "user"
        const val ROLE_ASSISTANT = "assistant"
        const val ROLE_SYSTEM = "system"

        /**
         * These codes are stored as integers, so renumbering them changes the meaning of existing
         * rows. New messages start at STATUS_SENDING, which isGenerating reports as still
         * generating.
         */
        const val STATUS_SENDING = 0
        const val STATUS_SUCCESS = 1
        const val STATUS_FAILED = 2
        const val STATUS_STOPPED = 3

        const val CONTENT_TYPE_TEXT = 0
        const val CONTENT_TYPE_MARKDOWN = 1
        const val CONTENT_TYPE_CODE = 2
    }

    /**
     * 是否为用户消息。
     */
    fun isUserMessage(): Boolean = role == ROLE_USER

    /**
     * 是否为 AI 消息。
     */
    fun isAssistantMessage(): Boolean = role == ROLE_ASSISTANT

    /**
     * 是否正在生成中。
     */
    fun isGenerating(): Boolean = status == STATUS_SENDING

    /**
     * 是否生成成功。
     */
    fun isSuccess(): Boolean = status == STATUS_SUCCESS
}
