/*
 * Dialog fragment with a transparent window that fills two text views from string resources and
 * reports a tap on the bind-now button to a listener as event code 1. The listener is read when
 * the click happens, so it can be set at any time before the tap; without one the tap does
 * nothing.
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

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseDialogFragment;

import unnamed.DialogBindDeviceBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.OnEventDialogListener;

public class DialogBindDeviceFragment extends BaseDialogFragment {

    public DialogBindDeviceBinding binding;
    public OnEventDialogListener eventDialogListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both texts are format strings: getString fills each placeholder with another resource,
        // the starter member name and the app name respectively.
        binding.tvUnlockMember.setText(getResources().getString(R.string.unlock_member, getString(R.string.member_starter)));
        binding.tvBindMembership.setText(getResources().getString(R.string.bind_device_membership, getString(R.string.app_name)));
        binding.tvBindNow.setOnClickListener(v -> {
            if (eventDialogListener != null) {
                eventDialogListener.onKeyEvent(1);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView runs before onActivityCreated in the fragment lifecycle, so binding is
        // assigned here before the texts and click listener are set there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DialogBindDeviceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                Window  window = dialog.getWindow();
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog window spans the full
                // width and is only as tall as its content; the transparent background is applied
                // to the window again once the dialog starts.
                window.setLayout(-1, -2);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }


    public void setOnEventDialog(OnEventDialogListener eventDialogListener) {
        this.eventDialogListener = eventDialogListener;
    }
}
