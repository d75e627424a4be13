/*
 * Asks the user to accept the payment agreement before going on. The message comes from an HTML
 * string resource, and the clickable text in it opens the user agreement page in WebActivity.
 * Cancel and Continue each notify the optional listener and then dismiss. The listener is set only
 * through the setter and is not restored if the dialog is re-created.
 */
package com.velratia.pay.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.velratia.pay.R;
import com.velratia.pay.ui.view.web.WebActivity;

import unnamed.ApiClient;
import unnamed.HtmlTextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.PaymentAgreementDialogBinding;

/**
 * 支付协议确认Dialog
 */
public class PaymentAgreementDialogFragment extends DialogFragment {

    public PaymentAgreementDialogBinding binding;
    /**
     * May be null. In that case both buttons only close the dialog.
     */
    public AgreementListener listener;

    public interface AgreementListener {
        void onContinue();
        void onCancel();
    }

    public void setOnAgreementListener(AgreementListener listener) {
        this.listener = listener;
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
        binding = PaymentAgreementDialogBinding.inflate(inflater, container, false);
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

        // The string resource contains HTML markup. fromHtml turns it into styled text before the
        // click handling below is attached.
        binding.tvConfirmMessage.setText(Html.fromHtml(getString(R.string.pay_txt_pay_agreement)));

        // 点击协议链接打开用户协议页面
        HtmlTextUtils.textHtmlClick(binding.tvConfirmMessage, text1 -> WebActivity.open(requireContext(), ApiClient.USER_AGREEMENT), Color.parseColor("#62D6AD"));
        // Cancel按钮
        binding.btnCancel.setOnClickListener(v -> {
            // The listener is notified before dismiss, so it runs while the dialog is still
            // attached.
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });

        // Continue按钮
        binding.btnContinue.setOnClickListener(v -> {
            // Same order as Cancel: the listener is notified first, then the dialog closes.
            if (listener != null) {
                listener.onContinue();
            }
            dismiss();
        });
    }
}
