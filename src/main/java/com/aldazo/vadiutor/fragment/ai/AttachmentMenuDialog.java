/*
 * Shows a bottom sheet with a close icon and three rows that choose a file, a folder or an image.
 * Each row dismisses the sheet first and then reports the choice through the OnMenuClickListener
 * the caller set; with no listener a row only closes the sheet. Clicks are wired in onViewCreated,
 * so the listener can be set at any time before a row is tapped.
 */
package com.aldazo.vadiutor.fragment.ai;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldazo.vadiutor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 附件选择底部 Sheet 对话框
 * 提供选择文件/文件夹/图片的入口
 */
public class AttachmentMenuDialog extends BottomSheetDialogFragment {

    /**
     * Read when a row is tapped, not when the view is built, so setting it after the sheet is
     * shown still works; null means taps only dismiss.
     */
    public OnMenuClickListener menuClickListener;

    public interface OnMenuClickListener {
        void onSelectFile();
        void onSelectFolder();
        void onSelectImage();
    }

    public static AttachmentMenuDialog newInstance() {
        return new AttachmentMenuDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the transparent sheet theme; it has to run in onCreate, before the dialog is
        // built from that style.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_attachment_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 关闭按钮
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        // 选择文件
        view.findViewById(R.id.ll_select_file).setOnClickListener(v -> {
            dismiss();
            if (menuClickListener != null) menuClickListener.onSelectFile();
        });

        // 选择文件夹
        view.findViewById(R.id.ll_select_folder).setOnClickListener(v -> {
            dismiss();
            if (menuClickListener != null) menuClickListener.onSelectFolder();
        });

        // 选择图片
        view.findViewById(R.id.ll_select_image).setOnClickListener(v -> {
            dismiss();
            if (menuClickListener != null) menuClickListener.onSelectImage();
        });
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }
}
