/*
 * Binds activity_trans_video_audio: inflate builds the views and bind resolves six children, three
 * ImageViews, two TextViews and a RecyclerView, and keeps them beside the LinearLayout root. Each
 * lookup that finds nothing breaks out of the labelled block to one throw, so a returned object
 * has every field set; the class only exposes views and sets no content or listeners.
 */
package com.aldazo.vadiutor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/** Holds the views of activity_trans_video_audio. Every field is filled by bind, so none is ever null. */
public final class ActivityTransVideoAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView btnFromTrans;

  @NonNull
  public final ImageView imgExchange;

  @NonNull
  public final TextView btnToTrans;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final ImageView ivRecord;

  /**
   * Private so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityTransVideoAudioBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView btnFromTrans, @NonNull ImageView imgExchange, @NonNull TextView btnToTrans, @NonNull RecyclerView rvMessage, @NonNull ImageView ivRecord) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.btnFromTrans = btnFromTrans;
    this.imgExchange = imgExchange;
    this.btnToTrans = btnToTrans;
    this.rvMessage = rvMessage;
    this.ivRecord = ivRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransVideoAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransVideoAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added to parent separately, which
    // requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_trans_video_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransVideoAudioBinding bind(@NonNull View rootView) {
    // Tracks the id last tried; whatever value it holds when the block is left is the one reported
    // as missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.btn_from_trans;
      TextView btnFromTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnFromTrans == null) {
        break missingId;
      }

      id = R.id.img_exchange;
      ImageView imgExchange = ViewBindings.findChildViewById(rootView, id);
      if (imgExchange == null) {
        break missingId;
      }

      id = R.id.btn_to_trans;
      TextView btnToTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnToTrans == null) {
        break missingId;
      }

      // rv_message is fifth in order, so a layout missing both it and iv_record reports only
      // rv_message.
      id = R.id.rv_message;
      RecyclerView rvMessage = ViewBindings.findChildViewById(rootView, id);
      if (rvMessage == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      return new ActivityTransVideoAudioBinding((LinearLayout) rootView, ivBack, btnFromTrans, imgExchange, btnToTrans, rvMessage, ivRecord);
    }
    // The numeric id is mapped back to its resource name so the exception text reads like
    // id/iv_back instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
