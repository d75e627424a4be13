package unnamed

import com.aldazo.vadiutor.bean.recordpen.Insight
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bean.recordpen.Todo
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.utils.GsonUtils
import com.google.gson.reflect.TypeToken

/**
 * Reads a record's insight and todo lists: from their own JSON columns, else from the stored
 * transcription data. A missing record or unreadable JSON gives an empty list.
 */
object RecordListParser {

    fun parseInsights(db: RecordDBMessage?): ArrayList<Insight> {
        if (db == null) return ArrayList()
        // Copies the fallback list into a new ArrayList, so the caller gets an ArrayList whatever
        // list type the transcription data holds.
        return parseColumn<Insight>(db.insights, object : TypeToken<ArrayList<Insight>>() {})
            ?: transferData(db)?.insights?.let { ArrayList(it) }
            ?: ArrayList()
    }

    fun parseTodos(db: RecordDBMessage?): ArrayList<Todo> {
        if (db == null) return ArrayList()
        return parseColumn<Todo>(db.todoList, object : TypeToken<ArrayList<Todo>>() {})
            ?: transferData(db)?.todoList?.let { ArrayList(it) }
            ?: ArrayList()
    }

    private fun <T> parseColumn(json: String?, token: TypeToken<ArrayList<T>>): ArrayList<T>? {
        // A blank column returns null, not an empty list, so the caller moves on to the fallback.
        if (json.isNullOrBlank()) return null
        return try {
            GsonUtils.fromJson<ArrayList<T>>(json, token.type)
        } catch (e: Exception) {
            null
        }
    }

    private fun transferData(db: RecordDBMessage): PrecisionTransferData? = try {
        GsonUtils.fromJson(db.precisionTransferData, PrecisionTransferData::class.java)
    } catch (e: Exception) {
        null
    }
}
