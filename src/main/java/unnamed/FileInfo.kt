package unnamed

/**
 * A recording on the pen as its Wi-Fi file list names it: name, size in bytes, length and format.
 */
data class PenFileInfo(
    val fileName: String,
    val fileSize: Long,
    var fileTime: Int,
    val fileType: Int,
)

/** The controllers' name for the same file entry. */
typealias FileInfo = PenFileInfo
typealias XlxFile = PenFileInfo
typealias AiShiFileInfo = PenFileInfo
typealias OneFileData = PenFileInfo
