package com.aldazo.vadiutor.activity.home.repository

import com.aldazo.vadiutor.database.record.RecordDBMessage

/**
 * Hands the given list straight to the callback, with no database access.
 */
suspend fun notifyFileListInDbByIds(callback: (List<RecordDBMessage>) -> Unit, list: List<RecordDBMessage>) {
    callback.invoke(list)
}
