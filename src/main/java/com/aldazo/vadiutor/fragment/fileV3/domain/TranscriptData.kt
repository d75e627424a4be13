package com.aldazo.vadiutor.fragment.fileV3.domain

/**
 * The transcript of one recording as the detail screen shows it.
 */
data class TranscriptData(
    val timelineList: List<TimelineItem>,
    val markdown: String?,
    val title: String?,
    val keywordList: List<String>
)
