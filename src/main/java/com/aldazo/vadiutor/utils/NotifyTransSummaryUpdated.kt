/*
 * Invokes the required callback directly with the given record, on the calling thread.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage

internal fun notifyTransSummaryUpdated(callback: (RecordDBMessage) -> Unit, message: RecordDBMessage) {
    callback(message)
}
