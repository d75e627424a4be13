package com.aldazo.vadiutor.database.marker

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Locale

/**
 * A time marker on a recording: its position in milliseconds and a note. identify and fileName
 * name the recording.
 */
@Entity(tableName = "record_markers", indices = [Index(value = ["timestamp"])])
data class RecordMarker(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val identify: String,
    val fileName: String,
    val imgLocalPath: String = "",
    val imgUrl: String = "",
    val timestamp: Long,
    val note: String = "",
    val type: Int = 0,
    @ColumnInfo(name = "created_at")
    val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sort_order")
    val sortOrder: Int = 0,
) {
    /** The position as mm:ss, or h:mm:ss from one hour on. */
    val formattedTimestamp: String
        get() {
            val seconds = timestamp / 1000
            val h = seconds / 3600
            val m = seconds % 3600 / 60
            val s = seconds % 60
            return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
            else String.format(Locale.US, "%02d:%02d", m, s)
        }
}
