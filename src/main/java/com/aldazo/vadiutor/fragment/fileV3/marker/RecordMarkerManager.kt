/*
 * Manages the time markers of one recording, keyed by the identify and fileName pair, through the
 * marker DAO of RecordMessageDatabase. Reads go straight to the DAO, either as one-shot suspend
 * calls or as Flows. Writes return a Result whose failure carries a localized message instead of
 * throwing. One instance per process is built from the application context.
 */
package com.aldazo.vadiutor.fragment.fileV3.marker

import android.content.Context
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.database.marker.RecordMarker
import com.aldazo.vadiutor.database.marker.RecordMarkerDao
import com.aldazo.vadiutor.database.record.RecordMessageDatabase
import kotlinx.coroutines.flow.Flow

/**
 * Time markers of one recording (identify + fileName), kept in the record_markers table.
 */
class RecordMarkerManager private constructor(private val context: Context) {

    private val dao: RecordMarkerDao = RecordMessageDatabase.getDatabase(context).markerDao()

    suspend fun getMarkers(identify: String, fileName: String): List<RecordMarker> =
        dao.getMarkersByRecordId(identify, fileName)

    suspend fun getMarkerCount(identify: String, fileName: String): Int =
        dao.getMarkerCount(identify, fileName)

    suspend fun canAddMoreMarkers(identify: String, fileName: String): Boolean =
        dao.getMarkerCount(identify, fileName) < MAX_MARKERS

    /**
     * The checks run in order and the first one that fails picks the message; 0 means no error,
     * since resource IDs are never 0. The count check runs last, so the database is queried only
     * when the other checks pass. Example: with 99 markers saved, a valid 50-character note fails
     * with the max-limit message.
     */
    suspend fun addMarker(identify: String, fileName: String, timestamp: Long, note: String): Result<Long> {
        val error = when {
            identify.isEmpty() -> R.string.marker_error_identify_empty
            fileName.isEmpty() -> R.string.marker_error_filename_empty
            timestamp < 0 -> R.string.marker_error_invalid_timestamp
            note.length > MAX_NOTE_LENGTH -> R.string.marker_error_note_too_long
            !canAddMoreMarkers(identify, fileName) -> R.string.marker_error_max_limit_reached
            else -> 0
        }
        if (error != 0) return Result.failure(IllegalArgumentException(context.getString(error)))
        // A new marker at an existing timestamp goes after the ones already there: if the highest
        // sortOrder at that time is 2, the new marker gets 3.
        val sortOrder = dao.getMaxSortOrderAtTimestamp(identify, fileName, timestamp) + 1
        return Result.success(dao.insert(RecordMarker(identify = identify, fileName = fileName,
            timestamp = timestamp, note = note, sortOrder = sortOrder)))
    }

    suspend fun deleteMarker(markerId: Long): Result<Unit> {
        if (dao.getById(markerId) == null) {
            return Result.failure(IllegalStateException(context.getString(R.string.marker_error_not_found)))
        }
        dao.deleteById(markerId)
        return Result.success(Unit)
    }

    /**
     * Reports success even when no marker matched.
     */
    suspend fun deleteAllMarkers(identify: String, fileName: String): Result<Unit> {
        dao.deleteByRecordId(identify, fileName)
        return Result.success(Unit)
    }

    suspend fun updateMarkerNote(markerId: Long, note: String): Result<Unit> {
        if (note.length > MAX_NOTE_LENGTH) {
            return Result.failure(IllegalArgumentException(context.getString(R.string.marker_error_note_too_long)))
        }
        val marker = dao.getById(markerId)
            ?: return Result.failure(IllegalStateException(context.getString(R.string.marker_error_not_found)))
        dao.update(marker.copy(note = note))
        return Result.success(Unit)
    }

    fun getMarkersFlow(identify: String, fileName: String): Flow<List<RecordMarker>> =
        dao.getMarkersByRecordIdFlow(identify, fileName)

    fun getMarkerCountFlow(identify: String, fileName: String): Flow<Int> =
        dao.getMarkerCountFlow(identify, fileName)

    companion object {
        const val MAX_MARKERS = 99
        const val MAX_NOTE_LENGTH = 200

        @Volatile
        private var instance: RecordMarkerManager? = null

        // Double-checked locking builds a single instance; it keeps the application context, so no
        // activity is held by the singleton.
        fun getInstance(context: Context): RecordMarkerManager =
            instance ?: synchronized(this) {
                instance ?: RecordMarkerManager(context.applicationContext).also { instance = it }
            }
    }
}
