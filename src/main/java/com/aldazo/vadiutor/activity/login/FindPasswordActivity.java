/*
 * Lets the user set a new password with a code e-mailed to them, using EmailCodeForm for the
 * checks, the code request and the answer handling. The send button checks only the e-mail. The
 * submit button checks the whole form before posting e-mail, code and password. A successful
 * answer shows a toast and closes the screen.
 */
package com.aldazo.vadiutor.activity.login;

import android.os.CountDownTimer;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.utils.ToastUtil;

import unnamed.ActivityVerificationAccountBinding;
import unnamed.ApiProvider;

/**
 * Sets a new password for an e-mail account with the code sent to it
 * (app/account/sendEmailCode, app/account/forgotPassword). The "email" extra fills the field.
 */
public class FindPasswordActivity extends BaseActivity<ActivityVerificationAccountBinding> {

    /**
     * Kept so onDestroy() can stop the countdown; each send replaces it, and the button stays
     * disabled while a countdown runs.
     */
    public CountDownTimer timer;

    @Override
    public ActivityVerificationAccountBinding getViewBinding() {
        return ActivityVerificationAccountBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        String email = getIntent().getStringExtra("email");
        if (email != null) {
            binding.etEmail.setText(email);
        }
        binding.icChangePwdBack.setOnClickListener(v -> finish());
        binding.tvSendCode.setOnClickListener(v -> sendCode());
        binding.btnModifyPassword.setOnClickListener(v -> modifyPassword());
    }

    private void sendCode() {
        String email = binding.etEmail.getText().toString().trim();
        if (EmailCodeForm.emailOk(email)) {
            timer = EmailCodeForm.sendCode(this, email, binding.tvSendCode);
        }
    }

    private void modifyPassword() {
        String email = binding.etEmail.getText().toString().trim();
        String code = binding.etVerification.getText().toString().trim();
        // Trimmed like the other fields, so leading or trailing spaces never become part of the
        // password.
        String password = binding.etPassword.getText().toString().trim();
        if (!EmailCodeForm.formOk(email, code, password, binding.etConfirmPassword.getText().toString().trim())) {
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setEmail(email);
        userBean.setCode(code);
        userBean.setPassword(password);
        EmailCodeForm.request(this, ApiProvider.getApiService().postFindPassword(userBean), () -> {
            ToastUtil.showToastShort(R.string.login_tip_change_pwd_success);
            finish();
        });
    }

    @Override
    public void onDestroy() {
        // Null when no code was sent; cancelling keeps onTick and onFinish from touching the
        // button after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
