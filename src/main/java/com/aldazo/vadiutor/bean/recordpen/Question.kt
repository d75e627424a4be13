package com.aldazo.vadiutor.bean.recordpen

/**
 * One open question of a recording's summary.
 */
data class Question(
    val question: String
)
