/*
 * Drives sign-in by either email and password or phone and SMS code. The mode lives in loginType
 * (0 email, 1 phone), which picks the visible input group and the presenter the login button
 * calls. A token result arrives in the UserTokenVO callback, which stores tokens and the account
 * in SPUtils and asks getUserInfoPresenter for the profile. The UserInfo callback then saves the
 * profile, may seed sample data once per user, and opens MainActivity after 1500 ms. Sending an
 * SMS code starts a 60-second CountDownTimer whose ticks become SmsCounter states drawn by
 * showSmsCounterUI, and a nonzero op in smsCounter blocks a resend.
 */
package com.aldazo.vadiutor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.mine.StatementActivity;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bean.login.UserTokenVO;
import com.aldazo.vadiutor.utils.DocUtils;
import com.aldazo.vadiutor.utils.FormatUtil;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.StatusBarUtils;
import com.aldazo.vadiutor.utils.StringUtils;
import com.aldazo.vadiutor.utils.ThreadUtils;
import com.aldazo.vadiutor.utils.ToastUtil;

import unnamed.ActivityLoginBinding;
import unnamed.EmailLoginPresenter;
import unnamed.LoadingDialog;
import unnamed.NetworkUtils;
import androidx.annotation.NonNull;
import unnamed.PhoneCodeFetcher;
import unnamed.PhoneLoginPresenter;
import unnamed.SimpleTextWatcher;
import unnamed.SmsCounter;
import unnamed.UserInfoFetcher;

public class LoginActivity extends BaseActivity<ActivityLoginBinding>
        implements LoginContract.AccountLoginView, LoginContract.CurrentUserView, LoginContract.MessageView {

    /**
     * The four presenters are built in initView with this activity as their view, so they stay
     * null until initView has run.
     */
    EmailLoginPresenter loginPresenter;
    PhoneLoginPresenter loginPhonePresenter;
    UserInfoFetcher getUserInfoPresenter;
    /**
     * Created lazily on the first login tap or on SMS op 2, and shared by both login paths; every
     * result callback dismisses it only if it exists.
     */
    public LoadingDialog loadingDialog;
    PhoneCodeFetcher phoneCodePresenter;
    /**
     * The last state passed to showSmsCounterUI, or null before any code was sent;
     * handleSendSmsCodeClick ignores taps while its op is nonzero.
     */
    public SmsCounter smsCounter;
    /**
     * Toggled by showPassword; only etEmailPwd is affected.
     */
    public boolean passwordHidden = true;
    /**
     * The running SMS countdown, or null once it finishes or the activity is destroyed.
     */
    public CountDownTimer timer = null;
    public int loginType = 0; // 0 =邮箱， 1 =手机
    /**
     * The trimmed email or phone captured when login is tapped; later saved as the last login
     * account and, for phone login, as the user's phone.
     */
    public String account = "";

    /**
     * Removes the stored KEY_TOKEN before launching; CLEAR_TASK together with NEW_TASK makes this
     * activity the only one in a fresh task, so Back cannot return to earlier screens and a
     * non-activity context may call it.
     */
    public static void start(Context context) {
        SPUtils.getInstance().remove("KEY_TOKEN");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public ActivityLoginBinding getViewBinding() {
        return ActivityLoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // finish() only schedules the close; the method returns normally and initView still runs.
        if (getIntent() == null) {
            finish();
        }

    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarDark(this, false);
        // Presenters are created before any listener can reach them; showGroup runs later, after
        // the text watchers are attached, so setting the saved account fires textWatcher and
        // enables btnLogin.
        loginPresenter = new EmailLoginPresenter(this);
        loginPhonePresenter = new PhoneLoginPresenter(this);
        getUserInfoPresenter = new UserInfoFetcher(this);
        phoneCodePresenter = new PhoneCodeFetcher(this);
        binding.icLoginBack.setOnClickListener(view -> finish());
        binding.etEmail.addTextChangedListener(textWatcher);
        binding.etEmail.setOnFocusChangeListener(focusListener);
        binding.etEmailPwd.addTextChangedListener(textWatcher);
        binding.etPhone.addTextChangedListener(textWatcher);
        binding.etPhone.setOnFocusChangeListener(focusListener);
        binding.etPhoneVer.addTextChangedListener(textWatcher);
        // Applies the initial hidden state to the password field and its eye icon.
        updateNewEditPwdState();
        // Checks run in order: network, then the agreement checkbox, each with a toast; the format
        // checks below return silently, leaving feedback to focusListener.
        binding.btnLogin.setOnClickListener(view -> {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtil.showToastShort(R.string.net_no_network_exception);
                return;
            }
            if (!binding.checkbox.isChecked()) {
                ToastUtil.showToastShort(getString(R.string.login_tip_privacy_service_read));
                return;
            }
            // Any loginType other than 0 or 1 makes the tap do nothing.
            if (loginType == 0) {
                account = binding.etEmail.getText().toString().trim();
                String password = binding.etEmailPwd.getText().toString().trim();
                if (!FormatUtil.checkEmail(account) || TextUtils.isEmpty(password)) {
                    return;
                }
                // The login type is saved before the request, so it persists even if the login
                // then fails.
                SPUtils.getInstance().putLastLoginType(loginType);
                loginPresenter.refreshData(account, password);
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
            } else if (loginType == 1) {
                account = binding.etPhone.getText().toString().trim();
                String code = binding.etPhoneVer.getText().toString().trim();
                if (!FormatUtil.checkPhoneNumber(account) || TextUtils.isEmpty(code)) {
                    return;
                }
                SPUtils.getInstance().putLastLoginType(loginType);
                loginPhonePresenter.refreshData(account, code);
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
            }
        });
        binding.showPassword.setOnClickListener(view -> {
            passwordHidden = !passwordHidden;
            updateNewEditPwdState();
        });
        binding.tvForgetPassword.setOnClickListener(view -> toForgetPasswordActivity());

        binding.tvRegister.setOnClickListener(view -> toRegisterActivity());
        initUserServiceView();
        binding.tvSendCode.setOnClickListener(view -> handleSendSmsCodeClick()); // 发送验证码
        // Replaces the default loginType with the saved one and fills in the saved account.
        showGroup();
        // The icon always shows the mode the user can switch to, so the phone icon means email
        // mode is active. Text already typed in the hidden group is kept.
        binding.ivChange.setOnClickListener(view -> {
            if (loginType == 0) {
                loginType = 1;
                binding.ivChange.setImageResource(R.drawable.icon_login_email);
            } else {
                loginType = 0;
                binding.ivChange.setImageResource(R.drawable.icon_login_phone);
            }
            clickChangeGroup();
        });
    }


    /**
     * Only visibility changes here; a loginType other than 0 or 1 hides both groups.
     */
    private void clickChangeGroup() {
        binding.groupEmail.setVisibility(loginType == 0 ? View.VISIBLE : View.GONE);
        binding.groupPhone.setVisibility(loginType == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancelling first stops onTick from touching the binding after destruction. Clearing
     * SP_KEY_REGISTER_EMAIL means a later LoginActivity instance will not prefill that email.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
        SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", "");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        StatusBarUtils.setStatusBarDark(this, false);
    }

    /**
     * Any nonempty value under SP_KEY_REGISTER_EMAIL overwrites the email field on every resume,
     * including the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarDark(this, false);
        String sp_email = SPUtils.getInstance().getString("SP_KEY_REGISTER_EMAIL");

        if (!TextUtils.isEmpty(sp_email)) {

            binding.etEmail.setText(sp_email);
        }

    }


    private void toRegisterActivity() {
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
    }


    /**
     * Passes the current trimmed email, possibly empty, as the "email" extra.
     */
    private void toForgetPasswordActivity() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
        bundle.putString("email", binding.etEmail.getText().toString().trim());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sets KEY_RETRY_CONNECT_FIRST to true before opening MainActivity.
     */
    private void toHomeActivity() {
        SPUtils.getInstance().putBoolean("KEY_RETRY_CONNECT_FIRST", true);
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Picks the eye icon and transformation from passwordHidden; the phone code field is not
     * touched.
     */
    private void updateNewEditPwdState() {
        if (passwordHidden) {
            binding.showPassword.setImageResource(R.drawable.ic_password_eye_close);
            binding.etEmailPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            binding.showPassword.setImageResource(R.drawable.ic_password_eye_open);
            binding.etEmailPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        Editable etable = binding.etEmailPwd.getText();
        if (etable != null) {
            // 光标移到末尾
            Selection.setSelection(etable, etable.length());
        }
    }


    /**
     * A bad phone format shows a toast. A nonzero counter op, such as 1 during a countdown,
     * ignores the tap silently. The countdown starts as soon as the request is issued, without
     * waiting for its result.
     */
    private void handleSendSmsCodeClick() {
        String phone = binding.etPhone.getText().toString().trim();
        if (!FormatUtil.checkPhoneNumber(phone)) {
            ToastUtil.showToastShort(R.string.login_tip_phone_format_error);
            return;
        }
        if (smsCounter != null && smsCounter.getOp() != 0) {
            return;
        }
        phoneCodePresenter.refreshData(phone);
        startTimer();
    }

    /**
     * Shows op 1 with 60 seconds at once, so the button is disabled before the first tick, one
     * second later. Each tick turns the remaining milliseconds into whole seconds by integer
     * division; for example 59,987 ms becomes 59. onFinish clears timer and shows op 0, which
     * enables the button again.
     */
    private void startTimer() {
        int startTime = 60;
        showSmsCounterUI(new SmsCounter(1, startTime));
        timer = new CountDownTimer(startTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 倒计时显示时间
                int startTime = (int) (millisUntilFinished / 1000);
                SmsCounter counter = new SmsCounter(1, startTime);
                showSmsCounterUI(counter);
            }

            @Override
            public void onFinish() {
                Log.i("sms", "-onFinish- ");
                SmsCounter counter = new SmsCounter(0, 0);
                timer = null;
                showSmsCounterUI(counter);
            }
        };
        timer.start();
    }

    /**
     * Stores the counter as the current state, then renders it by op. Op 1 disables the button and
     * shows the time formatted into login_verification_again, so 42 gives "42s". Op 2 shows the
     * loading dialog. Ops 3 and 4 dismiss it and reset the state to 0 without touching the button.
     * Op 0 restores the label and enables the button. Other ops are only stored.
     */
    private void showSmsCounterUI(SmsCounter counter) {
        smsCounter = counter;
        switch (counter.getOp()) {
            case 1: // 计時中
                binding.tvSendCode.setTextColor(
                        getResources().getColor(R.color.white));
                binding.tvSendCode.setEnabled(false);
                String timeFormat = Math.round(counter.getTime()) + "s";
                Object[] array = {timeFormat};
                String text = getString(R.string.login_verification_again, array);
                binding.tvSendCode.setText(text);
                break;
            case 2:
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
                break;
            case 3:
            case 4:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                smsCounter = new SmsCounter(0, 0);
                break;
            case 0: // 计時结束
                binding.tvSendCode.setText(getString(R.string.login_verification_code));
                binding.tvSendCode.setEnabled(true);
                break;
        }
    }

    /**
     * Builds the agreement sentence from a format string holding both link labels, then finds each
     * label with indexOf and attaches a blue, non-underlined ClickableSpan. Both labels must
     * appear in the sentence, because indexOf returns -1 otherwise and setSpan rejects negative
     * offsets. Only the first occurrence of each label is linked.
     */
    private void initUserServiceView() {
        String format =  getResources().getString(R.string.login_tip_privacy_service2, getResources().getString(R.string.login_tip_user_service), getResources().getString(R.string.login_tip_privacy));
        // 找到关键字的起始位置
        String privacyPolicy = getResources().getString(R.string.login_tip_user_service);
        int privacyStart = format.indexOf(privacyPolicy);
        int privacyEnd = privacyStart + privacyPolicy.length();
        // 创建 SpannableString
        SpannableString spannableString = new SpannableString(format);
        // 添加点击事件和字体颜色
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 处理点击事件
                onUserService(LoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.base_blue)); // 设置字体颜色
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        spannableString.setSpan(privacyClickableSpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String privacy = getString(R.string.login_tip_privacy);
        int privacy2Start = format.indexOf(privacy);
        int privacy2End = privacy2Start + privacy.length();
        ClickableSpan privacy2ClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 处理点击事件
                onPrivacyPolicy(LoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.base_blue)); // 设置字体颜色
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        spannableString.setSpan(privacy2ClickableSpan, privacy2Start, privacy2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置 TextView 的文本和 MovementMethod
        binding.checkbox.append(spannableString);
        // Without LinkMovementMethod the spans would be drawn but taps would not reach their
        // onClick.
        binding.checkbox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens StatementActivity with isUserAgreement set to 1 and the privacy policy path as "url".
     */
    private void onPrivacyPolicy(Context context) {
        Bundle bundle = new Bundle();
        Intent intent2 = new Intent(context, StatementActivity.class);
        bundle.putInt("isUserAgreement", 1);
        bundle.putString("url", DocUtils.getPrivacyPolicyPath());
        intent2.putExtras(bundle);
        context.startActivity(intent2);
    }

    /**
     * Opens StatementActivity with isUserAgreement set to 0 and the user agreement path as "url".
     */
    private void onUserService(Context context) {
        Bundle bundle = new Bundle();
        Intent intent2 = new Intent(context, StatementActivity.class);
        bundle.putInt("isUserAgreement", 0);
        bundle.putString("url", DocUtils.getUserAgreementPath());
        intent2.putExtras(bundle);
        context.startActivity(intent2);
    }

    /**
     * The MessageView success result is ignored.
     */
    @Override
    public void setDataSuccess(String strData, boolean isRefresh, boolean isLoadMore) {
    }

    /**
     * Account login failure: dismisses the dialog and shows the server message only when it is
     * nonempty; status is not used.
     */
    @Override
    public void loadFail(int status, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToastLong(message.toString());
        }

    }

    /**
     * The MessageView failure is ignored.
     */
    @Override
    public void loadFail() {

    }

    /**
     * The five DEVICE_LAST_CONNECT_* entries are cleared before the null check, so even a null
     * result wipes them. Both email and phone field texts are saved whatever the mode. For phone
     * login the cached UserInfo, if any, gets the phone number before the profile request.
     */
    @Override
    public void setDataSuccess(UserTokenVO userData, boolean isRefresh, boolean isLoadMore) {
        SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_NAME", "");
        SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_MAC", "");
        SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_MODE", "");
        SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_PROTOCOL", "");
        SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_SN", "");
        if (userData == null) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        SPUtils.getInstance().putString("KEY_LOGIN_EMAIL", binding.etEmail.getText().toString().trim());
        SPUtils.getInstance().putString("KEY_LOGIN_PHONE", binding.etPhone.getText().toString().trim());
        SPUtils.getInstance().putString("KEY_TOKEN", userData.getAccessToken());
        SPUtils.getInstance().putString("SP_KEY_REFRESH_TOKEN", userData.getRefreshToken());
        SPUtils.getInstance().putLastLoginAccount(account);
        if (loginType == 1) {
            UserInfo userInfo = SPUtils.getInstance().getUserInfo();
            if (userInfo != null) {
                userInfo.setPhone(account);
                SPUtils.getInstance().putUserInfo(userInfo);
            }
        }
        getUserInfoPresenter.refreshData();
    }

    /**
     * Profile fetch failure: dismisses the dialog and shows the generic login-failed toast.
     */
    @Override
    public void loadFail(int status) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtil.showToastLong(getString(R.string.login_tip_login_failed));
    }

    /**
     * Phone login overrides the profile's phone with the typed account before saving. Sample data
     * is inserted only while the per-user flag allows it, and the flag is then cleared so the next
     * login of the same userId skips it. MainActivity opens after 1500 ms, and this activity
     * finishes.
     */
    @Override
    public void setDataSuccess(UserInfo userData, boolean isRefresh, boolean isLoadMore) {
        if (userData == null) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (loginType == 1) {
            userData.setPhone(account);
        }
        SPUtils.getInstance().putUserInfo(userData);
        // 插入一条示例数据
        if (SPUtils.getInstance().isGenerateUserSampleData(userData.getUserId())) {
            LaunchUtils.INSTANCE.insertExampleToDb(MyApp.getInst(), MyApp.getInst().getRecordDao());
            // 标记：用户已经插入了示例数据
            SPUtils.getInstance().putGenerateUserSampleData(userData.getUserId(), false);
        }
        ToastUtil.showToastLong(getResources().getString(R.string.login_tip_login_sucess));

        ThreadUtils.postOnMainThreadDelayed(() -> {
            toHomeActivity();
            finish();
        }, 1500L);

    }

    /**
     * A null view is ignored.
     */
    private void showEditError(EditText view, String errorText) {
        if (view == null) {
            return;
        }
        view.setError(errorText);
    }

    /**
     * Any edit in any of the four fields enables btnLogin; nothing here ever disables it.
     */
    public TextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            binding.btnLogin.setEnabled(true);
        }
    };

    /**
     * Validates only when a field loses focus. An empty email is skipped, but an empty phone still
     * gets the format error because no empty check is made there.
     */
    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                return;
            }
            if (v == binding.etEmail) {
                if (!FormatUtil.checkEmail(binding.etEmail.getText().toString().trim())) {
                    if (StringUtils.isEmpty(binding.etEmail.getText().toString().trim())) {
                        return;
                    }
                    showEditError(binding.etEmail, getString(R.string.login_tip_email_format_error));
                }
            } else if (v == binding.etPhone) {
                if (!FormatUtil.checkPhoneNumber(binding.etPhone.getText().toString().trim())) {
                    showEditError(binding.etPhone, getString(R.string.login_tip_phone_format_error));
                }
            }
        }
    };

    /**
     * groupChange is always shown. A saved type other than 0 or 1 stays in loginType, and no group
     * visibility is set here.
     */
    private void showGroup() {
        loginType = SPUtils.getInstance().getLastLoginType();
        binding.groupChange.setVisibility(View.VISIBLE);
        if (loginType == 0) {
            binding.etEmail.setText(SPUtils.getInstance().getLastLoginAccount());
            binding.groupEmail.setVisibility(View.VISIBLE);
            binding.groupPhone.setVisibility(View.GONE);
            binding.ivChange.setImageResource(R.drawable.icon_login_phone);
        } else if (loginType == 1) {
            binding.etPhone.setText(SPUtils.getInstance().getLastLoginAccount());
            binding.groupEmail.setVisibility(View.GONE);
            binding.groupPhone.setVisibility(View.VISIBLE);
            binding.ivChange.setImageResource(R.drawable.icon_login_email);
        }
    }
}
