/*
 * Builds a privacy consent dialog whose text holds two tappable names. Each name has a DocSpan
 * that opens StatementActivity with its document path. The back key and outside taps are both
 * blocked, so the dialog ends only through agree or disagree. Each button dismisses the dialog
 * before it calls the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.mine.StatementActivity;
import com.aldazo.vadiutor.utils.DocUtils;

/**
 * First-launch privacy dialog: the user agreement and the privacy policy open in StatementActivity;
 * agree and disagree close it and tell the listener. It is closed only through its buttons.
 */
public class PrivacyDialog extends Dialog {

    public interface Listener {
        void onAgree();

        void onDisagree();
    }

    /**
     * listener is not null-checked, so it must be non-null, or a button tap throws.
     */
    public PrivacyDialog(@NonNull Context context, final Listener listener) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        String agreement = context.getString(R.string.login_tip_user_service);
        String privacy = context.getString(R.string.login_tip_privacy);
        String text = context.getString(R.string.login_tip_agreement_privacy, agreement, privacy);
        SpannableString content = new SpannableString(text);
        // Each span covers the first occurrence of its name in the formatted text. The template
        // must contain both names; if either is absent, indexOf gives -1 and setSpan throws. Type
        // 0 marks the agreement and type 1 the privacy policy.
        content.setSpan(new DocSpan(context, 0, DocUtils.getUserAgreementPath()),
                text.indexOf(agreement), text.indexOf(agreement) + agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new DocSpan(context, 1, DocUtils.getPrivacyPolicyPath()),
                text.indexOf(privacy), text.indexOf(privacy) + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView contentTv = findViewById(R.id.tv_content);
        contentTv.setText(content);
        // The spans get click events only with LinkMovementMethod set.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        Button btnAgree = findViewById(R.id.btn_agree);
        Button btnDisagree = findViewById(R.id.btn_disagree);
        btnAgree.setOnClickListener(v -> {
            dismiss();
            listener.onAgree();
        });
        btnDisagree.setOnClickListener(v -> {
            dismiss();
            listener.onDisagree();
        });
    }

    /**
     * Opens one document with the same extras as the login screen's links.
     */
    private static class DocSpan extends ClickableSpan {
        private final Context context;
        private final int type;
        private final String url;

        /**
         * type is passed on unchanged as the int extra isUserAgreement, and url as the document
         * path.
         */
        DocSpan(Context context, int type, String url) {
            this.context = context;
            this.type = type;
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(context, StatementActivity.class);
            intent.putExtra("isUserAgreement", type);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
}
