package com.aldazo.vadiutor.bean.recordpen

/**
 * One attendee of a recording's summary.
 */
data class Attendee(
    val people: String
)
