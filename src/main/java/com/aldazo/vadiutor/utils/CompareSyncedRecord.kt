/*
 * Passes five record lists to their paired optional callbacks on the main thread.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.database.record.RecordDBMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each list goes to the callback declared just before it. The callbacks get the caller's list
 * objects, not copies. The function returns the value of the last safe call, which is null when
 * syncServerCallback is null.
 */
suspend fun notifyCompareSyncedRecord(
    deleteCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
    deleteList: ArrayList<RecordDBMessage>,

    needUploadCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
    uploadList: ArrayList<RecordDBMessage>,

    newAddCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
    newAddList: ArrayList<RecordDBMessage>,

    downloadCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
    downloadList: ArrayList<RecordDBMessage>,

    syncServerCallback: ((ArrayList<RecordDBMessage>) -> Unit)?,
    serverList: ArrayList<RecordDBMessage>,
) = withContext(Dispatchers.Main) {
    // The callbacks run in this fixed order: delete, upload, new-add, download, server. A null
    // callback skips only its own list.
    deleteCallback?.invoke(deleteList)
    needUploadCallback?.invoke(uploadList)
    newAddCallback?.invoke(newAddList)
    downloadCallback?.invoke(downloadList)
    syncServerCallback?.invoke(serverList)
}
