/*
 * Binds the fragment_todo_v3 layout, whose root is a NestedScrollView, to typed fields: a fixed
 * TextView, a default-state group, empty and failure groups, a RecyclerView, a skeleton layout and
 * a content column. inflate creates the tree and passes its root to bind. bind finds each child by
 * ID in a fixed order and hands the two included sub-layouts to their own binding classes. It
 * throws on the first required view it cannot find.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;

public final class FragmentTodoListBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView root;

    @NonNull
    public final TextView cvTodoFixed;

    /**
     * Wraps the included default-state layout; its image is reached as
     * groupTodoDefault.ivImageTip1 rather than directly.
     */
    @NonNull
    public final GroupInsightDefaultBinding groupTodoDefault;

    @NonNull
    public final LinearLayout groupTodoEmpty;

    @NonNull
    public final LinearLayout groupTodoFail;

    @NonNull
    public final RecyclerView groupTodoSuccess;

    /**
     * Built by LayoutSkeletonBinding.bind from the view found under the layoutSkeleton ID; bind
     * here only checks that this view exists.
     */
    @NonNull
    public final LayoutSkeletonBinding layoutSkeleton;

    /**
     * Same object as root, because bind casts the layout root once and passes it for both fields.
     */
    @NonNull
    public final NestedScrollView rootScrollView;

    @NonNull
    public final LinearLayout todoContent;

    @NonNull
    public static FragmentTodoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FragmentTodoListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The resource is fragment_todo_v3. Attach is always false here so the root only borrows
        // layout parameters from parent, and attachToParent true needs a non-null parent for the
        // addView below.
        View root = inflater.inflate(R.layout.fragment_todo_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    private FragmentTodoListBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView cvTodoFixed, @NonNull GroupInsightDefaultBinding groupTodoDefault,
            @NonNull LinearLayout groupTodoEmpty, @NonNull LinearLayout groupTodoFail,
            @NonNull RecyclerView groupTodoSuccess, @NonNull LayoutSkeletonBinding layoutSkeleton,
            @NonNull NestedScrollView rootScrollView, @NonNull LinearLayout todoContent) {
        this.root = rootView;
        this.cvTodoFixed = cvTodoFixed;
        this.groupTodoDefault = groupTodoDefault;
        this.groupTodoEmpty = groupTodoEmpty;
        this.groupTodoFail = groupTodoFail;
        this.groupTodoSuccess = groupTodoSuccess;
        this.layoutSkeleton = layoutSkeleton;
        this.rootScrollView = rootScrollView;
        this.todoContent = todoContent;
    }

    @NonNull
    public static FragmentTodoListBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump to the shared error below. id is set
        // before each lookup, so after a break it holds the missing view's ID.
        missingId: {
            id = R.id.cvTodoFixed;
            TextView cvTodoFixed = ViewBindings.findChildViewById(rootView, id);
            if (cvTodoFixed == null) {
                break missingId;
            }

            id = R.id.groupTodoDefault;
            View groupTodoDefault = ViewBindings.findChildViewById(rootView, id);
            if (groupTodoDefault == null) {
                break missingId;
            }
            // GroupInsightDefaultBinding.bind can throw its own missing-view error, naming
            // iv_image_tip1, before the remaining lookups here run.
            GroupInsightDefaultBinding binding_groupTodoDefault =
                    GroupInsightDefaultBinding.bind(groupTodoDefault);

            id = R.id.groupTodoEmpty;
            LinearLayout groupTodoEmpty = ViewBindings.findChildViewById(rootView, id);
            if (groupTodoEmpty == null) {
                break missingId;
            }

            id = R.id.groupTodoFail;
            LinearLayout groupTodoFail = ViewBindings.findChildViewById(rootView, id);
            if (groupTodoFail == null) {
                break missingId;
            }

            id = R.id.groupTodoSuccess;
            RecyclerView groupTodoSuccess = ViewBindings.findChildViewById(rootView, id);
            if (groupTodoSuccess == null) {
                break missingId;
            }

            id = R.id.layoutSkeleton;
            View layoutSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (layoutSkeleton == null) {
                break missingId;
            }
            LayoutSkeletonBinding binding_layoutSkeleton = LayoutSkeletonBinding.bind(layoutSkeleton);

            // No lookup is needed because the scroll view is the root itself. The cast fails with
            // ClassCastException if the layout root is another type.
            NestedScrollView rootScrollView = (NestedScrollView) rootView;

            id = R.id.todoContent;
            LinearLayout todoContent = ViewBindings.findChildViewById(rootView, id);
            if (todoContent == null) {
                break missingId;
            }

            // rootView is passed twice in effect, as root and as rootScrollView, so both fields
            // point at one view.
            return new FragmentTodoListBinding((NestedScrollView) rootView, cvTodoFixed,
                    binding_groupTodoDefault, groupTodoEmpty, groupTodoFail, groupTodoSuccess,
                    binding_layoutSkeleton, rootScrollView, todoContent);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // resource name, so the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
