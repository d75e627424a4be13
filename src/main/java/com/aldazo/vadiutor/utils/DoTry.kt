package com.aldazo.vadiutor.utils

/**
 * Runs [block] and gives its result, or null when it throws (the exception is printed).
 */
inline fun <T> doTry(block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    e.printStackTrace()
    null
}
