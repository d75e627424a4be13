/*
 * Selects file record items whose message recordType is in a fixed set of source types. filter
 * keeps items of those types that are not deleted. isFilter checks only the type and returns true
 * for items to exclude. The description text is built once, at construction.
 */
package unnamed

import com.aldazo.vadiutor.base.BaseApplication
import com.aldazo.vadiutor.utils.FileTypeConvertUtils

/**
 * 来源类型过滤器
 */
class SourceTypeFilter(private val sources: Set<Int>) : Filter {
    /**
     * Built eagerly, so BaseApplication.getInstance() must be usable whenever a filter is
     * constructed.
     */
    private val descriptionText: String =
        "来源类型: ${sources.joinToString { FileTypeConvertUtils.fileType2String(BaseApplication.getInstance(), it) }}"

    override fun isFilter(data: FileRecordAdapter.RecordItem): Boolean {
        return  !sources.contains(data.message.recordType)
    }

    override fun filter(files: MutableList<FileRecordAdapter.RecordItem>): MutableList<FileRecordAdapter.RecordItem> {
        return files.filter { sources.contains(it.message.recordType) }
            .filter { !it.message.isDeleted }
            .toMutableList()
    }

    override fun getDescription(): String {
        return descriptionText
    }

    companion object {
        /**
         * 单个来源类型
         */
        fun fromSource(source: Int): SourceTypeFilter {
            return SourceTypeFilter(setOf(source))
        }

        /**
         * 多个来源类型
         */
        fun fromSources(vararg sources: Int): SourceTypeFilter {
            // Duplicate arguments collapse into one entry in the set.
            return SourceTypeFilter(sources.toSet())
        }
    }
}
