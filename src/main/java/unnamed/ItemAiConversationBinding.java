/*
 * Holds typed references to the two icons and five text views of one list-item layout. inflate
 * builds the view tree from the layout resource, and bind looks up each required child by ID.
 * Callers then read the public fields instead of searching the tree themselves. getRoot returns
 * the ConstraintLayout at the top of the item.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;

public final class ItemAiConversationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivStar;
    @NonNull
    public final TextView tvContextType;
    @NonNull
    public final TextView tvMessageCount;
    @NonNull
    public final TextView tvModel;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so bind is the only way to get an instance, and every field it receives has already
     * been checked as non-null.
     */
    private ItemAiConversationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDelete, @NonNull ImageView ivStar, @NonNull TextView tvContextType, @NonNull TextView tvMessageCount, @NonNull TextView tvModel, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
        this.root = rootView;
        this.ivDelete = ivDelete;
        this.ivStar = ivStar;
        this.tvContextType = tvContextType;
        this.tvMessageCount = tvMessageCount;
        this.tvModel = tvModel;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ItemAiConversationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout parameters from a parent are not applied to the inflated
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAiConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always left to the addView call below rather than to inflate. If
        // attachToParent is true, parent must not be null, or addView throws.
        View view = inflater.inflate(R.layout.item_ai_conversation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemAiConversationBinding bind(@NonNull View rootView) {
        // i always holds the ID of the lookup in progress, so a failure reports the first missing
        // child. For example, if both icons are found but tv_context_type is not, the message
        // names tv_context_type.
        int i = R.id.iv_delete;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            i = R.id.iv_star;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (imageView2 != null) {
                i = R.id.tv_context_type;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textView != null) {
                    i = R.id.tv_message_count;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (textView2 != null) {
                        i = R.id.tv_model;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (textView3 != null) {
                            i = R.id.tv_time;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (textView4 != null) {
                                i = R.id.tv_title;
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (textView5 != null) {
                                    // The root view is cast without a check, so the layout's top
                                    // element must be a ConstraintLayout or a ClassCastException
                                    // is thrown here.
                                    return new ItemAiConversationBinding((ConstraintLayout) rootView, imageView, imageView2, textView, textView2, textView3, textView4, textView5);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
