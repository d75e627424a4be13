/*
 * View binding for the item_pager_product layout: a FrameLayout root containing a RecyclerView
 * with id recyclerView. inflate creates the view unattached, optionally adds it to the parent, and
 * passes it to bind, which looks up the RecyclerView and casts the root.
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

import androidx.recyclerview.widget.RecyclerView;

import com.velratia.pay.R;

public final class PagerProductBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public static PagerProductBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PagerProductBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so the inflated layout, not the parent, is returned; z true
        // with a null viewGroup fails on addView.
        View inflate = layoutInflater.inflate(R.layout.item_pager_product, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }

    private PagerProductBinding(@NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView) {
        this.rootLayout = frameLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static PagerProductBinding bind(@NonNull View view) {
        // findChildViewById searches below the given view; if no RecyclerView carries this id,
        // bind throws with the id's resource name instead of returning a binding with a null
        // field.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
        if (recyclerView != null) {
            // The cast assumes the layout's top element is a FrameLayout; any other root type
            // throws ClassCastException.
            return new PagerProductBinding((FrameLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recyclerView)));
    }
}
