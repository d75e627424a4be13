package com.aldazo.vadiutor.activity.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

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
import unnamed.ApiProvider;
import unnamed.BaseResponse;
import unnamed.ResponseObserver;

/**
 * What the register and find-password screens share: the checks of their e-mail form, the code
 * sent to the e-mail with the button's one-minute countdown, and the toast of a failed answer.
 */
final class EmailCodeForm {

    private EmailCodeForm() {
    }

    /** False, with a toast, when [email] is malformed. */
    static boolean emailOk(String email) {
        if (!FormatUtil.checkEmail(email)) {
            ToastUtil.showToastShort(R.string.login_tip_email_format_error);
            return false;
        }
        return true;
    }

    /** False, with a toast naming the first fault, unless the form is complete and both passwords match. */
    static boolean formOk(String email, String code, String password, String confirm) {
        if (!emailOk(email)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastShort(R.string.login_tip_verification_code);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastShort(R.string.login_tip_input_pwd);
            return false;
        }
        if (!password.equals(confirm)) {
            ToastUtil.showToastShort(R.string.login_tip_input_verify_same);
            return false;
        }
        return true;
    }

    /** Sends a code to [email] and counts [button] down for a minute before it can send again. */
    static CountDownTimer sendCode(BaseActivity<?> activity, String email, TextView button) {
        UserBean userBean = new UserBean();
        userBean.setEmail(email);
        request(activity, ApiProvider.getApiService().getEmailsCodeData(userBean), null);
        button.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(activity.getString(R.string.login_verification_again, (millisUntilFinished / 1000) + "s"));
            }

            @Override
            public void onFinish() {
                button.setText(R.string.login_verification_code);
                button.setEnabled(true);
            }
        };
        timer.start();
        return timer;
    }

    /** Shows the server's message on failure; a successful answer runs [onSuccess] when there is one. */
    static void request(BaseActivity<?> activity, Observable<BaseResponse<String>> observable, Runnable onSuccess) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>("", false, false) {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        activity.addNetDisposable(disposable);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> data, boolean hitCache) {
                        if (!data.isSuccess()) {
                            ToastUtil.showToastShort(data.getMsg());
                        } else if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
