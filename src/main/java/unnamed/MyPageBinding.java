/*
 * Wraps the activity_my_page layout, whose root is a ConstraintLayout, and exposes 25 of its
 * descendants as typed final fields. The inflate overloads build the view tree from the layout,
 * add it to a parent only when asked, and pass it to bind, the only caller of the private
 * constructor. bind checks every required id in the same order as the fields. It either returns a
 * binding with every field set or throws a NullPointerException naming the first absent id, so no
 * partly filled binding is returned.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velratia.pay.R;

public final class MyPageBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * avatarBg, durationProgressBar, durationProgressBg, progressBar and progressBarBg are typed as
   * plain View, so bind accepts any view class under those ids, while the narrower fields need a
   * matching class.
   */
  @NonNull
  public final View avatarBg;

  @NonNull
  public final LinearLayout bottomNav;

  @NonNull
  public final ConstraintLayout durationCard;

  @NonNull
  public final View durationProgressBar;

  @NonNull
  public final View durationProgressBg;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivClock;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final ImageView ivReceipt;

  @NonNull
  public final ImageView ivShop;

  @NonNull
  public final ConstraintLayout membershipCard;

  @NonNull
  public final ConstraintLayout menuOrders;

  @NonNull
  public final ConstraintLayout menuProducts;

  @NonNull
  public final View progressBar;

  @NonNull
  public final View progressBarBg;

  @NonNull
  public final TextView tvDurationName;

  @NonNull
  public final TextView tvDurationRemainingLabel;

  @NonNull
  public final TextView tvDurationRemainingMinutes;

  @NonNull
  public final TextView tvExpiryDate;

  @NonNull
  public final TextView tvMembershipType;

  @NonNull
  public final TextView tvNextUpdate;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvRemainingLabel;

  @NonNull
  public final TextView tvRemainingMinutes;

  @NonNull
  public final ConstraintLayout userCard;

  /**
   * Private, so only bind calls it, and it receives views that bind has already checked for null.
   */
  private MyPageBinding(@NonNull ConstraintLayout root, @NonNull View avatarBg,
      @NonNull LinearLayout bottomNav, @NonNull ConstraintLayout durationCard,
      @NonNull View durationProgressBar, @NonNull View durationProgressBg,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivClock, @NonNull ImageView ivCrown,
      @NonNull ImageView ivReceipt, @NonNull ImageView ivShop,
      @NonNull ConstraintLayout membershipCard, @NonNull ConstraintLayout menuOrders,
      @NonNull ConstraintLayout menuProducts, @NonNull View progressBar,
      @NonNull View progressBarBg, @NonNull TextView tvDurationName,
      @NonNull TextView tvDurationRemainingLabel,
      @NonNull TextView tvDurationRemainingMinutes, @NonNull TextView tvExpiryDate,
      @NonNull TextView tvMembershipType, @NonNull TextView tvNextUpdate,
      @NonNull TextView tvNickname, @NonNull TextView tvRemainingLabel,
      @NonNull TextView tvRemainingMinutes, @NonNull ConstraintLayout userCard) {
    this.root = root;
    this.avatarBg = avatarBg;
    this.bottomNav = bottomNav;
    this.durationCard = durationCard;
    this.durationProgressBar = durationProgressBar;
    this.durationProgressBg = durationProgressBg;
    this.ivAvatar = ivAvatar;
    this.ivClock = ivClock;
    this.ivCrown = ivCrown;
    this.ivReceipt = ivReceipt;
    this.ivShop = ivShop;
    this.membershipCard = membershipCard;
    this.menuOrders = menuOrders;
    this.menuProducts = menuProducts;
    this.progressBar = progressBar;
    this.progressBarBg = progressBarBg;
    this.tvDurationName = tvDurationName;
    this.tvDurationRemainingLabel = tvDurationRemainingLabel;
    this.tvDurationRemainingMinutes = tvDurationRemainingMinutes;
    this.tvExpiryDate = tvExpiryDate;
    this.tvMembershipType = tvMembershipType;
    this.tvNextUpdate = tvNextUpdate;
    this.tvNickname = tvNickname;
    this.tvRemainingLabel = tvRemainingLabel;
    this.tvRemainingMinutes = tvRemainingMinutes;
    this.userCard = userCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MyPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, and the caller must
    // attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false uses the parent only for layout
    // parameters. The separate addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_my_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All validation happens in bind, so a layout edit that removes or retypes a listed view fails
    // at inflation time rather than on first use of the field.
    return bind(root);
  }

  @NonNull
  public static MyPageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step writes id before its lookup, so a break carries the missing view's id out of the
    // block. The block cannot end any other way, because its last statement returns.
    missingId: {
      id = R.id.avatarBg;
      View avatarBg = ViewBindings.findChildViewById(rootView, id);
      if (avatarBg == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      // ViewBindings.findChildViewById searches beneath rootView and returns a generic result cast
      // to the declared type on assignment. A view of another class under this id therefore throws
      // ClassCastException instead of reaching the break.
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.durationCard;
      ConstraintLayout durationCard = ViewBindings.findChildViewById(rootView, id);
      if (durationCard == null) {
        break missingId;
      }

      id = R.id.durationProgressBar;
      View durationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (durationProgressBar == null) {
        break missingId;
      }

      id = R.id.durationProgressBg;
      View durationProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (durationProgressBg == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivClock;
      ImageView ivClock = ViewBindings.findChildViewById(rootView, id);
      if (ivClock == null) {
        break missingId;
      }

      // If the layout lacked ivCrown, the seven lookups above succeed and id becomes R.id.ivCrown.
      // The break then skips the remaining seventeen lookups, so the exception names only ivCrown
      // even if later views are also absent.
      id = R.id.ivCrown;
      ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.ivReceipt;
      ImageView ivReceipt = ViewBindings.findChildViewById(rootView, id);
      if (ivReceipt == null) {
        break missingId;
      }

      id = R.id.ivShop;
      ImageView ivShop = ViewBindings.findChildViewById(rootView, id);
      if (ivShop == null) {
        break missingId;
      }

      id = R.id.membershipCard;
      ConstraintLayout membershipCard = ViewBindings.findChildViewById(rootView, id);
      if (membershipCard == null) {
        break missingId;
      }

      id = R.id.menuOrders;
      ConstraintLayout menuOrders = ViewBindings.findChildViewById(rootView, id);
      if (menuOrders == null) {
        break missingId;
      }

      id = R.id.menuProducts;
      ConstraintLayout menuProducts = ViewBindings.findChildViewById(rootView, id);
      if (menuProducts == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarBg;
      View progressBarBg = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBg == null) {
        break missingId;
      }

      id = R.id.tvDurationName;
      TextView tvDurationName = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationName == null) {
        break missingId;
      }

      id = R.id.tvDurationRemainingLabel;
      TextView tvDurationRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationRemainingLabel == null) {
        break missingId;
      }

      id = R.id.tvDurationRemainingMinutes;
      TextView tvDurationRemainingMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationRemainingMinutes == null) {
        break missingId;
      }

      id = R.id.tvExpiryDate;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvMembershipType;
      TextView tvMembershipType = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipType == null) {
        break missingId;
      }

      id = R.id.tvNextUpdate;
      TextView tvNextUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvNextUpdate == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvRemainingLabel;
      TextView tvRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingLabel == null) {
        break missingId;
      }

      id = R.id.tvRemainingMinutes;
      TextView tvRemainingMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingMinutes == null) {
        break missingId;
      }

      id = R.id.userCard;
      ConstraintLayout userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      // Reached only when all 25 lookups found a view; the cast requires the inflated layout's
      // root to be a ConstraintLayout, and any other root type throws ClassCastException here.
      return new MyPageBinding((ConstraintLayout) rootView, avatarBg, bottomNav, durationCard,
          durationProgressBar, durationProgressBg, ivAvatar, ivClock, ivCrown, ivReceipt, ivShop,
          membershipCard, menuOrders, menuProducts, progressBar, progressBarBg, tvDurationName,
          tvDurationRemainingLabel, tvDurationRemainingMinutes, tvExpiryDate, tvMembershipType,
          tvNextUpdate, tvNickname, tvRemainingLabel, tvRemainingMinutes, userCard);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, so the
    // message reads like "Missing required view with ID: <package>:id/ivCrown".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise made by bind and both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
