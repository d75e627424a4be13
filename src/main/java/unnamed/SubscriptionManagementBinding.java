/*
 * Holds the views of activity_subscription_management as typed fields, each found once by id. Both
 * inflate overloads build the tree without attaching it to a parent and hand it to bind. bind
 * looks up each required child in turn and then either returns a binding or throws, naming the
 * first id it could not find. The private constructor is called only from bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velratia.pay.R;

/**
 * ViewBinding of layout activity_subscription_management.
 */
public final class SubscriptionManagementBinding implements ViewBinding {
  /**
   * This field is public, so callers can reach the root directly as well as through getRoot.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCancelSubscription;

  @NonNull
  public final TextView btnToSub;

  /**
   * Typed as a plain View, so any kind of view with that id satisfies the lookup.
   */
  @NonNull
  public final View cancelDialogOverlay;

  @NonNull
  public final LinearLayout lineNoSub;

  @NonNull
  public final LinearLayout subscribedContent;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvMembershipType;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStatusDetail;

  /**
   * Takes views that bind has already found to be non-null, and does no lookups of its own.
   */
  private SubscriptionManagementBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull TextView btnCancelSubscription, @NonNull TextView btnToSub, @NonNull View cancelDialogOverlay, @NonNull LinearLayout lineNoSub, @NonNull LinearLayout subscribedContent, @NonNull TextView tvEndDate, @NonNull TextView tvMembershipType, @NonNull TextView tvPaymentMethod, @NonNull TextView tvStartDate, @NonNull TextView tvStatusDetail) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancelSubscription = btnCancelSubscription;
    this.btnToSub = btnToSub;
    this.cancelDialogOverlay = cancelDialogOverlay;
    this.lineNoSub = lineNoSub;
    this.subscribedContent = subscribedContent;
    this.tvEndDate = tvEndDate;
    this.tvMembershipType = tvMembershipType;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvStartDate = tvStartDate;
    this.tvStatusDetail = tvStatusDetail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater use the parent's layout params without
    // attaching the root, and the attach happens below, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_subscription_management, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionManagementBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the view it was
    // looking for, so the lines after the block know which one is missing.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the views below rootView, and the assignment casts the result,
      // so a view of the wrong type under this id throws ClassCastException here.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancelSubscription;
      TextView btnCancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSubscription == null) {
        break missingId;
      }

      id = R.id.btnToSub;
      TextView btnToSub = ViewBindings.findChildViewById(rootView, id);
      if (btnToSub == null) {
        break missingId;
      }

      id = R.id.cancelDialogOverlay;
      View cancelDialogOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cancelDialogOverlay == null) {
        break missingId;
      }

      id = R.id.lineNoSub;
      LinearLayout lineNoSub = ViewBindings.findChildViewById(rootView, id);
      if (lineNoSub == null) {
        break missingId;
      }

      id = R.id.subscribedContent;
      LinearLayout subscribedContent = ViewBindings.findChildViewById(rootView, id);
      if (subscribedContent == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvMembershipType;
      TextView tvMembershipType = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipType == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tvStatusDetail;
      TextView tvStatusDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDetail == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded, and the cast needs the root to be a
      // FrameLayout.
      return new SubscriptionManagementBinding((FrameLayout) rootView, btnBack, btnCancelSubscription, btnToSub, cancelDialogOverlay, lineNoSub, subscribedContent, tvEndDate, tvMembershipType, tvPaymentMethod, tvStartDate, tvStatusDetail);
    }
    // Turns the id into its full resource name, in the form package:id/btnToSub, so the error says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
