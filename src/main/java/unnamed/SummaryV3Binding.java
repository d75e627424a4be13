/*
 * View binding for the summary screen, whose root is a NestedScrollView. The screen holds empty,
 * fail and success groups, a markdown TextView and three included layouts that get their own
 * nested bindings. inflate creates the layout and calls bind, which looks up each child by ID. For
 * included layouts, bind then calls that layout's own bind, so a child missing inside an include
 * fails there. The binding is built only when every lookup succeeds.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.aldazo.vadiutor.R;

public final class SummaryV3Binding implements ViewBinding {
    @NonNull
    public final NestedScrollView root;

    @NonNull
    public final TextView cvSummaryFixed;

    /**
     * Nested binding for an included layout, created by GroupInsightDefaultBinding.bind from the
     * view found under groupSummaryDefault.
     */
    @NonNull
    public final GroupInsightDefaultBinding groupSummaryDefault;

    @NonNull
    public final LinearLayout groupSummaryEmpty;

    @NonNull
    public final LinearLayout groupSummaryFail;

    @NonNull
    public final LinearLayout groupSummarySuccess;

    @NonNull
    public final ImageView ivSummaryFail;

    /**
     * Nested binding for the view found under layout_info.
     */
    @NonNull
    public final LayoutInfoBinding layoutInfo;

    /**
     * Nested binding for the view found under layoutSkeleton.
     */
    @NonNull
    public final LayoutSkeletonBinding layoutSkeleton;

    /**
     * This is the same object as root, since bind assigns the root view to both fields.
     */
    @NonNull
    public final NestedScrollView rootScrollView;

    @NonNull
    public final TextView tvMarkdown;

    @NonNull
    public static SummaryV3Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static SummaryV3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added to the parent by hand only when asked, which
        // needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.fragment_summary_v3, parent, false);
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

    private SummaryV3Binding(@NonNull NestedScrollView rootView,
            @NonNull TextView cvSummaryFixed,
            @NonNull GroupInsightDefaultBinding groupSummaryDefault,
            @NonNull LinearLayout groupSummaryEmpty, @NonNull LinearLayout groupSummaryFail,
            @NonNull LinearLayout groupSummarySuccess, @NonNull ImageView ivSummaryFail,
            @NonNull LayoutInfoBinding layoutInfo, @NonNull LayoutSkeletonBinding layoutSkeleton,
            @NonNull NestedScrollView rootScrollView, @NonNull TextView tvMarkdown) {
        this.root = rootView;
        this.cvSummaryFixed = cvSummaryFixed;
        this.groupSummaryDefault = groupSummaryDefault;
        this.groupSummaryEmpty = groupSummaryEmpty;
        this.groupSummaryFail = groupSummaryFail;
        this.groupSummarySuccess = groupSummarySuccess;
        this.ivSummaryFail = ivSummaryFail;
        this.layoutInfo = layoutInfo;
        this.layoutSkeleton = layoutSkeleton;
        this.rootScrollView = rootScrollView;
        this.tvMarkdown = tvMarkdown;
    }

    @NonNull
    public static SummaryV3Binding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing is reported by its ID.
        int id;
        // A failed lookup breaks out of this labeled block with id still set to the failed ID. For
        // example, if every view up to groupSummaryFail is found but groupSummarySuccess is not,
        // id ends as R.id.groupSummarySuccess.
        missingId: {
            id = R.id.cvSummaryFixed;
            TextView cvSummaryFixed = ViewBindings.findChildViewById(rootView, id);
            if (cvSummaryFixed == null) {
                break missingId;
            }

            id = R.id.groupSummaryDefault;
            View groupSummaryDefault = ViewBindings.findChildViewById(rootView, id);
            if (groupSummaryDefault == null) {
                break missingId;
            }
            // This runs only after a null check, and the nested bind does its own child lookups,
            // which may throw before the remaining views here are checked.
            GroupInsightDefaultBinding binding_groupSummaryDefault =
                    GroupInsightDefaultBinding.bind(groupSummaryDefault);

            id = R.id.groupSummaryEmpty;
            LinearLayout groupSummaryEmpty = ViewBindings.findChildViewById(rootView, id);
            if (groupSummaryEmpty == null) {
                break missingId;
            }

            id = R.id.groupSummaryFail;
            LinearLayout groupSummaryFail = ViewBindings.findChildViewById(rootView, id);
            if (groupSummaryFail == null) {
                break missingId;
            }

            id = R.id.groupSummarySuccess;
            LinearLayout groupSummarySuccess = ViewBindings.findChildViewById(rootView, id);
            if (groupSummarySuccess == null) {
                break missingId;
            }

            id = R.id.ivSummaryFail;
            ImageView ivSummaryFail = ViewBindings.findChildViewById(rootView, id);
            if (ivSummaryFail == null) {
                break missingId;
            }

            id = R.id.layout_info;
            View layoutInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutInfo == null) {
                break missingId;
            }
            // The included info layout is bound as soon as it is found, before the skeleton layout
            // is looked up.
            LayoutInfoBinding binding_layoutInfo = LayoutInfoBinding.bind(layoutInfo);

            id = R.id.layoutSkeleton;
            View layoutSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (layoutSkeleton == null) {
                break missingId;
            }
            LayoutSkeletonBinding binding_layoutSkeleton = LayoutSkeletonBinding.bind(layoutSkeleton);

            // The root scroll view is the root itself, so no lookup is done and this step cannot
            // fail; it throws a ClassCastException if the root is not a NestedScrollView.
            NestedScrollView rootScrollView = (NestedScrollView) rootView;

            id = R.id.tvMarkdown;
            TextView tvMarkdown = ViewBindings.findChildViewById(rootView, id);
            if (tvMarkdown == null) {
                break missingId;
            }

            // The root view is passed twice, once as the binding root and once as rootScrollView.
            return new SummaryV3Binding((NestedScrollView) rootView, cvSummaryFixed,
                    binding_groupSummaryDefault, groupSummaryEmpty, groupSummaryFail,
                    groupSummarySuccess, ivSummaryFail, binding_layoutInfo, binding_layoutSkeleton,
                    rootScrollView, tvMarkdown);
        }
        // The resource name of the failed top-level ID goes into the message; failures inside
        // nested binds produce their own messages.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
