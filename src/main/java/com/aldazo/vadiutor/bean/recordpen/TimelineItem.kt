/*
 * Holds one timeline entry whose speaker may be reassigned, with an optional saved original
 * speaker that lookups prefer over the current one.
 */
package com.aldazo.vadiutor.bean.recordpen

data class TimelineItem(
    val duration: String?,
    val startTime: String?,
    // 结束时间
    val endTime: String?,
    // 内容
    val content: String,
    // 当前说话人
    var speaker: String?,
    var originalSpeaker: String? = null
) {
    val originalSpeakerOrCurrent: String?
        get() = originalSpeaker ?: speaker

    /**
     * 初始化原始说话人
     */
    fun initOriginalSpeaker() {
        // Once a non-null speaker is captured, later calls leave it unchanged.
        if (originalSpeaker == null) {
            originalSpeaker = speaker
        }
    }
}
