/*
 * Holds direct references to the views of the fragment_mindmap_v3 layout, built either by
 * inflating the layout or by binding to a root that is already inflated. Both inflate overloads
 * end in bind. bind looks up each required child by ID, wraps the default-group and skeleton
 * subviews in their own binding classes, and fails with the name of the first ID it cannot find.
 * All fields are final and set once in the private constructor, so a binding never changes after
 * it is created.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.widget.CustomNestedScrollView;

public final class MindmapFragmentBinding implements ViewBinding {
    @NonNull
    public final CustomNestedScrollView root;

    @NonNull
    public final CustomNestedScrollView customScrollView;

    @NonNull
    public final TextView cvMindmapFixed;

    @NonNull
    public final GroupInsightDefaultBinding groupMindmapDefault;

    @NonNull
    public final LinearLayout groupMindmapEmpty;

    @NonNull
    public final LinearLayout groupMindmapFail;

    @NonNull
    public final ImageView ivMindmapFail;

    @NonNull
    public final LayoutSkeletonBinding layoutSkeleton;

    @NonNull
    public final WebView webView;

    @NonNull
    public static MindmapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the root's layout params are not resolved against any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MindmapFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attaching is requested, so the returned view
        // is the layout root that bind expects; attaching is then done by hand.
        View root = inflater.inflate(R.layout.fragment_mindmap_v3, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CustomNestedScrollView getRoot() {
        return root;
    }

    private MindmapFragmentBinding(@NonNull CustomNestedScrollView rootView,
            @NonNull CustomNestedScrollView customScrollView, @NonNull TextView cvMindmapFixed,
            @NonNull GroupInsightDefaultBinding groupMindmapDefault, @NonNull LinearLayout groupMindmapEmpty,
            @NonNull LinearLayout groupMindmapFail, @NonNull ImageView ivMindmapFail,
            @NonNull LayoutSkeletonBinding layoutSkeleton, @NonNull WebView webView) {
        this.root = rootView;
        this.customScrollView = customScrollView;
        this.cvMindmapFixed = cvMindmapFixed;
        this.groupMindmapDefault = groupMindmapDefault;
        this.groupMindmapEmpty = groupMindmapEmpty;
        this.groupMindmapFail = groupMindmapFail;
        this.ivMindmapFail = ivMindmapFail;
        this.layoutSkeleton = layoutSkeleton;
        this.webView = webView;
    }

    @NonNull
    public static MindmapFragmentBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up at each step, so after a break it names the exact view that
        // is missing.
        int id;
        // A lookup that returns null breaks out of this labelled block to the error path below, so
        // reaching the return means all seven children were found. A root that is not a
        // CustomNestedScrollView throws ClassCastException at the first cast instead.
        missingId: {
            // The root view doubles as the scroll container.
            CustomNestedScrollView customScrollView = (CustomNestedScrollView) rootView;
            id = R.id.cvMindmapFixed;
            TextView cvMindmapFixed = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cvMindmapFixed == null) {
                break missingId;
            }
            id = R.id.groupMindmapDefault;
            View groupMindmapDefaultView = ViewBindings.findChildViewById(rootView, id);
            if (groupMindmapDefaultView == null) {
                break missingId;
            }
            // The child is wrapped only after its null check, so a missing group reports its own
            // ID.
            GroupInsightDefaultBinding groupMindmapDefault = GroupInsightDefaultBinding.bind(
                    groupMindmapDefaultView);
            id = R.id.groupMindmapEmpty;
            LinearLayout groupMindmapEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView,
                    id);
            if (groupMindmapEmpty == null) {
                break missingId;
            }
            id = R.id.groupMindmapFail;
            LinearLayout groupMindmapFail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (groupMindmapFail == null) {
                break missingId;
            }
            id = R.id.ivMindmapFail;
            ImageView ivMindmapFail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMindmapFail == null) {
                break missingId;
            }
            id = R.id.layoutSkeleton;
            View layoutSkeletonView = ViewBindings.findChildViewById(rootView, id);
            if (layoutSkeletonView == null) {
                break missingId;
            }
            LayoutSkeletonBinding layoutSkeleton = LayoutSkeletonBinding.bind(layoutSkeletonView);
            id = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            return new MindmapFragmentBinding(customScrollView, customScrollView, cvMindmapFixed,
                    groupMindmapDefault, groupMindmapEmpty, groupMindmapFail, ivMindmapFail,
                    layoutSkeleton, webView);
        }
        // getResourceName gives the full package:type/entry name. If only the WebView is absent,
        // id still holds R.id.webView and the message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
