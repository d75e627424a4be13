package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

/**
 * The overlay shown while a voice message for the AI chat is being recorded: "release to send",
 * or, once the finger moved up into cancel mode, "release to cancel" on a red ground
 * (layout overlay_voice_recording).
 */
public class VoiceRecordingOverlay {

    private final Dialog dialog;
    private final TextView label;

    public VoiceRecordingOverlay(Context context) {
        OverlayVoiceRecordingBinding binding = OverlayVoiceRecordingBinding.inflate(LayoutInflater.from(context));
        label = binding.tvRecordingTip;
        label.setTextColor(Color.WHITE);
        dialog = new Dialog(context);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0f);
        }
        setNormalMode();
    }

    public void show() {
        setNormalMode();
        if (!dialog.isShowing()) dialog.show();
    }

    public void hide() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public void setNormalMode() {
        label.setText(R.string.ai_chat_voice_release_send);
        label.setBackgroundColor(0xCC333333);
    }

    public void setCancelMode() {
        label.setText(R.string.ai_voice_record_tip_exit);
        label.setBackgroundColor(0xCCD32F2F);
    }

    public void release() {
        hide();
    }
}
