/*
 * Passes the record list unchanged to the callback, in the caller's context.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage

internal suspend fun notifyUnDeleteRecords(
    callback: (List<RecordDBMessage>) -> Unit,
    records: List<RecordDBMessage>
) {
    callback(records)
}
