/*
 * Shows a two-choice confirmation dialog with a transparent window. The layout is inflated in
 * onCreateView and its buttons are wired in onActivityCreated, which runs after it, so binding is
 * set by then. Each click dismisses the dialog first and then reports its code to the listener, if
 * one was given.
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
import unnamed.DialogRecordBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Two-button dialog. It reports 0 for tvCancel and 1 for tvSure through OnEventDialogListener.
 */
public class DialogRecordFragment extends BaseDialogFragment {

    public DialogRecordBinding binding;

    public OnEventDialogListener eventDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the window background transparent so the layout's own shape is the visible dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding=DialogRecordBinding.inflate(inflater,container,false);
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
     * The listener lives only in this field and not in the arguments. A fragment the framework
     * recreates has none until this is called again, and until then clicks only dismiss.
     */
    public void setOnEventDialog(OnEventDialogListener eventDialog){
        this.eventDialog=eventDialog;
    }
}
