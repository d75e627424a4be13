/*
 * Binds the title EditText, the delete ImageView and the cancel and confirm texts of
 * dialog_record_edit. inflate creates the views and passes the root to bind. bind finds the four
 * children in field order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing one. The root stays private and is returned by
 * getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;

/**
 * Typed handles to the views of dialog_record_edit, each resolved once in bind.
 */
public final class DialogRecordEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtTitle;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private DialogRecordEditBinding(@NonNull LinearLayout rootView, @NonNull EditText edtTitle, @NonNull ImageView ivDelete, @NonNull TextView tvCancel, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.edtTitle = edtTitle;
    this.ivDelete = ivDelete;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the addView below throws, so callers that attach
    // must pass the container.
    View root = inflater.inflate(R.layout.dialog_record_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordEditBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order edt_title, iv_delete, tv_cancel, tv_sure decides which id is reported. A
    // layout lacking both iv_delete and tv_sure reports iv_delete.
    missingId: {
      id = R.id.edt_title;
      EditText edtTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtTitle == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      return new DialogRecordEditBinding((LinearLayout) rootView, edtTitle, ivDelete, tvCancel, tvSure);
    }
    // id still holds the failed lookup's id, because the break leaves the block without
    // reassigning it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
