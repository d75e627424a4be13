/*
 * Passes a non-null record list straight to the callback, so it needs no null check.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage

fun deliverFileListByIds(list: MutableList<RecordDBMessage>,
                                callback: (List<RecordDBMessage>) -> Unit) {
    callback(list)
}
