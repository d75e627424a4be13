/*
 * Holds typed references to the title bar layout's root and its five child views, each looked up
 * once by ID. The inflate overloads build the layout from a LayoutInflater, optionally add it to a
 * parent, and pass the root to bind, which finds every required child and constructs the binding.
 * Callers then read the public fields or getRoot directly.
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

import com.aldazo.vadiutor.R;

// 标题栏布局 ViewBinding
public final class TitleBarBinding implements ViewBinding {
  /**
   * The root cast to ConstraintLayout in bind, so the layout's root must be that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout layoutAiModel;

  @NonNull
  public final TextView tvAiModel;

  @NonNull
  public final TextView tvTitle;

  private TitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivMore, @NonNull LinearLayout layoutAiModel,
      @NonNull TextView tvAiModel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.layoutAiModel = layoutAiModel;
    this.tvAiModel = tvAiModel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the new view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches on its own; attaching happens only through addView below, and a
    // true flag then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first
    // missing view's ID; for example, if iv_back exists but iv_more does not, the message names
    // iv_more.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.layout_ai_model;
      LinearLayout layoutAiModel = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiModel == null) {
        break missingId;
      }

      id = R.id.tv_ai_model;
      TextView tvAiModel = ViewBindings.findChildViewById(rootView, id);
      if (tvAiModel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups found a view.
      return new TitleBarBinding((ConstraintLayout) rootView, ivBack, ivMore, layoutAiModel,
          tvAiModel, tvTitle);
    }
    // Turns the numeric ID into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
