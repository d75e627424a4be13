/*
 * Shows a dialog for editing a recording's title. getInstance stores the starting title in the
 * arguments, onCreateView inflates the layout, and onActivityCreated fills the field and wires the
 * buttons. Confirm passes the typed text to the OnEventEditDialog listener, while cancel and the
 * clear icon never reach it.
 */
package com.aldazo.vadiutor.fragment.voicenotes.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldazo.vadiutor.base.BaseDialogFragment;
import com.aldazo.vadiutor.utils.Utils;

import unnamed.DialogRecordEditBinding;
import unnamed.OnEventEditDialog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogRecordEditFragment extends BaseDialogFragment {

    public DialogRecordEditBinding binding;

    public OnEventEditDialog eventDialog;

    /**
     * Build instances through this factory, because onActivityCreated reads the "title" argument
     * and getArguments() returns null for an instance made with the plain constructor.
     */
    public static DialogRecordEditFragment getInstance(String title){
        DialogRecordEditFragment fragment=new DialogRecordEditFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so that only the inflated layout's own drawing shows around
        // the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding=DialogRecordEditBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so binding is already set when the field is filled here.
        String title=getArguments().getString("title");
        binding.edtTitle.setText(title);
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Utils.setupTextWatcher(binding.edtTitle,binding.tvSure);
        binding.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying. The listener is optional, so with none set the typed
                // text is dropped, and an empty field still sends an empty string.
                dismiss();
                if(eventDialog!=null){
                    String input= binding.edtTitle.getText().toString();
                    eventDialog.onInput(input);
                }
            }
        });

        binding.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.edtTitle.setText("");
            }
        });

    }

    public void setOnEventEditDialog(OnEventEditDialog eventDialog){
        this.eventDialog=eventDialog;
    }
}
