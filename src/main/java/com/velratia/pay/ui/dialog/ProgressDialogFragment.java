/*
 * Shows a loading dialog with an optional message. The caller sets the message before showing it,
 * and onViewCreated copies a non-empty message into the text view; otherwise the layout's default
 * text stays. The dialog is marked cancelable, so the user can close it with back.
 */
package com.velratia.pay.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.velratia.pay.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ProgressDialogBinding;

/**
 * 加载进度Dialog
 */
public class ProgressDialogFragment extends DialogFragment {

    public ProgressDialogBinding binding;
    /**
     * Read only once, in onViewCreated. Calling setMessage after the view exists does not update
     * the visible text.
     */
    public String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogTheme);
        // Cancelable, so the user can close the dialog with back while the work keeps running.
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = ProgressDialogBinding.inflate(inflater, container, false);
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

        // A null or empty message keeps the layout's text instead of blanking it.
        if (message != null && !message.isEmpty()) {
            binding.tvMessage.setText(message);
        }
    }
}
