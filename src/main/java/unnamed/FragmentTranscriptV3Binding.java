/*
 * Maps fragment_transcript_v3 onto typed fields: fixed header text, empty, failure and success
 * groups, a transcript RecyclerView and three included sub-layouts, each wrapped in its own
 * binding. inflate builds the tree and passes the root to bind. bind looks up each view by ID in
 * field order and delegates the included layouts to GroupInsightDefaultBinding, LayoutInfoBinding
 * and LayoutSkeletonBinding. It throws on the first required view it cannot find.
 */
package unnamed;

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

/**
 * View binding for fragment_transcript_v3. The layout root is a NestedScrollView, exposed as both
 * rootView and rootScrollView.
 */
public final class FragmentTranscriptV3Binding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView cvTranscriptFixed;

  @NonNull
  public final LinearLayout groupTransEmpty;

  /**
   * Nested binding of the default-state layout; its only view is reached as
   * groupTranscriptionDefault.ivImageTip1.
   */
  @NonNull
  public final GroupInsightDefaultBinding groupTranscriptionDefault;

  @NonNull
  public final LinearLayout groupTranscriptionFail;

  @NonNull
  public final LinearLayout groupTranscriptionSuccess;

  /**
   * Nested binding of the view under the layout_info ID. That ID uses underscores while its
   * neighbours use camel case, so renaming it in the layout means changing bind too.
   */
  @NonNull
  public final LayoutInfoBinding layoutInfo;

  @NonNull
  public final LayoutSkeletonBinding layoutSkeleton;

  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final RecyclerView rvTranscript;

  private FragmentTranscriptV3Binding(@NonNull NestedScrollView rootView,
      @NonNull TextView cvTranscriptFixed, @NonNull LinearLayout groupTransEmpty,
      @NonNull GroupInsightDefaultBinding groupTranscriptionDefault,
      @NonNull LinearLayout groupTranscriptionFail, @NonNull LinearLayout groupTranscriptionSuccess,
      @NonNull LayoutInfoBinding layoutInfo, @NonNull LayoutSkeletonBinding layoutSkeleton,
      @NonNull NestedScrollView rootScrollView, @NonNull RecyclerView rvTranscript) {
    this.rootView = rootView;
    this.cvTranscriptFixed = cvTranscriptFixed;
    this.groupTransEmpty = groupTransEmpty;
    this.groupTranscriptionDefault = groupTranscriptionDefault;
    this.groupTranscriptionFail = groupTranscriptionFail;
    this.groupTranscriptionSuccess = groupTranscriptionSuccess;
    this.layoutInfo = layoutInfo;
    this.layoutSkeleton = layoutSkeleton;
    this.rootScrollView = rootScrollView;
    this.rvTranscript = rvTranscript;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTranscriptV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTranscriptV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the root only borrows layout parameters from parent.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_transcript_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTranscriptV3Binding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it on the first missing view. For
    // example, if rvTranscript is absent, every earlier lookup and nested bind succeeds, id holds
    // R.id.rvTranscript, and the error names it.
    missingId: {
      id = R.id.cvTranscriptFixed;
      TextView cvTranscriptFixed = ViewBindings.findChildViewById(rootView, id);
      if (cvTranscriptFixed == null) {
        break missingId;
      }

      id = R.id.groupTransEmpty;
      LinearLayout groupTransEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupTransEmpty == null) {
        break missingId;
      }

      id = R.id.groupTranscriptionDefault;
      View groupTranscriptionDefault = ViewBindings.findChildViewById(rootView, id);
      if (groupTranscriptionDefault == null) {
        break missingId;
      }
      // A failure inside this nested bind comes out as that binding's own exception, naming
      // iv_image_tip1, not through the missingId path here.
      GroupInsightDefaultBinding binding_groupTranscriptionDefault = GroupInsightDefaultBinding.bind(groupTranscriptionDefault);

      id = R.id.groupTranscriptionFail;
      LinearLayout groupTranscriptionFail = ViewBindings.findChildViewById(rootView, id);
      if (groupTranscriptionFail == null) {
        break missingId;
      }

      id = R.id.groupTranscriptionSuccess;
      LinearLayout groupTranscriptionSuccess = ViewBindings.findChildViewById(rootView, id);
      if (groupTranscriptionSuccess == null) {
        break missingId;
      }

      id = R.id.layout_info;
      View layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }
      // Passes the found view to LayoutInfoBinding.bind; this method only checks that the view
      // exists.
      LayoutInfoBinding binding_layoutInfo = LayoutInfoBinding.bind(layoutInfo);

      id = R.id.layoutSkeleton;
      View layoutSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (layoutSkeleton == null) {
        break missingId;
      }
      LayoutSkeletonBinding binding_layoutSkeleton = LayoutSkeletonBinding.bind(layoutSkeleton);

      // The scroll view is the root itself, so no lookup is needed. The cast throws
      // ClassCastException if the layout root is another type.
      NestedScrollView rootScrollView = (NestedScrollView) rootView;

      id = R.id.rvTranscript;
      RecyclerView rvTranscript = ViewBindings.findChildViewById(rootView, id);
      if (rvTranscript == null) {
        break missingId;
      }

      return new FragmentTranscriptV3Binding((NestedScrollView) rootView, cvTranscriptFixed,
          groupTransEmpty, binding_groupTranscriptionDefault, groupTranscriptionFail,
          groupTranscriptionSuccess, binding_layoutInfo, binding_layoutSkeleton, rootScrollView,
          rvTranscript);
    }
    // Reached only through a break; getResourceName turns the numeric ID into the resource name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
