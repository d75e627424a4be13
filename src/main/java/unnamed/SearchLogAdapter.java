/*
 * Shows each SearchLogItem's query text in one adapter_search_item row, and the list given to the
 * constructor becomes the adapter's data, so the chips keep that list's order.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.aldazo.vadiutor.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Search history chips; a tap on one searches it again.
 */
public class SearchLogAdapter extends BaseQuickAdapter<SearchLogItem, BaseViewHolder> {

    public SearchLogAdapter(Context context, List<SearchLogItem> data) {
        super(R.layout.adapter_search_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SearchLogItem item) {
        // Only searchText is shown, and the time field plays no part in the row.
        holder.setText(R.id.adapter_search_item_tv, item.searchText);
    }
}
