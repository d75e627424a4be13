package com.aldazo.vadiutor.activity.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserTokenVO;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;
import com.aldazo.vadiutor.utils.FormatUtil;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiProvider;
import unnamed.BaseResponse;
import unnamed.LoadListener;
import unnamed.RegisterBinding;
import unnamed.RegisterUserRepository;
import unnamed.ResponseObserver;

/**
 * Registers with e-mail, the code sent to it and a password. On success the e-mail is handed to
 * LoginActivity through SP_KEY_REGISTER_EMAIL and this screen closes.
 */
public class RegisterActivity extends BaseActivity<RegisterBinding> {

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
        boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        editText.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        eye.setImageResource(hidden ? R.drawable.ic_password_eye_open : R.drawable.ic_password_eye_close);
        editText.setSelection(editText.getText().length());
    }

    private void sendCode() {
        String email = binding.etEmail.getText().toString().trim();
        if (!FormatUtil.checkEmail(email)) {
            ToastUtil.showToastShort(R.string.login_tip_email_format_error);
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setEmail(email);
        ApiProvider.getApiService().getEmailsCodeData(userBean)
                .subscribeOn(Schedulers.io())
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
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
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

    private void register() {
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
                RegisterActivity.this.addNetDisposable(disposable);
            }

            @Override
            public void onLoadError(int code, String msg) {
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
                SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", email);
                finish();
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
