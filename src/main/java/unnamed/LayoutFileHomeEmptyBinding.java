/*
 * Wraps the inflated layout_file_home_empty view tree, whose LinearLayout root has no child looked
 * up, so a binding holds only that root. Both inflate overloads inflate the layout without
 * attaching it and then go through bind, which checks the root and casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.aldazo.vadiutor.R;

/**
 * Holds the views of layout_file_home_empty. Every field is filled by bind, so none is ever null.
 */
public final class LayoutFileHomeEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LayoutFileHomeEmptyBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFileHomeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFileHomeEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attach is false lets the inflater size the root from the parent's
        // layout params; any attaching is done by hand just below.
        View root = inflater.inflate(R.layout.layout_file_home_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFileHomeEmptyBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LayoutFileHomeEmptyBinding((LinearLayout) rootView);
    }
}
