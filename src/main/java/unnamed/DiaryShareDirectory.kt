package unnamed

import android.content.Context
import java.io.File

/** Where a diary's shared document (PDF or Word) is downloaded before it is handed to other apps. */
object DiaryShareDirectory {

    /** The app's "diary_share" folder (created if missing), or null when it can't be made. */
    fun directory(context: Context): File? {
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(base, "diary_share")
        return if (dir.isDirectory || dir.mkdirs()) dir else null
    }
}
