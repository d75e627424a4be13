package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage

suspend fun notifyRecordUploaded(dbMessage: RecordDBMessage, callback: ((RecordDBMessage?) -> Unit)?) {
    // A positive record id means the server already holds this record
    if (dbMessage.recordId > 0) {
        callback?.invoke(dbMessage)
    } else {
        // Zero or negative ids, including the 0 default, report null.
        callback?.invoke(null)
    }
}
