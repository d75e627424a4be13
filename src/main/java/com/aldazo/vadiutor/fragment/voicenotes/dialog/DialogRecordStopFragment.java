/*
 * Shows a two-button dialog where cancel reports 0 and confirm reports 1 to the optional listener,
 * each after dismissing the dialog. Its flow matches DialogRecordFragment but uses its own layout
 * binding, DialogRecordStopBinding.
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
import unnamed.DialogRecordStopBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogRecordStopFragment extends BaseDialogFragment{

    public DialogRecordStopBinding binding;

    public OnEventDialogListener eventDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets a transparent window background so the layout's own shape forms the visible dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding=DialogRecordStopBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog closes even when no listener is set and the click
                // reports nothing.
                dismiss();
                if(eventDialog!=null){
                    eventDialog.onKeyEvent(0);
                }
            }
        });
        binding.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(eventDialog!=null){
                    eventDialog.onKeyEvent(1);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, and null turns both buttons into plain dismiss actions.
     */
    public void setOnEventDialog(OnEventDialogListener eventDialog){
        this.eventDialog=eventDialog;
    }
}
