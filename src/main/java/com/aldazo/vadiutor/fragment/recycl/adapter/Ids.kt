/*
 * Holds recording ids together as a single string.
 */
package com.aldazo.vadiutor.fragment.recycl.adapter

data class Ids(
    val recordingIds: String
)
