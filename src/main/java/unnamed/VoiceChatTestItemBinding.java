/*
 * Binds the item_voice_chat_test layout, whose LinearLayout root holds two TextViews for the AI
 * and user messages. Both inflate overloads inflate the layout and then call bind, which fails on
 * the first child it cannot find.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public final class VoiceChatTestItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvAiMsg;

    @NonNull
    public final TextView tvUserMsg;

    @NonNull
    public static VoiceChatTestItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoiceChatTestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added by hand, so bind always receives the layout's
        // own root. A null parent with attachToParent true makes addView throw.
        View root = inflater.inflate(R.layout.item_voice_chat_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    private VoiceChatTestItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAiMsg,
            @NonNull TextView tvUserMsg) {
        this.root = rootView;
        this.tvAiMsg = tvAiMsg;
        this.tvUserMsg = tvUserMsg;
    }

    @NonNull
    public static VoiceChatTestItemBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break carries the ID of the view that was not
        // found, for example R.id.tv_user_msg when only that view is absent.
        missingId: {
            id = R.id.tv_ai_msg;
            TextView tvAiMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAiMsg == null) {
                break missingId;
            }
            id = R.id.tv_user_msg;
            TextView tvUserMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserMsg == null) {
                break missingId;
            }
            // The root is cast without a check, so a root that is not a LinearLayout throws
            // ClassCastException here.
            return new VoiceChatTestItemBinding((LinearLayout) rootView, tvAiMsg, tvUserMsg);
        }
        // Turns the ID into its resource name for the message, so a missing view makes bind throw
        // instead of returning null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
