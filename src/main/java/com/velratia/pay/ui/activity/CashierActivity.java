/*
 * Shows a checkout screen for an order passed in through the intent, lets the user pick WeChat or
 * Alipay, and hands the payment to PaymentManager. start packs the order and currency into extras,
 * and initVariables reads them into the fields that setupUI and getProductFromResponse use.
 * Confirm calls viewModel.pay(), and the payResult LiveData is routed to the WeChat or Alipay path
 * by the method recorded at confirm time. A WeChat failure other than user cancellation triggers
 * an order status check, whose result opens PaymentResultActivity and closes this screen. An
 * Alipay failure opens the result screen directly.
 */
package com.velratia.pay.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.velratia.pay.R;
import com.velratia.pay.base.BaseActivity;
import com.velratia.pay.data.model.AppPayResponse;
import com.velratia.pay.data.model.CreateInternalOrderResponse;
import com.velratia.pay.data.model.PayOrderResponse;
import com.velratia.pay.data.model.Product;
import com.velratia.pay.data.model.WxAppPayResponse;
import com.velratia.pay.payment.PaymentManager;
import com.velratia.pay.ui.dialog.PaymentAgreementDialogFragment;
import com.velratia.pay.ui.view.web.WebActivity;

import java.util.Locale;

import unnamed.ApiClient;
import unnamed.CashierActivityBinding;
import unnamed.HtmlTextUtils;
import unnamed.PaymentViewModel;
import unnamed.WechatSdkRegistrar;

public class CashierActivity extends BaseActivity<CashierActivityBinding> {

    /**
     * Read back with getSerializableExtra and cast, so the value stored under this key must be a
     * CreateInternalOrderResponse.
     */
    public static final String EXTRA_ORDER_RESPONSE = "extra_order_response";
    public static final String EXTRA_ORDER_CURRENCY = "extra_order_currency";
    public PaymentViewModel viewModel;
    public String logTag = "CashierActivity";

    public CreateInternalOrderResponse orderResponse;
    public String currency;
    /**
     * Payment method captured when confirm is pressed, so a selection change while the request is
     * running does not switch the SDK path; null until the first confirm.
     */
    private String requestedPayMethod;

    public static void start(Context context, CreateInternalOrderResponse orderResponse, String currency) {
        Intent intent = new Intent(context, CashierActivity.class);
        intent.putExtra(EXTRA_ORDER_RESPONSE, orderResponse);
        intent.putExtra(EXTRA_ORDER_CURRENCY, currency);
        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        // Null when the extra is missing; initView and setupUI then skip binding order fields, and
        // getProductFromResponse returns null.
        orderResponse = (CreateInternalOrderResponse) getIntent().getSerializableExtra(EXTRA_ORDER_RESPONSE);
        currency = getIntent().getStringExtra(EXTRA_ORDER_CURRENCY);
    }

    @Override
    public void initView() {
        // Registers with the WeChat SDK here, before any payWithWechat call can be made from this
        // screen.
        WechatSdkRegistrar.registerApp(this, "YOUR_APP_ID");
        Log.i(logTag, "initView: 收银台");
        // The provider is scoped to this activity, so the same view model and its LiveData survive
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        viewModel.initialize(this);

        if (orderResponse != null) {
            viewModel.setOrderResponse(orderResponse, currency);
        }

        // The UI is set up before observers are attached; once attached, observers holding a value
        // fire immediately and redraw the selection again.
        setupUI();
        setupClickListeners();
        observeViewModel();
    }

    @Override
    public CashierActivityBinding getViewBinding() {
        return CashierActivityBinding.inflate(getLayoutInflater());
    }

    private void setupUI() {
        // 设置币种
        if (!TextUtils.isEmpty(currency)) {
            binding.tvCurrency.setText(currency);
        }


        if (orderResponse != null) {
            binding.tvProductName.setText(orderResponse.getGoodsName());
            // Two decimals in the device locale, e.g. 12.5 shows as "12.50", or "12,50" where the
            // comma is the decimal separator.
            binding.tvTotalAmount.setText(String.format(Locale.getDefault(), "%.2f", orderResponse.getPayAmount()));
            binding.tvOrderId.setText(orderResponse.getOrderNo());
        }

        binding.tvCashierPayPrivacy.setText(Html.fromHtml(getString(R.string.pay_txt_click_confirm_payment)));//收银台中的支付隐私协议
        // Tapping the link part of the privacy text opens the payment privacy page in WebActivity.
        HtmlTextUtils.textHtmlClick(binding.tvCashierPayPrivacy, v -> {
            WebActivity.open(CashierActivity.this, ApiClient.PAY_PRIVACY);
        }, Color.parseColor("#62D6AD"));

        // With no method selected yet, isWechat is false, so the Alipay row starts out marked.
        updatePaymentSelection();
    }

    private void setupClickListeners() {
        binding.btnBack.setOnClickListener(v -> finish());

        // Clicks only update the view model; the rows are redrawn by the selectedPaymentMethod
        // observer.
        binding.paymentWechat.setOnClickListener(v -> viewModel.selectPaymentMethod("wechat"));
        binding.paymentAlipay.setOnClickListener(v -> viewModel.selectPaymentMethod("alipay"));
        binding.btnConfirm.setOnClickListener(v -> handleConfirm());
    }

    private void observeViewModel() {
        viewModel.orderId.observe(this, orderId -> {
            if (orderId != null) {
                binding.tvOrderId.setText(orderId);
            }
        });

        viewModel.selectedPaymentMethod.observe(this, method -> {
            updatePaymentSelection();
        });

        // While processing, the button is disabled, dimmed to half opacity and relabelled; a null
        // value leaves it untouched.
        viewModel.isProcessing.observe(this, isProcessing -> {
            if (isProcessing != null) {
                binding.btnConfirm.setEnabled(!isProcessing);
                binding.btnConfirm.setAlpha(isProcessing ? 0.5f : 1f);
                binding.btnConfirm.setText(getString(isProcessing ? R.string.pay_txt_processing : R.string.pay_txt_confirm_payment));
            }
        });

        viewModel.payResult.observe(this, response -> {
            if (response != null) {
                // The method is the one recorded when pay was requested, falling back to the current
                // selection. Any value other than "wechat", including null, takes the Alipay path.
                String selectedMethod = requestedPayMethod != null ? requestedPayMethod : viewModel.selectedPaymentMethod.getValue();
                if ("wechat".equals(selectedMethod)) {
                    processWechatPay(response);
                } else {
                    processAlipay(response);
                }
            }
        });

        viewModel.checkOrderResult.observe(this, response -> {
            if (response != null) {
                handleCheckOrderResult(response);
            }
        });

        // Null or empty messages are ignored; others are logged and shown in a short Snackbar.
        viewModel.errorMessage.observe(this, errorMsg -> {
            if (errorMsg != null && !errorMsg.isEmpty()) {
                Log.i(logTag, "observeViewModel: " + errorMsg);
                Snackbar.make(binding.getRoot(), errorMsg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns early while a payment is in progress, so repeated taps do not start a second pay().
     * A WeChat subscription order first shows the agreement dialog, and pay() runs only from
     * onContinue; every other case pays at once.
     */
    private void handleConfirm() {
        Boolean isProcessing = viewModel.isProcessing.getValue();
        if (isProcessing != null && isProcessing) {
            return;
        }
        String method = viewModel.selectedPaymentMethod.getValue();
        // Recorded even if the agreement dialog is later cancelled; the next confirm overwrites
        // it.
        requestedPayMethod = method;

        if ("wechat".equals(method)) {
            if (orderResponse.isSubscription()) {
                PaymentAgreementDialogFragment dialogFragment = new PaymentAgreementDialogFragment();
                dialogFragment.setOnAgreementListener(new PaymentAgreementDialogFragment.AgreementListener() {
                    @Override
                    public void onContinue() {
                        // 用户点击继续，执行支付
                        viewModel.pay();
                    }

                    @Override
                    public void onCancel() {
                        // 用户点击取消，不执行任何操作
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "PaymentAgreementDialog");
                return;
            }
        }
        viewModel.pay();
    }

    /**
     * Exactly one row is marked: any value other than "wechat", including null, marks Alipay.
     */
    private void updatePaymentSelection() {
        String method = viewModel.selectedPaymentMethod.getValue();
        boolean isWechat = "wechat".equals(method);

        binding.paymentWechat.setSelected(isWechat);
        binding.checkWechat.setVisibility(isWechat ? View.VISIBLE : View.GONE);

        binding.paymentAlipay.setSelected(!isWechat);
        binding.checkAlipay.setVisibility(!isWechat ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty or null order string returns without calling the SDK. Success and cancellation only
     * notify the view model; a failure also opens the result screen with the error code and closes
     * this one.
     */
    private void processAlipay(AppPayResponse response) {
        String orderString = response.getOrderStr();
        if (orderString == null || orderString.isEmpty()) {
            return;
        }

        PaymentManager.getInstance().payWithAlipay(this, orderString, new PaymentManager.PaymentCallback() {
            @Override
            public void onPaymentSuccess(String paymentMethod, String message) {
                viewModel.onPaymentSuccess();
            }

            @Override
            public void onPaymentFailed(String paymentMethod, String errorCode, String errorMessage) {
                viewModel.onPaymentFailed(errorMessage);
                PaymentResultActivity.start(CashierActivity.this, false, getProductFromResponse(), paymentMethod, errorCode);
                finish();
            }

            @Override
            public void onPaymentCancelled(String paymentMethod) {
                viewModel.onPaymentCancelled();
            }
        });
    }

    /**
     * A null WeChat payload returns without calling the SDK. Success only notifies the view model;
     * a failure is checked against the server with checkOrderStatus, whose answer arrives through
     * checkOrderResult.
     */
    private void processWechatPay(AppPayResponse response) {
        WxAppPayResponse wxResponse = response.getWxAppPayResponse();
        if (wxResponse == null) {
            return;
        }

        PaymentManager.getInstance().payWithWechat(this, wxResponse, new PaymentManager.PaymentCallback() {
            @Override
            public void onPaymentSuccess(String paymentMethod, String message) {
                Log.i(logTag, "WechatPay onPaymentSuccess");
                viewModel.onPaymentSuccess();
            }

            @Override
            public void onPaymentFailed(String paymentMethod, String errorCode, String errorMessage) {
                Log.i(logTag, "WechatPay onPaymentFailed");
                // An error code of USER_CANCELED is handled the same way as an explicit
                // cancellation, with no status check.
                if ("USER_CANCELED".equals(errorCode)) {
                    viewModel.onPaymentCancelled();
                } else {
                    viewModel.checkOrderStatus();
                }
            }

            @Override
            public void onPaymentCancelled(String paymentMethod) {
                Log.i(logTag, "WechatPay onPaymentCancelled");
                viewModel.onPaymentCancelled();
            }
        });
    }

    /**
     * Maps the queried trade state to a result screen and always finishes afterwards. Only SUCCESS
     * reports success, passing the transaction id; every other state, including an unknown or null
     * one, reports failure with the state text itself, e.g. "CLOSED" gives start(false, ...,
     * "CLOSED"). The method shown is the current selection, not requestedPayMethod.
     */
    private void handleCheckOrderResult(PayOrderResponse response) {
        String tradeState = response.getTradeState();
        String paymentMethod = viewModel.selectedPaymentMethod.getValue();

        if ("SUCCESS".equals(tradeState)) {
            PaymentResultActivity.start(this, true, getProductFromResponse(), paymentMethod, response.getTransactionId());
        } else if ("FAIL".equals(tradeState)) {
            PaymentResultActivity.start(this, false, getProductFromResponse(), paymentMethod, response.getTradeState());
        } else if ("NOTPAY".equals(tradeState)) {
            PaymentResultActivity.start(this, false, getProductFromResponse(), paymentMethod, "NOTPAY");
        } else if ("REFUND".equals(tradeState)) {
            PaymentResultActivity.start(this, false, getProductFromResponse(), paymentMethod, "REFUND");
        } else if ("CLOSED".equals(tradeState)) {
            PaymentResultActivity.start(this, false, getProductFromResponse(), paymentMethod, "CLOSED");
        } else {
            PaymentResultActivity.start(this, false, getProductFromResponse(), paymentMethod, tradeState);
        }
        finish();
    }

    /**
     * Builds the Product handed to the result screen from the order: the goods id fills both of
     * the first two arguments, and the amount and currency come from this screen; the remaining
     * arguments are null.
     */
    private Product getProductFromResponse() {
        if (orderResponse == null) {
            return null;
        }
        return new Product(
                String.valueOf(orderResponse.getGoodsId()),
                String.valueOf(orderResponse.getGoodsId()),
                orderResponse.getGoodsName(),
                null,
                null,
                null,
                orderResponse.getPayAmount(),
                null,
                null,
                currency
        );
    }

    /**
     * Shows a titleless dialog with a transparent window background so only the layout's own
     * drawing is visible. Continue dismisses the dialog and then calls pay(); Cancel only
     * dismisses it.
     */
    private void showAutoRenewalConfirmDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_auto_renewal_confirm);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btnContinue).setOnClickListener(v -> {
            dialog.dismiss();
            viewModel.pay();
        });

        dialog.show();
    }
}
