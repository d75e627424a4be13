/*
 * Fills each result row from a SearchResultData. The record's alias name and the summary text both
 * go through SearchHighlightUtils with the item's keywords, and the create time goes through
 * TimeUtils.
 */
package unnamed

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.home.search.SearchHighlightUtils
import com.aldazo.vadiutor.activity.home.search.SearchResultData
import com.aldazo.vadiutor.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Search results: the title and the matching summary or transcript passage, keywords highlighted.
 */
class SearchResultAdapter :
    BaseQuickAdapter<SearchResultData, BaseViewHolder>(R.layout.item_search_result) {

    override fun convert(holder: BaseViewHolder, item: SearchResultData) {
        holder.setText(R.id.file_name, SearchHighlightUtils.highlightText(item.message.recordAliasName, item.keywords))
        holder.setText(R.id.tv_item_create_time, TimeUtils.formatTimestamp(item.message.createTime))
        // The summary text is still set when the view is hidden, so a reused row does not keep an
        // earlier item's passage.
        holder.setGone(R.id.tv_search_summary, !item.hasSummary())
        holder.setText(R.id.tv_search_summary, SearchHighlightUtils.highlightText(item.summaryText, item.keywords))
    }
}
