/*
 * Shows Insight items as cards. submit replaces the held items and redraws every row.
 * onCreateViewHolder inflates one ItemInsightCardBinding per holder. onBindViewHolder passes each
 * item's title and content, with the adapter's keyword and a field label, to SpanUtil.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.bean.recordpen.Insight;
import com.aldazo.vadiutor.utils.SpanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Insight cards of a recording (title and content), with the search keyword highlighted.
 */
public final class InsightAdapter extends RecyclerView.Adapter<InsightAdapter.InsightViewHolder> {
    /**
     * Fixed for the adapter's life, so a different keyword needs a new adapter. It may be null and
     * is passed to SpanUtil as it is.
     */
    @Nullable
    public final String keyword;

    @NonNull
    public final List<Insight> items = new ArrayList<>();

    public InsightAdapter(@Nullable String keyword) {
        this.keyword = keyword;
    }

    /**
     * Copies the list's elements into items, so later changes to the caller's list don't show
     * until submit runs again. notifyDataSetChanged rebinds all rows because no diff is computed.
     */
    public void submit(@NonNull List<Insight> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InsightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Attach is false because RecyclerView adds the item view itself; parent only supplies
        // layout parameters.
        return new InsightViewHolder(ItemInsightCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InsightViewHolder holder, int position) {
        Insight item = items.get(position);
        // Title and content go through the same helper with different labels, so both are handled
        // with one keyword.
        SpanUtil.INSTANCE.setFileDetailHighLightSpan(holder.binding.tvInsightTitle, item.getTitle(), keyword, "insightTitle");
        SpanUtil.INSTANCE.setFileDetailHighLightSpan(holder.binding.tvInsightContent, item.getContent(), keyword, "insightContent");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class InsightViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public final ItemInsightCardBinding binding;

        public InsightViewHolder(@NonNull ItemInsightCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
