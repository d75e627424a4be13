/*
 * Invokes the callback directly, in whatever coroutine context the caller chose.
 */
package com.aldazo.vadiutor.utils

internal suspend fun notifyItemDurRecordingDeleted(callback: () -> Unit) {
    callback()
}
