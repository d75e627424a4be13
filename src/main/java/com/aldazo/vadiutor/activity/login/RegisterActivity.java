/*
 * Collects e-mail, code and password for a new account, checks them through EmailCodeForm,
 * requires the privacy checkbox, and posts them through RegisterUserRepository. The send-code
 * button and its countdown work as on the find-password screen. The two eye icons switch their
 * password fields between hidden and plain text. Every exit (back, go to login, skip) just closes
 * the screen, as does a successful registration.
 */
package com.aldazo.vadiutor.activity.login;

import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserTokenVO;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ToastUtil;

import io.reactivex.disposables.Disposable;
import unnamed.BaseResponse;
import unnamed.LoadListener;
import unnamed.RegisterBinding;
import unnamed.RegisterUserRepository;

/**
 * Registers with e-mail, the code sent to it and a password. On success the e-mail is handed to
 * LoginActivity through SP_KEY_REGISTER_EMAIL and this screen closes.
 */
public class RegisterActivity extends BaseActivity<RegisterBinding> {

    /**
     * Created in initView(), which sets up every listener that later uses it.
     */
    public RegisterUserRepository repository;
    public CountDownTimer timer;

    @Override
    public RegisterBinding getViewBinding() {
        return RegisterBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        repository = new RegisterUserRepository();
        binding.icRegisterBack.setOnClickListener(v -> finish());
        binding.goLogin.setOnClickListener(v -> finish());
        binding.skipRegister.setOnClickListener(v -> finish());
        binding.ivHidePassword.setOnClickListener(v -> togglePassword(binding.etPassword, binding.ivHidePassword));
        binding.ivConfirmHidePassword.setOnClickListener(v -> togglePassword(binding.etConfirmPassword, binding.ivConfirmHidePassword));
        binding.tvSendCode.setOnClickListener(v -> sendCode());
        binding.btnRegisterLogin.setOnClickListener(v -> register());
    }

    private void togglePassword(EditText editText, ImageView eye) {
        // Reads the field's current state instead of keeping a flag, so each icon always follows
        // its own field.
        boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        editText.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // The open eye shows while the text is visible.
        eye.setImageResource(hidden ? R.drawable.ic_password_eye_open : R.drawable.ic_password_eye_close);
        // Changing the transformation can move the cursor, so it is put back at the end of the
        // text.
        editText.setSelection(editText.getText().length());
    }

    private void sendCode() {
        String email = binding.etEmail.getText().toString().trim();
        if (EmailCodeForm.emailOk(email)) {
            timer = EmailCodeForm.sendCode(this, email, binding.tvSendCode);
        }
    }

    private void register() {
        String email = binding.etEmail.getText().toString().trim();
        String code = binding.etVerification.getText().toString().trim();
        String password = binding.etPassword.getText().toString().trim();
        if (!EmailCodeForm.formOk(email, code, password, binding.etConfirmPassword.getText().toString().trim())) {
            return;
        }
        // Checked after the form, so input faults are reported first; no request is sent until the
        // box is ticked.
        if (!binding.checkbox.isChecked()) {
            ToastUtil.showToastShort(R.string.login_tip_privacy_service_read);
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setEmail(email);
        userBean.setCode(code);
        userBean.setPassword(password);
        repository.postRegisterUserData(userBean, new LoadListener<UserTokenVO>() {
            @Override
            public void addNetDisposable(Disposable disposable) {
                // Hands the subscription to the activity's own list of network disposables.
                RegisterActivity.this.addNetDisposable(disposable);
            }

            @Override
            public void onLoadError(int code, String msg) {
                // Only the message is shown; the error code is not used.
                ToastUtil.showToastShort(msg);
            }

            @Override
            public void onLoadSuccess(BaseResponse<UserTokenVO> data, boolean isCache) {
                // The repository passes 400 answers on as well; they carry the reason.
                if (!data.isSuccess()) {
                    ToastUtil.showToastShort(data.getMsg());
                    return;
                }
                ToastUtil.showToastShort(R.string.login_tip_register_sucess);
                // Stores the trimmed e-mail captured before the request, not a value from the
                // answer.
                SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", email);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Null when no code was sent; cancelling keeps the countdown from updating the button
        // after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
