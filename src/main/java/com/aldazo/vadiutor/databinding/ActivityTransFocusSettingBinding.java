/*
 * Wraps activity_trans_focus_setting: inflate creates the tree, then bind resolves the toolbar and
 * three SwitchCompat children and stores them with the root. The lookups run in a fixed order
 * inside a labelled block, and the first one that finds nothing jumps out to a single error path.
 */
package com.aldazo.vadiutor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/** Holds the views of activity_trans_focus_setting. Every field is filled by bind, so none is ever null. */
public final class ActivityTransFocusSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolBar titleBar;

  @NonNull
  public final SwitchCompat switchTrans;

  @NonNull
  public final SwitchCompat switchPlay;

  @NonNull
  public final SwitchCompat switchJustTrans;

  private ActivityTransFocusSettingBinding(@NonNull LinearLayout rootView, @NonNull ToolBar titleBar, @NonNull SwitchCompat switchTrans, @NonNull SwitchCompat switchPlay, @NonNull SwitchCompat switchJustTrans) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.switchTrans = switchTrans;
    this.switchPlay = switchPlay;
    this.switchJustTrans = switchJustTrans;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransFocusSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransFocusSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so parent only contributes layout params; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_trans_focus_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransFocusSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.title_bar;
      ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.switch_trans;
      SwitchCompat switchTrans = ViewBindings.findChildViewById(rootView, id);
      if (switchTrans == null) {
        break missingId;
      }

      id = R.id.switch_play;
      SwitchCompat switchPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchPlay == null) {
        break missingId;
      }

      id = R.id.switch_just_trans;
      SwitchCompat switchJustTrans = ViewBindings.findChildViewById(rootView, id);
      if (switchJustTrans == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityTransFocusSettingBinding((LinearLayout) rootView, titleBar, switchTrans, switchPlay, switchJustTrans);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so a missing switch_play yields a message ending in id/switch_play,
    // and switch_just_trans is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
