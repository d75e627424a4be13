package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldazo.vadiutor.R;

/**
 * Binds the status_bar_view layout, which has no child lookups.
 */
public final class StatusBarViewBinding implements ViewBinding {
  @NonNull3
  public final View rootView;

  @NonNull3
  public final View statusBarHeight;

  private StatusBarViewBinding(@NonNull3 View rootView, @NonNull3 View statusBarHeight) {
    this.rootView = rootView;
    this.statusBarHeight = statusBarHeight;
  }

  @Override
  @NonNull3
  public View getRoot() {
    return rootView;
  }

  @NonNull3
  public static StatusBarViewBinding inflate(@NonNull3 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull3
  public static StatusBarViewBinding inflate(@NonNull3 LayoutInflater inflater,
      @Nullable3 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.status_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull3
  public static StatusBarViewBinding bind(@NonNull3 View rootView) {
    // With no child lookups to fail, this check is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // statusBarHeight is the root view itself, so both fields refer to the same View object.
    return new StatusBarViewBinding((View) rootView, (View) rootView);
  }
}
