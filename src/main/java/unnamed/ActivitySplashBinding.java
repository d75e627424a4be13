/*
 * Binds the splash layout's FrameLayout root and its single child image to final fields. The
 * inflate overloads inflate the layout and pass the root to bind. bind returns an instance only
 * when iv_anim is found and throws otherwise.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.aldazo.vadiutor.R;

/**
 * ViewBinding of layout activity_splash.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Public, and the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivAnim;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAnim) {
    this.rootView = rootView;
    this.ivAnim = ivAnim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params come from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the FrameLayout root.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id the throw below can name is R.id.iv_anim.
    missingId: {
      id = R.id.iv_anim;
      ImageView ivAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivAnim == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails on this cast.
      return new ActivitySplashBinding((FrameLayout) rootView, ivAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
