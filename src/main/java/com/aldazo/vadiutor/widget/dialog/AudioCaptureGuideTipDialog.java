/*
 * Shows a bottom tip dialog that plays a guide video, which restarts from the beginning when
 * tapped. onCreate builds the view first, then adjusts the window and stops an outside tap from
 * closing the dialog. The video is found by resource name at run time and starts once it is
 * prepared. Both the close icon and the OK text go through handleDismiss, which stops and releases
 * the video, stores a flag and calls onOk before dismissing.
 */
package com.aldazo.vadiutor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.SPUtils;

public class AudioCaptureGuideTipDialog extends Dialog {

    private final Context mContext;

    private OnClickListListener mListListener;

    public AudioCaptureGuideTipDialog(Context context, OnClickListListener listener) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.mListListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        adjustWindow();
        // An outside tap does not close the dialog, but cancelable keeps its default, so Back can
        // still close it without going through handleDismiss.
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
        setContentView(R.layout.dialog_live_broadcast_guide);

        VideoView videoView = findViewById(R.id.video_view);
        // getIdentifier returns 0 when no raw resource has that name, which the check below
        // handles.
        int videoResId = getContext().getResources()
                .getIdentifier("ic_audio_sceen", "raw", getContext().getPackageName());

        if (videoResId != 0) {
            videoView.setVisibility(View.VISIBLE);
            Uri videoUri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + videoResId);
            videoView.setVideoURI(videoUri);
            // Playback starts when the media is prepared, not when the URI is set.
            videoView.setOnPreparedListener(mediaPlayer -> {
                videoView.start();
            });

            // 点击视频从头重新播放
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.seekTo(0);
                    videoView.start();
                }
            });
        } else {
            Log.e("AudioCaptureGuideTipDialog", "Resource not found for video: ");
        }


        ImageView btnClose = findViewById(R.id.close_dialog);
        TextView btnOk = findViewById(R.id.dialog_text_ok);
        // Both buttons share one path, so the close icon also counts as confirmation and calls
        // onOk.
        btnClose.setOnClickListener(v -> handleDismiss(videoView));
        btnOk.setOnClickListener(v -> handleDismiss(videoView));
    }

    private void handleDismiss(VideoView videoView) {
        // Listeners are cleared and the view is suspended, so no video callback reaches the dialog
        // after it has closed.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnClickListener(null);
            videoView.suspend();
        }
        // Stores true under this key each time either button closes the dialog; Back or any other
        // cancel skips this step.
        SPUtils.getInstance().putBoolean("SP_KEY_LIVE_BROADCAST_TIP", true);
        // The listener is called without a null check, so it must be non-null.
        mListListener.onOk();
        dismiss();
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
