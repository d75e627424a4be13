/*
 * Binds the statement layout's LinearLayout root and four child views to final fields: a loading
 * view, a progress bar, a toolbar and a FrameLayout container. The inflate overloads inflate the
 * layout and pass the root to bind. bind looks up each id in order and builds the instance only if
 * all are present. Otherwise it throws a NullPointerException naming the first missing id.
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
import android.widget.LinearLayout;
import com.aldazo.vadiutor.base.widget.LoadingView;
import android.widget.ProgressBar;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;
import com.aldazo.vadiutor.R;

/**
 * ViewBinding of layout activity_statement.
 */
public final class ActivityStatementBinding implements ViewBinding {
  /**
   * Public, and also what getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ToolBar titleBar;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * Private; bind calls it only after finding every view.
   */
  private ActivityStatementBinding(@NonNull LinearLayout rootView, @NonNull LoadingView loadingView, @NonNull ProgressBar progressBar, @NonNull ToolBar titleBar, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_statement, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatementBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the return, with id still holding the missing id.
    missingId: {
      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      // This container is a FrameLayout; a view with this id of another class fails on this
      // assignment.
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found.
      return new ActivityStatementBinding((LinearLayout) rootView, loadingView, progressBar, titleBar, webViewContainer);
    }
    // The resource name of the failed id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
