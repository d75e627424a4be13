/*
 * Shows a two-button dialog that explains the audio-recording permission, built on the logout
 * layout with its title and content text replaced. Each button first dismisses the dialog and then
 * calls its side of the listener. Outside taps do not close it, but the back key still can, since
 * setCancelable is not called; then neither callback runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldazo.vadiutor.R;

/**
 * Explains why recording is needed before the permission is asked: agreeing calls onOk (which
 * asks), refusing calls onRefuse. Either button closes the dialog.
 */
public class PermissionExplanationDialog extends Dialog {

    public interface OnPermissionListener {
        void onOk();

        void onRefuse();
    }

    public PermissionExplanationDialog(@NonNull Context context, OnPermissionListener listener) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.logout);
        setCanceledOnTouchOutside(false);
        TextView title = findViewById(R.id.tv_title_tip);
        title.setText(R.string.permission_granted);
        TextView content = findViewById(R.id.tv_content);
        content.setText(R.string.permission_record_audio);
        Button ok = findViewById(R.id.btn_agree);
        Button refuse = findViewById(R.id.btn_disagree);
        // dismiss runs before the callback. A null listener only skips the callback, so the dialog
        // still closes.
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onOk();
        });
        refuse.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onRefuse();
        });
    }
}
