/*
 * Binds activity_templates_select: inflate inflates the layout unattached, adds it to the parent
 * when asked and passes the root to bind. bind looks up the back image, the categories
 * RecyclerView and the use-template TextView by id and builds the binding through the private
 * constructor. Every public field is therefore non-null once bind returns, and a layout missing
 * any of the three views makes bind throw a NullPointerException naming it.
 */
package com.aldazo.vadiutor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/**
 * Binds activity_templates_select.
 */
public final class ActivityTemplatesSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final TextView tvUseTemplate;

  private ActivityTemplatesSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull RecyclerView rvCategories, @NonNull TextView tvUseTemplate) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvCategories = rvCategories;
    this.tvUseTemplate = tvUseTemplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplatesSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplatesSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself; attaching afterwards keeps bind
    // working on that root rather than on the parent.
    View root = inflater.inflate(R.layout.activity_templates_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplatesSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, so only one missing id is reported
    // even if several are absent.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.tv_use_template;
      TextView tvUseTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvUseTemplate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the type that getRoot promises.
      return new ActivityTemplatesSelectBinding((LinearLayout) rootView, ivBack, rvCategories, tvUseTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
