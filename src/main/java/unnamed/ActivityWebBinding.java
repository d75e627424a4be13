/*
 * Binds the web screen layout to typed fields. inflate builds the view tree, and bind checks each
 * required child in a fixed order, throwing a NullPointerException that names the first ID it
 * cannot find. Unlike the other fields, main is not searched for: it is the root view itself. So
 * root and main refer to the same LinearLayout.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velratia.pay.R;

public final class ActivityWebBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout frameWeb;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivTitleRight;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final LinearLayout main;

    @NonNull
    public final TextView tvTitle;

    private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameWeb, @NonNull ImageView ivBack, @NonNull ImageView ivTitleRight, @NonNull ProgressBar loading, @NonNull LinearLayout main, @NonNull TextView tvTitle) {
        this.root = rootView;
        this.frameWeb = frameWeb;
        this.ivBack = ivBack;
        this.ivTitleRight = ivTitleRight;
        this.loading = loading;
        this.main = main;
        this.tvTitle = tvTitle;
    }

    @NonNull

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching is done below, and it requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        // Last ID attempted; it is read after the labeled block to report which view was missing.
        int id;
        missingId: {
            id = R.id.frame_web;
            FrameLayout frameWeb = ViewBindings.findChildViewById(rootView, id);
            if (frameWeb == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_title_right;
            ImageView ivTitleRight = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleRight == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // Taken from the root instead of a child lookup, so this step cannot fail and needs no
            // null check.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView reaches the constructor twice, as root and through main, both cast to
            // LinearLayout.
            return new ActivityWebBinding((LinearLayout) rootView, frameWeb, ivBack, ivTitleRight,
                    loading, main, tvTitle);
        }
        // Reached only through a break; the resource name of the missing ID goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
