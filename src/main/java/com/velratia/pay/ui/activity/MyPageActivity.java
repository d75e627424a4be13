/*
 * Shows a profile page with two menu entries and fixed profile values. The menu rows open
 * EnjoyPackageActivity and OrderListActivity, and loadUserData writes constant text into the
 * nickname, membership and duration cards and sets the width of each card's progress bar.
 */
package com.velratia.pay.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velratia.pay.base.BaseActivity;

import unnamed.MyPageBinding;

public class MyPageActivity extends BaseActivity<MyPageBinding> {

    @Override
    public void initView() {
        setupClickListeners();
        loadUserData();
    }

    @Override
    public MyPageBinding getViewBinding() {
        return MyPageBinding.inflate(getLayoutInflater());
    }

    private void setupClickListeners() {
        binding.menuProducts.setOnClickListener(v -> {
            startActivity(new Intent(this, EnjoyPackageActivity.class));
        });

        binding.menuOrders.setOnClickListener(v -> {
            startActivity(new Intent(this, OrderListActivity.class));
        });
    }

    private void loadUserData() {
        binding.tvNickname.setText("张三");

        binding.membershipCard.setVisibility(View.VISIBLE);
        binding.tvMembershipType.setText("高级会员");
        binding.tvRemainingMinutes.setText("12580 分钟");
        binding.tvNextUpdate.setText("下次更新：2026-12-31");

        // The cast requires the bar's parent to be a ConstraintLayout. matchConstraintPercentWidth
        // sizes the bar as a fraction of its constrained width, which takes effect only when the
        // bar's width is match-constraint.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.progressBar.getLayoutParams();
        params.matchConstraintPercentWidth = 0.6988889f;
        binding.progressBar.setLayoutParams(params);

        binding.durationCard.setVisibility(View.VISIBLE);
        binding.tvDurationName.setText("转写时长包");
        binding.tvDurationRemainingMinutes.setText("120 分钟");
        binding.tvExpiryDate.setText("到期时间：2026-06-30");

        ConstraintLayout.LayoutParams durationParams = (ConstraintLayout.LayoutParams) binding.durationProgressBar.getLayoutParams();
        // The duration bar is set to 40 percent of its constrained width.
        durationParams.matchConstraintPercentWidth = 0.4f;
        binding.durationProgressBar.setLayoutParams(durationParams);
    }
}
