package unnamed

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.bean.diary.DailyJournalRecordingVO
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDatabase
import com.aldazo.vadiutor.utils.LaunchUtils

/** A diary's recording as the server lists it, with the phone's own record of it. */
data class DiaryRecordingItem(val recording: DailyJournalRecordingVO, val local: RecordDBMessage)

/**
 * Diary data kept on the phone: finds the local records of the recordings a diary lists, by their
 * server recording id (call off the main thread).
 */
class DiaryRepository {

    /** The listed recordings that this user has a local record of, in the diary's order. */
    fun findLocalRecordings(recordings: Array<DailyJournalRecordingVO>?): List<DiaryRecordingItem> {
        if (recordings.isNullOrEmpty()) return emptyList()
        val dao = RecordMessageDatabase.getDatabase(MyApp.getInst()).messageDao()
        val userId = LaunchUtils.getUserId()
        return recordings.mapNotNull { recording ->
            val id = recording.recordingId ?: return@mapNotNull null
            if (id <= 0 || id > Int.MAX_VALUE) return@mapNotNull null
            dao.getByRecordId(id.toInt(), userId)?.let { DiaryRecordingItem(recording, it) }
        }
    }
}
