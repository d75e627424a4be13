/*
 * Gives typed access to the order detail dialog layout: a close ImageView and eight TextViews. Two
 * of the TextViews carry button names, and the other six show order data. Callers get an instance
 * from inflate, which inflates the layout and passes its root to bind, or call bind on a root
 * inflated elsewhere. bind looks up all nine children in a fixed order and builds the object only
 * when each one is present, so no field is ever null.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratia.pay.R;

public final class OrderDetailDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnCloseBottom;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so bind is the only way in. It stores the references as given and checks nothing
   * itself.
   */
  private OrderDetailDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnCloseBottom, @NonNull TextView btnContinue,
      @NonNull TextView tvCreatedAt, @NonNull TextView tvOrderId,
      @NonNull TextView tvPaymentMethod, @NonNull TextView tvPrice,
      @NonNull TextView tvProductName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCloseBottom = btnCloseBottom;
    this.btnContinue = btnContinue;
    this.tvCreatedAt = tvCreatedAt;
    this.tvOrderId = tvOrderId;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPrice = tvPrice;
    this.tvProductName = tvProductName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root has no layout params from a container
    // and the caller decides where to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a given parent supply layout params for the root. Attaching happens
    // separately below, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.dialog_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first in the
      // sequence, starting with btnClose, is named in the exception.
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCloseBottom;
      TextView btnCloseBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseBottom == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast to FrameLayout is unchecked. A layout with another root type fails with
      // ClassCastException instead of the missing-view error.
      return new OrderDetailDialogBinding((FrameLayout) rootView, btnClose, btnCloseBottom,
          btnContinue, tvCreatedAt, tvOrderId, tvPaymentMethod, tvPrice, tvProductName, tvStatus);
    }
    // Turns the int id into its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
