/*
 * Invokes the callback if present; a null callback does nothing.
 */
package com.aldazo.vadiutor.utils

internal suspend fun notifyNoPathAllDataDeleted(callback: (() -> Unit)?) {
    callback?.invoke()
}
