/*
 * Lists enjoy packages, shows the user's membership, enjoy and transcription balances, and starts
 * checkout for the chosen product. Everything is driven by EnjoyPackageViewModel LiveData: the
 * product list fills the adapter, the selection highlights a row and enables buying, and buying
 * calls purchase with "enjoy". The created order opens CashierActivity with the selected product's
 * currency and is then cleared. User state is loaded when the view is built and again on each
 * resume, without the loading dialog.
 */
package com.velratia.pay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.velratia.pay.R;
import com.velratia.pay.base.BaseActivity;
import com.velratia.pay.data.model.MemberAndTransInfoResponse;
import com.velratia.pay.data.model.Product;
import com.velratia.pay.ui.dialog.ProgressDialogFragment;
import com.velratia.pay.ui.view.web.WebActivity;

import java.util.List;

import unnamed.ApiClient;
import unnamed.EnjoyPackageBinding;
import unnamed.EnjoyPackageViewModel;
import unnamed.EnjoyProductAdapter;
import unnamed.MemberType;

public class EnjoyPackageActivity extends BaseActivity<EnjoyPackageBinding> {

    public EnjoyPackageViewModel viewModel;
    public EnjoyProductAdapter productAdapter;
    public ProgressDialogFragment progressDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, EnjoyPackageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        // One dialog instance is reused for every loading cycle. The tag lookups keep it from
        // being shown twice or dismissed when not shown.
        progressDialog = new ProgressDialogFragment();
    }

    @Override
    public void initView() {
        // Dark status bar icons, so they stay readable on a light background.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        viewModel = new ViewModelProvider(this).get(EnjoyPackageViewModel.class);
        viewModel.initialize(this);
        viewModel.setActivity(this);
        productAdapter = new EnjoyProductAdapter();
        // A row click only informs the view model; the highlight and the buy button are updated by
        // the selectedProduct observer.
        productAdapter.setOnProductClickListener(product -> viewModel.selectProduct(product));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(productAdapter);

        binding.btnBack.setOnClickListener(v -> finish());
        // Does nothing with no selection, matching the button being disabled in that state.
        binding.btnBuy.setOnClickListener(v -> {
            Product selected = viewModel.selectedProduct.getValue();
            if (selected != null) {
                viewModel.purchase(selected, "enjoy");
            }
        });
        binding.tvUserAgreement.setOnClickListener(v -> WebActivity.open(this, ApiClient.USER_AGREEMENT));

        observeViewModel();
        // The buy button starts disabled until a selected product arrives.
        updateBuyButton(null);
        // Loads are started after the observers are attached, so their results update the UI.
        viewModel.loadUserStateNoLoading();
        viewModel.loadEnjoyPackages();
    }

    @Override
    public EnjoyPackageBinding getViewBinding() {
        return EnjoyPackageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次返回该页面都刷新一次用户状态
        if (viewModel != null) {
            viewModel.loadUserStateNoLoading();
        }
    }

    private void observeViewModel() {
        viewModel.isLoading.observe(this, isLoading -> {
            if (isLoading == null) return;
            if (isLoading) {
                // showNow commits at once, so the tag lookup sees the dialog straight away and a
                // second true value cannot add it again.
                if (!progressDialog.isAdded()
                        && getSupportFragmentManager().findFragmentByTag("EnjoyProgress") == null) {
                    progressDialog.showNow(getSupportFragmentManager(), "EnjoyProgress");
                }
            } else {
                // The dialog is found by tag rather than through the field, so an instance
                // restored by the fragment manager after recreation is dismissed too;
                // dismissAllowingStateLoss avoids a crash if state was already saved.
                Fragment shown = getSupportFragmentManager().findFragmentByTag("EnjoyProgress");
                if (shown instanceof ProgressDialogFragment) {
                    ((ProgressDialogFragment) shown).dismissAllowingStateLoss();
                }
            }
        });

        viewModel.toastMessage.observe(this, message -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());

        viewModel.errorMessage.observe(this, errorMsg -> {
            if (errorMsg != null && !errorMsg.isEmpty()) {
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.userState.observe(this, userState -> {
            if (userState != null) {
                updateUserStateUI(userState);
            }
        });

        viewModel.products.observe(this, this::bindProducts);

        viewModel.selectedProduct.observe(this, product -> {
            // An empty id clears the highlight when no product is selected.
            productAdapter.setSelectedId(product != null ? product.getId() : "");
            updateBuyButton(product);
        });

        viewModel.createdOrderResponse.observe(this, orderResponse -> {
            if (orderResponse != null) {
                // The currency is taken from the product selected when the order arrives.
                CashierActivity.start(this, orderResponse, viewModel.selectedProduct.getValue().getCurrency());
                // Cleared after launching, so the same order does not open another cashier when
                // the observer fires again.
                viewModel.clearCreatedOrderResponse();
            }
        });
    }

    /**
     * Each of the three cards is visible only when its part of the state is present. A divider
     * shows only when a card above it is visible: lineEnjoy needs a membership, and lineDuration
     * needs a membership or an enjoy package. ADVANCED members see the unlimited text instead of
     * remaining minutes, while the plan total still shows, e.g. "30 " and "/ 600 minutes". The
     * unlock banner shows only without a membership.
     */
    private void updateUserStateUI(MemberAndTransInfoResponse userState) {
        boolean hasMember = userState.getMember() != null;
        if (hasMember) {
            binding.membershipCard.setVisibility(View.VISIBLE);

            MemberAndTransInfoResponse.MemberInfo memberInfo = userState.getMember();
            if (MemberType.ADVANCED.equals(memberInfo.getMemberType())) {
                binding.tvDurationRemainingTime.setText(getString(R.string.pay_txt_unlimited) + " ");
            }else {
                binding.tvDurationRemainingTime.setText(memberInfo.getMinutes().getRemaining() + " ");
            }
            binding.tvDurationRemainingTimeTips.setText("/ " + memberInfo.getMinutes().getPlanTotal() + " "
                    + getResources().getString(R.string.pay_txt_minutes));
            binding.tvNextUpdate.setText(memberInfo.getMinutes().getNextResetDate());
        } else {
            binding.membershipCard.setVisibility(View.GONE);
        }

        boolean hasEnjoy = userState.getEnjoyPackage() != null;
        if (hasEnjoy) {
            MemberAndTransInfoResponse.EnjoymentMember enjoymentMember = userState.getEnjoyPackage();

            binding.enjoyCard.setVisibility(View.VISIBLE);
            binding.tvEnjoyName.setText(R.string.pay_txt_enjoy_package);
            binding.tvEnjoyRecordTimeTips.setText(getResources().getString(R.string.pay_txt_minutes));//分钟
            binding.tvEnjoyExpiryDate.setText(enjoymentMember.getExpireAt());
            binding.lineEnjoy.setVisibility(hasMember ? View.VISIBLE : View.GONE);
        } else {
            binding.enjoyCard.setVisibility(View.GONE);
        }

        if (userState.getTranscriptionPackage() != null) {
            MemberAndTransInfoResponse.TranscriptionPackageInfo transPackage = userState.getTranscriptionPackage();

            binding.durationCard.setVisibility(View.VISIBLE);
            binding.tvDurationRecordTime.setText(transPackage.getRemainingMinutes() + " ");
            binding.tvDurationRecordTimeTips.setText("/ " + transPackage.getTotalMinutes() + " "
                    + getResources().getString(R.string.pay_txt_minutes));
            binding.tvExpiryDate.setText(transPackage.getExpireDate());
            binding.lineDuration.setVisibility((hasMember || hasEnjoy) ? View.VISIBLE : View.GONE);
        } else {
            binding.durationCard.setVisibility(View.GONE);
        }
        
        binding.conUnlockFreeVip.setVisibility(hasMember ? View.GONE : View.VISIBLE);
    }

    /**
     * Reapplies the current selection id after replacing the list, so the highlighted row matches
     * the view model.
     */
    private void bindProducts(List<Product> products) {
        boolean empty = products == null || products.isEmpty();

        productAdapter.setProducts(products);
        Product selected = viewModel.selectedProduct.getValue();
        productAdapter.setSelectedId(selected != null ? selected.getId() : "");
    }

    /**
     * The button is enabled at full opacity only when a product is selected; otherwise it is
     * disabled at half opacity.
     */
    private void updateBuyButton(Product selected) {
        boolean enabled = selected != null;
        binding.btnBuy.setEnabled(enabled);
        binding.btnBuy.setAlpha(enabled ? 1f : 0.5f);
    }
}
