/*
 * Binds fragment_key_moments_v3, a FrameLayout root holding an empty-state group and the marker
 * list, into typed fields. inflate builds the tree and passes it to bind, which requires both
 * group_empty and rv_markers to be present before creating the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;

/**
 * View binding for the {@code fragment_key_moments_v3} layout.
 */
public final class KeyMomentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout groupEmpty;

  /**
   * The binding only holds the reference; setting an adapter is left to the caller.
   */
  @NonNull
  public final RecyclerView rvMarkers;

  private KeyMomentsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout groupEmpty,
      @NonNull RecyclerView rvMarkers) {
    this.rootView = rootView;
    this.groupEmpty = groupEmpty;
    this.rvMarkers = rvMarkers;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyMomentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyMomentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand means the returned root is always the
    // layout's FrameLayout, which bind casts.
    View root = inflater.inflate(R.layout.fragment_key_moments_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyMomentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_empty;
      LinearLayout groupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupEmpty == null) {
        break missingId;
      }

      id = R.id.rv_markers;
      RecyclerView rvMarkers = ViewBindings.findChildViewById(rootView, id);
      if (rvMarkers == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a FrameLayout.
      return new KeyMomentsBinding((FrameLayout) rootView, groupEmpty, rvMarkers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
