package com.aldazo.vadiutor.activity.login;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;
import com.aldazo.vadiutor.utils.FormatUtil;
import com.aldazo.vadiutor.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ActivityVerificationAccountBinding;
import unnamed.ApiProvider;
import unnamed.BaseResponse;
import unnamed.ResponseObserver;

/**
 * Sets a new password for an e-mail account with the code sent to it
 * (app/account/sendEmailCode, app/account/forgotPassword). The "email" extra fills the field.
 */
public class FindPasswordActivity extends BaseActivity<ActivityVerificationAccountBinding> {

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
        if (!FormatUtil.checkEmail(email)) {
            ToastUtil.showToastShort(R.string.login_tip_email_format_error);
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setEmail(email);
        request(ApiProvider.getApiService().getEmailsCodeData(userBean), false);
        binding.tvSendCode.setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.tvSendCode.setText(getString(R.string.login_verification_again, (millisUntilFinished / 1000) + "s"));
            }

            @Override
            public void onFinish() {
                binding.tvSendCode.setText(R.string.login_verification_code);
                binding.tvSendCode.setEnabled(true);
            }
        };
        timer.start();
    }

    private void modifyPassword() {
        String email = binding.etEmail.getText().toString().trim();
        String code = binding.etVerification.getText().toString().trim();
        String password = binding.etPassword.getText().toString().trim();
        if (!FormatUtil.checkEmail(email)) {
            ToastUtil.showToastShort(R.string.login_tip_email_format_error);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastShort(R.string.login_tip_verification_code);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastShort(R.string.login_tip_input_pwd);
            return;
        }
        if (!password.equals(binding.etConfirmPassword.getText().toString().trim())) {
            ToastUtil.showToastShort(R.string.login_tip_input_verify_same);
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setEmail(email);
        userBean.setCode(code);
        userBean.setPassword(password);
        request(ApiProvider.getApiService().postFindPassword(userBean), true);
    }

    /**
     * Shows the server's message on failure; a successful password change closes the screen.
     */
    private void request(Observable<BaseResponse<String>> observable, boolean finishOnSuccess) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>("", false, false) {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        addNetDisposable(disposable);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> data, boolean hitCache) {
                        if (!data.isSuccess()) {
                            ToastUtil.showToastShort(data.getMsg());
                        } else if (finishOnSuccess) {
                            ToastUtil.showToastShort(R.string.login_tip_change_pwd_success);
                            finish();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
