/*
 * Wraps the inflated activity_h5_transcript_edit layout in the same shape as the summary edit
 * binding. bind looks up the progress bar and then the web view, and the private constructor
 * stores both alongside the FrameLayout root. The first missing id ends bind with a
 * NullPointerException carrying that id's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/**
 * Binds activity_h5_transcript_edit.
 */
public final class ActivityH5TranscriptEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private ActivityH5TranscriptEditBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5TranscriptEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH5TranscriptEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The root joins the parent only through addView, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_h5_transcript_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5TranscriptEditBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each search, a break leaves it on the failed one. If web_view
    // is absent, progress_bar has already passed and the error names web_view.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout at the top of the layout.
      return new ActivityH5TranscriptEditBinding((FrameLayout) rootView, progressBar, webView);
    }
    // Only a break reaches this; getResourceName supplies the readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
