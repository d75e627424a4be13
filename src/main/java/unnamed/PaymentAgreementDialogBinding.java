/*
 * Holds the three views of the payment agreement dialog layout under its LinearLayout root. Both
 * inflate methods build the layout and hand its root to bind. bind looks each view up by id in a
 * fixed order and either returns a filled binding or throws, naming the first id it could not
 * find. The constructor is private, so inflate and bind are the only ways to get an instance.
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
 * ViewBinding of layout dialog_payment_agreement.
 */
public final class PaymentAgreementDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvConfirmMessage;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnContinue;

  private PaymentAgreementDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvConfirmMessage, @NonNull TextView btnCancel, @NonNull TextView btnContinue) {
    this.rootView = rootView;
    this.tvConfirmMessage = tvConfirmMessage;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentAgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentAgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so the inflater returns the layout's own root rather than parent, which
    // bind needs; parent still supplies the layout params. With attachToParent true, parent must
    // not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_payment_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentAgreementDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id, so the
    // message below names it. The order is tvConfirmMessage, btnCancel, btnContinue.
    missingId: {
      id = R.id.tvConfirmMessage;
      TextView tvConfirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmMessage == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new PaymentAgreementDialogBinding((LinearLayout) rootView, tvConfirmMessage, btnCancel, btnContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
