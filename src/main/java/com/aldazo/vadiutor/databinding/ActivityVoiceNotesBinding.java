/*
 * Binds activity_voice_notes: inflate creates the view tree, and bind fetches the back ImageView,
 * the notes RecyclerView and the new-note TextView and keeps them with the LinearLayout root.
 * Lookup order is iv_back, rv_notes, tv_new_note, and the first miss ends bind with a
 * NullPointerException.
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

/** Holds the views of activity_voice_notes. Every field is filled by bind, so none is ever null. */
public final class ActivityVoiceNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvNotes;

  @NonNull
  public final TextView tvNewNote;

  private ActivityVoiceNotesBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull RecyclerView rvNotes, @NonNull TextView tvNewNote) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvNotes = rvNotes;
    this.tvNewNote = tvNewNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unparented tree: no layout params come from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false means the returned view is the layout root, which bind needs; attaching
    // happens afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_voice_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceNotesBinding bind(@NonNull View rootView) {
    // Shared by every lookup; a break leaves it at the failing id, e.g. rv_notes when iv_back was
    // found but rv_notes was not.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_notes;
      RecyclerView rvNotes = ViewBindings.findChildViewById(rootView, id);
      if (rvNotes == null) {
        break missingId;
      }

      id = R.id.tv_new_note;
      TextView tvNewNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNewNote == null) {
        break missingId;
      }

      // Only reached when all three lookups returned non-null; the cast requires a LinearLayout
      // root.
      return new ActivityVoiceNotesBinding((LinearLayout) rootView, ivBack, rvNotes, tvNewNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
