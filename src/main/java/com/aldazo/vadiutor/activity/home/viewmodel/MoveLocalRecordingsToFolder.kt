/*
 * Moves local records into a folder through the repository and returns its success flag.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import com.aldazo.vadiutor.database.record.RecordDBMessage

/**
 * A null target folder id becomes 0, and the Long id is narrowed to Int.
 */
suspend fun HomeFileViewModel.moveLocalRecordingsToFolder(
    records: ArrayList<RecordDBMessage>,
    targetFolderId: Long?
): Boolean= repository.moveLocalItemsToFolderByIds(records, targetFolderId?.toInt()?:0, "Local")
