/*
 * Names the filters to apply by string id. The description is that id, or the ids joined with
 * commas.
 */
package unnamed

/**
 * 文件列表的过滤配置：一个过滤器，或依次应用的多个过滤器
 */
sealed class FilterConfig {
    abstract fun getDescription(): String

    data class SingleFilter(val filterId: String) : FilterConfig() {
        override fun getDescription(): String = filterId
    }

    data class MultipleFilters(val filterIds: List<String>) : FilterConfig() {
        override fun getDescription(): String = filterIds.joinToString(",")
    }
}
