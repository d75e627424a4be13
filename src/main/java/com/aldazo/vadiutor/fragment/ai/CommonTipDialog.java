/*
 * Single-button tip dialog whose title, body, button text and confirm callback are set by chained
 * setters before show. onViewCreated uses string resources for a null title or button text without
 * changing the fields. The button dismisses the dialog and then runs the callback if one is set.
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
 * 通用提示弹框
 * 支持自定义标题、正文、按钮文字
 * 底部只有一个确定按钮
 * 
 * 使用示例：
 * CommonTipDialog.newInstance()
 *     .setTitle("提示")
 *     .setContent("确认已复制内容到剪切板")
 *     .setOnConfirmListener(() -> { ... })
 *     .show(getSupportFragmentManager());
 */
public class CommonTipDialog extends DialogFragment {

    public String title = null;
    public String content = "";
    public String confirmText = null;
    public OnConfirmListener confirmListener;

    public static CommonTipDialog newInstance() {
        return new CommonTipDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before content is attached, hence its place during dialog creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_common_tip, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The transparent background lets the layout's own shape show; the width fills the
            // screen and the height wraps the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        // 设置默认值
        tvTitle.setText(title != null ? title : getString(R.string.common_tips));
        tvContent.setText(content);
        tvConfirm.setText(confirmText != null ? confirmText : getString(R.string.common_confirm));

        // 确认按钮
        tvConfirm.setOnClickListener(v -> {
            // Dismissal comes first, then the optional callback; with no listener set, the button
            // only closes the dialog.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    /**
     * 设置标题
     */
    public CommonTipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置正文
     */
    public CommonTipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 设置确认按钮文字
     */
    public CommonTipDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * 设置确认回调
     */
    public CommonTipDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    /**
     * 显示弹框
     */
    public void show(FragmentManager fragmentManager) {
        // Shown under a fixed tag shared by every instance.
        show(fragmentManager, "common_tip_dialog");
    }

    /**
     * 确认回调接口
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

}
