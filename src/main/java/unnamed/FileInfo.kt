package unnamed

/**
 * A recording on the pen as its Wi-Fi file list names it: name, size in bytes, length and format.
 */
data class FileInfo(
    val fileName: String,
    val fileSize: Long,
    val fileTime: Int,
    val fileType: Int,
)
