package com.aldazo.vadiutor.fragment.fileV3.domain

/**
 * One transcript line as the detail screen shows it: times in whole seconds (the server's seconds, fraction dropped).
 */
data class TimelineItem(
    val startTime: Long,
    val endTime: Long,
    val text: String,
    val speaker: String?
)
