/*
 * Shows a bottom tip dialog with a close icon and an OK button; only OK reports to the listener.
 * onCreate sets up the view, then the window, and turns off closing by an outside tap.
 */
package com.aldazo.vadiutor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public class AudioCaptureTipDialog extends Dialog {

    private final Context mContext;

    private OnClickListListener mListListener;

    public AudioCaptureTipDialog(Context context, OnClickListListener listener) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.mListListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        adjustWindow();
        // An outside tap does nothing, but Back can still cancel the dialog without calling onOk.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_audio_capture);


        ImageView btnClose = findViewById(R.id.close_dialog);
        TextView btnOk = findViewById(R.id.dialog_text_ok);
        // The close icon dismisses without calling onOk, so the listener hears only confirmations.
        btnClose.setOnClickListener(v -> dismiss());
        btnOk.setOnClickListener(v -> {
            // onOk runs before dismiss and is called without a null check, so the listener must be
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
        window.setGravity(Gravity.BOTTOM);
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
