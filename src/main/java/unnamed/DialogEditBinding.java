/*
 * Binds the dialog_edit layout: inflate creates the views and hands the root to bind, which looks
 * up each required child by id. bind builds the binding only when every child is found. Otherwise
 * it throws a NullPointerException that names the first missing id in lookup order.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;

public final class DialogEditBinding implements ViewBinding {
  /**
   * Set from the view given to bind, which is cast to LinearLayout, so the layout's top-level view
   * must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout dialogNotifyLl;

  @NonNull
  public final EditText editView;

  @NonNull
  public final ConstraintLayout llDialogContainer;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLength;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final HarmonyBoldTextView tvTitle;

  private DialogEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogNotifyLl, @NonNull EditText editView,
      @NonNull ConstraintLayout llDialogContainer, @NonNull TextView tvLeft,
      @NonNull TextView tvLength, @NonNull TextView tvRight,
      @NonNull HarmonyBoldTextView tvTitle) {
    this.root = rootView;
    this.dialogNotifyLl = dialogNotifyLl;
    this.editView = editView;
    this.llDialogContainer = llDialogContainer;
    this.tvLeft = tvLeft;
    this.tvLength = tvLength;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the XML are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that the parent is used only for layout
    // params; the view is added separately below.
    View root = inflater.inflate(R.layout.dialog_edit, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before the search, so after a break, id still holds the id
    // that was not found.
    missingId: {
      id = R.id.dialog_notify_ll;
      LinearLayout dialogNotifyLl = ViewBindings.findChildViewById(rootView, id);
      if (dialogNotifyLl == null) {
        break missingId;
      }

      id = R.id.edit_view;
      EditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.ll_dialog_container;
      ConstraintLayout llDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDialogContainer == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_length;
      TextView tvLength = ViewBindings.findChildViewById(rootView, id);
      if (tvLength == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      HarmonyBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven children exist. The cast fails if the root is not a
      // LinearLayout.
      return new DialogEditBinding((LinearLayout) rootView, dialogNotifyLl, editView,
          llDialogContainer, tvLeft, tvLength, tvRight, tvTitle);
    }
    // Turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
