/*
 * Loads every record from the repository using the current filter and sort rule, merges recording
 * data into them, then publishes the list.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import unnamed.FileRecordAdapter.RecordItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFileViewModel.loadRecordsFromLocal() {
    val recordList: MutableList<RecordItem> = repository.getAllRecords(filterConfig, sortRule)
    mergeRecordingData(recordList)
    // The value is assigned on the main thread, only after loading and merging finish.
    withContext(Dispatchers.Main) {
        recordListData.value  = recordList
    }
}
