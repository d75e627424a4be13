/*
 * Hands example records to the callback unchanged; a null list throws NullPointerException before
 * the callback runs.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage

fun deliverExampleList(list: List<RecordDBMessage>?,
                           callback: (List<RecordDBMessage>) -> Unit) {
    callback(list!!)
}
