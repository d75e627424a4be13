package com.aldazo.vadiutor.activity.home.search

import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.database.record.RecordDBMessage

/**
 * 搜索结果数据类
 *
 * @param message 数据库消息
 * @param pData 精准数据(如果有)
 * @param isExample 是否是示例数据
 * @param keywords 关键字列表
 * @param summaryResult 摘要数据(如果有)
 * @param matchCount 累计匹配次数
 * @param isTitleMatched 标题是否匹配
 */
data class SearchResultData(
    val message: RecordDBMessage,
    val pData: PrecisionTransferData?,
    val isExample: Boolean,
    val keywords: List<String>,

    val summaryResult: SearchHighlightUtils.SearchSummaryResult?,

    val matchCount: SearchHighlightUtils.SearchMatchCount,
    val isTitleMatched: Boolean
) {
    /**
     * 是否有摘要信息
     */
    fun hasSummary(): Boolean {
        // True only when a summary result was supplied for this record.
        return summaryResult != null
    }

    /**
     * 摘要文本
     */
    val summaryText get() = summaryResult?.summaryText

    /**
     * 摘要发言人(转录情况)
     */
    val speaker get() = summaryResult?.speaker

    /**
     * 摘要起始时间(转录情况)
     */
    val startTime get() = summaryResult?.startTime

    /**
     * 是否显示转录摘要
     */
    val isTranscriptSummary get() = summaryResult?.isTranscript == true

    /**
     * Shows the plain count; the exceeded flag does not change this text.
     */
    val matchCountText get() = matchCount.formatCount()
}
