package com.aldazo.vadiutor.bean.recordpen

/**
 * One numbered item of a recording's summary: its topic and details.
 */
data class Record(
    val topic: String,
    val details: String
)
