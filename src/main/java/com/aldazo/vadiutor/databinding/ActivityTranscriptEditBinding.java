/*
 * Connects activity_transcript_edit to code: inflate produces the LinearLayout tree, and bind
 * pulls out the edit list RecyclerView plus the cancel and done TextViews. Lookups go
 * rv_edit_list, tv_cancel, tv_done; the first that returns null stops the sequence and leads to a
 * NullPointerException naming that id.
 */
package com.aldazo.vadiutor.databinding;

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

import com.aldazo.vadiutor.R;

/**
 * Typed handles to the views of activity_transcript_edit, each resolved once in bind.
 */
public final class ActivityTranscriptEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEditList;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDone;

  private ActivityTranscriptEditBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvEditList, @NonNull TextView tvCancel, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.rvEditList = rvEditList;
    this.tvCancel = tvCancel;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranscriptEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranscriptEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the inflater returns the layout root itself rather than
    // parent; the manual addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_transcript_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, as long as its root is a LinearLayout with all
   * three ids beneath it.
   */
  @NonNull
  public static ActivityTranscriptEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_edit_list;
      RecyclerView rvEditList = ViewBindings.findChildViewById(rootView, id);
      if (rvEditList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // The same rootView object is cast here and later returned by getRoot; a root that is not a
      // LinearLayout fails with ClassCastException.
      return new ActivityTranscriptEditBinding((LinearLayout) rootView, rvEditList, tvCancel, tvDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
