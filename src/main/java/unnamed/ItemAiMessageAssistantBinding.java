/*
 * Wraps one inflated assistant-message row and exposes its thirteen views as final typed fields.
 * Callers go through inflate, which inflates R.layout.item_ai_message_assistant and passes the
 * root to bind, or they call bind directly on an existing view. bind finds every child by ID and
 * only then calls the private constructor. So the caller either gets a binding with every field
 * set or a NullPointerException naming the first absent view; no field is ever left null.
 */
package unnamed;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;

public final class ItemAiMessageAssistantBinding implements ViewBinding {

    /**
     * The row's top-level view, the same object that was passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivRegenerate;

    @NonNull
    public final ImageView ivStop;

    @NonNull
    public final LinearLayout layoutActions;

    @NonNull
    public final LinearLayout layoutBubble;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTokenCount;

    /**
     * Private so instances come only from bind, which has already checked that every argument was
     * found in the view tree.
     */
    private ItemAiMessageAssistantBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar,
            @NonNull ImageView ivCopy, @NonNull ImageView ivDelete, @NonNull ImageView ivRegenerate,
            @NonNull ImageView ivStop, @NonNull LinearLayout layoutActions, @NonNull LinearLayout layoutBubble,
            @NonNull ProgressBar progressBar, @NonNull TextView tvContent, @NonNull TextView tvError,
            @NonNull TextView tvTime, @NonNull TextView tvTokenCount) {
        this.root = rootView;
        this.ivAvatar = ivAvatar;
        this.ivCopy = ivCopy;
        this.ivDelete = ivDelete;
        this.ivRegenerate = ivRegenerate;
        this.ivStop = ivStop;
        this.layoutActions = layoutActions;
        this.layoutBubble = layoutBubble;
        this.progressBar = progressBar;
        this.tvContent = tvContent;
        this.tvError = tvError;
        this.tvTime = tvTime;
        this.tvTokenCount = tvTokenCount;
    }

    /**
     * Satisfies ViewBinding so code written against that interface can get the row view without
     * knowing this class.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemAiMessageAssistantBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAiMessageAssistantBinding inflate(@NonNull LayoutInflater inflater,
            @NullableType ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view by hand afterwards; passing
        // parent still lets the inflater build matching layout params. When attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_ai_message_assistant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view is only reported once the row is already
        // inside the parent.
        return bind(root);
    }

    @NonNull
    public static ItemAiMessageAssistantBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, when one fails, the code after the nested checks
        // knows which ID to report.
        int id;
        // Lookups run in a fixed order and stop at the first null. For example, if iv_copy is
        // absent, iv_delete and every later ID are never searched.
        id = R.id.iv_avatar;
        ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivAvatar != null) {
            id = R.id.iv_copy;
            ImageView ivCopy = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCopy != null) {
                id = R.id.iv_delete;
                ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivDelete != null) {
                    id = R.id.iv_regenerate;
                    ImageView ivRegenerate = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivRegenerate != null) {
                        id = R.id.iv_stop;
                        ImageView ivStop = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivStop != null) {
                            id = R.id.layout_actions;
                            LinearLayout layoutActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (layoutActions != null) {
                                id = R.id.layout_bubble;
                                LinearLayout layoutBubble = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (layoutBubble != null) {
                                    id = R.id.progress_bar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        id = R.id.tv_content;
                                        TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvContent != null) {
                                            id = R.id.tv_error;
                                            TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvError != null) {
                                                id = R.id.tv_time;
                                                TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvTime != null) {
                                                    id = R.id.tv_token_count;
                                                    TextView tvTokenCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvTokenCount != null) {
                                                        // Reached only when all twelve child lookups
                                                        // succeeded; the cast assumes the layout's root is a
                                                        // ConstraintLayout and throws ClassCastException
                                                        // otherwise.
                                                        return new ItemAiMessageAssistantBinding((ConstraintLayout) rootView, ivAvatar, ivCopy, ivDelete, ivRegenerate, ivStop, layoutActions, layoutBubble, progressBar, tvContent, tvError, tvTime, tvTokenCount);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first view that could not be found
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a layout without tv_error gives a message ending in that ID's full resource
        // name, in the form package:id/tv_error.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
