package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.aldazo.vadiutor.activity.home.fileimport.FileImportDialog

/**
 * Opens the system pickers for the import dialog. The picked files come back to the activity's
 * onActivityResult (request FileImportDialog.FILE_SELECT_REQUEST_CODE), which imports them with
 * FileImportTools; onError hears when no picker could be opened.
 */
class AudioVideoImporter(private val activity: Activity) {

    /**
     * 选择音频/视频文件（可多选）
     */
    fun pickAndImport(onPicked: (List<Uri>) -> Unit, onError: (String) -> Unit) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("audio/*", "video/*"))
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        start(intent, onError)
    }

    /**
     * 从相册选择视频
     */
    fun pickVideosFromPhotoAlbumAndImport(onPicked: (List<Uri>) -> Unit, onError: (String) -> Unit) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).apply {
            type = "video/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        start(intent, onError)
    }

    private fun start(intent: Intent, onError: (String) -> Unit) {
        try {
            activity.startActivityForResult(intent, FileImportDialog.FILE_SELECT_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            onError(e.message ?: "no picker")
        }
    }
}
