/*
 * Shows the details of the user's membership subscription and lets the user cancel it. The
 * membership starts as the Parcelable passed in the Intent extra. Each onResume asks
 * SubscriptionViewModel for fresh user state, and the userState observer replaces the field and
 * redraws the page through updateUI. Cancelling goes through a confirmation dialog to
 * viewModel.cancelSubscription. The success observer clears the membership and sets result code 1,
 * which ProductListActivity uses to reload its user state.
 */
package com.velratia.pay.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.velratia.pay.R;
import com.velratia.pay.base.BaseActivity;
import com.velratia.pay.data.model.UserState;
import com.velratia.pay.ui.dialog.CancelSubscriptionDialogFragment;

import unnamed.MemberType;
import unnamed.SubscriptionManagementBinding;
import unnamed.SubscriptionViewModel;

/**
 * 订阅管理页面
 * 显示会员订阅详情和取消订阅功能
 * <p>
 * 会员状态由调用方传入（通过 Intent extra）
 */
public class SubscriptionManagementActivity extends BaseActivity<SubscriptionManagementBinding> {

    public SubscriptionViewModel viewModel;

    /**
     * 会员状态数据（由上一个页面传入）
     */
    public UserState.MembershipStatus membership;

    /** 是否成功取消了订阅（用于通知父Activity刷新） */
    public boolean cancelled = false;

    /** 启动Activity的 Intent extra key */
    public static final String EXTRA_MEMBER = "extra_member";

    /** 结果码：表示订阅已被修改（用于通知父Activity刷新） */
    public static final int RESULT_CANCELED = 1;

    @Override
    public void initVariables() {
        // Created here because observeViewModel, the cancel dialog and onResume all use it.
        viewModel = new ViewModelProvider(this).get(SubscriptionViewModel.class);
    }

    @Override
    public void initView() {
        // 从 Intent 读取会员状态数据（由上一个页面传入）
        membership = (UserState.MembershipStatus) getIntent().getParcelableExtra(EXTRA_MEMBER);

        // Observers are attached before the first draw; updateUI then shows the passed-in data at
        // once, and a later userState value overrides it.
        observeViewModel();
        setupClickListeners();
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so the page shows the latest user state rather than only what
        // the caller passed in.
        viewModel.loadUserState();
    }

    @Override
    public SubscriptionManagementBinding getViewBinding() {
        return SubscriptionManagementBinding.inflate(getLayoutInflater());
    }

    /**
     * 设置点击监听
     */
    private void setupClickListeners() {
        // 返回按钮
        binding.btnBack.setOnClickListener(v -> goBack());

        // 取消订阅按钮
        binding.btnCancelSubscription.setOnClickListener(v -> showCancelDialog());

        // 去订阅按钮（无会员时显示）
        binding.btnToSub.setOnClickListener(v -> goBack());
    }

    /**
     * 返回上一页，根据是否取消了订阅来设置返回结果
     */
    private void goBack() {
        if (cancelled) {
            // This is the class's own RESULT_CANCELED (1), not the platform's 0 that a back press
            // returns when no result was set. ProductListActivity reloads user state only on 1, and without a
            // cancellation no result is set here.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 显示取消订阅确认弹窗
     */
    private void showCancelDialog() {
        CancelSubscriptionDialogFragment dialog = new CancelSubscriptionDialogFragment();
        // 设置到期日期
        String expiryDate = (membership != null && membership.getNextRenewalDate() != null) ? membership.getNextRenewalDate() : "";
        dialog.setExpiryDate(expiryDate);

        dialog.setOnCancelSubscriptionListener(new CancelSubscriptionDialogFragment.OnConfirmCancelListener() {
            // Only the confirmation starts the cancel request; its outcome comes back through the
            // cancelSuccess observer.
            @Override
            public void onConfirmCancel() {
                // 用户确认取消，调用取消订阅接口
                viewModel.cancelSubscription();
            }
        });
        dialog.show(getSupportFragmentManager(), "CancelSubscriptionDialog");
    }

    /**
     * 通过 Activity 启动此页面
     */
    public static void start(Context context, UserState.MembershipStatus membership) {
        Intent intent = new Intent(context, SubscriptionManagementActivity.class);
        // start gives the caller no result back; a caller that needs to hear about a cancellation
        // uses startForResult.
        intent.putExtra(EXTRA_MEMBER, membership);
        context.startActivity(intent);
    }

    /**
     * 通过 Activity 启动此页面，并在页面关闭时通过 startActivityForResult(resultCode=1) 通知调用方
     * 用于在返回时通知调用方刷新用户状态
     */
    public static void startForResult(Activity activity, UserState.MembershipStatus membership, int requestCode) {
        Intent intent = new Intent(activity, SubscriptionManagementActivity.class);
        intent.putExtra(EXTRA_MEMBER, membership);
        // The caller's requestCode comes back unchanged to its onActivityResult;
        // ProductListActivity passes REQUEST_SUBSCRIPTION.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 更新 UI 显示
     * <p>
     * 有会员：显示订阅信息卡片，隐藏提示文案
     * 无会员：隐藏订阅信息卡片，显示提示文案和"去订阅"按钮
     */
    private void updateUI() {
        if (membership != null) {
            binding.subscribedContent.setVisibility(View.VISIBLE);
            binding.lineNoSub.setVisibility(View.GONE);
            binding.cancelDialogOverlay.setVisibility(View.GONE);

            // 会员类型
            binding.tvMembershipType.setText(membership.getType() != null
                    ? membership.getType() : getString(R.string.pay_txt_member_subscription_default));

            // 状态
            if (membership.getNextRenewalDate() != null) {
                // The valid label appears only when a renewal date exists; otherwise the status
                // line is hidden.
                binding.tvStatusDetail.setText(R.string.pay_txt_valid);
                binding.tvStatusDetail.setVisibility(View.VISIBLE);
            } else {
                binding.tvStatusDetail.setVisibility(View.GONE);
            }

            // 开始日期
            binding.tvStartDate.setText(membership.getNextRenewalDate() != null
                    ? membership.getNextRenewalDate() : "-");

            // 结束日期
            // ADVANCED members have unlimited minutes (remaining reads -1), as on the product list.
            binding.tvEndDate.setText(getString(R.string.pay_txt_transcription_duration) + ": " + (MemberType.ADVANCED.equals(membership.getMemberType())
                    ? getString(R.string.pay_txt_unlimited) : getString(R.string.pay_txt_minute, membership.getRemainingMinutes())));

            // 支付方式
            binding.tvPaymentMethod.setText("-");
        } else {
            // 无会员：隐藏订阅信息卡片，显示提示文案和去订阅按钮
            binding.subscribedContent.setVisibility(View.GONE);
            binding.lineNoSub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 观察 ViewModel 数据变化
     */
    private void observeViewModel() {
        // 用户状态变化（用于刷新）
        viewModel.userState.observe(this, userState -> {
            // A null state is ignored, so the Intent's data stays on screen. Any real state either
            // replaces the membership with its own or clears it when it has none.
            if (userState != null) {
                if (userState.hasMembership()) {
                    membership = userState.getMembership();
                    updateUI();
                } else {
                    // 无会员显示UI
                    membership = null;
                    updateUI();
                }
            }
        });

        // 取消订阅成功
        viewModel.cancelSuccess.observe(this, success -> {
            // Only an explicit true counts; a null or false value leaves the page unchanged.
            if (success != null && success) {
                // 清空会员状态
                membership = null;
                // 标记已取消，用于 goBack() 返回结果码1
                cancelled = true;
                // The result is set here, not only in goBack, so leaving with the system back
                // press, which does not go through goBack, still returns 1.
                setResult(RESULT_CANCELED);
                // 刷新页面
                updateUI();
            }
        });

        // 错误信息
        viewModel.errorMessage.observe(this, error -> {
        });

        // 加载状态
        viewModel.isLoading.observe(this, isLoading -> {
        });
    }

}
