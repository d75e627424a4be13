package unnamed

import java.util.Comparator

/**
 * 文件列表的排序规则（ruleId 见 SortConfigs）
 */
data class SortConfig(
    val comparator: Comparator<FileRecordAdapter.RecordItem>,
    val description: String,
    val ruleId: Int
)
