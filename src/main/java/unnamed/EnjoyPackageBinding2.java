/*
 * Binds the views of the activity_enjoy_package layout to typed final fields, so callers reach
 * them without repeated id lookups. Either inflate overload builds the view tree and hands its
 * root to bind. Bind looks up each required child by id in a fixed order, then passes them all to
 * the private constructor, with the root cast to LinearLayout. If any required child is absent,
 * bind stops at the first missing one and throws, naming that id's resource. The instance only
 * holds references to views that live in whatever hierarchy the root belongs to.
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
import androidx.recyclerview.widget.RecyclerView;

import com.velratia.pay.R;

public final class EnjoyPackageBinding2 implements ViewBinding {
  /**
   * Top of the inflated hierarchy, returned by getRoot. Bind fills it by casting the view it was
   * given, not by an id lookup like the other fields.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final ConstraintLayout conUnlockFreeVip;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout durationCard;

  @NonNull
  public final ConstraintLayout enjoyCard;

  @NonNull
  public final View lineDuration;

  @NonNull
  public final View lineEnjoy;

  @NonNull
  public final LinearLayout llUserRemain;

  @NonNull
  public final ConstraintLayout membershipCard;

  /**
   * This class sets no adapter and no layout manager on the list; whoever uses the binding
   * supplies both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvDurationName;

  @NonNull
  public final TextView tvDurationRecordTime;

  @NonNull
  public final TextView tvDurationRecordTimeTips;

  @NonNull
  public final TextView tvDurationRemainingTime;

  @NonNull
  public final TextView tvDurationRemainingTimeTips;

  @NonNull
  public final TextView tvEnjoyExpiryDate;

  @NonNull
  public final TextView tvEnjoyName;

  @NonNull
  public final TextView tvEnjoyRecordTime;

  @NonNull
  public final TextView tvEnjoyRecordTimeTips;

  @NonNull
  public final TextView tvExpiryDate;

  @NonNull
  public final TextView tvMembershipTip;

  @NonNull
  public final TextView tvMembershipType;

  @NonNull
  public final TextView tvNextUpdate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnlockFreeVip;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Private, so instances come only from bind, which guarantees that every argument is a non-null
   * view found under the root.
   */
  private EnjoyPackageBinding2(@NonNull LinearLayout root,
      @NonNull LinearLayout bottomBar, @NonNull ImageView btnBack, @NonNull TextView btnBuy,
      @NonNull ImageView btnSettings, @NonNull ConstraintLayout conUnlockFreeVip,
      @NonNull View divider, @NonNull ConstraintLayout durationCard,
      @NonNull ConstraintLayout enjoyCard, @NonNull View lineDuration,
      @NonNull View lineEnjoy, @NonNull LinearLayout llUserRemain,
      @NonNull ConstraintLayout membershipCard, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView11, @NonNull TextView textView8,
      @NonNull TextView tvDurationName, @NonNull TextView tvDurationRecordTime,
      @NonNull TextView tvDurationRecordTimeTips,
      @NonNull TextView tvDurationRemainingTime,
      @NonNull TextView tvDurationRemainingTimeTips,
      @NonNull TextView tvEnjoyExpiryDate, @NonNull TextView tvEnjoyName,
      @NonNull TextView tvEnjoyRecordTime, @NonNull TextView tvEnjoyRecordTimeTips,
      @NonNull TextView tvExpiryDate, @NonNull TextView tvMembershipTip,
      @NonNull TextView tvMembershipType, @NonNull TextView tvNextUpdate,
      @NonNull TextView tvTitle, @NonNull TextView tvUnlockFreeVip,
      @NonNull TextView tvUserAgreement) {
    // Only assignments happen here; no view is changed, so building a binding has no visible
    // effect on the screen.
    this.root = root;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.btnBuy = btnBuy;
    this.btnSettings = btnSettings;
    this.conUnlockFreeVip = conUnlockFreeVip;
    this.divider = divider;
    this.durationCard = durationCard;
    this.enjoyCard = enjoyCard;
    this.lineDuration = lineDuration;
    this.lineEnjoy = lineEnjoy;
    this.llUserRemain = llUserRemain;
    this.membershipCard = membershipCard;
    this.recyclerView = recyclerView;
    this.textView11 = textView11;
    this.textView8 = textView8;
    this.tvDurationName = tvDurationName;
    this.tvDurationRecordTime = tvDurationRecordTime;
    this.tvDurationRecordTimeTips = tvDurationRecordTimeTips;
    this.tvDurationRemainingTime = tvDurationRemainingTime;
    this.tvDurationRemainingTimeTips = tvDurationRemainingTimeTips;
    this.tvEnjoyExpiryDate = tvEnjoyExpiryDate;
    this.tvEnjoyName = tvEnjoyName;
    this.tvEnjoyRecordTime = tvEnjoyRecordTime;
    this.tvEnjoyRecordTimeTips = tvEnjoyRecordTimeTips;
    this.tvExpiryDate = tvExpiryDate;
    this.tvMembershipTip = tvMembershipTip;
    this.tvMembershipType = tvMembershipType;
    this.tvNextUpdate = tvNextUpdate;
    this.tvTitle = tvTitle;
    this.tvUnlockFreeVip = tvUnlockFreeVip;
    this.tvUserAgreement = tvUserAgreement;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout type; it is the same view that was passed
   * to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no parent to produce layout
   * params and the view is left detached.
   */
  @NonNull
  public static EnjoyPackageBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Passing false for attachToParent is required here, because the parent is null and attaching
    // would dereference it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyPackageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params and
    // attaching happens separately below. A null parent combined with attachToParent true fails at
    // parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_enjoy_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any attach, so if a required child is missing the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  /**
   * The rootView must be the root of this layout and must be a LinearLayout; otherwise the cast at
   * construction throws ClassCastException.
   */
  @NonNull
  public static EnjoyPackageBinding2 bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id.
    int id;
    // Labeled block where each lookup stores its id before searching, so any break leaves id
    // naming the view that was not found. For example, if btnBuy is absent, the checks for
    // bottomBar and btnBack pass, id holds R.id.btnBuy, and the break skips every later lookup and
    // the return.
    missingId: {
      id = R.id.bottomBar;
      // The lookup is generic and takes its type from the variable, so a view of some other class
      // under this id fails with ClassCastException at the assignment instead of yielding null.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      // Layout ids written with underscores map to camel-case variables and fields, as
      // con_unlock_free_vip maps to conUnlockFreeVip; the same holds for line_duration,
      // line_enjoy, ll_user_remain and the two tv_ ids.
      id = R.id.con_unlock_free_vip;
      ConstraintLayout conUnlockFreeVip = ViewBindings.findChildViewById(rootView, id);
      if (conUnlockFreeVip == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.durationCard;
      ConstraintLayout durationCard = ViewBindings.findChildViewById(rootView, id);
      if (durationCard == null) {
        break missingId;
      }

      id = R.id.enjoyCard;
      ConstraintLayout enjoyCard = ViewBindings.findChildViewById(rootView, id);
      if (enjoyCard == null) {
        break missingId;
      }

      id = R.id.line_duration;
      View lineDuration = ViewBindings.findChildViewById(rootView, id);
      if (lineDuration == null) {
        break missingId;
      }

      id = R.id.line_enjoy;
      View lineEnjoy = ViewBindings.findChildViewById(rootView, id);
      if (lineEnjoy == null) {
        break missingId;
      }

      id = R.id.ll_user_remain;
      LinearLayout llUserRemain = ViewBindings.findChildViewById(rootView, id);
      if (llUserRemain == null) {
        break missingId;
      }

      id = R.id.membershipCard;
      ConstraintLayout membershipCard = ViewBindings.findChildViewById(rootView, id);
      if (membershipCard == null) {
        break missingId;
      }

      // The list's type is checked the same way as every other view; it has no fallback if it is
      // absent.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tvDurationName;
      TextView tvDurationName = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationName == null) {
        break missingId;
      }

      id = R.id.tvDurationRecordTime;
      TextView tvDurationRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationRecordTime == null) {
        break missingId;
      }

      id = R.id.tvDurationRecordTimeTips;
      TextView tvDurationRecordTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationRecordTimeTips == null) {
        break missingId;
      }

      id = R.id.tvDurationRemainingTime;
      TextView tvDurationRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationRemainingTime == null) {
        break missingId;
      }

      id = R.id.tvDurationRemainingTimeTips;
      TextView tvDurationRemainingTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationRemainingTimeTips == null) {
        break missingId;
      }

      id = R.id.tvEnjoyExpiryDate;
      TextView tvEnjoyExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEnjoyExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvEnjoyName;
      TextView tvEnjoyName = ViewBindings.findChildViewById(rootView, id);
      if (tvEnjoyName == null) {
        break missingId;
      }

      id = R.id.tvEnjoyRecordTime;
      TextView tvEnjoyRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEnjoyRecordTime == null) {
        break missingId;
      }

      id = R.id.tvEnjoyRecordTimeTips;
      TextView tvEnjoyRecordTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEnjoyRecordTimeTips == null) {
        break missingId;
      }

      id = R.id.tvExpiryDate;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvMembershipTip;
      TextView tvMembershipTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipTip == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unlock_free_vip;
      TextView tvUnlockFreeVip = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockFreeVip == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups found a view. The constructor argument order must
      // match its parameter list exactly, because many arguments share the TextView type and a
      // swap would still compile.
      return new EnjoyPackageBinding2((LinearLayout) rootView, bottomBar, btnBack, btnBuy,
          btnSettings, conUnlockFreeVip, divider, durationCard, enjoyCard, lineDuration, lineEnjoy,
          llUserRemain, membershipCard, recyclerView, textView11, textView8, tvDurationName,
          tvDurationRecordTime, tvDurationRecordTimeTips, tvDurationRemainingTime,
          tvDurationRemainingTimeTips, tvEnjoyExpiryDate, tvEnjoyName, tvEnjoyRecordTime,
          tvEnjoyRecordTimeTips, tvExpiryDate, tvMembershipTip, tvMembershipType, tvNextUpdate,
          tvTitle, tvUnlockFreeVip, tvUserAgreement);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and it throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so bind never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
