/*
 * Binds item_ai_message_user, a LinearLayout row, to typed fields: content, time, token-count and
 * error texts, a progress bar, an action group, and copy, delete, regenerate and stop icons.
 * inflate creates the row and passes its root to bind. bind finds the ten child views by ID in
 * that order and throws on the first one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/**
 * Holds the views of item_ai_message_user. Every field is filled by bind, so none is ever null.
 */
public final class ItemAiMessageUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTokenCount;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout layoutActions;

    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivRegenerate;

    @NonNull
    public final ImageView ivStop;

    /**
     * Private, so instances come only from bind, after all ten lookups have succeeded.
     */
    private ItemAiMessageUserBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView tvTime, @NonNull TextView tvTokenCount, @NonNull TextView tvError, @NonNull ProgressBar progressBar, @NonNull LinearLayout layoutActions, @NonNull ImageView ivCopy, @NonNull ImageView ivDelete, @NonNull ImageView ivRegenerate, @NonNull ImageView ivStop) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvTime = tvTime;
        this.tvTokenCount = tvTokenCount;
        this.tvError = tvError;
        this.progressBar = progressBar;
        this.layoutActions = layoutActions;
        this.ivCopy = ivCopy;
        this.ivDelete = ivDelete;
        this.ivRegenerate = ivRegenerate;
        this.ivStop = ivStop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAiMessageUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAiMessageUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false, so the row only takes layout parameters from parent. The addView
        // below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_ai_message_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAiMessageUserBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it naming the first view not found.
        // For example, if iv_regenerate is missing, the eight lookups before it pass, id holds
        // R.id.iv_regenerate at the break, and iv_stop is never searched.
        missingId: {
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.tv_token_count;
            TextView tvTokenCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTokenCount == null) {
                break missingId;
            }
            id = R.id.tv_error;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.layout_actions;
            LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
            if (layoutActions == null) {
                break missingId;
            }
            id = R.id.iv_copy;
            ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }
            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }
            id = R.id.iv_regenerate;
            ImageView ivRegenerate = ViewBindings.findChildViewById(rootView, id);
            if (ivRegenerate == null) {
                break missingId;
            }
            id = R.id.iv_stop;
            ImageView ivStop = ViewBindings.findChildViewById(rootView, id);
            if (ivStop == null) {
                break missingId;
            }
            // The cast requires the layout's top view to be a LinearLayout, or it throws
            // ClassCastException.
            return new ItemAiMessageUserBinding((LinearLayout) rootView, tvContent, tvTime, tvTokenCount, tvError, progressBar, layoutActions, ivCopy, ivDelete, ivRegenerate, ivStop);
        }
        // Reached only through a break; getResourceName turns the stored numeric ID into the
        // resource name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
