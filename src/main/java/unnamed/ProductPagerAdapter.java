/*
 * Drives a fixed two-page pager from two long-lived ProductAdapters, one for memberships and one
 * for duration packs. onBindViewHolder attaches the adapter that matches each page. Because the
 * adapters outlive the page views, their lists and selections survive rebinding. A tap marks the
 * product only on its own page and then forwards it to one outside listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velratia.pay.data.model.Product;

import java.util.List;

/**
 * The two pages of ProductListActivity: page 0 lists the memberships, page 1 the transcription
 * (duration) packs. A tapped product is marked on its page and handed to the listener.
 */
public class ProductPagerAdapter extends RecyclerView.Adapter<ProductPagerAdapter.PageHolder> {

    private final ProductAdapter membershipAdapter = new ProductAdapter();
    private final ProductAdapter durationAdapter = new ProductAdapter();
    private ProductAdapter.OnProductClickListener listener;

    public ProductPagerAdapter() {
        // Each lambda names its own adapter, so a selection on one page leaves the other page's
        // mark unchanged.
        membershipAdapter.setOnProductClickListener(product -> select(membershipAdapter, product));
        durationAdapter.setOnProductClickListener(product -> select(durationAdapter, product));
    }

    private void select(ProductAdapter page, Product product) {
        page.setSelectedId(product.getId());
        // If no listener is set yet, the tap still marks the product but is not reported.
        if (listener != null) {
            listener.onProductClick(product);
        }
    }

    public void setOnProductSelectedListener(ProductAdapter.OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the duration packs, memberships get no default selection here.
     */
    public void setMembershipProducts(List<Product> products) {
        membershipAdapter.setProducts(products, "membership");
    }

    /** Lists the duration packs and marks the first one, which is returned (null for none). */
    public Product setDurationProducts(List<Product> products) {
        durationAdapter.setProducts(products, "duration");
        // For example, a list [A, B] marks A and returns it. An empty list clears the mark with an
        // empty id and returns null, and a null list throws.
        Product first = products.isEmpty() ? null : products.get(0);
        durationAdapter.setSelectedId(first != null ? first.getId() : "");
        return first;
    }

    @Override
    public int getItemCount() {
        // The page count is fixed, whether or not either list has products.
        return 2;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(PagerProductBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        holder.binding.recyclerView.setAdapter(position == 0 ? membershipAdapter : durationAdapter);
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        /**
         * Each page holder creates its layout manager once. onBindViewHolder only swaps the
         * adapter.
         */
        final PagerProductBinding binding;

        PageHolder(PagerProductBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
        }
    }
}
