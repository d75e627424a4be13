/*
 * Holds typed references to the views of the dialog_common_edit layout under a ConstraintLayout
 * root: an edit box, a clear icon, a divider, title and tip texts, and cancel and confirm labels.
 * inflate builds the view tree and passes it to bind, which finds each child by id and either
 * builds the holder or throws naming the first id it could not find. The constructor is private,
 * so instances come only from inflate or bind.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;

public final class DialogCommonEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editContent;

  @NonNull
  public final View hLine;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTipInput;

  @NonNull
  public final TextView tvTitle;

  private DialogCommonEditBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editContent,
      @NonNull View hLine, @NonNull ImageView ivClear, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvTipInput, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.editContent = editContent;
    this.hLine = hLine;
    this.ivClear = ivClear;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTipInput = tvTipInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so parent only supplies layout params; attaching, when
    // asked for, is done by addView just below.
    View root = inflater.inflate(R.layout.dialog_common_edit, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException, so
    // callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonEditBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so a break leaves the id of the missing
    // view for the error path; lookups run in a fixed order and only the first missing view is
    // reported.
    missingId: {
      id = R.id.edit_content;
      EditText editContent = ViewBindings.findChildViewById(rootView, id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.h_line;
      View hLine = ViewBindings.findChildViewById(rootView, id);
      if (hLine == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_tip_input;
      TextView tvTipInput = ViewBindings.findChildViewById(rootView, id);
      if (tvTipInput == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new DialogCommonEditBinding((ConstraintLayout) rootView, editContent, hLine, ivClear,
          tvCancel, tvConfirm, tvTipInput, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
