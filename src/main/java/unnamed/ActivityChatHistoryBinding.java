/*
 * Wraps the inflated activity_chat_history layout, whose only looked-up child is a FrameLayout
 * container. inflate builds the tree, and bind checks that one id before the private constructor
 * stores it with the root.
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

import com.aldazo.vadiutor.R;

public final class ActivityChatHistoryBinding implements ViewBinding {
    /**
     * This field is named root rather than rootView, and is public; getRoot returns the same
     * object.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public static ActivityChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivityChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_chat_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    private ActivityChatHistoryBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentContainer) {
        this.root = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static ActivityChatHistoryBinding bind(@NonNull View rootView) {
        // With a single lookup the check is inline rather than a labeled block. A missing
        // fragment_container throws with its resource name.
        int id = R.id.fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must itself be a FrameLayout, or the cast throws ClassCastException.
        return new ActivityChatHistoryBinding((FrameLayout) rootView, fragmentContainer);
    }
}
