/*
 * Shows the app's about screen. initView fills the title, the app name and a version label, and
 * shows an upgrade link only when a stored version record says an update is needed. It also wires
 * links that open StatementActivity for the user manual, the user agreement and the privacy
 * policy. The status bar style is set in initView and set again on every resume and restart, so it
 * is reapplied after returning from another screen.
 */
package com.aldazo.vadiutor.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.VersionData2;
import com.aldazo.vadiutor.utils.DocUtils;
import com.aldazo.vadiutor.utils.MarketUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.StatusBarUtils;
import com.aldazo.vadiutor.utils.Utils;

import unnamed.ActivityAboutBinding;

public class AboutActivity extends BaseActivity<ActivityAboutBinding> {

    @Override
    public ActivityAboutBinding getViewBinding() {
        return ActivityAboutBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarDark(this, false);
        binding.titleBar.setTitle(R.string.app_name, this);
        binding.titleBar.hideBottomLine();
        binding.tvAppName.setText(getString(R.string.app_name));
        // The version is prefixed with "V ", so if getVersion yields 1.2.3 the label reads "V
        // 1.2.3".
        binding.tvCompanyName.setText("V " + Utils.getVersion(this));
        VersionData2 versionUpdate = SPUtils.getInstance().getVersionUpdate();
        // With no stored version record, the upgrade link keeps whatever visibility the layout
        // gives it; with one, it is shown only when needUpdate is true.
        if (versionUpdate != null) {
            binding.tvUpgrade.setVisibility(versionUpdate.needUpdate ? View.VISIBLE : View.GONE);
        }
        setListener();
    }

    private void setListener() {
        binding.tvUpgrade.setOnClickListener(v -> {
            // The upgrade link hands off to MarketUtils with this activity as context; nothing
            // else on this screen changes.
            MarketUtils.openMarket(this);
        });
        binding.userManual.setOnClickListener(v -> {
            // Each document link sends the same two extras to StatementActivity: an int under
            // "isUserAgreement" (2 here for the manual, 0 for the agreement, 1 for the privacy
            // policy below) and that document's path under "url".
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, StatementActivity.class);
            bundle.putInt("isUserAgreement", 2);
            bundle.putString("url", DocUtils.getUserManualPath());
            intent.putExtras(bundle);
            startActivity(intent);
        });

        binding.tvUserAgreement.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, StatementActivity.class);
            bundle.putInt("isUserAgreement", 0);
            bundle.putString("url", DocUtils.getUserAgreementPath());
            intent.putExtras(bundle);
            startActivity(intent);
        });
        binding.tvPrivacyPolicy.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, StatementActivity.class);
            bundle.putInt("isUserAgreement", 1);
            bundle.putString("url", DocUtils.getPrivacyPolicyPath());
            intent.putExtras(bundle);
            startActivity(intent);
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarDark(this, false);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        StatusBarUtils.setStatusBarDark(this, false);
    }
}
