package com.aldazo.vadiutor.utils

/**
 * The last view clicked through setOnSafeClick (its hash) and when, shared by all views.
 */
object ViewSafeClick {
    var hash: Int = 0
    var lastClickTime: Long = 0
}
