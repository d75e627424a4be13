package com.aldazo.vadiutor.bean.recordpen

/**
 * One suggestion of a recording's summary.
 */
data class Suggestion(
    val content: String
)
