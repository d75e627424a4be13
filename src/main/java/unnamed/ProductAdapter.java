/*
 * Shows a list of products and then always one footer row whose tip text depends on productType.
 * Selection is kept as a product id string. Changing the selection or the data triggers a full
 * rebind, and each product row draws its checkmark and background from selectedId. A row click
 * only reports the product to the listener. The listener decides whether to call setSelectedId.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velratia.pay.R;
import com.velratia.pay.data.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品适配器，商品列表末尾附加一个提示脚部（membership 类型显示会员提示）。
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_FOOTER = 1;

    /**
     * Held as given by setProducts, so later changes to the caller's list show up after the next
     * rebind.
     */
    public List<Product> products = new ArrayList<>();
    public OnProductClickListener listener;
    /**
     * Starts empty, so no product matches until an id is set.
     */
    public String selectedId = "";
    public String productType;

    public interface OnProductClickListener {
        void onProductClick(Product product);
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer. An empty list still shows the footer alone.
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer's position is the one right after the last product. For example, with 3
        // products, position 3 is the footer.
        return (position == products.size()) ? TYPE_FOOTER : TYPE_PRODUCT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only product holders index into products. The footer position is never used as a list
        // index.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(products.get(position));
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind();
        }
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PRODUCT) {
            ProductItemBinding binding = ProductItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new ProductViewHolder(binding);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_footer, parent, false);
            return new FooterViewHolder(view);
        }

    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<Product> products, String type) {
        this.products = products;
        this.productType = type;
        notifyDataSetChanged();
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    /**
     * Scans by id and returns the first match, or null when nothing matches selectedId.
     */
    public Product getSelectedProduct() {
        for (Product p : products) {
            if (p.getId().equals(selectedId)) return p;
        }
        return null;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public final ProductItemBinding binding;

        public ProductViewHolder(ProductItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Product product) {
            binding.tvName.setText(product.getName());
            binding.tvDescription.setText(product.getDescription());
            binding.tvPrice.setText(product.getFormattedPrice());
            // A period resource id of 0 means no period string, so tvPeriod is not set in that
            // case.
            if (product.getFormattedPeriod()!=0){
                binding.tvPeriod.setText(itemView.getContext().getString(product.getFormattedPeriod()));
            }

            if (product.getBadge() != null && !product.getBadge().isEmpty()) {
                binding.tvBadge.setVisibility(View.VISIBLE);
                binding.tvBadge.setText(product.getBadge());
            } else {
                binding.tvBadge.setVisibility(View.GONE);
            }
            binding.tvBadge.setVisibility(View.GONE);
            // The selection is recomputed on every bind. This is why setSelectedId can simply
            // rebind all rows to move the checkmark and background.
            boolean selected = product.getId().equals(selectedId);
            binding.ivCheck.setVisibility(selected ? View.VISIBLE : View.GONE);

            if (selected) {
                binding.getRoot().setBackgroundResource(R.drawable.bg_product_card_selected);
            } else {
                binding.getRoot().setBackgroundResource(R.drawable.bg_product_card);
            }

            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            binding.getRoot().setOnClickListener(v -> {
                if (listener != null) {
                    listener.onProductClick(product);
                }
            });
        }
    }
    
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView tipView;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.tvTip);
        }

        public void bind() {
            // Any productType other than "membership", including null, shows the duration tip.
            if ("membership".equals(productType)) {
                tipView.setText(itemView.getContext().getString(R.string.pay_txt_product_tip_member));
            } else {
                tipView.setText(itemView.getContext().getString(R.string.pay_txt_product_tip_duration));
            }
        }
    }
    
}
