/*
 * Shows an action menu for a recording with three choices. Each choice dismisses the dialog and
 * then reports a code to the optional listener: 0 for cancel, 1 for delete, 2 for edit. The layout
 * is inflated in onCreateView and the buttons are wired in onActivityCreated, which relies on
 * binding already being set.
 */
package com.aldazo.vadiutor.fragment.voicenotes.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldazo.vadiutor.base.BaseDialogFragment;

import unnamed.DialogRecordMenuBinding;
import unnamed.OnEventDialogListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogRecordMenuFragment extends BaseDialogFragment {
    public DialogRecordMenuBinding binding;

    public OnEventDialogListener eventDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so only the inflated menu is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding=DialogRecordMenuBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(eventDialog!=null){
                    eventDialog.onKeyEvent(0);
                }
            }
        });

        binding.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(eventDialog!=null){
                    eventDialog.onKeyEvent(1);
                }
            }
        });

        binding.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(eventDialog!=null){
                    // Edit reports 2, not 1. A listener that switches on the code must keep delete
                    // on 1 and edit on 2 to match these buttons.
                    eventDialog.onKeyEvent(2);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, and passing null makes all three buttons only dismiss.
     */
    public void setOnEventDialog(OnEventDialogListener eventDialog){
        this.eventDialog=eventDialog;
    }
}
