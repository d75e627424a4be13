/*
 * Binds the fragment_shorthand_v3 layout, whose root must be a NestedScrollView, to a holder for
 * its one required TextView. inflate creates the view tree and passes it to bind. bind throws a
 * NullPointerException naming tv_shorthand if that child is absent.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.aldazo.vadiutor.R;

public final class ShorthandV3Binding implements ViewBinding
{
    public @NonNull final NestedScrollView root;
    @NonNull public final TextView tvShorthand;
    @NonNull
    public static ShorthandV3Binding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }
    @NonNull
    public static ShorthandV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // The layout is inflated detached, with the parent used only for layout params, and added
        // manually when attachToParent is true. In that case parent must be non-null.
        final View root = inflater.inflate(R.layout.fragment_shorthand_v3, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
    @Override
    public @NonNull NestedScrollView getRoot()
    {
        return root;
    }
    private ShorthandV3Binding(@NonNull NestedScrollView rootView, @NonNull TextView tvShorthand)
    {
        this.root = rootView;
        this.tvShorthand = tvShorthand;
    }
    @NonNull
    public static ShorthandV3Binding bind(@NonNull View rootView)
    {
        final int id = R.id.tv_shorthand;
        TextView tvShorthand = ViewBindings.findChildViewById(rootView, id);
        if (tvShorthand == null)
        {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast throws ClassCastException if the layout root is not a NestedScrollView.
        return new ShorthandV3Binding((NestedScrollView) rootView, tvShorthand);
    }
}
