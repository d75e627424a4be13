package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The events of an offline file dump (FileDumpManager) for the screen that shows it. */
class FileDumpViewModel : ViewModel() {
    val FileStartLiveData = MutableLiveData<FileDumpProgressData>()
    val FileTransferringLiveData = MutableLiveData<FileDumpProgressData>()
    val FileEndLiveData = MutableLiveData<FileDumpProgressData>()
    val FileConvertLiveData = MutableLiveData<FileConvertEvent>()
}

/** A dumped file's conversion finished, successfully or not, with its last progress figures. */
data class FileConvertEvent(
    val fileName: String?,
    val fileIndex: Int,
    val speed: Long,
    val currentBytes: Long,
    val totalBytes: Long,
    val success: Boolean,
)
