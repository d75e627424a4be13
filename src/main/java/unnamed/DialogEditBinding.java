package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;

/**
 * View binding for R.layout.dialog_edit. Every field is non-null once bind returns.
 */
public final class DialogEditBinding implements LayoutBinding {
  @NonNull3
  public final LinearLayout root;

  @NonNull3
  public final LinearLayout dialogNotifyLl;

  @NonNull3
  public final EditText editView;

  @NonNull3
  public final ConstraintLayout llDialogContainer;

  @NonNull3
  public final TextView tvLeft;

  @NonNull3
  public final TextView tvLength;

  @NonNull3
  public final TextView tvRight;

  @NonNull3
  public final HarmonyBoldTextView tvTitle;

  private DialogEditBinding(@NonNull3 LinearLayout rootView,
      @NonNull3 LinearLayout dialogNotifyLl, @NonNull3 EditText editView,
      @NonNull3 ConstraintLayout llDialogContainer, @NonNull3 TextView tvLeft,
      @NonNull3 TextView tvLength, @NonNull3 TextView tvRight,
      @NonNull3 HarmonyBoldTextView tvTitle) {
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
  @NonNull3
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull3
  public static DialogEditBinding inflate(@NonNull3 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull3
  public static DialogEditBinding inflate(@NonNull3 LayoutInflater inflater,
      @Nullable3 ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the root's layout params still come from parent.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_edit, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull3
  public static DialogEditBinding bind(@NonNull3 View rootView) {
    // Holds the id of the view being looked up, so after a break it names the first one missing.
    int id;
    missingId: {
      id = R.id.dialog_notify_ll;
      LinearLayout dialogNotifyLl = BindingViews.findChildViewById(rootView, id);
      if (dialogNotifyLl == null) {
        break missingId;
      }

      id = R.id.edit_view;
      EditText editView = BindingViews.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.ll_dialog_container;
      ConstraintLayout llDialogContainer = BindingViews.findChildViewById(rootView, id);
      if (llDialogContainer == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = BindingViews.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_length;
      TextView tvLength = BindingViews.findChildViewById(rootView, id);
      if (tvLength == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = BindingViews.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      HarmonyBoldTextView tvTitle = BindingViews.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DialogEditBinding((LinearLayout) rootView, dialogNotifyLl, editView,
          llDialogContainer, tvLeft, tvLength, tvRight, tvTitle);
    }
    // Reached only when a lookup returned null. The message carries the resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
