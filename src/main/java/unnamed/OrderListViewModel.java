/*
 * Pages through orders for the chosen status filter and publishes the results to observers.
 * loadOrders requests page pageIndex, replacing the list on page 1 and appending on later pages,
 * then advances pageIndex. refreshOrders cancels any running load, resets the page, list and
 * flags, and loads again. At most one load runs at a time, tracked by loadDisposable. Every
 * subscription goes into disposables, which is disposed when the ViewModel is cleared.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.velratia.pay.data.model.Order;
import com.velratia.pay.network.ApiResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表 ViewModel
 */

public class OrderListViewModel extends BaseViewModel3 {

    public static final String STATUS_ALL = "all";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_PAID = "paid";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_CLOSED = "closed";

    public static final int PAGE_SIZE = 10;
    /**
     * Loads stop before pageIndex reaches this, so only pages 1 to 9 are ever requested.
     */
    public static final int MAX_PAGE = 10;

    public final MutableLiveValue<List<Order>> ordersSource = new MutableLiveValue<>(new ArrayList<>());
    // 订单列表
    public LiveData<List<Order>> orders = ordersSource;

    public final MutableLiveValue<Boolean> refreshingSource = new MutableLiveValue<>(false);
    // 是否正在刷新
    public LiveData<Boolean> isRefreshing = refreshingSource;

    public final MutableLiveValue<Boolean> hasMoreSource = new MutableLiveValue<>(true);
    // 是否还有更多数据
    public LiveData<Boolean> hasMoreData = hasMoreSource;

    public final MutableLiveValue<Order> detailSource = new MutableLiveValue<>();
    // 订单详情
    public LiveData<Order> orderDetail = detailSource;

    public String statusFilter = STATUS_ALL;
    public int pageIndex = 1;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the latest load subscription. While it is active, further loadOrders calls are
     * ignored.
     */
    private Disposable loadDisposable;

    /**
     * 设置状态筛选
     */
    public void setStatus(String status) {
        // Only changes the filter that the next request uses. The list and page are left as they
        // are until refreshOrders runs.
        statusFilter = status;
    }

    /**
     * 加载当前页的订单列表
     */
    public void loadOrders() {
        // Example: after page 9 loads, pageIndex becomes 10, so this returns at once and marks
        // that there is no more data.
        if (pageIndex >= MAX_PAGE) {
            hasMoreSource.setValue(false);
            return;
        }
        // Skips the call while a request is still running, so a page cannot be requested twice at
        // once.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }

        setLoading(true);
        int status = mapStatusToInt(statusFilter);

        // The subscription is stored in loadDisposable and also added to disposables, so both the
        // guard above and onCleared can reach it.
        disposables.add(
            loadDisposable = ApiClient.getApiService()
                .getOrders(status, pageIndex, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    response -> {
                        if (response.isSuccess() && response.getData() != null) {
                            List<Order> newOrders = response.getData().getList();
                            // Page 1 replaces the list. Later pages are appended to the current
                            // list, which is set again so observers get notified.
                            if (pageIndex == 1) {
                                ordersSource.setValue(newOrders);
                            } else {
                                List<Order> current = ordersSource.getValue();
                                if (current != null) {
                                    current.addAll(newOrders);
                                    ordersSource.setValue(current);
                                }
                            }
                            // The page only advances on success. After a failure, the next call
                            // asks for the same page again.
                            pageIndex++;
                            hasMoreSource.setValue(pageIndex < MAX_PAGE);
                        } else {
                            showError(response.getMessage());
                        }
                        setLoading(false);
                        refreshingSource.setValue(false);
                    },
                    error -> {
                        setLoading(false);
                        refreshingSource.setValue(false);
                        showError(error.getMessage());
                    }
                )
        );
    }

    /**
     * 刷新订单列表
     */
    public void refreshOrders() {
        // Disposing the running load lets the guard in loadOrders pass, and its callbacks will no
        // longer overwrite the reset state.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        pageIndex = 1;
        ordersSource.setValue(new ArrayList<>());
        hasMoreSource.setValue(true);
        refreshingSource.setValue(true);

        loadOrders();
    }

    /**
     * Turns the filter into the integer that getOrders takes. STATUS_ALL and any unmatched string
     * both give -1.
     */
    private int mapStatusToInt(String status) {
        switch (status) {
            case STATUS_PENDING: return 10;
            case STATUS_PAID: return 12;
            case STATUS_FAILED: return 13;
            case STATUS_CLOSED: return 15;
            case STATUS_ALL:
            default: return -1;
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing the composite cancels any request still running, so no callback fires after
        // the ViewModel is cleared.
        disposables.dispose();
    }
}
