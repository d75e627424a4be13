/*
 * View binding for a layout whose root FrameLayout is also its only bound view. inflate builds the
 * view tree, attaches it if asked, then passes it to bind, which stores that same FrameLayout in
 * both root and fragmentContainer.
 */
package unnamed;
import androidx.viewbinding.ViewBinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aldazo.vadiutor.R;

public final class ActivityTransFocusBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public static ActivityTransFocusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransFocusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout parameters here;
    // attaching is done separately below, so the view is added at most once.
    View root = inflater.inflate(R.layout.activity_trans_focus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTransFocusBinding bind(@NonNull View view) {
    // Checked at runtime because the @NonNull annotation alone does not stop a null from arriving.
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    // The root view is itself the fragment container.
    FrameLayout fragmentContainer = (FrameLayout) view;
    // The cast throws ClassCastException when the given view is not a FrameLayout.
    return new ActivityTransFocusBinding((FrameLayout) view, fragmentContainer);
  }

  private ActivityTransFocusBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.root = rootView;
    this.fragmentContainer = fragmentContainer;
  }
}
