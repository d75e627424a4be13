/*
 * Binds the OTA layout's LinearLayout root and eight child views to final fields, and also exposes
 * five of them through getters that OtaBinding declares. Code written against OtaBinding can reach
 * the image, progress view and three status texts without knowing this class. ivBackBtn, titleBar
 * and tvStartOta have no getter, so they are reached only through the public fields. Both inflate
 * overloads feed the inflated root to bind, which builds the instance only when all eight ids are
 * found and otherwise throws, naming the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.CircleProgressView;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;

/**
 * View binding for layout activity_ota: a firmware-update screen (see OtaBinding).
 */
public final class ActivityOtaBinding implements OtaBinding {
    /**
     * Private; getRoot is the only way out, and it overrides an OtaBinding method.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBackBtn;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final CircleProgressView progressView;

    @NonNull
    public final ToolBar titleBar;

    @NonNull
    public final TextView tvCurrentVersion;

    @NonNull
    public final TextView tvOtaSuccessVersion;

    @NonNull
    public final TextView tvStartOta;

    @NonNull
    public final TextView tvStatus;

    /**
     * Called only by bind once every view has been found, so no field is left unset.
     */
    private ActivityOtaBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackBtn, @NonNull ImageView ivImage, @NonNull CircleProgressView progressView, @NonNull ToolBar titleBar, @NonNull TextView tvCurrentVersion, @NonNull TextView tvOtaSuccessVersion, @NonNull TextView tvStartOta, @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.ivBackBtn = ivBackBtn;
        this.ivImage = ivImage;
        this.progressView = progressView;
        this.titleBar = titleBar;
        this.tvCurrentVersion = tvCurrentVersion;
        this.tvOtaSuccessVersion = tvOtaSuccessVersion;
        this.tvStartOta = tvStartOta;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * These getters return the same objects as the matching public fields, so setting a view
     * through one affects the other.
     */
    @Override
    public ImageView getIvImage() {
        return ivImage;
    }

    @Override
    public CircleProgressView getProgressView() {
        return progressView;
    }

    @Override
    public TextView getTvCurrentVersion() {
        return tvCurrentVersion;
    }

    @Override
    public TextView getTvOtaSuccessVersion() {
        return tvOtaSuccessVersion;
    }

    @Override
    public TextView getTvStatus() {
        return tvStatus;
    }

    @NonNull
    public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout attributes are not resolved against one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the root itself, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_ota, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOtaBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this block to the throw below, with id still holding the
        // failed id.
        missingId: {
            id = R.id.iv_back_btn;
            ImageView ivBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivBackBtn == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            // A CircleProgressView is looked up by id like the standard widgets; a view of another
            // class with this id fails on this assignment.
            id = R.id.progress_view;
            CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_current_version;
            TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentVersion == null) {
                break missingId;
            }

            id = R.id.tv_ota_success_version;
            TextView tvOtaSuccessVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvOtaSuccessVersion == null) {
                break missingId;
            }

            id = R.id.tv_start_ota;
            TextView tvStartOta = ViewBindings.findChildViewById(rootView, id);
            if (tvStartOta == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            // The root is cast only after all eight children are found.
            return new ActivityOtaBinding((LinearLayout) rootView, ivBackBtn, ivImage, progressView, titleBar, tvCurrentVersion, tvOtaSuccessVersion, tvStartOta, tvStatus);
        }
        // getResourceName turns the failed id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
