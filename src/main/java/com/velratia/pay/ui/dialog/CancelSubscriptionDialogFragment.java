/*
 * Shows a confirmation dialog for cancelling a subscription. The caller sets the expiry date and a
 * confirm listener through the setters before showing it, and onViewCreated builds the message
 * from the date and wires the two buttons. Both values sit only in fields and not in arguments, so
 * a re-created instance has neither. Confirming calls the listener and then dismisses, while
 * "Think again" only dismisses.
 */
package com.velratia.pay.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.velratia.pay.R;

import unnamed.CancelSubscriptionDialogBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 取消订阅确认Dialog
 */
public class CancelSubscriptionDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it may be used only while the view
     * exists.
     */
    public CancelSubscriptionDialogBinding binding;
    public String expiryDate;
    public OnConfirmCancelListener listener;

    public interface OnConfirmCancelListener {
        void onConfirmCancel();
    }

    /**
     * Read once in onViewCreated, so it must be set before the dialog's view is created. Calling
     * it later does not change the text already shown.
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Optional. With no listener, the confirm button still closes the dialog but reports nothing.
     */
    public void setOnCancelSubscriptionListener(OnConfirmCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogTheme);
        // Re-created by the framework after rotation or process death: the caller's listener and
        // date are gone, so the dialog closes instead of offering a confirm that cancels nothing.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = CancelSubscriptionDialogBinding.inflate(inflater, container, false);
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

        // 设置到期日期
        if (expiryDate != null && !expiryDate.isEmpty()) {
            // The string resource is a format string, and the date fills its argument.
            String message = getString(R.string.pay_txt_cancel_subscription_tip, expiryDate);
            binding.tvConfirmMessage.setText(message);
        }

        // 取消按钮 - Think again
        binding.btnThinkAgain.setOnClickListener(v -> dismiss());

        // 确认按钮
        binding.btnConfirmCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmCancel();
            }
            // Dismisses after the listener returns, so the listener runs while the dialog is still
            // attached.
            dismiss();
        });
    }
}
