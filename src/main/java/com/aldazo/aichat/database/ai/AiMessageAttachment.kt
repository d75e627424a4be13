package com.aldazo.aichat.database.ai

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * AI 对话消息附件表。
 *
 * 一条消息可以有多个附件。
 *
 * 附件类型：
 * - 0: 图片附件
 * - 1: 文件附件
 * - 2: 记录附件
 * - 3: 文件夹附件
 *
 * 外键：
 * - FK: { messageId } -> ai_message { id }, CASCADE
 *
 * 索引：
 * - { messageId }
 */
@Entity(
    tableName = "ai_message_attachment",
    foreignKeys = [
        ForeignKey(
            entity = AiMessage::class,
            parentColumns = ["id"],
            childColumns = ["messageId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["messageId"])
    ]
)
/**
 * Rows are removed with their parent message through the cascade. recordId 0, the default, means
 * no linked record. isRecord accepts any positive recordId, so an image or file attachment with a
 * recordId is both isImage or isFile and isRecord.
 */
data class AiMessageAttachment(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    /**
     * 所属消息 ID。
     */
    val messageId: Long,

    /**
     * 附件类型：0=图片，1=文件，2=记录，3=文件夹。
     */
    val type: Int,

    /**
     * 附件 URI。
     */
    val uri: String,

    /**
     * 文件名。
     */
    val fileName: String,

    /**
     * 文件大小（字节）。
     */
    val fileSize: Long = 0,

    /**
     * MIME 类型。
     */
    val mimeType: String? = null,

    /**
     * 关联的记录 ID。
     */
    val recordId: Long = 0,

    /**
     * 创建时间戳（毫秒）。
     */
    val createTime: Long = System.currentTimeMillis(),

    /**
     * 记录总数。
     */
    val recordCount: Int = 0,

    /**
     * 记录 ID 列表 JSON。
     */
    val recordIdsJson: String? = null,

    /**
     * 卡片摘要 URL。
     */
    val summaryUrl: String? = null
) : java.io.Serializable {
    companion object {
        private const val serialVersionUID = 1L

        /**
         * Stored as integers, so renumbering changes the meaning of existing rows.
         */
        const val TYPE_IMAGE = 0
        const val TYPE_FILE = 1
        const val TYPE_RECORD = 2
        const val TYPE_FOLDER = 3
    }

    /**
     * 是否为图片类型。
     */
    fun isImage(): Boolean = type == TYPE_IMAGE

    /**
     * 是否为文件类型。
     */
    fun isFile(): Boolean = type == TYPE_FILE

    /**
     * 是否为记录类型（或关联了记录 ID）。
     */
    fun isRecord(): Boolean = type == TYPE_RECORD || recordId > 0

    /**
     * 是否为文件夹类型。
     */
    fun isFolder(): Boolean = type == TYPE_FOLDER
}
