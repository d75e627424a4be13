/*
 * Shows a list of Order rows plus, when hasMoreData is set, one trailing footer row; position
 * alone tells the two view types apart. Callers replace the whole list through setOrders and
 * toggle the footer through setHasMoreData, and each of these redraws every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velratia.pay.R;
import com.velratia.pay.data.model.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists payment orders; while more pages can be loaded, a "loading more" row follows the last
 * order. A tap on an order goes to the listener.
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ORDER = 0;
    private static final int TYPE_LOAD_MORE = 1;

    /**
     * setOrders keeps the given list by reference and must not be given null, since getItemCount
     * and getItemViewType call into this list.
     */
    private List<Order> orders = new ArrayList<>();
    private boolean hasMoreData;
    private OnOrderClickListener listener;

    public interface OnOrderClickListener {
        void onOrderClick(Order order);
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list hides the footer too. With 0 orders the count is 0 whatever hasMoreData
        // is, while 5 orders with more data give 6 rows.
        return orders.isEmpty() ? 0 : orders.size() + (hasMoreData ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last order is the footer; with 5 orders, position 5 is
        // the loading row and positions 0 to 4 are orders.
        return position == orders.size() ? TYPE_LOAD_MORE : TYPE_ORDER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOAD_MORE) {
            // The footer binds no data, so an anonymous ViewHolder around item_load_more is
            // enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_load_more, parent, false)) {
            };
        }
        return new OrderViewHolder(OrderItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped, so orders.get is not called with the footer's position.
        if (holder instanceof OrderViewHolder) {
            ((OrderViewHolder) holder).bind(orders.get(position));
        }
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        final OrderItemBinding binding;

        OrderViewHolder(OrderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Order order) {
            binding.tvProductName.setText(order.getGoodsName());
            binding.tvOrderId.setText(order.getId());
            binding.tvPrice.setText(order.getFormattedPrice());
            binding.tvCreateTime.setText(order.getCreatedAt());
            binding.tvStatus.setText(order.getStatusText());
            binding.tvStatus.setTextColor(itemView.getResources().getColor(order.getStatusTextColor(), null));
            binding.tvStatus.setBackgroundResource(order.getStatusBackground());
            int icon = order.getPaymentMethodIcon();
            // An icon of 0 means there is no payment-method icon, and the view is hidden rather
            // than left showing a recycled row's image.
            binding.ivPaymentMethod.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
            if (icon != 0) {
                binding.ivPaymentMethod.setImageResource(icon);
            }
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOrderClick(order);
                }
            });
        }
    }
}
