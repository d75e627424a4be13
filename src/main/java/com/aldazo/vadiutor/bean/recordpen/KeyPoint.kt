package com.aldazo.vadiutor.bean.recordpen

/**
 * One key point of a recording's summary: its topic and details.
 */
data class KeyPoint(
    val topic: String,
    val details: String
)
