/*
 * Binds the login layout's root LinearLayout and fifteen child views to final fields, so callers
 * reach them without repeating lookups. Both inflate overloads build the view tree and hand its
 * root to bind. bind looks up each child by id in a fixed order and creates the instance only when
 * every lookup succeeds. Otherwise it throws at the first missing id, so no instance exists with a
 * view left unset.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.aldazo.vadiutor.R;

/**
 * ViewBinding of layout activity_login.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Public here and also returned by getRoot; both give the same view bind received, cast to
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEmailPwd;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etPhoneVer;

  @NonNull
  public final LinearLayout groupChange;

  @NonNull
  public final LinearLayout groupEmail;

  @NonNull
  public final LinearLayout groupPhone;

  @NonNull
  public final ImageView icLoginBack;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView showPassword;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSendCode;

  /**
   * Private, so bind is the only way to create an instance, and it passes a found view for every
   * parameter.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin, @NonNull CheckBox checkbox, @NonNull EditText etEmail, @NonNull EditText etEmailPwd, @NonNull EditText etPhone, @NonNull EditText etPhoneVer, @NonNull LinearLayout groupChange, @NonNull LinearLayout groupEmail, @NonNull LinearLayout groupPhone, @NonNull ImageView icLoginBack, @NonNull ImageView ivChange, @NonNull ImageView showPassword, @NonNull TextView tvForgetPassword, @NonNull TextView tvRegister, @NonNull TextView tvSendCode) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.checkbox = checkbox;
    this.etEmail = etEmail;
    this.etEmailPwd = etEmailPwd;
    this.etPhone = etPhone;
    this.etPhoneVer = etPhoneVer;
    this.groupChange = groupChange;
    this.groupEmail = groupEmail;
    this.groupPhone = groupPhone;
    this.icLoginBack = icLoginBack;
    this.ivChange = ivChange;
    this.showPassword = showPassword;
    this.tvForgetPassword = tvForgetPassword;
    this.tvRegister = tvRegister;
    this.tvSendCode = tvSendCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and false, the inflater has no parent to turn the root's layout attributes
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than the parent, so bind
    // gets the right view in both cases. A given parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return below, so bind returns
    // only after all fifteen views are found.
    missingId: {
      id = R.id.btn_login;
      // The result type comes from this variable, so a view with this id but of another class
      // fails here with a ClassCastException, not as a missing id.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // The first absent id in this order is the one reported. For example, if btn_login is found
      // and checkbox is not, id holds R.id.checkbox when the break fires.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_email_pwd;
      EditText etEmailPwd = ViewBindings.findChildViewById(rootView, id);
      if (etEmailPwd == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_phone_ver;
      EditText etPhoneVer = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneVer == null) {
        break missingId;
      }

      id = R.id.group_change;
      LinearLayout groupChange = ViewBindings.findChildViewById(rootView, id);
      if (groupChange == null) {
        break missingId;
      }

      id = R.id.group_email;
      LinearLayout groupEmail = ViewBindings.findChildViewById(rootView, id);
      if (groupEmail == null) {
        break missingId;
      }

      id = R.id.group_phone;
      LinearLayout groupPhone = ViewBindings.findChildViewById(rootView, id);
      if (groupPhone == null) {
        break missingId;
      }

      id = R.id.ic_login_back;
      ImageView icLoginBack = ViewBindings.findChildViewById(rootView, id);
      if (icLoginBack == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.show_password;
      ImageView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root that is not a LinearLayout fails
      // here.
      return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, checkbox, etEmail, etEmailPwd, etPhone, etPhoneVer, groupChange, groupEmail, groupPhone, icLoginBack, ivChange, showPassword, tvForgetPassword, tvRegister, tvSendCode);
    }
    // getResourceName turns the numeric id into its readable "package:id/entry" form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
