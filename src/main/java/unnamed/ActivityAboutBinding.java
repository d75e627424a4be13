/*
 * Wraps the inflated activity_about layout. inflate builds the view tree from the layout resource,
 * then bind looks up the toolbar and six text views by id and hands them with the root to the
 * private constructor, which keeps each in a final field. bind stops with a NullPointerException
 * naming the first absent id, so a returned binding holds no null view.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;
import com.aldazo.vadiutor.R;

/**
 * ViewBinding of layout activity_about.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ToolBar titleBar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView userManual;

  /**
   * Private, so instances come only from bind, which has checked every argument for null first.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ToolBar titleBar, @NonNull TextView tvAppName, @NonNull TextView tvCompanyName, @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvUpgrade, @NonNull TextView tvUserAgreement, @NonNull TextView userManual) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvAppName = tvAppName;
    this.tvCompanyName = tvCompanyName;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUpgrade = tvUpgrade;
    this.tvUserAgreement = tvUserAgreement;
    this.userManual = userManual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to addView below, which runs only when asked, so attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so on any break id names the missing view.
    // For example, if tv_upgrade is absent, the first four lookups pass and the error names
    // tv_upgrade, while user_manual and tv_user_agreement are never searched.
    missingId: {
      id = R.id.title_bar;
      ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.user_manual;
      TextView userManual = ViewBindings.findChildViewById(rootView, id);
      if (userManual == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAboutBinding((LinearLayout) rootView, titleBar, tvAppName, tvCompanyName, tvPrivacyPolicy, tvUpgrade, tvUserAgreement, userManual);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
