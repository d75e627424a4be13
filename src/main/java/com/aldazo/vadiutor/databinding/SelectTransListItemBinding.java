/*
 * Binds the views of the select_trans_list_item layout: a LinearLayout root holding a name
 * TextView and a selection ImageView. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up each child by ID and builds the holder. If the layout lacks either ID,
 * bind throws instead of returning a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/** Holds the views of select_trans_list_item. Every field is filled by bind, so none is ever null. */
public final class SelectTransListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivSelected;

  private SelectTransListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTransListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTransListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false so the root still gets layout params from parent, then
    // attaches it by hand; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.select_trans_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTransListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends either missing view to one error path; id keeps the last ID looked
    // up, so the message names the view that was absent.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SelectTransListItemBinding((LinearLayout) rootView, tvName, ivSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
