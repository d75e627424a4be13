/*
 * Lets the user buy either a membership plan (page 0) or a transcription-duration package (any
 * other page), and shows balance cards for both. initView creates ProductListViewModel, wires the
 * pager, tabs and buttons, registers the LiveData observers and only then starts loading user
 * state and products. Product taps and the buy button are routed by the pager's current page to
 * the membership or the duration selection held in the ViewModel. updateBottomBar redraws the buy
 * button from that selection. User state is reloaded on every onResume and when the subscription
 * screen returns result code 1.
 */
package com.velratia.pay.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.velratia.pay.R;
import com.velratia.pay.base.BaseActivity;
import com.velratia.pay.data.model.Product;
import com.velratia.pay.data.model.UserState;
import com.velratia.pay.ui.dialog.ProgressDialogFragment;
import com.velratia.pay.ui.view.web.WebActivity;

import unnamed.ApiClient;
import unnamed.ApiConfig2;
import unnamed.MemberType;
import androidx.annotation.Nullable;
import unnamed.ProductListBinding;
import unnamed.ProductListViewModel;
import unnamed.ProductPagerAdapter;

/**
 * 产品列表 Activity
 * 显示转写时长和订阅会员的 ViewPager，合并余额概览和套餐列表
 */
public class ProductListActivity extends BaseActivity<ProductListBinding> {

    public static final String TAG = "ProductListActivity";

    public ProductListViewModel viewModel;
    public ProductPagerAdapter productAdapter;
    /**
     * Has the same value as SubscriptionManagementActivity.RESULT_CANCELED, but the two are
     * separate constants: this one identifies the request, that one the result.
     */
    public static final int REQUEST_SUBSCRIPTION = 1;  // 统一定义，在 onActivityResult 中判断

    /**
     * 进度对话框
     */
    public ProgressDialogFragment progressDialog;

    @Override
    public void initVariables() {
        // 初始化进度对话框
        progressDialog = new ProgressDialogFragment();
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // 初始化 ViewModel（在 initView 中先创建，供所有回调使用）
        viewModel = new ViewModelProvider(this).get(ProductListViewModel.class);
        viewModel.initialize(this);
        viewModel.setActivity(this);

        setupViewPager();

        setupTabs();

        setupClickListeners();

        observeViewModel();

        // The loads start only after the observers are registered, so the user cards and both
        // product lists are drawn by those observers.
        viewModel.loadUserState();
        viewModel.loadProducts();
    }

    @Override
    public ProductListBinding getViewBinding() {
        return ProductListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将 Activity Result 转发给 ViewModel 处理支付结果
        viewModel.onPaymentActivityResult(requestCode, resultCode, data);

        // RESULT_CANCELED here is SubscriptionManagementActivity's own value 1, sent after a
        // cancellation, not the platform's 0.
        if (requestCode == REQUEST_SUBSCRIPTION && resultCode == SubscriptionManagementActivity.RESULT_CANCELED) {
            viewModel.loadUserState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次页面显示时刷新用户状态，确保充值完成后能及时更新
        viewModel.loadUserStateNoLoading();
    }

    /**
     * 设置 ViewPager
     */
    private void setupViewPager() {
        productAdapter = new ProductPagerAdapter();

        // One listener serves every page: the page showing at tap time decides whether the product
        // becomes the membership selection or the duration selection.
        productAdapter.setOnProductSelectedListener(product -> {
            if (binding.viewPager.getCurrentItem() == 0) {
                viewModel.selectMembershipProduct(product);
            } else {
                viewModel.selectDurationProduct(product);
            }
        });

        binding.viewPager.setAdapter(productAdapter);
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setNestedScrollingEnabled(false);

        // Swiping is disabled right after this, so pages change only through the tabs or code;
        // ViewPager2 clamps the requested index 2 to the adapter's last page.
        binding.viewPager.setCurrentItem(2);
        binding.viewPager.setUserInputEnabled(false);

        // 监听 ViewPager 切换，更新底部栏
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 更新 Tab 选中状态
                updateTabSelection(position);
                // position 0 = 会员, position 1 = 转写时长
                updateBottomBar();
            }
        });
    }

    /**
     * 设置 Tab 栏
     */
    private void setupTabs() {
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> {
                    // Only position 0 gets the membership title; every other position is labelled
                    // as transcription duration.
                    if (position == 0) {
                        tab.setText(R.string.pay_txt_member_subscription);
                    } else {
                        tab.setText(R.string.pay_txt_transcription_duration);
                    }
                }
        ).attach();
    }

    /**
     * 根据 position 更新 Tab 栏的选中状态
     */
    private void updateTabSelection(int position) {

        // 国内API: 隐藏TabLayout
        if (ApiConfig2.isChinaApi()) {
            binding.tabLayout.setVisibility(View.GONE);
        } else {
            binding.tabLayout.setVisibility(View.VISIBLE);
        }
        // getTabAt returns null for a position without a tab, hence the guard before select.
        TabLayout.Tab tab = binding.tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * 设置点击监听
     */
    private void setupClickListeners() {
        // 返回按钮
        binding.btnBack.setOnClickListener(v -> finish());

        //订阅管理按钮
        // - 如果已是会员，跳转到订阅管理页面
        // - 如果不是会员，跳转到订阅管理页面，子页面处理无会员状态
        binding.btnSettings.setOnClickListener(v -> {
            // The user state is read when the button is clicked; a null state, or one without a
            // membership, passes null, which the subscription screen renders as its no-membership
            // layout.
            UserState userState = viewModel.userState.getValue();
            if (userState != null && userState.hasMembership()) {
                SubscriptionManagementActivity.startForResult(this, userState.getMembership(), ProductListActivity.REQUEST_SUBSCRIPTION);
            } else {
                SubscriptionManagementActivity.startForResult(this, null, ProductListActivity.REQUEST_SUBSCRIPTION);
            }
        });

        //点击购买按钮 -》下单
        binding.btnBuy.setOnClickListener(v -> handleBuy());

        // 用户协议
        binding.tvUserAgreement.setOnClickListener(v -> WebActivity.open(this, ApiClient.USER_AGREEMENT));

    }

    /**
     * 观察 ViewModel 数据变化
     */
    private void observeViewModel() {
        // 加载状态变化：显示/隐藏对话框
        viewModel.isLoading.observe(this, isLoading -> {
            if (isLoading != null) {
                if (isLoading) {
                    // showNow commits at once, so isAdded turns true immediately and a second true
                    // value cannot add the same fragment twice, which the fragment manager would
                    // reject.
                    if (!progressDialog.isAdded() && !progressDialog.isVisible()) {
                        progressDialog.showNow(getSupportFragmentManager(), "ProgressDialog");
                    }
                } else {
                    // Dismiss only when added, because a false value can arrive before any dialog
                    // was shown.
                    if (progressDialog.isAdded()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

        // 错误消息变化 - Toast 提示
        viewModel.errorMessage.observe(this, message -> {
            if (message != null && !message.isEmpty()) {
                showToast(message);
            }
            // An error also closes the progress dialog, so a failed request does not leave it open
            // if no false loading value follows.
            if (progressDialog != null && progressDialog.getShowsDialog()) {
                progressDialog.dismiss();
            }
        });

        // 用户状态变化 - 更新会员卡片
        viewModel.userState.observe(this, userState -> {
            if (userState != null) {
                updateUserStateUI(userState);
            }
        });

        // 会员产品列表状态变化
        viewModel.membershipProducts.observe(this, products -> {
            if (products != null) {
                productAdapter.setMembershipProducts(products);
            }
        });

        // 时长产品列表状态变化
        viewModel.durationProducts.observe(this, products -> {
            if (products != null) {
                // The adapter picks a default product from the new list. Passing it to the
                // ViewModel makes the duration page start with a selection and an enabled buy
                // button; membership products get no such default.
                Product defaultProduct = productAdapter.setDurationProducts(products);
                // 同步通知 ViewModel 默认选中项
                if (defaultProduct != null) {
                    viewModel.selectDurationProduct(defaultProduct);
                }
            }
        });

        // 会员套餐选中状态变化，动态更新底部栏
        viewModel.selectedMembershipProduct.observe(this, product -> {
            // This observer and the two below each call updateBottomBar, which reads every value
            // it needs itself, so their arguments only filter out null.
            if (product != null) {
                updateBottomBar();
            }
        });

        // 时长套餐选中状态变化，动态更新底部栏
        viewModel.selectedDurationProduct.observe(this, product -> {
            if (product != null) {
                updateBottomBar();
            }
        });

        // 会员状态变化，动态更新底部栏筹码显示
        viewModel.hasMembership.observe(this, hasMembership -> {
            if (hasMembership != null) {
                updateBottomBar();
            }
        });

        // 支付下单成功 -> 跳转收银台页面
        viewModel.createdOrderResponse.observe(this, response -> {
            if (response != null) {
                CashierActivity.start(this, response, "");
                // Cleared right after use, so the same order response does not open the cashier a
                // second time if it is delivered to this observer again.
                viewModel.clearCreatedOrderResponse();
            }
        });

        viewModel.errorMessage.observe(this, message -> {
        });
    }

    /**
     * 显示 Toast 消息
     *
     * @param message 消息内容
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理购买按钮点击
     */
    private void handleBuy() {
        // position 0 = 会员套餐, position 1 = 时长套餐
        int currentPosition = binding.viewPager.getCurrentItem();
        // Takes the selection for the visible page; when there is none the click does nothing,
        // which matches the disabled button that updateBottomBar sets.
        Product selectedProduct = getSelectedProduct();

        if (selectedProduct != null) {
            // 传入套餐类型
            String packageType = currentPosition == 0 ? "member" : "package";
            viewModel.purchase(selectedProduct, packageType);
        }
    }

    /**
     * 获取当前选中的套餐
     */
    private Product getSelectedProduct() {
        if (binding.viewPager.getCurrentItem() == 0) {
            return viewModel.selectedMembershipProduct.getValue();
        } else {
            return viewModel.selectedDurationProduct.getValue();
        }
    }

    /**
     * 根据当前页面更新底部栏显示
     * - 第一个页面（会员）：已是会员时显示会员提示
     * - 第二个页面（转写时长）：不显示会员提示
     */
    private void updateBottomBar() {
        int currentPosition = binding.viewPager.getCurrentItem();
        // The membership tip needs page 0 and a hasMembership value of true; a null value counts
        // as no membership.
        boolean isMembership = (currentPosition == 0);

        // 获取是否已是会员
        Boolean hasMembership = viewModel.hasMembership.getValue();

        // 只有在会员页面且已是会员时才显示会员筹码
        if (isMembership && hasMembership != null && hasMembership) {
            binding.tvMembershipTip.setVisibility(View.VISIBLE);
        } else {
            binding.tvMembershipTip.setVisibility(View.GONE);
        }

        // 检查是否有选中的产品，控制按钮状态
        Product selectedProduct = isMembership ?
                viewModel.selectedMembershipProduct.getValue() :
                viewModel.selectedDurationProduct.getValue();

        // The buy button follows only the visible page's selection, so a chosen membership plan
        // does not enable it on the duration page.
        if (selectedProduct == null) {
            binding.btnBuy.setEnabled(false);
            binding.btnBuy.setAlpha(0.5f);
        } else {
            binding.btnBuy.setEnabled(true);
            binding.btnBuy.setAlpha(1.0f);
        }
    }


    /**
     * 按会员类型区分会员卡片样式，目前各类型均不做处理
     */
    private void updateMembershipCardUI(int totalMinutes, String memberType) {
        if (MemberType.ADVANCED.equals(memberType)) {

        } else if (MemberType.INTERMEDIATE.equals(memberType)) {

        } else if (MemberType.PRIMARY.equals(memberType)) {

        }
    }

    /**
     * 更新进度条显示
     *
     * @param progressBar      目标进度条
     * @param remainingMinutes 当前剩余分钟数
     * @param totalMinutes     总分钟数
     */
    private void updateProgressBar(ProgressBar progressBar, int remainingMinutes, int totalMinutes) {
        if (progressBar == null) return;

        // A zero or negative total gives max 1 and progress 0, an empty bar, instead of a zero
        // maximum.
        if (totalMinutes <= 0) {
            // 总时长为0时，进度条保持空状态
            progressBar.setMax(1);
            progressBar.setProgress(0);
            return;
        }

        // 设置进度条最大值和进度值
        progressBar.setMax(totalMinutes);
        // Clamps progress to 0..total: with a total of 120, a remaining value of 150 shows 120 and
        // a remaining value of -5 shows 0.
        progressBar.setProgress(Math.max(0, Math.min(remainingMinutes, totalMinutes)));
    }


    private void updateUserStateUI(UserState userState) {
        // 更新会员时长余额卡片
        if (userState.hasMembership()) {
            binding.membershipCard.setVisibility(View.VISIBLE);

            UserState.MembershipStatus membership = userState.getMembership();

            // ADVANCED members see the unlimited label instead of a number; the total after the
            // slash is printed either way.
            binding.tvDurationRemainingTime.setText((
                    membership.getMemberType().equals(MemberType.ADVANCED) ?
                            getString(R.string.pay_txt_unlimited) + " " : membership.getRemainingMinutes() + " ")
            );
            binding.tvDurationRemainingTimeTips.setText("/ " +
                    membership.getTotalMinutes() + " " +
                    getResources().getString(R.string.pay_txt_minutes));
            binding.tvNextUpdate.setText(membership.getNextRenewalDate());

            updateMembershipCardUI(membership.getTotalMinutes(), membership.getMemberType());
        } else {
            binding.membershipCard.setVisibility(View.GONE);
        }

        // 更新转写时长余额卡片
        if (userState.hasDuration() && !userState.getDuration().isExpired()) {
            binding.durationCard.setVisibility(View.VISIBLE);

            UserState.DurationStatus duration = userState.getDuration();
            binding.tvDurationRecordTime.setText(String.valueOf(duration.getRemainingMinutes()) + " ");
            binding.tvDurationRecordTimeTips.setText("/ " +
                    duration.getTotalMinutes() + " " +
                    getResources().getString(R.string.pay_txt_minutes));
            binding.tvExpiryDate.setText(duration.getExpiryDate());
        } else {
            binding.durationCard.setVisibility(View.GONE);
        }
    }

}
