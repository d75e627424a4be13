/*
 * Shows the details of one order and offers to resume payment for it. newInstance stores the Order
 * as a Serializable argument, so the order is kept across re-creation. onViewCreated reads it
 * back, fills the text fields and status styling, and shows Continue only for status 10. Continue
 * copies the order's payment fields into a CreateInternalOrderResponse, opens CashierActivity with
 * it and closes the dialog.
 */
package com.velratia.pay.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.velratia.pay.R;
import com.velratia.pay.data.model.CreateInternalOrderResponse;
import com.velratia.pay.data.model.GoodsType;
import com.velratia.pay.data.model.Order;
import com.velratia.pay.ui.activity.CashierActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.OrderDetailDialogBinding;

/**
 * 订单详情Dialog
 */
public class OrderDetailDialogFragment extends DialogFragment {

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    public OrderDetailDialogBinding binding;
    /**
     * Filled from the arguments in onViewCreated. It stays null if the dialog was created without
     * newInstance.
     */
    public Order order;

    public static OrderDetailDialogFragment newInstance(Order order) {
        OrderDetailDialogFragment fragment = new OrderDetailDialogFragment();
        Bundle args = new Bundle();
        // The key "order" must match the one read back in onViewCreated.
        args.putSerializable("order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = OrderDetailDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            order = (Order) getArguments().getSerializable("order");
        }

        // With no order, the fields keep the layout defaults and Continue does nothing, but both
        // close buttons still work.
        if (order != null) {
            binding.tvOrderId.setText(order.getId());
            binding.tvProductName.setText(order.getGoodsName());
            binding.tvPrice.setText(order.getFormattedPrice());

            // 支付方式（无则显示"-"）
            int paymentMethodRes = order.getPaymentMethodLabel();
            // A label of 0 means no string resource. Passing 0 to setText(int) would throw
            // Resources.NotFoundException, so a dash is shown instead.
            if (paymentMethodRes == 0) {
                binding.tvPaymentMethod.setText("-");
            } else {
                binding.tvPaymentMethod.setText(paymentMethodRes);
            }

            // 状态
            binding.tvStatus.setText(order.getStatusText());
            // Both values are resource ids. The color is resolved without a theme because null is
            // passed.
            binding.tvStatus.setTextColor(getResources().getColor(order.getStatusTextColor(), null));
            binding.tvStatus.setBackgroundResource(order.getStatusBackground());

            binding.tvCreatedAt.setText(order.getCreatedAt());

            // 订单状态为10时显示Continue按钮，其他状态隐藏
            binding.btnContinue.setVisibility(
                    order.getOrderStatus() == 10
                            ? View.VISIBLE : View.GONE);
        }

        // 关闭按钮
        binding.btnClose.setOnClickListener(v -> dismiss());
        binding.btnCloseBottom.setOnClickListener(v -> dismiss());
        // Continue按钮 - 继续支付
        binding.btnContinue.setOnClickListener(v -> {
            // The context check keeps requireContext below from throwing if the fragment has been
            // detached by the time of the click.
            if (order != null && getContext() != null) {
                // 构建CreateInternalOrderResponse对象
                CreateInternalOrderResponse response = new CreateInternalOrderResponse();
                response.setOrderNo(order.getOrderNo());
                response.setGoodsId(order.getGoodsId());
                response.setGoodsName(order.getGoodsName());
                response.setPayType(order.getPayType());
                response.setPayAmount(order.getPayAmount());
                // Derived from the goods type. For example, goods type 100 gives "package", and
                // any value other than 100 or 300 gives "member".
                response.setProductType(resolveProductType(order));

                // 跳转到收银台
                CashierActivity.start(requireContext(), response, "");
                dismiss();
            }
        });
    }

    /**
     * Goods type 100 maps to "package" and 300 (GoodsType.ENJOY_PACKAGE) to "enjoy". Every other
     * value, including unknown ones, maps to "member".
     */
    private String resolveProductType(Order order) {
        return order.getGoodsType() == 100
                ? "package" : order.getGoodsType() == GoodsType.ENJOY_PACKAGE ? "enjoy" : "member";
    }
}
