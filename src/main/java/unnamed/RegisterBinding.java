/*
 * Holds typed references to the views of the registration layout, so callers reach them as fields.
 * inflate loads R.layout.activity_register and hands the root to bind. bind resolves each child by
 * ID in a fixed order and calls the private constructor only after every lookup succeeds. Each
 * field is therefore assigned once and never holds null. A layout that lacks any required ID makes
 * bind throw, so no partial binding is returned.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.MyEditText;

/**
 * @description: 注册窗口
 */
public final class RegisterBinding implements ViewBinding {
  /**
   * Holds the very view passed to bind, cast to RelativeLayout, and getRoot returns it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatButton btnRegisterLogin;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final EditText etConfirmPassword;

  /**
   * This is the custom MyEditText type, unlike the plain EditText inputs. If the layout declares a
   * different class under et_email, the assignment in bind throws ClassCastException instead of
   * the missing-ID error.
   */
  @NonNull
  public final MyEditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etVerification;

  @NonNull
  public final TextView goLogin;

  @NonNull
  public final TextView goLoginTip;

  @NonNull
  public final ImageView icRegisterBack;

  @NonNull
  public final ImageView ivConfirmHidePassword;

  @NonNull
  public final ImageView ivHidePassword;

  @NonNull
  public final LinearLayout llUserService;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final RelativeLayout passwordOneLayout;

  @NonNull
  public final TextView registerIcon;

  @NonNull
  public final TextView sendSmsTitle;

  @NonNull
  public final TextView skipRegister;

  @NonNull
  public final TextView textPassword;

  @NonNull
  public final TextView textPasswordConfirm;

  @NonNull
  public final TextView textVerification;

  @NonNull
  public final TextView tvNoCode;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final RelativeLayout verificationLayout;

  /**
   * Only bind calls this, after checking every argument, so the constructor just stores them in
   * the given order.
   */
  private RegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnRegisterLogin, @NonNull AppCompatCheckBox checkbox,
      @NonNull RelativeLayout contentLayout, @NonNull EditText etConfirmPassword,
      @NonNull MyEditText etEmail, @NonNull EditText etPassword, @NonNull EditText etVerification,
      @NonNull TextView goLogin, @NonNull TextView goLoginTip, @NonNull ImageView icRegisterBack,
      @NonNull ImageView ivConfirmHidePassword, @NonNull ImageView ivHidePassword,
      @NonNull LinearLayout llUserService, @NonNull RelativeLayout passwordLayout,
      @NonNull RelativeLayout passwordOneLayout, @NonNull TextView registerIcon,
      @NonNull TextView sendSmsTitle, @NonNull TextView skipRegister,
      @NonNull TextView textPassword, @NonNull TextView textPasswordConfirm,
      @NonNull TextView textVerification, @NonNull TextView tvNoCode, @NonNull TextView tvSendCode,
      @NonNull RelativeLayout verificationLayout) {
    this.root = rootView;
    this.btnRegisterLogin = btnRegisterLogin;
    this.checkbox = checkbox;
    this.contentLayout = contentLayout;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etVerification = etVerification;
    this.goLogin = goLogin;
    this.goLoginTip = goLoginTip;
    this.icRegisterBack = icRegisterBack;
    this.ivConfirmHidePassword = ivConfirmHidePassword;
    this.ivHidePassword = ivHidePassword;
    this.llUserService = llUserService;
    this.passwordLayout = passwordLayout;
    this.passwordOneLayout = passwordOneLayout;
    this.registerIcon = registerIcon;
    this.sendSmsTitle = sendSmsTitle;
    this.skipRegister = skipRegister;
    this.textPassword = textPassword;
    this.textPasswordConfirm = textPasswordConfirm;
    this.textVerification = textVerification;
    this.tvNoCode = tvNoCode;
    this.tvSendCode = tvSendCode;
    this.verificationLayout = verificationLayout;
  }

  /**
   * Satisfies ViewBinding with the same RelativeLayout that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root's XML layout params are not resolved against any
   * container.
   */
  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the view. The parent only shapes the layout
    // params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // A true attachToParent requires a non-null parent. The one-argument overload passes false and
    // null together.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing ID throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Also binds views inflated elsewhere, provided the view is a RelativeLayout holding every
   * required ID.
   */
  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup jumps straight past the labeled block, and id still holds the ID that was
    // not found. The success path returns from inside the block, so the code after it runs only on
    // a miss.
    missingId: {
      // The lookup order decides which ID is reported when several are missing. If both the button
      // and the checkbox are absent, btn_register_login is named.
      id = R.id.btn_register_login;
      AppCompatButton btnRegisterLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterLogin == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      MyEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_verification;
      EditText etVerification = ViewBindings.findChildViewById(rootView, id);
      if (etVerification == null) {
        break missingId;
      }

      id = R.id.go_login;
      TextView goLogin = ViewBindings.findChildViewById(rootView, id);
      if (goLogin == null) {
        break missingId;
      }

      id = R.id.go_login_tip;
      TextView goLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (goLoginTip == null) {
        break missingId;
      }

      id = R.id.ic_register_back;
      ImageView icRegisterBack = ViewBindings.findChildViewById(rootView, id);
      if (icRegisterBack == null) {
        break missingId;
      }

      id = R.id.iv_confirm_hide_password;
      ImageView ivConfirmHidePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirmHidePassword == null) {
        break missingId;
      }

      id = R.id.iv_hide_password;
      ImageView ivHidePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivHidePassword == null) {
        break missingId;
      }

      id = R.id.ll_user_service;
      LinearLayout llUserService = ViewBindings.findChildViewById(rootView, id);
      if (llUserService == null) {
        break missingId;
      }

      id = R.id.password_layout;
      RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_one_layout;
      RelativeLayout passwordOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordOneLayout == null) {
        break missingId;
      }

      id = R.id.register_icon;
      TextView registerIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerIcon == null) {
        break missingId;
      }

      id = R.id.send_sms_title;
      TextView sendSmsTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsTitle == null) {
        break missingId;
      }

      id = R.id.skip_register;
      TextView skipRegister = ViewBindings.findChildViewById(rootView, id);
      if (skipRegister == null) {
        break missingId;
      }

      id = R.id.text_password;
      TextView textPassword = ViewBindings.findChildViewById(rootView, id);
      if (textPassword == null) {
        break missingId;
      }

      id = R.id.text_password_confirm;
      TextView textPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.text_verification;
      TextView textVerification = ViewBindings.findChildViewById(rootView, id);
      if (textVerification == null) {
        break missingId;
      }

      id = R.id.tv_no_code;
      TextView tvNoCode = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCode == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.verification_layout;
      RelativeLayout verificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (verificationLayout == null) {
        break missingId;
      }

      // The lookups do not check the root's type, so a root that is not a RelativeLayout throws
      // ClassCastException here, after all children were found.
      return new RegisterBinding((RelativeLayout) rootView, btnRegisterLogin, checkbox,
          contentLayout, etConfirmPassword, etEmail, etPassword, etVerification, goLogin,
          goLoginTip, icRegisterBack, ivConfirmHidePassword, ivHidePassword, llUserService,
          passwordLayout, passwordOneLayout, registerIcon, sendSmsTitle, skipRegister, textPassword,
          textPasswordConfirm, textVerification, tvNoCode, tvSendCode, verificationLayout);
    }
    // Turns the numeric ID into its resource name for the message. getResourceName itself throws
    // if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
