/*
 * Wraps the status_bar_view layout, whose root view is itself the status bar height view, so both
 * fields always refer to one View. inflate creates that view and bind wraps it without any child
 * lookup.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldazo.vadiutor.R;

public final class StatusBarViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View statusBarHeight;

  private StatusBarViewBinding(@NonNull View rootView, @NonNull View statusBarHeight) {
    this.rootView = rootView;
    this.statusBarHeight = statusBarHeight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.status_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusBarViewBinding bind(@NonNull View rootView) {
    // Gives an explicit NullPointerException naming rootView when no view is passed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view is passed twice because the layout has no child to find: the root itself
    // stands for statusBarHeight.
    return new StatusBarViewBinding((View) rootView, (View) rootView);
  }
}
