/*
 * Binds the search-file screen layout to typed view fields. inflate builds the view tree from the
 * layout resource and passes it to bind, which looks up each required child by ID. bind then
 * either builds the binding or throws a NullPointerException naming the first ID it could not
 * find. All fields are final and set once by the private constructor, so a binding exists only
 * when every lookup returned a view. getRoot returns the same outer LinearLayout that bind
 * received.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.MyRecyclerView02;

public final class ActivitySearchFileBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout filesNoDataView;

    @NonNull
    public final RecyclerView filesRecyclerview;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final LinearLayout searchFileLogView;

    @NonNull
    public final ImageView searchLogDeleteBtn;

    @NonNull
    public final MyRecyclerView02 searchLogRecyclerview;

    /**
     * Private, so instances come only from bind, which has already null-checked every view it
     * passes in.
     */
    private ActivitySearchFileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout filesNoDataView, @NonNull RecyclerView filesRecyclerview, @NonNull ImageView ivBack, @NonNull EditText searchEdit, @NonNull LinearLayout searchFileLogView, @NonNull ImageView searchLogDeleteBtn, @NonNull MyRecyclerView02 searchLogRecyclerview) {
        this.root = rootView;
        this.filesNoDataView = filesNoDataView;
        this.filesRecyclerview = filesRecyclerview;
        this.ivBack = ivBack;
        this.searchEdit = searchEdit;
        this.searchFileLogView = searchFileLogView;
        this.searchLogDeleteBtn = searchLogDeleteBtn;
        this.searchLogRecyclerview = searchLogRecyclerview;
    }

    @NonNull

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySearchFileBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the root is created detached, and no layout params from a
        // parent are applied to it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view by hand afterwards, so the
        // value passed to bind is the inflated view rather than the parent. When attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_search_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchFileBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so after a break it names the view that was
        // missing.
        int id;
        // Each failed lookup breaks out of this labeled block to the error code below; the block
        // is left normally only through the return.
        missingId: {
            id = R.id.files_no_data_view;
            // Searches the root's descendants for this ID and yields null when none is found.
            LinearLayout filesNoDataView = ViewBindings.findChildViewById(rootView, id);
            if (filesNoDataView == null) {
                break missingId;
            }

            id = R.id.files_recyclerview;
            RecyclerView filesRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (filesRecyclerview == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.search_edit;
            EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.search_file_log_view;
            LinearLayout searchFileLogView = ViewBindings.findChildViewById(rootView, id);
            if (searchFileLogView == null) {
                break missingId;
            }

            id = R.id.search_log_delete_btn;
            ImageView searchLogDeleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (searchLogDeleteBtn == null) {
                break missingId;
            }

            id = R.id.search_log_recyclerview;
            // The lookup is generic, so a view of another class carrying this ID fails with a
            // ClassCastException at this assignment, not with null.
            MyRecyclerView02 searchLogRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (searchLogRecyclerview == null) {
                break missingId;
            }

            // The root itself is cast to LinearLayout, so binding a root of any other type throws
            // a ClassCastException.
            return new ActivitySearchFileBinding((LinearLayout) rootView, filesNoDataView,
                    filesRecyclerview, ivBack, searchEdit, searchFileLogView, searchLogDeleteBtn,
                    searchLogRecyclerview);
        }
        // Reached only through a break. Turns the numeric ID of the first missing view into its
        // resource name, ending in something like id/search_edit, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
