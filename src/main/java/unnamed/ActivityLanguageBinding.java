/*
 * Wraps the inflated activity_language layout. bind finds the language list and then the toolbar
 * by id and hands them to the private constructor together with the LinearLayout root, which is
 * also a public field. The first missing id ends bind with a NullPointerException naming it.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;
import com.aldazo.vadiutor.R;

/**
 * ViewBinding of layout activity_language.
 */
public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSelectLanguage;

  @NonNull
  public final ToolBar titleBar;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSelectLanguage, @NonNull ToolBar titleBar) {
    this.rootView = rootView;
    this.rvSelectLanguage = rvSelectLanguage;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. addView adds it only when attachToParent is true, so a null
    // parent must come with false.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For example, with rv_select_language missing, the break leaves
    // id on it and title_bar is never searched.
    missingId: {
      id = R.id.rv_select_language;
      RecyclerView rvSelectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectLanguage == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other top element throws ClassCastException.
      return new ActivityLanguageBinding((LinearLayout) rootView, rvSelectLanguage, titleBar);
    }
    // getResourceName converts the failed numeric id into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
