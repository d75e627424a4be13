/*
 * Three filters over the file list, told apart by the record's deleted flag and folder id: all
 * files outside the recycle bin, the recycle bin itself, and one folder's files outside the bin.
 */
package unnamed

/**
 * 文件列表过滤器：filter() 保留符合条件的文件，isFilter() 为 true 表示该文件被排除
 */
interface Filter {
    fun isFilter(data: FileRecordAdapter.RecordItem): Boolean

    /**
     * Each implementation here returns a new list and leaves the input unchanged.
     */
    fun filter(files: MutableList<FileRecordAdapter.RecordItem>): MutableList<FileRecordAdapter.RecordItem>

    fun getDescription(): String
}

/**
 * 全部文件（回收站中的除外）
 */
object AllFilesFilter : Filter {
    override fun isFilter(data: FileRecordAdapter.RecordItem): Boolean = data.message.isDeleted

    override fun filter(files: MutableList<FileRecordAdapter.RecordItem>): MutableList<FileRecordAdapter.RecordItem> =
        files.filter { !it.message.isDeleted }.toMutableList()

    override fun getDescription(): String = "全部文件"
}

/**
 * 回收站文件
 */
object RecycleFilter : Filter {
    override fun isFilter(data: FileRecordAdapter.RecordItem): Boolean = !data.message.isDeleted

    override fun filter(files: MutableList<FileRecordAdapter.RecordItem>): MutableList<FileRecordAdapter.RecordItem> =
        files.filter { it.message.isDeleted }.toMutableList()

    override fun getDescription(): String = "回收站"
}

/**
 * 自定义文件夹中的文件（回收站中的除外）
 */
class CustomFolderFilter(private val folderId: Int) : Filter {
    /**
     * A deleted file is excluded even when it sits in this folder.
     */
    override fun isFilter(data: FileRecordAdapter.RecordItem): Boolean =
        data.message.folderId != folderId || data.message.isDeleted

    override fun filter(files: MutableList<FileRecordAdapter.RecordItem>): MutableList<FileRecordAdapter.RecordItem> =
        files.filter { !isFilter(it) }.toMutableList()

    /**
     * Shows the numeric folder id, not a folder name.
     */
    override fun getDescription(): String = "文件夹: $folderId"
}
