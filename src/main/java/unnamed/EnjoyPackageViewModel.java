/*
 * Drives a package purchase screen: it loads packages from the backend into LiveData, tracks the
 * chosen package, and sends a purchase either to a domestic order request or to a Google Play
 * flow, chosen by ApiConfig2.isChinaApi. For Google Play, initialize builds the billing helper,
 * and once it is ready registers both callbacks and checks unconsumed purchases. purchaseGoogle
 * creates a backend order, then launchGooglePurchase stores that order id and starts billing. The
 * success callback passes the purchase to verifyGooglePayment, which sends the stored id to the
 * backend, acknowledges or consumes the purchase, and reloads member state. Product details that
 * the helper returns are mapped into duration and membership lists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.velratia.pay.R;
import com.velratia.pay.data.mapper.EnjoyPackageMapper;
import com.velratia.pay.data.model.AppGoodsVO;
import com.velratia.pay.data.model.CreateGoogleOrderRequest;
import com.velratia.pay.data.model.CreateInternalOrderRequest;
import com.velratia.pay.data.model.CreateInternalOrderResponse;
import com.velratia.pay.data.model.GoogleOrderResponse;
import com.velratia.pay.data.model.MemberAndTransInfoResponse;
import com.velratia.pay.data.model.Product;
import com.velratia.pay.data.model.SkuProduct;
import com.velratia.pay.data.model.SkuRequest2;
import com.velratia.pay.data.model.TranscriptionProduct;
import com.velratia.pay.data.model.VerifyGooglePaymentRequest;
import com.velratia.pay.network.ApiResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ViewModel for Enjoy Package screen.
 * Handles package data loading and purchase flow (domestic and Google Play).
 */
public class EnjoyPackageViewModel extends BaseViewModel3 {

    private static final String TAG = "EnjoyPackageViewModel";

    // 套餐列表数据
    private final MutableLiveValue<List<Product>> productsSource = new MutableLiveValue<>(new ArrayList<>());
    /**
     * Read-only view of productsSource, seeded with an empty list; every failed load resets it to
     * a new empty list instead of keeping the old packages.
     */
    public final LiveData<List<Product>> products = productsSource;

    // 当前选中的套餐
    private final MutableLiveValue<Product> selectedProductSource = new MutableLiveValue<>();
    /**
     * After each successful load the selection is kept if a product with the same id is still
     * listed, otherwise the mapper's default replaces it.
     */
    public final LiveData<Product> selectedProduct = selectedProductSource;

    // 创建订单成功的响应
    private final MutableLiveValue<CreateInternalOrderResponse> createdOrderSource = new MutableLiveValue<>();
    /**
     * Set by purchaseDomestic after it fills in the product type and goods name;
     * clearCreatedOrderResponse resets it to null.
     */
    public final LiveData<CreateInternalOrderResponse> createdOrderResponse = createdOrderSource;

    // 用户状态响应
    private final MutableLiveValue<MemberAndTransInfoResponse> userStateSource = new MutableLiveValue<>();
    /**
     * Written only on a successful response with data; failed refreshes leave the previous value
     * in place.
     */
    public final LiveData<MemberAndTransInfoResponse> userState = userStateSource;

    /**
     * Needed by launchGooglePurchase to start the billing flow; while null, a purchase shows a
     * toast and stops after the backend order was already created.
     */
    private Activity activity;

    // Google Play 相关
    private GooglePlayBillingHelper billingHelper;
    /**
     * Starts true; while false, billingCallback.onSuccess discards purchase events without
     * verifying them.
     */
    private boolean activityVisible = true;

    // 存储待处理的商品 ID 和订单 ID（用于支付验证）
    private String pendingToken;
    /**
     * Holds the order id (not a user id) from createGoogleOrder, set in launchGooglePurchase and
     * sent as the first field of the verification request; verifyGooglePayment clears it, so a
     * verification with no launch before it in this instance sends null.
     */
    private Long pendingGoogleUserId;

    // Google 订单响应
    private final MutableLiveValue<GoogleOrderResponse> googleOrderSource = new MutableLiveValue<>();
    /**
     * Published from purchaseGoogle before the billing flow is launched; clearGoogleOrderResponse
     * resets it to null.
     */
    public LiveData<GoogleOrderResponse> googleOrderResponse = googleOrderSource;

    // Google Play 是否已初始化
    private final MutableLiveValue<Boolean> googleBillingReadySource = new MutableLiveValue<>(false);

    /**
     * False until the helper's init callback runs, then mirrors the ready flag that callback
     * reports.
     */
    public LiveData<Boolean> googleBillingReady = googleBillingReadySource;


    /**
     * Backend SKUs matched by base plan id in convertSkuProductsToMembership; while null, that
     * conversion returns an empty list.
     */
    private List<SkuProduct> membershipSkus;

    /**
     * Backend SKUs matched by Play product id in convertSkuProductsToDuration; while null, that
     * conversion returns an empty list.
     */
    private List<SkuProduct> durationSkus;

    private final MutableLiveValue<List<Product>> membershipProductsSource = new MutableLiveValue<>(new ArrayList<>());

    /**
     * Replaced wholesale for each SUBS entry in a details result, so when several subscription
     * products arrive only the plans of the last one remain.
     */
    public LiveData<List<Product>> membershipProducts = membershipProductsSource;


    private final MutableLiveValue<List<Product>> durationProductsSource = new MutableLiveValue<>(new ArrayList<>());

    /**
     * Each INAPP entry overwrites this with a list of at most one product, so only the last
     * one-time product of a result stays visible.
     */
    public LiveData<List<Product>> durationProducts = durationProductsSource;


    private final MutableLiveValue<Product> selectedMembershipProductSource = new MutableLiveValue<>();

    /**
     * Seeded with the first membership product only while nothing is selected; later loads never
     * change an existing choice.
     */
    public LiveData<Product> selectedMembershipProduct = selectedMembershipProductSource;

    /**
     * Billing 就绪时检查未消费的购买。
     */
    public void checkUnconsumedPurchases() {
        // No-op until the helper exists and reports ready; the init callback also calls this once
        // readiness arrives.
        if (billingHelper != null && billingHelper.isReady()) {
            billingHelper.checkUnconsumedPurchases();
        }
    }

    /**
     * Google Play 购买结果的回调处理。
     */
    private final GooglePlayBillingHelper.BillingCallback billingCallback = new GooglePlayBillingHelper.BillingCallback() {
        // Pending purchases are not tracked here; only onSuccess starts verification.
        @Override
        public void onPurchasePending(String productId) {
            // do nothing
        }

        @Override
        public void onSuccess(String token, String orderId, String productId) {
            // Nothing is stored when the screen is hidden, so this event is not verified from
            // here.
            if (!activityVisible) return;
            Log.i(TAG, "onSuccess: 购买或有未消费的商品");
            // The callback delivers (token, orderId, productId) while verifyGooglePayment takes
            // (productId, token, orderId), hence the reordering.
            verifyGooglePayment(productId, token, orderId);
        }

        @Override
        public void onFailed(String productId, String message) {
            showError(message);
        }
    };


    /**
     * Google Play 商品加载成功
     */
    private final GooglePlayBillingHelper.ProductsLoadCallback productsLoadCallback = new GooglePlayBillingHelper.ProductsLoadCallback() {
        @Override
        public void onSuccess(List<ProductDetails> productDetailsList) {
            // A null or empty result leaves both product lists and the selection unchanged.
            if (productDetailsList == null || productDetailsList.isEmpty()) {
                return;
            }
            for (var productDetails : productDetailsList) {

                // The Play product type picks the target list; types other than INAPP and SUBS are
                // skipped.
                if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {

                    List<Product> durationProductList = convertSkuProductsToDuration(productDetails);
                    durationProductsSource.setValue(durationProductList);
                } else if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {

                    List<Product> membershipProductList = convertSkuProductsToMembership(productDetails);
                    membershipProductsSource.setValue(membershipProductList);
                    if (!membershipProductList.isEmpty() && selectedMembershipProductSource.getValue() == null) {
                        selectedMembershipProductSource.setValue(membershipProductList.get(0));
                    }
                }
            }
        }

        @Override
        public void onFailed(String productId, String message) {
            // do nothing
        }
    };

    // region Public API

    @Override
    public void initialize(Context context) {
        // Stored before initGoogleBilling because the billing init and later string lookups read
        // this context.
        this.context = context;
        // On the China API no helper is created, so billingHelper stays null and every billing
        // path here is skipped or reports not ready.
        if (!ApiConfig2.isChinaApi()) {
            initGoogleBilling();
        }
    }


    /**
     * 加载套餐列表（支持 Google 和 国内服务器）
     */
    public void loadEnjoyPackages() {
        // Loading is cleared in onNext, onError and onComplete, so setLoading(false) usually runs
        // twice per request.
        setLoading(true);

        // 获取设备序列号
        String deviceSn = ApiClient.DEVICE_SN;
        // TextUtils.isEmpty treats null as empty, so a null or blank DEVICE_SN falls back to
        // LAST_DEVICE_SN.
        if (TextUtils.isEmpty(deviceSn)) {
            deviceSn = ApiClient.LAST_DEVICE_SN;
        }

        // The channel string comes from ApiClient.IS_GP, a separate flag from
        // ApiConfig2.isChinaApi, which decides whether billing exists.
        addDisposable(
                ApiClient.getApiService().getAppGoodsList(deviceSn, 300, ApiClient.IS_GP ? "google" : "cn")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ApiResponse<List<AppGoodsVO>>>() {
                            @Override
                            public void onNext(ApiResponse<List<AppGoodsVO>> response) {
                                setLoading(false);

                                // A null response, a failure flag or missing data all empty the
                                // list; the message falls back to pay_txt_no_product when the
                                // server sends none.
                                if (response == null || !response.isSuccess() || response.getData() == null) {
                                    // 加载失败，设置空列表并显示错误
                                    productsSource.setValue(new ArrayList<>());
                                    showError(response != null && response.getMessage() != null ? response.getMessage()
                                            : context.getString(R.string.pay_txt_no_product));
                                    return;
                                }

                                List<Product> productList = EnjoyPackageMapper.toProducts(context, response.getData());

                                // Asks Play for details of the mapped products; results arrive
                                // later through the registered products callback, which fills the
                                // duration and membership lists.
                                if (ApiClient.IS_GP && billingHelper != null) {
                                    billingHelper.loadProducts(convertSkuProducts(productList));
                                }
                                // The main list is published before the selection check, so
                                // observers see the new packages before any selection change.
                                productsSource.setValue(productList);
                                Product currentSelected = selectedProductSource.getValue();
                                // Matching is by id via containsProduct; for example, if id "7"
                                // was selected and the new list still has "7", the old Product
                                // object is kept rather than the new instance.
                                if (currentSelected == null || !containsProduct(productList, currentSelected)) {
                                    selectedProductSource.setValue(EnjoyPackageMapper.defaultSelected(productList));
                                }


                            }

                            @Override
                            public void onError(Throwable e) {
                                setLoading(false);
                                // 网络错误或解析异常，设置空列表并显示错误
                                productsSource.setValue(new ArrayList<>());
                                // Uses the Throwable's message, or pay_txt_network_error when it
                                // has none.
                                showError(e.getMessage() != null ? e.getMessage() : context.getString(R.string.pay_txt_network_error));
                            }

                            @Override
                            public void onComplete() {
                                setLoading(false);
                            }
                        })
        );
    }

    /**
     * 加载用户状态（显示加载中）
     */
    public void loadUserState() {
        // Loading is switched on here and cleared by loadUserStateInternal, since manageLoading is
        // true.
        setLoading(true);
        loadUserStateInternal(true);
    }

    /**
     * Same request as loadUserState, but it shows the success toast first and also prints the
     * stack trace on error; it runs after a one-time purchase is consumed.
     */
    public void loadUserStateInternalV2() {
        showToast(context.getString(R.string.pay_enjoy_success_toast));
        setLoading(true);

        addDisposable(
                ApiClient.getApiService().getMemberAndTransInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ApiResponse<MemberAndTransInfoResponse>>() {
                            @Override
                            public void onNext(ApiResponse<MemberAndTransInfoResponse> response) {
                                setLoading(false);

                                if (response != null && response.isSuccess() && response.getData() != null) {
                                    MemberAndTransInfoResponse data = response.getData();
                                    userStateSource.setValue(data);

                                } else {
                                    showError(response != null ? response.getMessage() : null);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                setLoading(false);
                                showError(e.getMessage());
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                setLoading(false);
                            }
                        })
        );
    }

    /**
     * With manageLoading false it is a silent refresh: no loading state, failures are ignored, and
     * only success updates userState.
     */
    private void loadUserStateInternal(boolean manageLoading) {
        // 获取用户会员与转写信息
        addDisposable(
                ApiClient.getApiService().getMemberAndTransInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ApiResponse<MemberAndTransInfoResponse>>() {
                            @Override
                            public void onNext(ApiResponse<MemberAndTransInfoResponse> response) {
                                if (manageLoading) setLoading(false);

                                if (response != null && response.isSuccess() && response.getData() != null) {
                                    MemberAndTransInfoResponse data = response.getData();
                                    userStateSource.setValue(data);
                                } else if (manageLoading) {
                                    showError(response != null ? response.getMessage() : null);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (manageLoading) {
                                    setLoading(false);
                                    showError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (manageLoading) setLoading(false);
                            }
                        })
        );
    }

    /**
     * Silent refresh that leaves the loading indicator and error messages alone.
     */
    public void loadUserStateNoLoading() {


        loadUserStateInternal(false);
    }


    /**
     * 加载套餐时长
     */
    private void loadGoogleSkuProducts(Runnable run) {

        if (!durationProductsSource.getValue().isEmpty()) return;

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language.isEmpty()) {
            language = "en";
        }

        addDisposable(ApiClient.getApiService().getSkus2(new SkuRequest2(language)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ApiResponse<List<SkuProduct>>>() {
            @Override
            public void onNext(ApiResponse<List<SkuProduct>> response) {


                if (response.isSuccess() && response.getData() != null) {

                    durationSkus = response.getData();

                    if (billingHelper != null) {
                        billingHelper.loadProducts(durationSkus);
                    }

                    run.run();
                }
            }

            @Override
            public void onError(Throwable e) {
                showError(e.getMessage());
                run.run();


            }

            @Override
            public void onComplete() {

            }
        }));
    }


    /**
     * Null on the China API, before initialize and after onCleared.
     */
    public GooglePlayBillingHelper getGoogleBillingHelper() {
        return billingHelper;
    }

    /**
     * A null product is ignored and the current selection stays.
     */
    public void selectProduct(Product product) {
        if (product != null) selectedProductSource.setValue(product);
    }

    /**
     * 购买套餐（统一入口：国内服务器使用 createInternalOrder，Google Play 使用 Billing 流程）。
     *
     * @param product 商品
     */
    public void purchase(Product product, String productType) {
        // Uses the same flag as initialize; productType is only used on the domestic path.
        if (ApiConfig2.isChinaApi()) {
            purchaseDomestic(product, productType);
        } else {
            purchaseGoogle(product);
        }
    }

    /**
     * 购买成功后向后端验证 Google 支付，验证通过后确认或消费购买。
     */
    public void verifyGooglePayment(String productId, String purchaseToken, String orderId) {
        setLoading(true);
        // The two empty strings and both type strings are fixed values; only the ids, token and
        // the pending id vary.
        VerifyGooglePaymentRequest request = new VerifyGooglePaymentRequest(pendingGoogleUserId, "google", "", productId, purchaseToken, orderId, "", "enjoyment-package");
        // Both pending fields are cleared before the response arrives, so the next verification
        // starts from null whatever the outcome.
        pendingGoogleUserId = null;
        pendingToken = null;
        addDisposable(ApiClient.getApiService().verifyGooglePayment(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ApiResponse<String>>() {
            @Override
            public void onNext(ApiResponse<String> response) {
                setLoading(false);
                // On a failed verification the purchase is neither acknowledged nor consumed and
                // only the message is shown.
                if (response.isSuccess()) {

                    if (billingHelper != null) {
                        // Subscriptions are acknowledged and then reload via loadUserState;
                        // one-time products are consumed and reload via loadUserStateInternalV2,
                        // which adds the success toast.
                        boolean isSubscription = billingHelper.isSubscriptionProduct(productId);
                        if (isSubscription) {
                            billingHelper.acknowledgePurchaseAfterVerification(purchaseToken, billingResult -> {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Log.i(TAG, "onAcknowledgePurchaseResponse: 订阅消费成功");

                                    loadUserState();
                                } else {
                                    showError(context.getString(R.string.pay_txt_acknowledge_purchase_failed, billingResult.getDebugMessage()));
                                }
                            });
                        } else {
                            billingHelper.consumePurchaseAfterVerification(purchaseToken, (billingResult, outToken) -> {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Log.i(TAG, "onConsumeResponse: 一次性消费成功");
                                    loadUserStateInternalV2();

                                } else {
                                    showError(context.getString(R.string.pay_txt_consume_purchase_failed, billingResult.getDebugMessage()));
                                }
                            });
                        }
                    } else {
                        // Without a helper, for example after onCleared, only the member state is
                        // reloaded.
                        loadUserState();
                    }

                } else {
                    showError(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                setLoading(false);
                showError(e.getMessage());

            }

            @Override
            public void onComplete() {
                setLoading(false);
            }
        }));
    }

    // endregion

    // region Lifecycle Callbacks

    public void setActivity(Activity activity) {
        // Kept as a reference until replaced; launchGooglePurchase needs it to start the billing
        // flow.
        this.activity = activity;
    }

    public void setActivityVisible(boolean visible) {
        this.activityVisible = visible;
    }

    /**
     * Forwards activity results to the helper; ignored when no helper exists.
     */
    public void onPaymentActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper != null) {
            billingHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void clearCreatedOrderResponse() {
        createdOrderSource.setValue(null);
    }

    public void clearGoogleOrderResponse() {
        googleOrderSource.setValue(null);
    }

    // endregion

    // region ViewModel Lifecycle

    @Override
    public void onCleared() {
        super.onCleared();
        Log.i(TAG, "onCleared: ProductListViewModel");

        // Destroying and nulling the helper makes later purchaseGoogle calls report not ready and
        // makes verification skip acknowledgement.
        if (billingHelper != null) {
            billingHelper.destroy();
            billingHelper = null;
        }
    }

    // endregion

    // region Internal - Domestic Purchase

    private void purchaseDomestic(Product product, String productType) {
        setLoading(true);
        // Uses DEVICE_SN directly, without the LAST_DEVICE_SN fallback that loadEnjoyPackages
        // applies.
        CreateInternalOrderRequest request = new CreateInternalOrderRequest(ApiClient.DEVICE_SN, product.getGoodsId());
        addDisposable(ApiClient.getApiService().createInternalOrder(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ApiResponse<CreateInternalOrderResponse>>() {
            @Override
            public void onNext(ApiResponse<CreateInternalOrderResponse> response) {
                setLoading(false);
                if (response.isSuccess() && response.getData() != null) {
                    CreateInternalOrderResponse data = response.getData();

                    // The product type and name are attached before publishing so observers of
                    // createdOrderResponse have them with the order.
                    data.setProductType(productType);

                    data.setGoodsName(product.getName());
                    createdOrderSource.setValue(data);
                } else {
                    showError(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                setLoading(false);
                showError(e.getMessage());
            }

            @Override
            public void onComplete() {
                setLoading(false);
            }
        }));
    }

    // endregion

    // region Internal - Google Play Purchase

    private void initGoogleBilling() {
        billingHelper = new GooglePlayBillingHelper();
        // A new helper is created on each initialize call outside the China API.
        billingHelper.initialize(context, ready -> {
            // Readiness is published either way, but the callbacks are registered only when ready
            // is true, so no purchase or details events reach this ViewModel before that.
            googleBillingReadySource.setValue(ready);
            if (ready) {
                billingHelper.setBillingCallback(billingCallback);
                billingHelper.setProductsLoadCallback(productsLoadCallback);
                checkUnconsumedPurchases();
            }
        });

    }

    /**
     * 内部方法：执行 Google Play 购买（在订单创建成功后调用）。
     */
    private void launchGooglePurchase(String productId, String subProductId, Long orderId, String groupId, Long userId) {
        if (activity == null) {
            showToast(R.string.pay_txt_activity_is_null);
            return;
        }

        // Both pending fields are set before the details lookup, so they stay set even when the
        // lookup fails and returns early.
        pendingGoogleUserId = orderId;
        pendingToken = productId;

        // Looks up Play details by the Google goods id and the Google group id, the value that
        // convertSkuProductsToMembership stores as the Play product id.
        ProductDetails productDetailsMap = billingHelper.getProductDetails(subProductId, groupId);
        if (productDetailsMap == null) {
            showToast(R.string.create_google_order_failed_map_null);
            return;
        }


        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetailsMap.getSubscriptionOfferDetails();
        // Subscription details pick the offer whose base plan id equals subProductId; if none
        // matches, offerToken stays empty and is still passed on.
        if (offerDetailsList != null && !offerDetailsList.isEmpty()) {

            String offerToken = "";
            for (var en : offerDetailsList) {
                if (en.getBasePlanId().equals(subProductId)) {
                    offerToken = en.getOfferToken();
                    break;

                }

            }

            billingHelper.purchaseWithOfferToken(activity, productDetailsMap, offerToken, orderId, userId);


            return;

        }

        Log.i(TAG, "launchGooglePurchase: purchase");


        // Reached when the details carry no subscription offers, so the product is bought by its
        // Google goods id.
        billingHelper.purchase(activity, subProductId, orderId, userId);
    }

    private void purchaseGoogle(Product product) {
        // 检查 Billing Client 是否就绪
        if (billingHelper == null || !billingHelper.isReady()) {
            // No backend order is created unless billing is ready, so this check runs before any
            // request.
            showToast(R.string.pay_txt_google_play_not_ready);
            return;
        }

        setLoading(true);

        // 创建 Google 订单
        CreateGoogleOrderRequest request = new CreateGoogleOrderRequest(product.getId(),
                "enjoyment-package");
        // Uses the same "enjoyment-package" type string that verifyGooglePayment sends.
        addDisposable(ApiClient.getApiService().createGoogleOrder(request)

                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ApiResponse<GoogleOrderResponse>>() {
            @Override
            public void onNext(ApiResponse<GoogleOrderResponse> response) {
                setLoading(false);

                if (response.isSuccess() && response.getData() != null) {

                    // 保存订单响应并立即启动 Google Play 购买
                    GoogleOrderResponse orderData = response.getData();
                    // Published before the launch, so it is set even when the launch then fails.
                    googleOrderSource.setValue(orderData);
                    String googleProductId = product.getGoogleGoodsId();

                    String googleGroupId = product.getGoogleGroupId();

                    // 启动 Google Play 购买流程
                    if (googleProductId != null) {
                        // The backend goods id goes to the pending field, the Google goods id
                        // selects the Play product, and the order and user ids come from the
                        // backend response.
                        launchGooglePurchase(product.getGoodsId(), googleProductId, orderData.getOrderId(), googleGroupId, orderData.getUserId());
                    } else {
                        // The backend order already exists at this point; only the Play launch is
                        // skipped.
                        showToast(R.string.pay_txt_google_product_not_found);
                    }

                } else {
                    showError(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                setLoading(false);
                showError(e.getMessage());
            }

            @Override
            public void onComplete() {
                setLoading(false);
            }
        }));
    }

    // endregion

    private List<SkuProduct> convertSkuProducts(List<Product> products) {

        // One SkuProduct per Product, in the same order.
        List<SkuProduct> skuProducts = new ArrayList<>();
        for (var product : products) {
            skuProducts.add(product.convertSkuProduct());

        }
        return skuProducts;

    }

    private List<Product> convertSkuProductsToDuration(ProductDetails productDetails) {
        List<Product> products = new ArrayList<>();

        // Without backend SKUs no Play detail can be matched, so the list is empty.
        if (durationSkus == null) return products;

        SkuProduct found = null;
        for (var item : durationSkus) {
            // The first backend SKU whose Play product id equals the details' product id wins; no
            // match gives an empty list.
            if (item.getGooglePlayProductId().equals(productDetails.getProductId())) {
                found = item;
                break;
            }
        }
        if (found == null) return products;
        Product product = new Product();


        String useText = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        // Prefers Play's formatted price and falls back to the backend price as text when it is
        // null.
        useText = useText != null ? useText : found.getPrice() + "";

        // The title joins minutes and a label; for example 60 minutes gives "60 " followed by
        // pay_txt_transcription_minutes.
        product.setGoogleProduct(found.getProductId() + "", productDetails.getProductId(), found.getMinutesGranted() + " " + context.getString(R.string.pay_txt_transcription_minutes), null, null, found.getMinutesGranted(), useText, found.getTranscriptionProductRemark(context), null, found.getCurrency());

        products.add(product);

        return products;
    }


    /**
     * 根据 SkuProduct 与订阅 ProductDetails 的 basePlanId 转换为 Product 列表
     */
    private List<Product> convertSkuProductsToMembership(ProductDetails productDetails) {
        List<Product> products = new ArrayList<>();

        var subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();

        // Details without subscription offers give an empty list.
        if (subscriptionOfferDetailsList == null) return products;
        for (var item : subscriptionOfferDetailsList) {


            if (membershipSkus == null) return products;

            SkuProduct found = null;
            for (var fn : membershipSkus) {
                if (fn.getGooglePlayBasePlanId().equals(item.getBasePlanId())) {
                    found = fn;
                    break;
                }
            }


            // The first base plan without a matching SKU ends the loop and returns only the
            // products built so far.
            if (found == null) return products;


            String showTv = "";
            // The period label uses the length; for example type "month" with length 3 formats
            // pay_txt_month with "3"; other types, or a null type or length, leave it empty.
            if (found.getPeriodType() != null && found.getPeriodLength() != null) {
                if ("month".equals(found.getPeriodType())) {
                    showTv = context.getString(R.string.pay_txt_month, String.valueOf(found.getPeriodLength()));
                } else if ("year".equals(found.getPeriodType())) {
                    showTv = context.getString(R.string.pay_txt_year, String.valueOf(found.getPeriodLength()));
                } else if ("day".equals(found.getPeriodType())) {
                    showTv = context.getString(R.string.pay_txt_day, String.valueOf(found.getPeriodLength()));
                }
            }


            Product product = new Product();


            var pricingPhaseList = item.getPricingPhases().getPricingPhaseList();

            // Defaults to the backend price as text and is replaced by the formatted price of the
            // first pricing phase when one exists.
            var useStr = found.getPrice() + "";


            if (!pricingPhaseList.isEmpty()) {
                useStr = pricingPhaseList.get(0).getFormattedPrice();
            }


            // planCode "pro" selects the intermediate label and every other code the advanced
            // label.
            product.setGoogleProduct(found.getProductId() + "", item.getBasePlanId(), found.getPlanCode().equals("pro") ? context.getString(R.string.pay_txt_intermediate_monthly) :

                    context.getString(R.string.pay_txt_advanced_monthly), found.getPlanCode(), showTv, 0, useStr, found.getDescription() != null ? found.getDescription() : "", null, found.getCurrency());

            // Stores the Play product id as the group id, which launchGooglePurchase later uses
            // with the base plan id to find these details.
            product.setGoogleGroupId(productDetails.getProductId());


            products.add(product);


        }

        return products;
    }

    /**
     * 将转写产品列表转换为 Product 列表
     */
    private List<Product> convertTranscriptionProducts(List<TranscriptionProduct> transcriptionProducts) {
        List<Product> products = new ArrayList<>();
        for (TranscriptionProduct tp : transcriptionProducts) {
            Product product = new Product(
                    String.valueOf(tp.getGoodsId()),
                    String.valueOf(tp.getGoodsId()),
                    tp.getTranscriptionProductName(context),
                    null,
                    null,
                    tp.getDurationText(context),
                    tp.getPrice(),
                    tp.getTranscriptionProductRemark(context),
                    tp.getBadge(context),
                    ""
            );
            products.add(product);
        }
        return products;
    }

    private static boolean containsProduct(List<Product> products, Product product) {
        // A null product or id is never contained; list items with a null id never match.
        if (product == null || product.getId() == null) return false;
        for (Product item : products) {
            if (product.getId().equals(item.getId())) return true;
        }

        return false;
    }

}
