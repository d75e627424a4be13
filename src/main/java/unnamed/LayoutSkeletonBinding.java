/*
 * Binds layout_transcript_skeleton, a ConstraintLayout root with an ImageView iv_loading, and
 * exposes both as public fields. Either inflate overload inflates that layout detached, optionally
 * adds it to the parent, and passes it to bind, which is the only path to the private constructor.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;

public final class LayoutSkeletonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public static LayoutSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LayoutSkeletonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Any view given to bind directly must come from a layout with the same ConstraintLayout
        // root and iv_loading child.
        View root = inflater.inflate(R.layout.layout_transcript_skeleton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    private LayoutSkeletonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLoading) {
        this.root = rootView;
        this.ivLoading = ivLoading;
    }

    @NonNull
    public static LayoutSkeletonBinding bind(@NonNull View rootView) {
        // With a single required view the check is inline: a missing iv_loading throws with its
        // resource name, so a returned binding always has ivLoading set.
        int id = R.id.iv_loading;
        ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
        if (ivLoading == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LayoutSkeletonBinding((ConstraintLayout) rootView, ivLoading);
    }
}
