/*
 * Sets clearRecordingItemData to false; markClearRecordingItemShown sets it back to true.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

fun HomeFileViewModel.markClearRecordingItemHidden() {
    clearRecordingItemData.value = false
}
