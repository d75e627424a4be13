/*
 * Holds the seven views of the payment result screen under its LinearLayout root: two images,
 * three texts and two text buttons. Both inflate methods build the layout and pass its root to
 * bind. bind finds every view by id before calling the private constructor, so a binding never
 * holds a null view. If any view is absent, bind throws instead of returning.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velratia.pay.R;

/**
 * ViewBinding of layout activity_payment_result.
 */
public final class PaymentResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivResultIcon;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvResultPrice;

  @NonNull
  public final TextView tvResultMessage;

  @NonNull
  public final TextView btnViewOrder;

  @NonNull
  public final TextView btnBackHome;

  private PaymentResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull ImageView ivResultIcon, @NonNull TextView tvResultTitle, @NonNull TextView tvResultPrice, @NonNull TextView tvResultMessage, @NonNull TextView btnViewOrder, @NonNull TextView btnBackHome) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivResultIcon = ivResultIcon;
    this.tvResultTitle = tvResultTitle;
    this.tvResultPrice = tvResultPrice;
    this.tvResultMessage = tvResultMessage;
    this.btnViewOrder = btnViewOrder;
    this.btnBackHome = btnBackHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind needs to cast
    // and search; the root is then attached here by hand if asked. attachToParent true with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_payment_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnBack, ivResultIcon, tvResultTitle, tvResultPrice, tvResultMessage,
    // btnViewOrder, btnBackHome, and the first null one stops the search. For example, if both
    // tvResultPrice and btnBackHome are missing, id still holds tvResultPrice when the block is
    // left, so only that view is named.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ivResultIcon;
      ImageView ivResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivResultIcon == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tvResultPrice;
      TextView tvResultPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvResultPrice == null) {
        break missingId;
      }

      id = R.id.tvResultMessage;
      TextView tvResultMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvResultMessage == null) {
        break missingId;
      }

      id = R.id.btnViewOrder;
      TextView btnViewOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnViewOrder == null) {
        break missingId;
      }

      id = R.id.btnBackHome;
      TextView btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The cast fails with ClassCastException if
      // the root of the given view is not a LinearLayout.
      return new PaymentResultBinding((LinearLayout) rootView, btnBack, ivResultIcon, tvResultTitle, tvResultPrice, tvResultMessage, btnViewOrder, btnBackHome);
    }
    // Turns the int id into its resource name, so the message shows the view's name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
