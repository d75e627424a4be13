package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aldazo.vadiutor.R;

public final class ActivityTransFocusBinding implements wfa {
  @ug6
  public final FrameLayout root;

  @ug6
  public final FrameLayout fragmentContainer;

  @ug6
  public static ActivityTransFocusBinding inflate(@ug6 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @ug6
  public static ActivityTransFocusBinding inflate(@ug6 LayoutInflater inflater,
      @wj6 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attaching happens below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_trans_focus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @ug6
  public FrameLayout getRoot() {
    return root;
  }

  @ug6
  public static ActivityTransFocusBinding bind(@ug6 View view) {
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    // The root view is itself the fragment container.
    FrameLayout fragmentContainer = (FrameLayout) view;
    // Both fields hold the same view; a view that is not a FrameLayout throws ClassCastException.
    return new ActivityTransFocusBinding((FrameLayout) view, fragmentContainer);
  }

  private ActivityTransFocusBinding(@ug6 FrameLayout rootView,
      @ug6 FrameLayout fragmentContainer) {
    this.root = rootView;
    this.fragmentContainer = fragmentContainer;
  }
}
