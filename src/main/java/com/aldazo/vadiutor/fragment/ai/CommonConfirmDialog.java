/*
 * Confirmation dialog with a cancel button and a confirm button. The chained setters store a
 * title, body, button texts and callbacks in fields before show is called. onViewCreated fills any
 * null title or button text from string resources, then writes all four texts into the layout.
 * Either button dismisses the dialog first and then runs its callback if one is set.
 */
package com.aldazo.vadiutor.fragment.ai;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.aldazo.vadiutor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 通用确认弹框（带取消和确认按钮）
 * 支持自定义标题、正文、按钮文字
 * 
 * 使用示例：
 * CommonConfirmDialog.newInstance()
 *     .setTitle("提示")
 *     .setContent("确定要删除吗？")
 *     .setOnConfirmListener(() -> { ... })
 *     .show(getSupportFragmentManager());
 */
public class CommonConfirmDialog extends DialogFragment {

    /**
     * Null means the default string is used; the defaults are filled in during onViewCreated.
     */
    public String title;
    /**
     * Starts as an empty string, so the body is blank when no content is set.
     */
    public String content = "";
    public String cancelText;
    public String confirmText;
    public OnConfirmListener confirmListener;
    public OnCancelListener cancelListener;

    public static CommonConfirmDialog newInstance() {
        return new CommonConfirmDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before content is attached, which is why this
        // happens while the dialog is being created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Closing by an outside tap calls neither listener, because cancelListener runs only from
        // the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_common_confirm, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The transparent window background lets the layout's own background show, and the
            // width fills the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        // 设置默认值
        if (title == null) {
            title = getString(R.string.common_tips);
        }
        if (cancelText == null) {
            cancelText = getString(R.string.ai_chat_cancel);
        }
        if (confirmText == null) {
            confirmText = getString(R.string.ai_chat_confirm);
        }

        tvTitle.setText(title);
        tvContent.setText(content);
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);

        // 取消按钮
        tvCancel.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so the callback cannot reach this
            // dialog's views.
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });

        // 确认按钮
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    /**
     * 设置标题
     */
    public CommonConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置正文
     */
    public CommonConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 设置取消按钮文字
     */
    public CommonConfirmDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * 设置确认按钮文字
     */
    public CommonConfirmDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * 设置确认回调
     */
    public CommonConfirmDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    /**
     * 设置取消回调
     */
    public CommonConfirmDialog setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * 显示弹框
     */
    public void show(FragmentManager fragmentManager) {
        // A fixed tag is used, so a second dialog shown at the same time gets the same tag.
        show(fragmentManager, "common_confirm_dialog");
    }

    /**
     * 确认回调接口
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * 取消回调接口
     */
    public interface OnCancelListener {
        void onCancel();
    }
}
