/*
 * Shows the user's orders in swipeable pages, one per order status, with a tab strip above them.
 * initView loads the tab titles from a string array, builds one OrderListFragment for each entry
 * in statuses and hands them to the pager adapter. It then lets TabLayoutMediator label each tab
 * by its position. The back button only closes the screen.
 */
package com.velratia.pay.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.velratia.pay.R;
import com.velratia.pay.base.BaseActivity;
import com.velratia.pay.ui.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrderListBinding;
import unnamed.OrderPagerAdapter;

public class OrderListActivity extends BaseActivity<OrderListBinding> {

    public List<Fragment> fragments;
    public String[] tabTitles;
    /**
     * Order matters: entry i becomes page i and is labelled with tabTitles[i], so the title array
     * must have at least as many entries as this one.
     */
    public String[] statuses = {"all", "paid", "pending", "failed", "closed"};

    /**
     * 启动订单列表 Activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
        .statusBarDarkFont(true)
        .init();

        // 初始化Tab标题
        tabTitles = getResources().getStringArray(R.array.pay_txt_tab_titles);

        setupViewPager();
        setupTabs();
        setupClickListeners();
    }

    @Override
    public OrderListBinding getViewBinding() {
        return OrderListBinding.inflate(getLayoutInflater());
    }


    /**
     * 设置 ViewPager
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        for (String status : statuses) {
            fragments.add(OrderListFragment.newInstance(status));
        }

        OrderPagerAdapter adapter = new OrderPagerAdapter(this, fragments);
        binding.viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so a neighbouring status list is
        // already built when the user swipes to it.
        binding.viewPager.setOffscreenPageLimit(1);
    }

    /**
     * 设置 Tab
     */
    private void setupTabs() {
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(tabTitles[position])
        ).attach();
    }

    /**
     * 设置点击监听
     */
    private void setupClickListeners() {
        binding.btnBack.setOnClickListener(v -> finish());
    }
}
