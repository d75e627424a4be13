/*
 * Shows a centred two-button confirmation dialog: the right button calls onOk and then dismisses,
 * while the left button, an outside tap or Back just close it. The content view is set in the
 * constructor, before onCreate, and onCreate then only adjusts the window.
 */
package com.aldazo.vadiutor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public class ExitAudioCaptureDialog extends Dialog  {

    private final Context mContext;

    private OnClickListListener mListListener;

    public ExitAudioCaptureDialog(Context context, OnClickListListener listener){
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.mListListener = listener;
        // setContentView works before the dialog is shown, so the buttons are wired as soon as the
        // dialog is constructed.
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustWindow();
        // An outside tap cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.dialog_exit_audioscreen);
        ((TextView) findViewById(R.id.dialog_left_tv)).setOnClickListener(view -> {
            dismiss();
        });
        ((TextView) findViewById(R.id.dialog_right_tv)).setOnClickListener(view -> {
            // The listener is called without a null check and before dismiss, so it must be
            // non-null.
            mListListener.onOk();
            dismiss();
        });
    }

    /**
     * 调整窗口参数，确保全屏
     */
    private void adjustWindow() {
        Window window = getWindow();
        // Centred, unlike the two tip dialogs, which sit at the bottom of the screen.
        window.setGravity(Gravity.CENTER);
        // 设置全屏标志
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        // 设置窗口宽度
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 自定义Dialog回调接口
     */
    public interface OnClickListListener {
        void onOk();
    }
}
