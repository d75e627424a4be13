/*
 * Binds the item_audio_ratio layout to typed fields: an image view and a text view under a
 * ConstraintLayout root. Callers either inflate the layout through one of the inflate methods,
 * which end in bind, or pass an already inflated view to bind directly. bind looks up both
 * children by ID and fails with the resource name of the first one it cannot find.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;

/**
 * View binding for the {@code item_audio_ratio} layout.
 */
public final class AudioRatioItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivRatio;

    @NonNull
    public final TextView tvRatio;

    @NonNull
    public static AudioRatioItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioRatioItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout parameters without
        // adding the view; the view is added separately below only when requested.
        View root = inflater.inflate(R.layout.item_audio_ratio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private AudioRatioItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRatio,
            @NonNull TextView tvRatio) {
        this.rootView = rootView;
        this.ivRatio = ivRatio;
        this.tvRatio = tvRatio;
    }

    @NonNull
    public static AudioRatioItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so a break out of this block leaves id
        // naming the view that was missing.
        missingId: {
            id = R.id.iv_ratio;
            ImageView ivRatio = ViewBindings.findChildViewById(rootView, id);
            if (ivRatio == null) {
                break missingId;
            }

            id = R.id.tv_ratio;
            TextView tvRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvRatio == null) {
                break missingId;
            }

            return new AudioRatioItemBinding((ConstraintLayout) rootView, ivRatio, tvRatio);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
