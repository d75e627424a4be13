package com.aldazo.vadiutor.bean.recordpen

/**
 * One topic of a recording's summary and its details.
 */
data class Topic(
    val topic: String,
    val details: String
)
