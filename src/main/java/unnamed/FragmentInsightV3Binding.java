/*
 * Binds the views of one inflated layout, whose root is a NestedScrollView, to typed fields for
 * direct access. Both inflate overloads create the view tree and then pass its root to bind. bind
 * looks up each required child by id in a fixed order and wraps the two included sub-layouts in
 * their own binding objects. The first child that cannot be found stops the lookup, and bind
 * throws a NullPointerException naming that id's resource name. The rootView and rootScrollView
 * fields hold the same view object.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;

public final class FragmentInsightV3Binding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView cvInsightFixed;

  @NonNull
  public final GroupInsightDefaultBinding groupInsightDefault;

  @NonNull
  public final LinearLayout groupInsightEmpty;

  @NonNull
  public final LinearLayout groupInsightFail;

  @NonNull
  public final RecyclerView groupInsightSuccess;

  @NonNull
  public final LayoutSkeletonBinding layoutSkeleton;

  /**
   * This is the same object as rootView, cast again in bind.
   */
  @NonNull
  public final NestedScrollView rootScrollView;

  private FragmentInsightV3Binding(@NonNull NestedScrollView rootView,
      @NonNull TextView cvInsightFixed, @NonNull GroupInsightDefaultBinding groupInsightDefault,
      @NonNull LinearLayout groupInsightEmpty, @NonNull LinearLayout groupInsightFail,
      @NonNull RecyclerView groupInsightSuccess, @NonNull LayoutSkeletonBinding layoutSkeleton,
      @NonNull NestedScrollView rootScrollView) {
    this.rootView = rootView;
    this.cvInsightFixed = cvInsightFixed;
    this.groupInsightDefault = groupInsightDefault;
    this.groupInsightEmpty = groupInsightEmpty;
    this.groupInsightFail = groupInsightFail;
    this.groupInsightSuccess = groupInsightSuccess;
    this.layoutSkeleton = layoutSkeleton;
    this.rootScrollView = rootScrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsightV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Because the parent is null, no layout params from a parent are generated for the root, and
    // the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsightV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so this call returns the layout's own root rather
    // than the parent. A non-null parent still supplies layout params. Passing true for
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_insight_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsightV3Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends normally only through the return. Each failed lookup breaks out while
    // id still holds the id that failed, and the code after the block reports that id.
    missingId: {
      id = R.id.cvInsightFixed;
      TextView cvInsightFixed = ViewBindings.findChildViewById(rootView, id);
      if (cvInsightFixed == null) {
        break missingId;
      }

      id = R.id.groupInsightDefault;
      View groupInsightDefault = ViewBindings.findChildViewById(rootView, id);
      if (groupInsightDefault == null) {
        break missingId;
      }
      // The included layout's bind can throw in turn if its own required children are missing.
      GroupInsightDefaultBinding binding_groupInsightDefault = GroupInsightDefaultBinding.bind(groupInsightDefault);

      id = R.id.groupInsightEmpty;
      LinearLayout groupInsightEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupInsightEmpty == null) {
        break missingId;
      }

      id = R.id.groupInsightFail;
      LinearLayout groupInsightFail = ViewBindings.findChildViewById(rootView, id);
      if (groupInsightFail == null) {
        break missingId;
      }

      id = R.id.groupInsightSuccess;
      RecyclerView groupInsightSuccess = ViewBindings.findChildViewById(rootView, id);
      if (groupInsightSuccess == null) {
        break missingId;
      }

      id = R.id.layoutSkeleton;
      View layoutSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (layoutSkeleton == null) {
        break missingId;
      }
      LayoutSkeletonBinding binding_layoutSkeleton = LayoutSkeletonBinding.bind(layoutSkeleton);

      // This throws ClassCastException if the root view is not a NestedScrollView.
      NestedScrollView rootScrollView = (NestedScrollView) rootView;

      return new FragmentInsightV3Binding((NestedScrollView) rootView, cvInsightFixed,
          binding_groupInsightDefault, groupInsightEmpty, groupInsightFail, groupInsightSuccess,
          binding_layoutSkeleton, rootScrollView);
    }
    // id is the last value assigned before the break, which is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
