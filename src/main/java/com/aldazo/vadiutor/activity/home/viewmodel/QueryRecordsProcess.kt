/*
 * Turns database records into list items away from the main thread and publishes the result on the
 * main thread. Each record's precision transfer JSON is parsed into PrecisionTransferData and
 * wrapped in a RecordItem. The list is then passed to mergeRecordingData, and filtered and sorted
 * with the view model's filterConfig and sortRule. Finally, publishSortedRecordList receives the
 * sorted list on Dispatchers.Main.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import android.util.Log
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.utils.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FileFilterAndSortManager
import unnamed.FileRecordAdapter

/**
 * 处理API返回的记录
 */
internal suspend fun HomeFileViewModel.queryRecordsProcess(recordList: List<RecordDBMessage>) {
    Log.v(logTag, "queryRecordsFromApi callback: API返回${recordList.size}条记录")
    Log.v(logTag, "queryRecordsFromApi callback: API返回${recordList.size}条记录")

    // The index only numbers records in the log lines and does not affect the items built below.
    var index = 0
    recordList.forEach { record ->
        Log.v(
            logTag,
            "queryRecordsFromApi callback: 文件[${index}] - ID:${record.id}, recordId:${record.recordId}, 文件名:${record.recordAliasName}, folderId:${record.folderId}, isDeleted:${record.isDeleted}"
        )
        index++
    }

    // 统计isDeleted字段分布
    var deletedTrue = 0
    // These counts feed only the log output, for example three deleted records out of ten give 3
    // and 7.
    var deletedFalse = 0
    recordList.forEach { record ->
        if (record.isDeleted) {
            deletedTrue++
        } else {
            deletedFalse++
        }
    }
    Log.d(logTag, "queryRecordsFromApi callback: 其中isDeleted=true的有${deletedTrue}条")

    Log.v(
        logTag,
        "queryRecordsFromApi callback: 其中isDeleted=true的有${deletedTrue}条，isDeleted=false的有${deletedFalse}条"
    )

    // 转换为RecordItem结构
    val dataList = recordList.map { record ->
        val precisionData = try {
            /**
             * A failed parse yields null precision data for that record instead of aborting the
             * whole mapping, so a record with bad JSON is still listed.
             */
            GsonUtils.fromJson(record.precisionTransferData, PrecisionTransferData::class.java)
        } catch (e: Exception) {
            null
        }
        val item = FileRecordAdapter.RecordItem(
            false,
            record,
            precisionData,
            false,
            false,
            0
        )
        item
    }.toMutableList()
    // mergeRecordingData gets the mutable list before filtering, so whatever it leaves in the list
    // goes through the filter and sort.
    mergeRecordingData(dataList)
    Log.v(logTag, "queryRecordsFromApi: 过滤前dataList.size=${dataList.size}")
    Log.v(logTag, "queryRecordsFromApi: 转换为Data列表后，dataList.size=${dataList.size}")

    Log.v(logTag, "queryRecordsFromApi: 开始应用过滤器和排序，currentFilterConfig=${filterConfig.getDescription()}")
    val sortedList = FileFilterAndSortManager.processFiles(dataList,filterConfig,sortRule)
    Log.v(logTag, "queryRecordsFromApi: 过滤后sortedList.size=${sortedList.size}")


    Log.v(logTag, "queryRecordsFromApi: 过滤和排序后，最终显示文件数量=${sortedList.size}")

    // 回到主线程
    withContext(Dispatchers.Main) {
        publishSortedRecordList(sortedList)
    }
}
