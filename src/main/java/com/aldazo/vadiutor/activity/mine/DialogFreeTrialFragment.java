/*
 * Dialog fragment with a transparent, full-width window whose five buttons each report a fixed
 * event code to one listener. The codes are: experience now 1, view all plans 2, learn more 3, FAQ
 * 4 and user agreement 5. The number passed to onKeyEvent is the only thing that tells the taps
 * apart, so a code here and its handling in the listener must change together.
 */
package com.aldazo.vadiutor.activity.mine;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.aldazo.vadiutor.base.BaseDialogFragment;

import unnamed.DialogFreeTrialBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.OnEventDialogListener;

public class DialogFreeTrialFragment extends BaseDialogFragment {

    public DialogFreeTrialBinding binding;
    public OnEventDialogListener eventDialogListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each handler reads the listener at click time, so a tap before setOnEventDialog has been
        // called is ignored rather than failing.
        binding.tvExperienceNow.setOnClickListener(v -> {
            if (eventDialogListener != null) {
                eventDialogListener.onKeyEvent(1);
            }
        });

        binding.tvViewAllPlan.setOnClickListener(v -> {
            if (eventDialogListener != null) {
                eventDialogListener.onKeyEvent(2);
            }
        });

        binding.tvLearnMore.setOnClickListener(v -> {
            if (eventDialogListener != null) {
                eventDialogListener.onKeyEvent(3);
            }
        });

        binding.tvFaq.setOnClickListener(v -> {
            if (eventDialogListener != null) {
                eventDialogListener.onKeyEvent(4);
            }
        });

        binding.tvUserAgreement.setOnClickListener(v -> {
            if (eventDialogListener != null) {
                eventDialogListener.onKeyEvent(5);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window background is made transparent before the view is inflated, and binding is
        // assigned here, which runs before onActivityCreated wires the five buttons.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DialogFreeTrialBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                Window  window = dialog.getWindow();
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full screen width, height fitted to
                // the content.
                window.setLayout(-1, -2);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }


    public void setOnEventDialog(OnEventDialogListener eventDialogListener) {
        this.eventDialogListener = eventDialogListener;
    }
}
