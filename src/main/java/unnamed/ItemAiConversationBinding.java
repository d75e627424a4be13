package unnamed;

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
    @NonNull3
    public final ConstraintLayout root;
    @NonNull3
    public final ImageView ivDelete;
    @NonNull3
    public final ImageView ivStar;
    @NonNull3
    public final TextView tvContextType;
    @NonNull3
    public final TextView tvMessageCount;
    @NonNull3
    public final TextView tvModel;
    @NonNull3
    public final TextView tvTime;
    @NonNull3
    public final TextView tvTitle;

    /**
     * Private so instances are only built through bind, after every child view has been found.
     */
    private ItemAiConversationBinding(@NonNull3 ConstraintLayout rootView, @NonNull3 ImageView ivDelete, @NonNull3 ImageView ivStar, @NonNull3 TextView tvContextType, @NonNull3 TextView tvMessageCount, @NonNull3 TextView tvModel, @NonNull3 TextView tvTime, @NonNull3 TextView tvTitle) {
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
    @NonNull3
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull3
    public static ItemAiConversationBinding inflate(@NonNull3 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached and added by hand, so attachToParent true with a
     * null parent throws.
     */
    @NonNull3
    public static ItemAiConversationBinding inflate(@NonNull3 LayoutInflater inflater, @Nullable3 ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_ai_conversation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up each child in a fixed order and stops at the first one not found. The root must be
     * a ConstraintLayout or the cast fails.
     */
    @NonNull3
    public static ItemAiConversationBinding bind(@NonNull3 View rootView) {
        // i is reused for each lookup, so when one fails it still holds the ID of the view that is
        // missing.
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
                                    return new ItemAiConversationBinding((ConstraintLayout) rootView, imageView, imageView2, textView, textView2, textView3, textView4, textView5);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if a child lookup returned null. The message carries the resource name of
        // the first missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
