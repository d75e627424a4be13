package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldazo.vadiutor.R;

public final class GroupInsightDefaultBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivImageTip1;

    @NonNull
    public static GroupInsightDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static GroupInsightDefaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false, so the root only takes layout parameters from parent. The
        // addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_default_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    private GroupInsightDefaultBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImageTip1) {
        this.root = rootView;
        this.ivImageTip1 = ivImageTip1;
    }

    @NonNull
    public static GroupInsightDefaultBinding bind(@NonNull View rootView) {
        // With a single view there is no labelled block: the check throws at once, naming
        // iv_image_tip1, and the root cast then needs a LinearLayout.
        int id = R.id.iv_image_tip1;
        ImageView ivImageTip1 = ViewBindings.findChildViewById(rootView, id);
        if (ivImageTip1 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new GroupInsightDefaultBinding((LinearLayout) rootView, ivImageTip1);
    }
}
