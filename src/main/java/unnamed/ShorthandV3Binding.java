package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.aldazo.vadiutor.R;

public final class ShorthandV3Binding implements ViewBinding
{
    /**
     * Root of fragment_shorthand_v3. bind only accepts a NestedScrollView here.
     */
    public @NonNull3 final NestedScrollView root;
    @NonNull3 public final TextView tvShorthand;
    @NonNull3
    public static ShorthandV3Binding inflate(@NonNull3 LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }
    @NonNull3
    public static ShorthandV3Binding inflate(@NonNull3 LayoutInflater inflater, @Nullable3 ViewGroup parent, boolean attachToParent)
    {
        // The root takes layout params from the parent and is attached only when attachToParent is
        // true. That case needs a non-null parent.
        final View root = inflater.inflate(R.layout.fragment_shorthand_v3, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
    @Override
    public @NonNull3 NestedScrollView getRoot()
    {
        return root;
    }
    private ShorthandV3Binding(@NonNull3 NestedScrollView rootView, @NonNull3 TextView tvShorthand)
    {
        this.root = rootView;
        this.tvShorthand = tvShorthand;
    }
    @NonNull3
    public static ShorthandV3Binding bind(@NonNull3 View rootView)
    {
        final int id = R.id.tv_shorthand;
        TextView tvShorthand = ViewBindings.findChildViewById(rootView, id);
        // tv_shorthand is required. Its absence throws with the resource name, not the numeric id.
        if (tvShorthand == null)
        {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Fails with ClassCastException if the layout root is not a NestedScrollView.
        return new ShorthandV3Binding((NestedScrollView) rootView, tvShorthand);
    }
}
