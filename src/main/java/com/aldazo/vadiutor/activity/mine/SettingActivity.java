/*
 * Shows the signed-in account and lets the user log out or delete the account. A click on either
 * option checks for a network connection, then opens a confirm dialog; confirming shows a loading
 * dialog and asks LogoutPresenter to refresh. The presenter answers through setDataSuccess or
 * loadFail, and both close the loading dialog. A result of 200 clears the stored tokens and login
 * details and restarts at LoginActivity in a new task.
 */
package com.aldazo.vadiutor.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.login.LoginActivity;
import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.base.widget.dialog.Jl_Dialog;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ToastUtil;

import unnamed.ActivitySettingBinding;
import unnamed.LoadingDialog;
import unnamed.LogoutPresenter;
import unnamed.NetworkUtils;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> implements View.OnClickListener, LoginContract.ResendView {

    /**
     * Created on first use in showWaitDialog and reused for every later request.
     */
    public LoadingDialog waitDialog = null;
    /**
     * Replaced by a freshly built dialog on each showDialog call; setDataSuccess reads it to close
     * the confirm dialog on success.
     */
    public Jl_Dialog confirmDialog = null;
    LogoutPresenter logoutPresenter;



    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        binding.titleBar.setTitle(R.string.mine_setting, this);
        binding.titleBar.hideBottomLine();
        String token = SPUtils.getInstance().getString("KEY_TOKEN");
        String email = SPUtils.getInstance().getString("KEY_LOGIN_EMAIL");
        String phone = SPUtils.getInstance().getString("KEY_LOGIN_PHONE");
        // A last login type of 0 shows the stored email; any other value shows the stored phone.
        if (SPUtils.getInstance().getLastLoginType() == 0) {
            binding.userName.setText(email);
        } else {
            binding.userName.setText(phone);
        }
        // Without a token, the log-out button is disabled and greyed and neither button gets a
        // listener, so logoutPresenter stays null. showDialog is private and reached only from
        // onClick, so refreshData is never called without a presenter.
        if (TextUtils.isEmpty(token)) {
            binding.logOut.setEnabled(false);
            binding.logOut.setTextColor(getColor(R.color.gray_8B8B8B));
        } else {
            logoutPresenter = new LogoutPresenter(this);
            binding.logOut.setOnClickListener(this);
            binding.accountDelete.setOnClickListener(this);
        }
    }

    @Override
    public ActivitySettingBinding getViewBinding() {
        return ActivitySettingBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View view) {
        // Both actions run the same network check and reach the same confirm path; only the dialog
        // title and text differ.
        if (view.getId() == R.id.log_out) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtil.showToastShort(R.string.net_no_network_exception);
                return;
            }
            showDialog(getString(R.string.login_logout), getString(R.string.login_tip_logout));
        } else if (view.getId() == R.id.account_delete) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtil.showToastShort(R.string.net_no_network_exception);
                return;
            }
            showDialog(getString(R.string.login_delete), getString(R.string.login_tip_delete));
        }
    }

    @Override
    public void setDataSuccess(int type) {
        dismissWaitDialog();
        // Any other type changes nothing beyond closing the loading dialog.
        if (type == 200) {
            SPUtils.getInstance().putString("SP_KEY_REFRESH_TOKEN", "");
            SPUtils.getInstance().putString("KEY_TOKEN", "");
            SPUtils.getInstance().putString("KEY_LOGIN_EMAIL", "");
            SPUtils.getInstance().putString("KEY_LOGIN_PHONE", "");
            // The token is read back after being cleared, so the button is disabled only when the
            // stored value really reads as empty.
            if (TextUtils.isEmpty(SPUtils.getInstance().getString("KEY_TOKEN"))) {
                binding.logOut.setEnabled(false);
                binding.logOut.setTextColor(getColor(R.color.gray_8B8B8B));
            }
            // confirmDialog has been assigned by this point, because this result follows the
            // confirm button of the dialog built in showDialog.
            if (confirmDialog.isShow()) {
                confirmDialog.dismiss();
            }
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void loadFail(int i, String msg) {
        dismissWaitDialog();
    }

    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(this);
        }
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    private void dismissWaitDialog() {
        if ((waitDialog != null && waitDialog.isShowing())) {
            waitDialog.dismiss();
        }
    }

    /**
     * Each call builds a new dialog, and the title doubles as the fragment tag passed to show.
     */
    private void showDialog(String title, String content) {
        confirmDialog = new Jl_Dialog.Builder()
                .title(title)
                .content(content)
                .contentColor(getColor(R.color.black))
                .titleColor(getColor(R.color.black))
                .cancel(true)
                .left(getString(R.string.common_cancel))
                .leftColor(getResources().getColor(R.color.gray_d4d4d4))
                .right(getString(R.string.common_confirm))
                .rightColor(getResources().getColor(R.color.base_primary_green))
                .leftClickListener((v, dialog) -> {
                    confirmDialog.dismiss();
                })
                .rightClickListener((v, dialog) -> {
                    // Confirming leaves the confirm dialog open behind the loading dialog; it is
                    // closed in setDataSuccess on success. The stored register email is cleared
                    // before the request starts, whatever the request's outcome.
                    showWaitDialog();
                    SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", "");
                    logoutPresenter.refreshData();
                })
                .build();
        if (!confirmDialog.isShow()) {
            confirmDialog.show(getSupportFragmentManager(), title);
        }
    }
}
