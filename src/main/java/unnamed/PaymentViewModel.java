/*
 * Holds the state of a payment screen as pairs of LiveData: a mutable backing value and a
 * read-only view of the same object. The order is set first with setProduct or setOrderResponse,
 * and a payment method may be chosen. pay then asks the server for payment parameters and
 * publishes them in payResult. The UI reports the outcome through the onPayment methods, and
 * success triggers an order status query. Requests run on the io scheduler, results arrive on the
 * main thread, and each subscription is added to the inherited compositeDisposable.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.velratia.pay.R;
import com.velratia.pay.data.model.AppPayResponse;
import com.velratia.pay.data.model.CreateInternalOrderResponse;
import com.velratia.pay.data.model.PayOrderResponse;
import com.velratia.pay.data.model.PayOrdersRequest;
import com.velratia.pay.data.model.Product;
import com.velratia.pay.network.ApiResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PaymentViewModel extends BaseViewModel3 {

    public static final String PAYMENT_METHOD_WECHAT = "wechat";
    public static final String PAYMENT_METHOD_ALIPAY = "alipay";

    /**
     * These codes are sent in the pay request. Only the alipay method maps to 20; every other
     * value maps to 10.
     */
    public static final int PAY_TYPE_WECHAT = 10;
    public static final int PAY_TYPE_ALIPAY = 20;

    public final MutableLiveValue<Product> productData = new MutableLiveValue<>();
    /**
     * This field is the same object as productData, typed as LiveData so observers cannot set it.
     */
    public LiveData<Product> product = productData;

    // 订单ID
    public final MutableLiveValue<String> orderIdData = new MutableLiveValue<>();
    public LiveData<String> orderId = orderIdData;

    public final MutableLiveValue<String> paymentMethodData = new MutableLiveValue<>(PAYMENT_METHOD_WECHAT);
    public LiveData<String> selectedPaymentMethod = paymentMethodData;

    /**
     * The flag is set to true by pay. It is cleared on a failed response, on a request error, or
     * by one of the onPayment callbacks. A successful payResult leaves it true until the UI
     * reports back.
     */
    public final MutableLiveValue<Boolean> processingData = new MutableLiveValue<>(false);
    public LiveData<Boolean> isProcessing = processingData;

    // 打开支付需要的参数
    public final MutableLiveValue<AppPayResponse> payResultData = new MutableLiveValue<>();
    public LiveData<AppPayResponse> payResult = payResultData;

    // 订单查询结果
    public final MutableLiveValue<PayOrderResponse> checkOrderResultData = new MutableLiveValue<>();
    public LiveData<PayOrderResponse> checkOrderResult = checkOrderResultData;


    public void setProduct(Product product, String orderId) {
        this.productData.setValue(product);
        this.orderIdData.setValue(orderId);
    }

    public void setOrderResponse(CreateInternalOrderResponse response, String realName) {
        // A null response leaves the current product and order id unchanged.
        if (response == null) {
            return;
        }
        // The goods id fills both of the first two Product arguments, the amount comes from
        // payAmount, and realName is passed last. The remaining fields are null.
        Product product = new Product(
                String.valueOf(response.getGoodsId()),
                String.valueOf(response.getGoodsId()),
                response.getGoodsName(),
                null,
                null,
                null,
                response.getPayAmount(),
                null,
                null,
                realName
        );
        productData.setValue(product);
        orderIdData.setValue(response.getOrderNo());
    }

    public void selectPaymentMethod(String method) {
        this.paymentMethodData.setValue(method);
    }

    // 调用创建支付订单API
    public void pay() {
        Product product = productData.getValue();
        String orderNumber = orderIdData.getValue();

        // Both the product and the order number are required. The flag is set before the request
        // starts, so it reads true while the request is in flight.
        if (product != null && orderNumber != null) {
            processingData.setValue(true);
            callPayOrder(orderNumber);
        } else {
            showErrorRes(R.string.pay_txt_order_incomplete);
        }
    }

    // 创建支付订单
    private void callPayOrder(String orderNumber) {
        String paymentMethod = paymentMethodData.getValue();
        // For example, null, "wechat" or any unknown string gives 10, and only "alipay" gives 20.
        int payType = PAYMENT_METHOD_ALIPAY.equals(paymentMethod) ? PAY_TYPE_ALIPAY : PAY_TYPE_WECHAT;

        PayOrdersRequest request = new PayOrdersRequest(orderNumber, payType);

        compositeDisposable.add(ApiClient.getApiService().payOrders(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ApiResponse<AppPayResponse>>() {
                    @Override
                    public void onNext(ApiResponse<AppPayResponse> response) {
                        // Success needs both the flag and non-null data. A successful response
                        // without data is handled like a failure.
                        if (response.isSuccess() && response.getData() != null) {
                            // 设置整个响应数据
                            payResultData.setValue(response.getData());
                        } else {
                            processingData.setValue(false);
                            showError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        processingData.setValue(false);
                        showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // 完成
                    }
                }));
    }

    // 检查订单状态
    public void checkOrderStatus() {
        // The status check never changes the processing flag.
        String orderNumber = orderIdData.getValue();
        if (orderNumber == null) {
            showErrorRes(R.string.pay_txt_order_not_exist);
            return;
        }

        // This request carries only the order number. The pay type is not set.
        PayOrdersRequest request = new PayOrdersRequest();
        request.setOrderNo(orderNumber);

        compositeDisposable.add(ApiClient.getApiService().checkOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ApiResponse<PayOrderResponse>>() {
                    @Override
                    public void onNext(ApiResponse<PayOrderResponse> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            checkOrderResultData.setValue(response.getData());
                        } else {
                            showError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // 完成
                    }
                }));
    }

    // 支付成功后调用
    public void onPaymentSuccess() {
        // The flag is cleared before the status query, so it already reads false while that query
        // runs.
        processingData.setValue(false);
        // 支付成功后查询订单状态以获取最新信息
        checkOrderStatus();
    }

    // 支付失败
    public void onPaymentFailed(String message) {
        processingData.setValue(false);
        showError(message);
    }

    // 支付取消
    public void onPaymentCancelled() {
        processingData.setValue(false);
    }
}
