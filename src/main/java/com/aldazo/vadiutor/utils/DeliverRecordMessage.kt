/*
 * Passes a possibly null record to the callback, doing nothing without a callback.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage

internal fun deliverRecordMessage(callback: ((RecordDBMessage?) -> Unit)?, message: RecordDBMessage?) {
    callback?.invoke(message)
}
