/*
 * Shows a modal confirmation dialog with a title, a message, and agree and disagree buttons. The
 * constructor builds the views at once. Each button dismisses the dialog and then calls the
 * matching listener method; the listener may be null. onCreate centers the window at full width
 * and makes it non-cancelable.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public class ConfirmDialog extends Dialog {
    public Context context;

    public String title;
    public String content;

    public interface ConfirmListener{
        void onAgree();
        void onDisagree();
    }

    public ConfirmDialog(@NonNull Context context, String title, String content, final ConfirmListener listener) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        // initView reads the title and content fields, so they have to be assigned before this
        // call.
        initView(context, listener);
    }

    private void adjustWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        LayoutParams parms = window.getAttributes();
        parms.width = LayoutParams.MATCH_PARENT;
        // Together with setCanceledOnTouchOutside(false) in initView, this keeps back and outside
        // touches from canceling the dialog.
        setCancelable(false);
    }

    @SuppressLint("StringFormatInvalid")
    private void initView(final Context context, final ConfirmListener listener) {
        setContentView(R.layout.logout);
        setCanceledOnTouchOutside(false);
        // With a null context the layout is still set, but no text or button listeners are bound.
        if (context == null) {
            return;
        }

        TextView titleTv=findViewById(R.id.tv_title_tip);
        titleTv.setText(title);

        TextView contentTv=findViewById(R.id.tv_content);
        contentTv.setText(content);

        final Button btnDisAgree=findViewById(R.id.btn_disagree);
        Button btnAgree=findViewById(R.id.btn_agree);

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback, so the listener runs after the dialog has
                // begun closing.
                dismiss();
                // A null listener makes the button only close the dialog.
                if(listener!=null){
                    listener.onAgree();
                }
            }
        });

        btnDisAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener!=null){
                    listener.onDisagree();
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // A back key event with action ACTION_UP returns false and skips super. Every other key
        // event goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;// 拦截实体back的返回
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
