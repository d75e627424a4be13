package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratia.pay.R;

/**
 * Typed handles to every required view of the order-detail dialog layout. Each field is found once
 * in bind and stays non-null for the binding's lifetime.
 */
public final class OrderDetailDialogBinding implements ViewBinding {
  @NonNull3
  public final FrameLayout rootView;

  @NonNull3
  public final ImageView btnClose;

  @NonNull3
  public final TextView btnCloseBottom;

  @NonNull3
  public final TextView btnContinue;

  @NonNull3
  public final TextView tvCreatedAt;

  @NonNull3
  public final TextView tvOrderId;

  @NonNull3
  public final TextView tvPaymentMethod;

  @NonNull3
  public final TextView tvPrice;

  @NonNull3
  public final TextView tvProductName;

  @NonNull3
  public final TextView tvStatus;

  private OrderDetailDialogBinding(@NonNull3 FrameLayout rootView, @NonNull3 ImageView btnClose,
      @NonNull3 TextView btnCloseBottom, @NonNull3 TextView btnContinue,
      @NonNull3 TextView tvCreatedAt, @NonNull3 TextView tvOrderId,
      @NonNull3 TextView tvPaymentMethod, @NonNull3 TextView tvPrice,
      @NonNull3 TextView tvProductName, @NonNull3 TextView tvStatus) {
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
  @NonNull3
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull3
  public static OrderDetailDialogBinding inflate(@NonNull3 LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull3
  public static OrderDetailDialogBinding inflate(@NonNull3 LayoutInflater inflater,
      @Nullable3 ViewGroup parent, boolean attachToParent) {
    // Always inflate detached so the parent only supplies layout params; attaching is done by hand
    // below, so the returned binding covers the same root either way.
    View root = inflater.inflate(R.layout.dialog_order_detail, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull3
  public static OrderDetailDialogBinding bind(@NonNull3 View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    // Views are checked in declaration order; the first one absent from the layout stops the
    // search, so a layout missing several views reports only the earliest.
    missingId: {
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

      // Assumes the layout root is a FrameLayout; any other root type throws ClassCastException
      // even when every child view exists.
      return new OrderDetailDialogBinding((FrameLayout) rootView, btnClose, btnCloseBottom,
          btnContinue, tvCreatedAt, tvOrderId, tvPaymentMethod, tvPrice, tvProductName, tvStatus);
    }
    // id still holds the id of the lookup that failed, which getResourceName turns into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
