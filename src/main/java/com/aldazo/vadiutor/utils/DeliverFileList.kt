/*
 * Hands a mutable record list to the callback, typed as List; a null list throws
 * NullPointerException.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage

fun deliverFileList(list: MutableList<RecordDBMessage>?,
                           callback: (List<RecordDBMessage>) -> Unit) {
    callback(list!!)
}
