package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.database.record.RecordDBMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Writes single records of the local recording list off the main thread.
 */
class RecordDBMessageRepository private constructor() {

    /** Saves [msg]; [callback] runs on the main thread once the row is written. */
    fun updateSingle(msg: RecordDBMessage, callback: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            MyApp.getInst().recordDao?.update(msg)
            withContext(Dispatchers.Main) { callback() }
        }
    }

    companion object {
        private val INSTANCE by lazy { RecordDBMessageRepository() }

        @JvmStatic
        fun getInstance(): RecordDBMessageRepository = INSTANCE
    }
}
