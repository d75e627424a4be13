/*
 * Base adapter for a multi-type list in which the content items share one layout registered under
 * view type -99, with an optional placeholder layout under type -100. The constructors register
 * these layouts with the base adapter. When binding, holders of type -99 are routed to the
 * abstract bindItem, or to bindItemWithPayloads when payloads are present, after the adapter
 * position is shifted by the header count to index the data list. Every other view type falls
 * through to the base adapter's own binding.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.annotation.LayoutRes;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import kotlin.jvm.JvmOverloads;

/**
 * 只包含一种item layout的item类型的item adapter 方便封装
 */
public abstract class SingleLayoutMultiItemAdapter<T extends MultiItemEntity,
        VH extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, VH> {

    /**
     * Layout registered for type -99 by the two-argument constructor, which every other
     * constructor eventually calls.
     */
    public final int layoutResId;

    @JvmOverloads
    public SingleLayoutMultiItemAdapter(@LayoutRes int layoutResId) {
        // Passes mask 2 so the synthetic constructor substitutes null for the data list: 2 & 2 is
        // 2, which is non-zero, so the adapter starts with no initial data.
        this(layoutResId, null, 2, null);
    }

    // Bit 2 of defaultsMask means dataList was left out and defaults to null.
    public SingleLayoutMultiItemAdapter(int layoutResId, List<T> dataList, int defaultsMask,
                                        DefaultConstructorMarker marker) {
        this(layoutResId, (defaultsMask & 2) != 0 ? null : dataList);
    }

    @JvmOverloads
    public SingleLayoutMultiItemAdapter(@LayoutRes int layoutResId, @Nullable List<T> dataList) {
        // The data goes to the base adapter first; the content type is registered right after it,
        // still within construction.
        super(dataList);
        this.layoutResId = layoutResId;
        // Content items must report itemType -99 to be laid out with layoutResId and bound through
        // bindItem below.
        addItemType(-99, layoutResId);
    }

    public SingleLayoutMultiItemAdapter(@LayoutRes int layoutResId, @LayoutRes int placeholderLayoutResId,
                                        @Nullable List<T> dataList) {
        this(layoutResId, dataList);
        // The placeholder type is registered after the content type. Placeholder items report -100
        // and are bound by the base adapter, because only -99 is intercepted here.
        addPlaceholderType(placeholderLayoutResId);
    }

    // Bit 4 of defaultsMask means dataList was left out and defaults to null.
    public SingleLayoutMultiItemAdapter(int layoutResId, int placeholderLayoutResId, List<T> dataList,
                                        int defaultsMask, DefaultConstructorMarker marker) {
        this(layoutResId, placeholderLayoutResId, (defaultsMask & 4) != 0 ? null : dataList);
    }

    public final void addPlaceholderType(@LayoutRes int placeholderLayoutResId) {
        // Type -100 is left to the base adapter's binding, since onBindViewHolder intercepts only
        // -99.
        addItemType(-100, placeholderLayoutResId);
    }

    @Override
    public boolean isFixedViewType(int type) {
        // Adds -99 to the types the base adapter reports as fixed, while keeping every type the
        // base adapter already treats as fixed.
        return super.isFixedViewType(type) || type == -99;
    }



    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Dispatches on the holder's view type, not on a type read from the item: -99 is handled
        // here and everything else goes to the base adapter.
        switch (holder.getItemViewType()) {
            case -99:
                // Subtracts the header count to turn the adapter position into a data index. For
                // example, with one header, adapter position 3 binds getItem(2).
                this.bindItem(holder, this.getItem(position - this.getHeaderLayoutCount()));
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full rebind, so the call is routed to the two-argument overload
        // and its -99 check.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
        } else {
            switch (holder.getItemViewType()) {
                case -99:
                    // Uses the same header offset as the full bind and passes the payloads on
                    // unchanged.
                    this.bindItemWithPayloads(holder, this.getItem(position - this.getHeaderLayoutCount()),
                            payloads);
                    break;
                default:
                    super.onBindViewHolder(holder, position, payloads);
                    break;
            }
        }
    }

    /**
     * Called for every full bind of a -99 holder, including payload-triggered binds whose payload
     * list is empty.
     */
    public abstract void bindItem(@NonNull VH helper, @NonNull T item);

    /**
     * The default does nothing, so a payload update of a -99 item leaves the row unchanged unless
     * a subclass overrides this method.
     */
    public void bindItemWithPayloads(@NonNull VH helper, @NonNull T item,
                                     @NonNull List<Object> payloads) {
    }

}
