/*
 * Tells the callback that no uploaded record exists by passing null.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage

suspend fun notifyRecordNotUploaded(callback: ((RecordDBMessage?) -> Unit)?) {
    callback?.invoke(null)
}
