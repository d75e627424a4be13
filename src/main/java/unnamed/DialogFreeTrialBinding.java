/*
 * Gives typed access to the five text views of dialog_free_trial, built once per inflated tree.
 * inflate produces the views and delegates to bind, which checks tv_experience_now,
 * tv_view_all_plan, tv_learn_more, tv_faq and tv_user_agreement in that order. All five must exist
 * for the binding to be made; otherwise a NullPointerException names the first missing id.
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
import com.aldazo.vadiutor.R;

/**
 * ViewBinding of layout dialog_free_trial.
 */
public final class DialogFreeTrialBinding implements ViewBinding {
  /**
   * Exposed directly and through getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvExperienceNow;

  @NonNull
  public final TextView tvViewAllPlan;

  @NonNull
  public final TextView tvLearnMore;

  @NonNull
  public final TextView tvFaq;

  @NonNull
  public final TextView tvUserAgreement;

  private DialogFreeTrialBinding(@NonNull LinearLayout rootView, @NonNull TextView tvExperienceNow, @NonNull TextView tvViewAllPlan, @NonNull TextView tvLearnMore, @NonNull TextView tvFaq, @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.tvExperienceNow = tvExperienceNow;
    this.tvViewAllPlan = tvViewAllPlan;
    this.tvLearnMore = tvLearnMore;
    this.tvFaq = tvFaq;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created with no container and takes no
    // layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. attachToParent is honoured by the addView
    // below, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_free_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeTrialBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the constructor and falls through to the throw. For example,
    // without tv_faq, id ends as R.id.tv_faq and tv_user_agreement is never searched.
    missingId: {
      id = R.id.tv_experience_now;
      TextView tvExperienceNow = ViewBindings.findChildViewById(rootView, id);
      if (tvExperienceNow == null) {
        break missingId;
      }

      id = R.id.tv_view_all_plan;
      TextView tvViewAllPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAllPlan == null) {
        break missingId;
      }

      id = R.id.tv_learn_more;
      TextView tvLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnMore == null) {
        break missingId;
      }

      id = R.id.tv_faq;
      TextView tvFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new DialogFreeTrialBinding((LinearLayout) rootView, tvExperienceNow, tvViewAllPlan, tvLearnMore, tvFaq, tvUserAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
