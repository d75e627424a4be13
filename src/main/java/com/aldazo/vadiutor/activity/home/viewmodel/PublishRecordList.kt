/*
 * Sets the given list as recordListData's value on the calling thread, with no thread switch.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import unnamed.FileRecordAdapter.RecordItem

fun HomeFileViewModel.publishRecordList(recordList: MutableList<RecordItem>)= run {
    recordListData.value = recordList
}
