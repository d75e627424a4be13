/*
 * Holds typed references to the views of the activity_verification_account layout: a back icon,
 * email and verification-code fields, a send-code text, two password fields and a submit button.
 * Both inflate overloads create the view tree and pass its root to bind. bind looks up each child
 * by id and builds the binding only when all seven are found, so callers get either a full set of
 * non-null views or an exception.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.aldazo.vadiutor.R;

/**
 * ViewBinding of layout activity_verification_account (FindPasswordActivity).
 */
public final class ActivityVerificationAccountBinding implements ViewBinding {
  /**
   * The layout's root. bind casts the given view to LinearLayout, so a root of any other type
   * fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icChangePwdBack;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etVerification;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final Button btnModifyPassword;

  private ActivityVerificationAccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView icChangePwdBack, @NonNull EditText etEmail, @NonNull EditText etVerification, @NonNull TextView tvSendCode, @NonNull EditText etPassword, @NonNull EditText etConfirmPassword, @NonNull Button btnModifyPassword) {
    this.rootView = rootView;
    this.icChangePwdBack = icChangePwdBack;
    this.etEmail = etEmail;
    this.etVerification = etVerification;
    this.tvSendCode = tvSendCode;
    this.etPassword = etPassword;
    this.etConfirmPassword = etConfirmPassword;
    this.btnModifyPassword = btnModifyPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater use the parent's layout params for
    // the root. Attaching is done separately below, which is why attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_verification_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationAccountBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the view that was
    // not found. Checks run in field order, so only the first missing view is reported.
    int id;
    missingId: {
      id = R.id.ic_change_pwd_back;
      ImageView icChangePwdBack = ViewBindings.findChildViewById(rootView, id);
      if (icChangePwdBack == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_verification;
      EditText etVerification = ViewBindings.findChildViewById(rootView, id);
      if (etVerification == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.btn_modify_password;
      Button btnModifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyPassword == null) {
        break missingId;
      }

      // Reached only when all seven lookups have succeeded.
      return new ActivityVerificationAccountBinding((LinearLayout) rootView, icChangePwdBack, etEmail, etVerification, tvSendCode, etPassword, etConfirmPassword, btnModifyPassword);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing
    // view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
