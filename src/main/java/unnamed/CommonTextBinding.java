package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

/**
 * The layout's root is the TextView itself, so both fields hold the same view.
 */
public final class CommonTextBinding implements ViewBinding {
    @NonNull2
    public final TextView rootTextView;

    @NonNull2
    public final TextView root;

    @NonNull2
    public static CommonTextBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull2
    public static CommonTextBinding inflate(@NonNull2 LayoutInflater layoutInflater, @Nullable2 ViewGroup viewGroup, boolean z) {
        // The view is inflated without attaching so that bind sees it alone. When z is true,
        // viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_common_text, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull2
    public TextView getRoot() {
        return this.rootTextView;
    }

    private CommonTextBinding(@NonNull2 TextView textView, @NonNull2 TextView textView2) {
        this.rootTextView = textView;
        this.root = textView2;
    }

    @NonNull2
    public static CommonTextBinding bind(@NonNull2 View view) {
        if (view != null) {
            // The root must be a TextView, or this cast throws.
            TextView textView = (TextView) view;
            return new CommonTextBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
