package com.aldazo.vadiutor.bean.recordpen

/**
 * One to-do item of a recording's summary. Items made on the phone carry a negative id until the
 * server has given them one.
 */
data class Todo(
    val id: Long? = null,
    var completed: Boolean = false,
    val content: String? = null,
)
