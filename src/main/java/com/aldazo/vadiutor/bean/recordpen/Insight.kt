package com.aldazo.vadiutor.bean.recordpen

/**
 * One insight of a recording's summary.
 */
data class Insight(
    val title: String? = null,
    val content: String? = null,
)
