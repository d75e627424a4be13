/*
 * Binds activity_ai_select_tarns, a LinearLayout holding a ToolBar and a RecyclerView. Either
 * inflate variant inflates the layout and hands its root to bind. bind finds both children by id,
 * in order, and builds the binding, or throws a NullPointerException naming the first id it did
 * not find.
 */
package com.aldazo.vadiutor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/** Holds the views of activity_ai_select_tarns. Every field is filled by bind, so none is ever null. */
public final class ActivityAiSelectTarnsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolBar titleBar;

  @NonNull
  public final RecyclerView rvLanguage;

  private ActivityAiSelectTarnsBinding(@NonNull LinearLayout rootView, @NonNull ToolBar titleBar, @NonNull RecyclerView rvLanguage) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.rvLanguage = rvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiSelectTarnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiSelectTarnsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is left false so the inflater returns the layout root, not the parent. The root is
    // then added to the parent by hand, which requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_ai_select_tarns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiSelectTarnsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // title_bar is checked first, so if both views are absent the error names title_bar.
      id = R.id.title_bar;
      ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.rv_language;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new ActivityAiSelectTarnsBinding((LinearLayout) rootView, titleBar, rvLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
