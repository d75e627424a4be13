/*
 * Wraps a single assignment string in a data class, giving value equality and copy.
 */
package com.aldazo.vadiutor.bean.recordpen

data class Assignment(
    val assignment: String
)
