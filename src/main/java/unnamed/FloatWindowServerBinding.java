/*
 * Binds the views of one inflated layout to typed final fields so callers can reach them without
 * repeated lookups. Callers either use an inflate overload, which hands the new tree to bind, or
 * pass an already inflated tree to bind directly. bind looks up each required child by id in a
 * fixed order and builds the object only when every one is found; otherwise it throws, naming the
 * first missing id. Once built, the object holds no other state and its fields never change.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.MeasuredTextView;
import com.aldazo.vadiutor.base.widget.NoTouchNestedScrollView;

public final class FloatWindowServerBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind obtains it by casting the view it was given,
   * so it is the same object the caller passed in, not a child found by id.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available without a cast; the same holds for
   * line.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView btnZoomToggle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCollapsed;

  @NonNull
  public final ImageView ivExchangeResultTrans;

  @NonNull
  public final ImageView ivMove;

  @NonNull
  public final ImageView ivResize;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout llExitFloat;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final NoTouchNestedScrollView scrollView1;

  @NonNull
  public final NoTouchNestedScrollView scrollView2;

  @NonNull
  public final NoTouchNestedScrollView scrollViewTrans;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final LinearLayout textTransLayout;

  /**
   * tvContent and tvTrans are the only text views bound as MeasuredTextView; the others are plain
   * TextView.
   */
  @NonNull
  public final MeasuredTextView tvContent;

  @NonNull
  public final TextView tvExitFloatCancel;

  @NonNull
  public final TextView tvExitFloatConfirm;

  @NonNull
  public final TextView tvJustTrans;

  @NonNull
  public final TextView tvNoConnect;

  @NonNull
  public final TextView tvSound;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final MeasuredTextView tvTrans;

  @NonNull
  public final TextView tvTransResult;

  @NonNull
  public final TextView tvTryAgain;

  @NonNull
  public final TextView tvVideoStart;

  /**
   * Private so that instances come only from bind, which checks every view first; the arguments
   * arrive in the order bind looks the views up, and each is stored unchanged.
   */
  private FloatWindowServerBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull View bgView,
      @NonNull ImageView btnZoomToggle,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivCollapsed,
      @NonNull ImageView ivExchangeResultTrans,
      @NonNull ImageView ivMove,
      @NonNull ImageView ivResize,
      @NonNull View line,
      @NonNull RelativeLayout llExitFloat,
      @NonNull LinearLayout llNoData,
      @NonNull NoTouchNestedScrollView scrollView1,
      @NonNull NoTouchNestedScrollView scrollView2,
      @NonNull NoTouchNestedScrollView scrollViewTrans,
      @NonNull LinearLayout textContainer,
      @NonNull LinearLayout textTransLayout,
      @NonNull MeasuredTextView tvContent,
      @NonNull TextView tvExitFloatCancel,
      @NonNull TextView tvExitFloatConfirm,
      @NonNull TextView tvJustTrans,
      @NonNull TextView tvNoConnect,
      @NonNull TextView tvSound,
      @NonNull TextView tvTip,
      @NonNull MeasuredTextView tvTrans,
      @NonNull TextView tvTransResult,
      @NonNull TextView tvTryAgain,
      @NonNull TextView tvVideoStart) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.btnZoomToggle = btnZoomToggle;
    this.ivClose = ivClose;
    this.ivCollapsed = ivCollapsed;
    this.ivExchangeResultTrans = ivExchangeResultTrans;
    this.ivMove = ivMove;
    this.ivResize = ivResize;
    this.line = line;
    this.llExitFloat = llExitFloat;
    this.llNoData = llNoData;
    this.scrollView1 = scrollView1;
    this.scrollView2 = scrollView2;
    this.scrollViewTrans = scrollViewTrans;
    this.textContainer = textContainer;
    this.textTransLayout = textTransLayout;
    this.tvContent = tvContent;
    this.tvExitFloatCancel = tvExitFloatCancel;
    this.tvExitFloatConfirm = tvExitFloatConfirm;
    this.tvJustTrans = tvJustTrans;
    this.tvNoConnect = tvNoConnect;
    this.tvSound = tvSound;
    this.tvTip = tvTip;
    this.tvTrans = tvTrans;
    this.tvTransResult = tvTransResult;
    this.tvTryAgain = tvTryAgain;
    this.tvVideoStart = tvVideoStart;
  }

  /**
   * Satisfies the ViewBinding contract with the narrower ConstraintLayout type, so callers need no
   * cast to use layout-specific methods.
   */
  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * parent and the caller must add it to a container.
   */
  @NonNull
  public static FloatWindowServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static FloatWindowServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // parent, while a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_float_window_server, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the inflated view, which is what
      // bind needs, rather than at the parent.
      parent.addView(root);
    }
    // The tree is bound after it was attached, so if a view is missing the exception comes after
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, including one inflated elsewhere; rootView must be a ConstraintLayout
   * holding all twenty-six required child ids, or the call throws.
   */
  @NonNull
  public static FloatWindowServerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A labeled block instead of twenty-six nested ifs: each failed lookup jumps past the return
    // to the error code below, with id still holding the id just tried.
    missingId: {
      id = R.id.bg_view;
      // The typed local relies on the generic return of findChildViewById, so a view found with
      // the right id but a different class fails with ClassCastException instead of being reported
      // missing.
      View bgView = ViewBindings.findChildViewById(rootView, id);
      // Order matters only for the error: if several views are missing, the one checked first is
      // named, e.g. with both bg_view and iv_close absent the message names bg_view.
      if (bgView == null) {
        break missingId;
      }

      id = R.id.btn_zoom_toggle;
      ImageView btnZoomToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomToggle == null) {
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

      id = R.id.iv_exchange_result_trans;
      ImageView ivExchangeResultTrans = ViewBindings.findChildViewById(rootView, id);
      if (ivExchangeResultTrans == null) {
        break missingId;
      }

      id = R.id.iv_move;
      ImageView ivMove = ViewBindings.findChildViewById(rootView, id);
      if (ivMove == null) {
        break missingId;
      }

      id = R.id.iv_resize;
      ImageView ivResize = ViewBindings.findChildViewById(rootView, id);
      if (ivResize == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_exit_float;
      RelativeLayout llExitFloat = ViewBindings.findChildViewById(rootView, id);
      if (llExitFloat == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.scroll_view1;
      NoTouchNestedScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.scroll_view2;
      NoTouchNestedScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.scroll_view_trans;
      NoTouchNestedScrollView scrollViewTrans = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewTrans == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.text_trans_layout;
      LinearLayout textTransLayout = ViewBindings.findChildViewById(rootView, id);
      if (textTransLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      MeasuredTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_exit_float_cancel;
      TextView tvExitFloatCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvExitFloatCancel == null) {
        break missingId;
      }

      id = R.id.tv_exit_float_confirm;
      TextView tvExitFloatConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvExitFloatConfirm == null) {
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

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_trans;
      MeasuredTextView tvTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvTrans == null) {
        break missingId;
      }

      id = R.id.tv_trans_result;
      TextView tvTransResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTransResult == null) {
        break missingId;
      }

      id = R.id.tv_try_again;
      TextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      id = R.id.tv_video_start;
      TextView tvVideoStart = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoStart == null) {
        break missingId;
      }

      // Reached only when every lookup succeeds; the cast throws ClassCastException if the given
      // root is not a ConstraintLayout, and this check comes after all child lookups.
      return new FloatWindowServerBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          bgView, btnZoomToggle, ivClose, ivCollapsed, ivExchangeResultTrans, ivMove, ivResize,
          line, llExitFloat, llNoData, scrollView1, scrollView2, scrollViewTrans, textContainer,
          textTransLayout, tvContent, tvExitFloatCancel, tvExitFloatConfirm, tvJustTrans,
          tvNoConnect, tvSound, tvTip, tvTrans, tvTransResult, tvTryAgain, tvVideoStart);
    }
    // Turns the numeric id into its full resource name for the message; if the id cannot be
    // resolved, getResourceName throws its own exception instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the qualified resource name of the missing view, in the
    // package:type/entry form Android uses for resource names.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
