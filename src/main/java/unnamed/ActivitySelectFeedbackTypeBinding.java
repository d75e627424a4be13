/*
 * Binds the feedback-type layout's LinearLayout root and four child views to final fields: a
 * no-network layout, a RecyclerView, a toolbar and a retry text. The inflate overloads inflate the
 * layout and pass the root to bind. bind creates the instance only if all four ids are found, and
 * otherwise throws naming the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;
import com.aldazo.vadiutor.R;

/**
 * ViewBinding of layout activity_select_feedback_type.
 */
public final class ActivitySelectFeedbackTypeBinding implements ViewBinding {
  /**
   * Public, and also returned by getRoot; both give the same view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout noNetLayout;

  @NonNull
  public final RecyclerView rvProblemType;

  @NonNull
  public final ToolBar titleBar;

  @NonNull
  public final TextView tvAgain;

  /**
   * Private, so instances come only from bind with all views found.
   */
  private ActivitySelectFeedbackTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout noNetLayout, @NonNull RecyclerView rvProblemType, @NonNull ToolBar titleBar, @NonNull TextView tvAgain) {
    this.rootView = rootView;
    this.noNetLayout = noNetLayout;
    this.rvProblemType = rvProblemType;
    this.titleBar = titleBar;
    this.tvAgain = tvAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root; attaching is done below.
    View root = inflater.inflate(R.layout.activity_select_feedback_type, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectFeedbackTypeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block past the return, with id still naming the missing
    // view.
    missingId: {
      id = R.id.no_net_layout;
      LinearLayout noNetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noNetLayout == null) {
        break missingId;
      }

      // Checked only if no_net_layout was found; lookups stop at the first miss.
      id = R.id.rv_problem_type;
      RecyclerView rvProblemType = ViewBindings.findChildViewById(rootView, id);
      if (rvProblemType == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_again;
      TextView tvAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvAgain == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found.
      return new ActivitySelectFeedbackTypeBinding((LinearLayout) rootView, noNetLayout, rvProblemType, titleBar, tvAgain);
    }
    // Turns the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
