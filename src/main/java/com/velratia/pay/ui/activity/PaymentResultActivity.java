/*
 * Shows the outcome of a payment. start packs the success flag, the product fields, the payment
 * method and the order id into Intent extras. initVariables reads them back into fields, and
 * initView picks the success or failure layout from them. initVariables must run before initView,
 * since the layout choice depends on the success field. The back and home buttons only finish; the
 * order button opens OrderListActivity and then finishes.
 */
package com.velratia.pay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velratia.pay.R;
import com.velratia.pay.base.BaseActivity;
import com.velratia.pay.data.model.Product;

import unnamed.PaymentResultBinding;

public class PaymentResultActivity extends BaseActivity<PaymentResultBinding> {

    public boolean success;
    public String productName;
    public double productPrice;
    public String paymentMethod;
    public String orderId;

    public static final String EXTRA_SUCCESS = "extra_success";
    public static final String EXTRA_PRODUCT_ID = "extra_product_id";
    public static final String EXTRA_PRODUCT_NAME = "extra_product_name";
    public static final String EXTRA_PRODUCT_PRICE = "extra_product_price";
    public static final String EXTRA_PAYMENT_METHOD = "extra_payment_method";
    public static final String EXTRA_ORDER_ID = "extra_order_id";

    /**
     * 启动支付结果Activity
     */
    public static void start(Context context, boolean success,
                             Product product, String paymentMethod, String orderId) {
        // product must not be null, because its getters are called without a check; the price
        // travels as a double.
        Intent intent = new Intent(context, PaymentResultActivity.class);
        intent.putExtra(EXTRA_SUCCESS, success);
        intent.putExtra(EXTRA_PRODUCT_ID, product.getId());
        intent.putExtra(EXTRA_PRODUCT_NAME, product.getName());
        intent.putExtra(EXTRA_PRODUCT_PRICE, product.getPrice());
        intent.putExtra(EXTRA_PAYMENT_METHOD, paymentMethod);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        // NEW_TASK lets a non-Activity context launch this screen; CLEAR_TOP finishes any
        // activities above an existing instance of this screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        // A missing success extra reads as false, so an Intent without extras shows the failure
        // layout; a missing price reads as 0.
        success = getIntent().getBooleanExtra(EXTRA_SUCCESS, false);
        productName = getIntent().getStringExtra(EXTRA_PRODUCT_NAME);
        productPrice = getIntent().getDoubleExtra(EXTRA_PRODUCT_PRICE, 0);
        paymentMethod = getIntent().getStringExtra(EXTRA_PAYMENT_METHOD);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    @Override
    public void initView() {
        if (success) {
            // 支付成功布局
            binding.ivResultIcon.setImageResource(R.drawable.ic_check_pay_done_circle);
            binding.ivResultIcon.setVisibility(View.VISIBLE);
            binding.tvResultTitle.setText(R.string.pay_txt_payment_success);
            // Always two decimals, e.g. a price of 12.5 is shown as ¥12.50.
            binding.tvResultPrice.setText(String.format("¥%.2f", productPrice));
            binding.tvResultPrice.setVisibility(View.VISIBLE);
            binding.tvResultMessage.setText(String.format(
                    getString(R.string.pay_txt_purchase_success), productName != null ? productName : ""));
        } else {
            // 支付失败布局
            binding.ivResultIcon.setImageResource(R.drawable.ic_check_pay_error_circle);
            binding.ivResultIcon.setVisibility(View.VISIBLE);
            binding.tvResultTitle.setText(R.string.pay_txt_payment_failed);
            // On failure the message line shows the order id when one was passed, otherwise the
            // generic retry text, and the price row is hidden.
            binding.tvResultMessage.setText(orderId != null ? orderId : getString(R.string.pay_txt_payment_retry));
            binding.tvResultPrice.setVisibility(View.GONE);
        }

        setupClickListeners();
    }

    @Override
    public PaymentResultBinding getViewBinding() {
        return PaymentResultBinding.inflate(getLayoutInflater());
    }

    /**
     * 设置点击监听
     */
    private void setupClickListeners() {
        binding.btnBack.setOnClickListener(v -> finish());
        
        binding.btnViewOrder.setOnClickListener(v -> {
            // The order list is started before this screen finishes, so the result page is not
            // left underneath it.
            OrderListActivity.start(this);
            finish();
        });
        
        binding.btnBackHome.setOnClickListener(v -> finish());
    }
}
