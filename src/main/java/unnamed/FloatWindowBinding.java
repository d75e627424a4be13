/*
 * Binds the views of the layout_float_window layout to typed, final fields so callers can reach
 * each child without looking it up by id. Both inflate overloads inflate the layout and hand its
 * root to bind. bind looks up every required child in a fixed order and passes them all to the
 * private constructor. If any lookup returns null, no binding is built and an exception names the
 * first id that was not found.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.NoTouchNestedScrollView;
import com.aldazo.vadiutor.base.widget.RealtimeBlurView;

public final class FloatWindowBinding implements ViewBinding {
  /**
   * Returned by getRoot, and cast from the view given to bind, so the layout's root must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnZoomToggle;

  @NonNull
  public final Group contentLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCollapsed;

  @NonNull
  public final ImageView ivMove;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final NoTouchNestedScrollView scrollView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvJustTrans;

  @NonNull
  public final TextView tvNoConnect;

  @NonNull
  public final TextView tvSound;

  @NonNull
  public final TextView tvTrans;

  @NonNull
  public final RealtimeBlurView viewBg;

  /**
   * Reached only from bind, after every lookup has succeeded, so each field holds a found view and
   * is never reassigned.
   */
  private FloatWindowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnZoomToggle,
      @NonNull Group contentLayout, @NonNull ImageView ivClose, @NonNull ImageView ivCollapsed,
      @NonNull ImageView ivMove, @NonNull LinearLayout llNoData,
      @NonNull NoTouchNestedScrollView scrollView, @NonNull TextView tvContent,
      @NonNull TextView tvJustTrans, @NonNull TextView tvNoConnect, @NonNull TextView tvSound,
      @NonNull TextView tvTrans, @NonNull RealtimeBlurView viewBg) {
    this.rootView = rootView;
    this.btnZoomToggle = btnZoomToggle;
    this.contentLayout = contentLayout;
    this.ivClose = ivClose;
    this.ivCollapsed = ivCollapsed;
    this.ivMove = ivMove;
    this.llNoData = llNoData;
    this.scrollView = scrollView;
    this.tvContent = tvContent;
    this.tvJustTrans = tvJustTrans;
    this.tvNoConnect = tvNoConnect;
    this.tvSound = tvSound;
    this.tvTrans = tvTrans;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root view is inflated without a parent to take
    // layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the inflater returns the inflated root itself rather than
    // the parent, and attaching is left to addView below; when attachToParent is true, parent must
    // be non-null or addView fails.
    View root = inflater.inflate(R.layout.layout_float_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, the lookups start from the inflated root.
    return bind(root);
  }

  @NonNull
  public static FloatWindowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A break from this labeled block skips the constructor and lands on the error path with id
    // still holding the lookup that failed. For example, if only iv_close is absent,
    // btn_zoom_toggle and content_layout are found, then id is R.id.iv_close when the break runs,
    // so that is the name reported.
    missingId: {
      id = R.id.btn_zoom_toggle;
      ImageView btnZoomToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomToggle == null) {
        break missingId;
      }

      id = R.id.content_layout;
      Group contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_collapsed;
      ImageView ivCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapsed == null) {
        break missingId;
      }

      id = R.id.iv_move;
      ImageView ivMove = ViewBindings.findChildViewById(rootView, id);
      if (ivMove == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NoTouchNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_just_trans;
      TextView tvJustTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvJustTrans == null) {
        break missingId;
      }

      id = R.id.tv_no_connect;
      TextView tvNoConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnect == null) {
        break missingId;
      }

      id = R.id.tv_sound;
      TextView tvSound = ViewBindings.findChildViewById(rootView, id);
      if (tvSound == null) {
        break missingId;
      }

      id = R.id.tv_trans;
      TextView tvTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvTrans == null) {
        break missingId;
      }

      id = R.id.view_bg;
      RealtimeBlurView viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // even when every child was found.
      return new FloatWindowBinding((ConstraintLayout) rootView, btnZoomToggle, contentLayout,
          ivClose, ivCollapsed, ivMove, llNoData, scrollView, tvContent, tvJustTrans, tvNoConnect,
          tvSound, tvTrans, viewBg);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
