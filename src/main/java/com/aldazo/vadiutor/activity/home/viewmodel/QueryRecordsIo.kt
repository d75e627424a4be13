/*
 * Moves record processing onto the IO dispatcher, so conversion, filtering and sorting stay off
 * the calling thread.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import com.aldazo.vadiutor.database.record.RecordDBMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程处理查询到的记录
 */
internal suspend fun HomeFileViewModel.queryRecordsIo(recordList: List<RecordDBMessage>) = withContext(
    Dispatchers.IO) {
    queryRecordsProcess(recordList)
}
