/*
 * Binds the recycler layout's LinearLayout root and six child views to final fields: a toolbar, a
 * delete-all image, a RecyclerView, a no-data image, a CardView and a bottom bar. The inflate
 * overloads inflate the layout and pass its root to bind. bind looks up the children in a fixed
 * order and builds the instance only if every one is present. A missing view raises a
 * NullPointerException naming its id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.bottomnav.BottomBarLayout;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;

/**
 * Holds the views of activity_recycler. Every field is filled by bind, so none is ever null.
 */
public final class ActivityRecyclerBinding implements ViewBinding {
    /**
     * Private, so callers get the root only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolBar titleBar;

    @NonNull
    public final ImageView ivDeleteAll;

    @NonNull
    public final RecyclerView rvRecycler;

    @NonNull
    public final ImageView ivNoData;

    @NonNull
    public final CardView cvLayout;

    @NonNull
    public final BottomBarLayout bottomBar;

    /**
     * Only bind calls this constructor, and only after all six lookups succeed.
     */
    private ActivityRecyclerBinding(@NonNull LinearLayout rootView, @NonNull ToolBar titleBar, @NonNull ImageView ivDeleteAll, @NonNull RecyclerView rvRecycler, @NonNull ImageView ivNoData, @NonNull CardView cvLayout, @NonNull BottomBarLayout bottomBar) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.ivDeleteAll = ivDeleteAll;
        this.rvRecycler = rvRecycler;
        this.ivNoData = ivNoData;
        this.cvLayout = cvLayout;
        this.bottomBar = bottomBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so nothing is attached and no parent supplies layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater's result the layout root rather than a parent.
        View root = inflater.inflate(R.layout.activity_recycler, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecyclerBinding bind(@NonNull View rootView) {
        int id;
        // A null result from any lookup breaks out of this block, skipping the return, with id
        // left on the failed id.
        missingId: {
            id = R.id.title_bar;
            ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.iv_delete_all;
            ImageView ivDeleteAll = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteAll == null) {
                break missingId;
            }

            // Order decides which id is reported. If title_bar and iv_delete_all are found but
            // rv_recycler is not, the message names rv_recycler and the later ids are never
            // checked.
            id = R.id.rv_recycler;
            RecyclerView rvRecycler = ViewBindings.findChildViewById(rootView, id);
            if (rvRecycler == null) {
                break missingId;
            }

            id = R.id.iv_no_data;
            ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
            if (ivNoData == null) {
                break missingId;
            }

            id = R.id.cv_layout;
            CardView cvLayout = ViewBindings.findChildViewById(rootView, id);
            if (cvLayout == null) {
                break missingId;
            }

            id = R.id.bottom_bar;
            BottomBarLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            // The root cast runs last, so a root of the wrong class fails only once all children
            // exist.
            return new ActivityRecyclerBinding((LinearLayout) rootView, titleBar, ivDeleteAll, rvRecycler, ivNoData, cvLayout, bottomBar);
        }
        // The resource name of the failed id makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
