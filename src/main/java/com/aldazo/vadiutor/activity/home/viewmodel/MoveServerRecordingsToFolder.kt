/*
 * Passes the server recordings and target folder id, null included, to the repository unchanged
 * and returns its result.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import com.aldazo.vadiutor.database.record.RecordDBMessage

suspend fun HomeFileViewModel.moveServerRecordingsToFolder(records: ArrayList<RecordDBMessage>, targetFolderId: Long?)=repository.moveRecordingToFolder(records,targetFolderId)
