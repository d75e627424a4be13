/*
 * Holds typed references to the dialog_cancel_subscription layout: a confirmation message and two
 * text views used as buttons. inflate creates the view tree and hands its root to bind. bind finds
 * each child by id and returns a binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velratia.pay.R;

/**
 * ViewBinding of layout dialog_cancel_subscription.
 */
public final class CancelSubscriptionDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvConfirmMessage;

  @NonNull
  public final TextView btnThinkAgain;

  @NonNull
  public final TextView btnConfirmCancel;

  /**
   * Private, so bindings come only from bind, after every view has been checked.
   */
  private CancelSubscriptionDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvConfirmMessage, @NonNull TextView btnThinkAgain, @NonNull TextView btnConfirmCancel) {
    this.rootView = rootView;
    this.tvConfirmMessage = tvConfirmMessage;
    this.btnThinkAgain = btnThinkAgain;
    this.btnConfirmCancel = btnConfirmCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_cancel_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelSubscriptionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id, so the code after the block can name the view that was
      // missing.
      id = R.id.tvConfirmMessage;
      TextView tvConfirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmMessage == null) {
        break missingId;
      }

      id = R.id.btnThinkAgain;
      TextView btnThinkAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnThinkAgain == null) {
        break missingId;
      }

      id = R.id.btnConfirmCancel;
      TextView btnConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmCancel == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the given root is not a LinearLayout.
      return new CancelSubscriptionDialogBinding((LinearLayout) rootView, tvConfirmMessage, btnThinkAgain, btnConfirmCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
