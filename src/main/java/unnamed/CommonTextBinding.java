/*
 * View binding for the item_common_text layout, whose root is itself a single TextView, so both
 * fields hold the same view. inflate builds the view unattached, optionally adds it to the given
 * parent, then hands it to bind, which casts it and wraps it.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public final class CommonTextBinding implements ViewBinding {
    @NonNull
    public final TextView rootTextView;

    @NonNull
    public final TextView root;

    @NonNull
    public static CommonTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CommonTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so the inflated view, not the parent, is returned; when z is
        // true, viewGroup must be non-null or addView fails.
        View inflate = layoutInflater.inflate(R.layout.item_common_text, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootTextView;
    }

    private CommonTextBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.rootTextView = textView;
        this.root = textView2;
    }

    @NonNull
    public static CommonTextBinding bind(@NonNull View view) {
        // A null view ends in a NullPointerException naming rootView; a root that is not a
        // TextView fails the cast with ClassCastException.
        if (view != null) {
            TextView textView = (TextView) view;
            return new CommonTextBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
