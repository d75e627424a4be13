/*
 * Shows a paged, pull-to-refresh list of orders filtered by a status string passed to newInstance.
 * onViewCreated gets a fragment-scoped ViewModel, gives it the status, sets up the list, refresh
 * and LiveData observers, and then starts the first load. Scrolling to the end calls loadOrders
 * again while hasMoreData is true, and a swipe calls refreshOrders. Tapping an order opens
 * OrderDetailDialogFragment. The observers are bound to the view lifecycle, so they stop when the
 * binding is cleared.
 */
package com.velratia.pay.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velratia.pay.R;
import com.velratia.pay.data.model.Order;
import com.velratia.pay.ui.activity.EnjoyPackageActivity;
import com.velratia.pay.ui.dialog.OrderDetailDialogFragment;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.OrderListAdapter;
import unnamed.OrderListBinding;
import unnamed.OrderListViewModel;

/**
 * 订单列表 Fragment
 */
public class OrderListFragment extends Fragment {

    public static final String ARG_STATUS = "status";

    public OrderListViewModel viewModel;
    public OrderListAdapter adapter;
    /**
     * Set to "all" when the argument key is missing or holds null. It stays null if the fragment
     * has no arguments at all.
     */
    public String status;

    public static OrderListFragment newInstance(String status) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Valid only between onCreateView and onDestroyView. The observers use it, so they are tied to
     * the view lifecycle.
     */
    public OrderListBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString(ARG_STATUS, "all");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = OrderListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the fragment, not its view, so the same ViewModel comes back after the view is
        // re-created. setStatus and the first load then run again on it.
        viewModel =  new ViewModelProvider(this).get(OrderListViewModel.class);

        viewModel.setStatus(status);

        // The observers use the adapter, so the RecyclerView must be set up before
        // observeViewModel runs.
        setupRecyclerView();
        setupSwipeRefresh();
        observeViewModel();

        // 初始加载数据
        viewModel.loadOrders();

        initViewClick();
    }

    private void initViewClick() {
        binding.btnGoShopping.setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), EnjoyPackageActivity.class));
        });
    }

    private void setupRecyclerView() {
        adapter = new OrderListAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        // 设置订单点击事件
        adapter.setOnOrderClickListener(order -> {
            showOrderDetailDialog(order);
        });

        // 滚动监听 - 加载更多
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                // Example: 5 rows visible, first visible at position 15 and 20 items in total
                // gives 5 + 15 = 20 ≥ 20, so another page is requested. The check can pass on
                // every scroll event while the list is at its end.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = adapter.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // A null value counts as "no more", so no page is requested.
                Boolean hasMore = viewModel.hasMoreData.getValue();
                if (hasMore != null && hasMore) {
                    // 当滚动到底部附近时加载更多
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0) {
                        viewModel.loadOrders();
                    }
                }
            }
        });
    }

    private void setupSwipeRefresh() {
        binding.swipeRefresh.setColorSchemeResources(
                R.color.neutral_900,
                R.color.neutral_700,
                R.color.neutral_500
        );

        binding.swipeRefresh.setOnRefreshListener(() -> {
            viewModel.refreshOrders();
        });
    }

    private void observeViewModel() {
        // 加载状态
        viewModel.isLoading.observe(getViewLifecycleOwner(), isLoading -> {
            // The full-screen loading view appears only for a load that is not a pull-to-refresh
            // and only while the list is empty. Otherwise the swipe spinner or the rows already
            // shown cover the wait.
            if (isLoading != null && isLoading) {
                Boolean refreshing = viewModel.isRefreshing.getValue();
                if (refreshing == null || !refreshing) {
                    if (adapter.getItemCount() == 0) {
                        binding.emptyView.setVisibility(View.GONE);
                        binding.loadingView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Any non-true value, including null, hides both the loading view and the refresh
                // spinner.
                binding.loadingView.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
            }
        });

        // 订单列表
        viewModel.orders.observe(getViewLifecycleOwner(), (List orderList) -> {
            // A null list is ignored. An empty list reaches updateEmptyView, which then shows the
            // empty view.
            if (orderList != null) {
                adapter.setOrders(orderList);
                updateEmptyView();
            }
        });

        // 是否有更多
        viewModel.hasMoreData.observe(getViewLifecycleOwner(), hasMore -> {
            // A null value tells the adapter there is no more data.
            adapter.setHasMoreData(hasMore != null && hasMore);
        });

        // 错误信息
        viewModel.errorMessage.observe(getViewLifecycleOwner(), errorMsg -> {
            // Only a non-empty message shows a toast. Null or empty messages are skipped.
            if (errorMsg != null && !errorMsg.isEmpty()) {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows exactly one of the empty view and the list, based on the adapter's current item count.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showOrderDetailDialog(Order order) {
        OrderDetailDialogFragment dialog = OrderDetailDialogFragment.newInstance(order);
        // Shown through the parent fragment manager with a fixed tag. The order travels through
        // the dialog's arguments.
        dialog.show(getParentFragmentManager(), "OrderDetailDialog");
    }
}
