/*
 * Implements case-insensitive keyword search over a recording's text. The search query is split
 * into distinct whitespace-separated keywords. Those keywords are then used to count matches
 * across the title, timeline item contents and markdown, to add highlight spans to display text,
 * and to cut a context snippet from the first matching line or timeline item. Counting goes
 * through countMatches, and both summary builders share generateSummaryText. The object holds only
 * constants, so its methods can be called in any order.
 */
package com.aldazo.vadiutor.activity.home.search

import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bean.recordpen.TimelineItem

/**
 * 搜索高亮工具类
 */
object SearchHighlightUtils {

    /**
     * 高亮颜色 (AARRGGBB格式)
     */
    const val HIGHLIGHT_COLOR = 0xFFACF9C9.toInt()

    /**
     * 最大扫描长度(超过后截断搜索)
     */
    const val MAX_SCAN_LENGTH = 5000

    /**
     * 摘要上下文长度(关键字前后各展示的字符数)
     */
    const val SUMMARY_CONTEXT_LENGTH = 30

    /**
     * 高亮文本中的关键字
     * @param text 原始文本
     * @param keywords 关键字列表
     * @return 带高亮的SpannableString
     */
    fun highlightText(text: String?, keywords: List<String>): SpannableString {
        // Empty text or no keywords gives an unhighlighted SpannableString, and a null text
        // becomes an empty one.
        if (text.isNullOrEmpty() || keywords.isEmpty()) {
            return SpannableString(text ?: "")
        }

        val spannableString = SpannableString(text)
        // Both the text and each keyword are lowercased so matching ignores case, and the indices
        // found in lowerText are applied to the original text.
        val lowerText = text.lowercase()

        // Each keyword is scanned on its own, so two keywords that cover the same characters add
        // overlapping spans.
        keywords.forEach { keyword ->
            if (keyword.isNotBlank()) {
                val lowerKeyword = keyword.lowercase()
                var startIndex = 0

                while (startIndex < lowerText.length) {
                    val index = lowerText.indexOf(lowerKeyword, startIndex)
                    if (index == -1) break

                    // 设置高亮背景色
                    spannableString.setSpan(
                        BackgroundColorSpan(HIGHLIGHT_COLOR),
                        index,
                        index + keyword.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // Jumping past the whole match keeps matches from overlapping: in "aaaa" the
                    // keyword "aa" highlights 0–2 and 2–4 but never 1–3.
                    startIndex = index + keyword.length
                }
            }
        }

        return spannableString
    }

    /**
     * 从搜索框输入文本解析关键字列表
     * 支持空格分隔 多个 关键字
     * 自动去除连续空格，忽略空字符串
     *
     * 示例:
     * - "苹果 香蕉" → ["苹果", "香蕉"]
     * - "苹果  香蕉" → ["苹果", "香蕉"] (连续空格)
     * - "苹果" → ["苹果"]
     * - "" → []
     *
     * @param searchText 搜索框输入的原始文本
     * @return 关键字列表
     */
    fun parseKeywords(searchText: String): List<String> {
        // 先trim，再按空格拆分
        return searchText.trim()
            .split(Regex("\\s+"))     // 连续一个或多个空格
            .filter { it.isNotBlank() } // 过滤空白串
            .distinct()            // 去重
    }


    /**
     * 搜索统计结果
     * @param count 累计匹配次数
     * @param isExceeded 是否超过长度限制
     */
    data class SearchMatchCount(
        val count: Int,
        val isExceeded: Boolean
    ) {
        /**
         * Returns the count as a plain decimal string, and isExceeded does not change it.
         */
        fun formatCount(): String {
            return count.toString()
        }
    }

    /**
     * 计算匹配次数
     * @param data pData精准数据
     * @param keywords 关键字列表
     * @return SearchMatchCount 搜索统计结果
     */
    @JvmOverloads
    fun calculateMatchCount(
        data: PrecisionTransferData?,
        keywords: List<String>,
        title: String? = null,
    ): SearchMatchCount {
        // With no keywords the result is zero without any text being scanned.
        if (keywords.isEmpty()) {
            return SearchMatchCount(0, false)
        }

        var totalCount = 0

        // The title, when given, is counted with the same rules as the body and added to the same
        // total.
        title?.let {
            totalCount += countOccurrences(title, keywords)
        }

        // Each timeline item's content is counted, and a null content adds 0 because countMatches
        // returns 0 for null or empty text.
        data?.let {
            // 1. 检查结构化时间记录
            data.timelineList?.forEach { item ->
                totalCount += countOccurrences(item.content, keywords)
            }
        }

        // 2. 检查完整记录文本
        totalCount += countOccurrences(data?.markdown, keywords)

        // isExceeded is fixed to false here because countOccurrences disables the scan limit.
        return SearchMatchCount(
            count = totalCount,
            isExceeded = false
        )
    }

    /**
     * 统计所有匹配次数(不截断上下文)
     */
    private fun countOccurrences(text: String?, keywords: List<String>): Int {
        // Passing Int.MAX_VALUE as the limit means no text is ever cut, and the truncation flag is
        // dropped.
        return countMatches(text, keywords, Int.MAX_VALUE).first
    }

    /**
     * 提取关键字前后30字摘要片段
     */
    private fun generateSummaryText(
        text: String,
        matchIndex: Int,
        matchLength: Int,
        ): String {
        // For a 200-character line with a 4-character match at 50, this gives start 20 and end 84,
        // so both ellipses are added. A match at 10 gives start 0, so no prefix ellipsis is added.
        val start = maxOf(0, matchIndex - SUMMARY_CONTEXT_LENGTH)
        val end = minOf(text.length, matchIndex + matchLength + SUMMARY_CONTEXT_LENGTH)

        // 确定前后省略号并截取文本
        val prefix = if (start > 0) "..." else ""
        val suffix = if (end < text.length) "..." else ""
        // end is exclusive, so the match plus up to SUMMARY_CONTEXT_LENGTH characters on each side
        // are kept.
        val summaryRaw = text.substring(start, end)

        return prefix + summaryRaw + suffix
    }

    /**
     * 统计关键字的匹配次数
     * @param text 要检索的文本
     * @param keywords 关键字列表
     * @param maxLength 最大检索长度
     * @return Pair<Int, Boolean> 匹配次数 & 是否超过长度限制
     */
    fun countMatches(
        text: String?,
        keywords: List<String>,
        maxLength: Int = MAX_SCAN_LENGTH,
    ): Pair<Int, Boolean> {
        if (text.isNullOrEmpty() || keywords.isEmpty()) {
            return Pair(0, false)
        }

        // With the default limit, only the first 5000 characters are scanned, and a match crossing
        // that cut is not counted. The second value of the pair reports that the text was cut.
        val isExceeded = text.length > maxLength
        val searchText = if (isExceeded) text.substring(0, maxLength) else text
        val lowerText = searchText.lowercase()
        var count = 0

        keywords.forEach { keyword ->
            if (keyword.isNotBlank()) {
                val lowerKeyword = keyword.lowercase()
                var startIndex = 0

                while (startIndex < lowerText.length) {
                    val index = lowerText.indexOf(lowerKeyword, startIndex)
                    if (index == -1) break

                    // Counts are summed over keywords, so a substring that matches two keywords is
                    // counted twice.
                    count++
                    startIndex = index + keyword.length
                }
            }
        }

        return Pair(count, isExceeded)
    }

    /**
     * 从Markdown文本提取搜索摘要
     * 优先返回第一个包含关键字的行
     * @param text markdown文本
     * @param keywords 关键字列表
     * @return 包含关键字上下文的摘要文本
     */
    fun generateMarkdownSummary(text: String?, keywords: List<String>): SearchSummaryResult? {
        // Blank text or no keywords yields no summary.
        if (text.isNullOrBlank() || keywords.isEmpty()) return null

        // Lines are checked in order, and every keyword is tried on a line before moving on, so
        // the first line containing any keyword wins. Within that line, keyword order rather than
        // position decides which match anchors the snippet.
        text.split("\n").forEach { line ->
            if (line.isBlank()) return@forEach

            val lowerLine = line.lowercase()
            keywords.forEach { keyword ->
                if (keyword.isNotBlank()) {
                    val lowerKeyword = keyword.lowercase()
                    val index = lowerLine.indexOf(lowerKeyword)
                    // This label return only skips to the next keyword.
                    if (index == -1) return@forEach

                    val summaryText = generateSummaryText(line, index, keyword.length)
                    // This non-local return leaves generateMarkdownSummary at the first hit.
                    return SearchSummaryResult(
                        summaryText = summaryText,
                        speaker = null,
                        startTime = null,
                        isTranscript = false
                    )
                }
            }
        }

        // Reached only when no line contains any non-blank keyword.
        return null
    }

    /**
     * 从结构化记录提取搜索摘要
     * 优先返回第一个包含关键字的内容
     * @param timelineData 转录记录列表
     * @param keywords 关键字列表
     * @return 包含关键字上下文的摘要文本
     */
    fun generateTranscriptSummary(
        timelineData: List<TimelineItem>?,
        keywords: List<String>,
        ): SearchSummaryResult? {
        // A null or empty timeline list yields no summary.
        if (timelineData.isNullOrEmpty() || keywords.isEmpty()) return null

        timelineData.forEach { item ->
            val content = item.content
            // Items with no text are skipped, so the snippet always comes from real content.
            if (content.isNullOrBlank()) return@forEach

            val lowerContent = content.lowercase()
            keywords.forEach { keyword ->
                if (keyword.isNotBlank()) {
                    val lowerKeyword = keyword.lowercase()
                    val index = lowerContent.indexOf(lowerKeyword)
                    if (index == -1) return@forEach

                    val summaryText = generateSummaryText(content, index, keyword.length)
                    // The speaker and startTime of the matching item are carried into the result
                    // and marked as transcript, unlike the markdown summary.
                    return SearchSummaryResult(
                        summaryText = summaryText,
                        speaker = item.speaker,
                        startTime = item.startTime,
                        isTranscript = true
                    )
                }
            }
        }

        return null
    }

    /**
     * 搜索摘要数据
     * @param summaryText 带省略号的摘要文本
     * @param speaker 发言人(如果有)
     * @param startTime 起始时间(如果有)
     * @param isTranscript 是否是转录文本
     */
    data class SearchSummaryResult(
        val summaryText: String,
        val speaker: String?,
        val startTime: String?,
        val isTranscript: Boolean
    )
}
