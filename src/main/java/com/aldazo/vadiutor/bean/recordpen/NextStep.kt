package com.aldazo.vadiutor.bean.recordpen

/**
 * One planned next step of a recording's summary.
 */
data class NextStep(
    val plan: String
)
