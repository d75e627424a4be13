/*
 * Shows a single-button notice dialog. tvSure dismisses it and reports code 1 to the optional
 * listener, which is the only event it ever sends, so no cancel code 0 arrives from here.
 */
package com.aldazo.vadiutor.fragment.voicenotes.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldazo.vadiutor.base.BaseDialogFragment;

import unnamed.OnEventDialogListener;
import unnamed.DialogRecordHintBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogRecordHintFragment extends BaseDialogFragment {
    public DialogRecordHintBinding binding;

    public OnEventDialogListener eventDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the window transparent so the inflated layout alone defines the visible dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding=DialogRecordHintBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens whether or not a listener is set, so with none the click just
                // closes the dialog.
                dismiss();
                if(eventDialog!=null){
                    eventDialog.onKeyEvent(1);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, and passing null leaves the button as a plain close action.
     */
    public void setOnEventDialog(OnEventDialogListener eventDialog){
        this.eventDialog=eventDialog;
    }
}
