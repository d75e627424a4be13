/*
 * Gives typed access to three child views of the test device layout and to its ConstraintLayout
 * root. inflate loads R.layout.activity_test_device and passes the root to bind. bind looks up
 * cv_start, scroll_view and tv_text in that order and builds the binding only when all three
 * exist.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.aldazo.vadiutor.R;

/**
 * @description: 测试设备窗口
 */
public final class TestDeviceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvStart;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvText;

  private TestDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvStart,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.cvStart = cvStart;
    this.scrollView = scrollView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. A true attachToParent adds the root afterwards
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestDeviceBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // Each lookup stores its ID in id before the null check, so a break reports exactly the view
    // not found. If cv_start exists but scroll_view does not, scroll_view is named.
    missingId: {
      id = R.id.cv_start;
      CardView cvStart = ViewBindings.findChildViewById(rootView, id);
      if (cvStart == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout only after all three children are found, so a wrong
      // root type fails here with ClassCastException.
      return new TestDeviceBinding((ConstraintLayout) rootView, cvStart, scrollView, tvText);
    }
    // Runs only on the failure path and turns the numeric ID into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
