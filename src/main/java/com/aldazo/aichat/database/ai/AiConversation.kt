package com.aldazo.aichat.database.ai

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * AI 对话数据模型
 *
 * 非记录关联对话（contextType=NONE TEXT DOCUMENT）的 contextId 为 null。
 * @param id 对话ID（主键，自增）
 * @param userId 用户ID
 * @param title 对话标题
 * @param model AI模型类型，默认 deepseek
 * @param contextType 来源类型：0=普通对话 1=历史记录 2=快速导入 3=文档导入
 * @param contextId 历史记录时为关联的 recordId；非记录关联为 null
 * @param contextData 快速导入/文档导入的原始内容文本
 * @param messageCount 消息总数
 * @param isStarred 是否已收藏标星
 * @param isDeleted 逻辑删除标记
 * @param createTime 对话创建时间（时间戳）
 * @param updateTime 对话最后更新时间（时间戳）
 */
@Entity(
    tableName = "ai_conversation",
    indices = [Index("userId", "isDeleted"), Index("contextType", "contextId")]
)
/**
 * id 0 lets Room assign the key on insert. createTime and updateTime defaults are read when the
 * object is built, not when it is saved.
 */
data class AiConversation(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val userId: Int,
    var title: String? = null,
    val model: String = "deepseek",
    val contextType: Int = CONTEXT_TYPE_NONE,
    val contextId: Long? = null,
    val contextData: String? = null,
    var messageCount: Int = 0,
    var isStarred: Boolean = false,
    var isDeleted: Boolean = false,
    val createTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
): Serializable {

    /**
     * These values are stored as plain ints in contextType. AiConversationDao.getByRecordId
     * hard-codes 1, so CONTEXT_TYPE_RECORD must stay 1.
     */
    companion object {
        const val CONTEXT_TYPE_NONE = 0
        const val CONTEXT_TYPE_RECORD = 1
        const val CONTEXT_TYPE_TEXT = 2
        const val CONTEXT_TYPE_DOCUMENT = 3
        private const val serialVersionUID = 1L
    }
}
