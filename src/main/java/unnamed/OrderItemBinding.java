/*
 * Binds the views of one order row layout to typed fields, so callers can reach the arrow, the
 * payment method icon and the time, order id, price, product name, separator and status texts
 * without looking each one up. Callers either inflate the layout, optionally attaching it to a
 * parent, or pass an already inflated view to bind. Both routes end in bind, which checks that
 * every child exists before it builds the holder. A missing child throws instead of leaving a null
 * field.
 */
package unnamed;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velratia.pay.R;

public final class OrderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivPaymentMethod;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvStatus;

  /**
   * Only bind calls this, after checking each view for null, so every field is non-null once an
   * instance exists.
   */
  private OrderItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivArrow,
      @NonNull ImageView ivPaymentMethod, @NonNull TextView tvCreateTime,
      @NonNull TextView tvOrderId, @NonNull TextView tvPrice, @NonNull TextView tvProductName,
      @NonNull TextView tvSeparator, @NonNull TextView tvStatus) {
    this.root = root;
    this.ivArrow = ivArrow;
    this.ivPaymentMethod = ivPaymentMethod;
    this.tvCreateTime = tvCreateTime;
    this.tvOrderId = tvOrderId;
    this.tvPrice = tvPrice;
    this.tvProductName = tvProductName;
    this.tvSeparator = tvSeparator;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied and the row stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand, so the returned view is the
    // layout's own root and not the parent, which the cast in bind relies on. Passing
    // attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed check breaks out with id still holding the id that failed, and the code after
    // the block reads it. Only a full success returns from inside the block.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivPaymentMethod;
      ImageView ivPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvCreateTime;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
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

      id = R.id.tvSeparator;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException.
      return new OrderItemBinding((ConstraintLayout) rootView, ivArrow, ivPaymentMethod,
          tvCreateTime, tvOrderId, tvPrice, tvProductName, tvSeparator, tvStatus);
    }
    // For example, if ivPaymentMethod is absent, id still holds R.id.ivPaymentMethod, and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
