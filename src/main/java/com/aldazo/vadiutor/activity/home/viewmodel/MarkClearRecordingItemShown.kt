/*
 * Sets clearRecordingItemData to true, the reverse of markClearRecordingItemHidden.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

fun HomeFileViewModel.markClearRecordingItemShown() : Unit {
    clearRecordingItemData.value = true
}
