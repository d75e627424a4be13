/*
 * Wraps fragment_null_fragment, whose FrameLayout root has no child looked up, so the binding
 * holds only that root. Both inflate overloads inflate detached and pass the root to bind, which
 * rejects null and casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.aldazo.vadiutor.R;

/**
 * Holds the views of fragment_null_fragment. Every field is filled by bind, so none is ever null.
 */
public final class NullFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private NullFragmentBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NullFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NullFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here, so the optional addView below is the one attach, while parent
        // still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_null_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NullFragmentBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a FrameLayout fails this cast with a ClassCastException.
        return new NullFragmentBinding((FrameLayout) rootView);
    }
}
