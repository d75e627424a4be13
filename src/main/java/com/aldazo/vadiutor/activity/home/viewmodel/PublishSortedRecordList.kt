/*
 * Publishes an already sorted list to recordListData after building a per-item description of each
 * record's folder and deletion state.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import unnamed.FileRecordAdapter.RecordItem

/**
 * Each description string is built and then discarded, never logged, so only the assignment in
 * also has an effect.
 */
fun HomeFileViewModel.publishSortedRecordList(sortedList: MutableList<RecordItem>)=sortedList.forEachIndexed { index, recordItem ->
    // 每个文件的最终文件夹ID信息（只构建，不输出）
    val file = recordItem.message
    "queryRecordsFromApi UI更新: 文件[$index] - ID:${file.id}, recordId:${file.recordId}, " +
            "文件名:${file.recordAliasName}, folderId:${file.folderId}, isDeleted:${file.isDeleted}"
}.also {
    recordListData.value = sortedList
}
