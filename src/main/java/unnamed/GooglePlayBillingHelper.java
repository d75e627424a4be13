/*
 * Wraps the Play Billing client so the app can connect, load product details, start purchases and
 * relay their outcomes. initialize builds the client with this object as its purchases listener
 * and connects asynchronously, reporting the result to InitListener on the main thread.
 * loadProducts needs a connected client; it fills the product-details map and the three id sets,
 * which purchase, getProductDetails and isSubscriptionProduct then read. Purchase results arrive
 * in onPurchasesUpdated and flow through handlePurchase to BillingCallback. After the caller has
 * verified a token, it calls the acknowledge or consume method; checkUnconsumedPurchases feeds
 * still-unacknowledged purchases back through the same success path.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Purchase.PurchaseState;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.velratia.pay.R;
import com.velratia.pay.data.model.SkuProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Google Play 计费助手类
 * 封装 Google Play Billing Library，提供支付相关功能
 */
public class GooglePlayBillingHelper implements PurchasesUpdatedListener {
    public static final String TAG = "GoogleBillingHelper";
    /**
     * Null until initialize runs and again after destroy; isReady and the acknowledge and consume
     * methods check for null, while loadProducts, purchase and checkUnconsumedPurchases call it
     * directly.
     */
    public BillingClient billingClient;
    public Context context;
    /**
     * Bound to the main looper, so the init, failure, pending and product-load callbacks run on
     * the main thread whatever thread the billing library reports on.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    // 回调接口
    public BillingCallback billingCallback;
    /**
     * Single receiver of product-load results; when it is null, a posted result is dropped because
     * the field is read only when the posted runnable runs.
     */
    public ProductsLoadCallback productsLoadCallback;
    /**
     * Read inside the posted runnable, so a destroy before the connection result is delivered
     * suppresses onInitialized.
     */
    public InitListener initListener;

    // 产品详细信息缓存（按产品ID索引）
    public Map<String, ProductDetails> productDetailsById = new HashMap<>();
    /**
     * Filled only by loadProducts from the type Play reports. Like the two sets below, entries
     * build up across loads and destroy leaves them in place.
     */
    public HashSet<String> inAppProductIds = new HashSet<String>();
    /**
     * Base plan ids of every offer of every loaded subscription, pooled in one set;
     * getProductDetails uses membership here to choose its lookup key.
     */
    public HashSet<String> basePlanIds = new HashSet<String>();
    /**
     * Holds only subscriptions whose offer list was non-null; isSubscriptionProduct answers from
     * this set.
     */
    public HashSet<String> subscriptionProductIds = new HashSet<String>();

    /**
     * 初始化回调接口
     */
    public interface InitListener {
        /**
         * true only when setup finished with response code OK; any other code yields false.
         */
        void onInitialized(boolean success);
    }

    /**
     * 计费回调接口
     */
    public interface BillingCallback {
        /**
         * 支付成功回调
         * @param purchaseToken 购买凭证（用于服务器验证）
         * @param orderId 订单ID（如果SDK提供，否则使用purchaseToken）
         * @param productId Google Play 商品ID
         */
        void onSuccess(String purchaseToken, String orderId, String productId);

        /**
         * 支付失败回调
         * @param errorCode 错误码
         * @param errorMessage 错误消息
         */
        void onFailed(String errorCode, String errorMessage);

        /**
         * 支付待处理回调
         * @param purchaseToken 购买凭证
         */
        void onPurchasePending(String purchaseToken);
    }

    /**
     * 产品加载回调接口
     */
    public interface ProductsLoadCallback {
        /**
         * 产品列表加载成功回调
         * @param products 产品详细信息列表
         */
        void onSuccess(List<ProductDetails> products);

        /**
         * 产品列表加载失败回调
         * @param errorCode 错误码
         * @param errorMessage 错误消息
         */
        void onFailed(String errorCode, String errorMessage);
    }

    /**
     * 构造函数
     */
    public GooglePlayBillingHelper() {}

    /**
     * 初始化 Google Play Billing Client
     * @param context 上下文
     * @param listener 初始化回调监听器
     */
    public void initialize(Context context, InitListener listener) {
        // Only the application context is stored, for later string-resource lookups; the builder
        // below receives the context exactly as passed.
        this.context = context.getApplicationContext();
        this.initListener = listener;
        // Registering this object routes every purchase result into onPurchasesUpdated. Enabling
        // pending one-time purchases is what lets a PENDING state reach handlePurchase, and auto
        // reconnection is why the disconnect callback only logs.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .build();

        // Connecting is asynchronous and isReady stays false until setup succeeds, so callers
        // should wait for onInitialized(true) before loading products or purchasing.
        startConnection();
    }

    /**
     * 设置产品加载回调
     * @param callback 产品加载回调
     */
    public void setProductsLoadCallback(ProductsLoadCallback callback) {
        this.productsLoadCallback = callback;
    }

    /**
     * 设置支付回调
     * @param callback 支付回调
     */
    public void setBillingCallback(BillingCallback callback) {
        // Replaces any earlier callback; only the last one set receives results.
        this.billingCallback = callback;
    }

    /**
     * 启动计费客户端连接
     */
    private void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            /**
             * 计费设置完成回调
             * @param result 计费结果
             */
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                // The outcome is posted rather than delivered directly because this callback may
                // arrive off the main thread.
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    Log.i(TAG, "Billing client connected successfully");
                    // 通知初始化成功
                    handler.post(() -> {
                        if (initListener != null) {
                            initListener.onInitialized(true);
                        }
                    });
                } else {
                    Log.e(TAG, "Billing client connection failed: " + result.getDebugMessage());
                    // 通知初始化失败
                    handler.post(() -> {
                        if (initListener != null) {
                            initListener.onInitialized(false);
                        }
                    });
                }
            }

            /**
             * 计费服务断开连接回调
             */
            @Override
            public void onBillingServiceDisconnected() {
                Log.w(TAG, "Billing service disconnected");
                // 客户端会自动重新连接（因为启用了 AutoServiceReconnection）
            }
        });
    }

    /**
     * 检查计费客户端是否已连接
     * @return true 如果已连接
     */
    public boolean isReady() {
        // The null check keeps this usable after destroy.
        return billingClient != null && billingClient.isReady();
    }

    /**
     * 加载产品详细信息
     * @param skuProducts SkuProduct 列表（来自 API）
     */
    public void loadProducts(List<SkuProduct> skuProducts) {
        // Any exception, including one from an uninitialized client, becomes an "EXCEPTION"
        // failure on productsLoadCallback instead of propagating.
        try {
            Log.i(TAG, "Loading products: " + (skuProducts != null ? skuProducts.size() : 0) + " products");

            // There is no queuing or retry; a load attempted before the connection finishes simply
            // fails with BILLING_NOT_READY.
            if (!billingClient.isReady()) {
                Log.w(TAG, "Billing client not ready, cannot load products");
                notifyProductsLoadFailed("BILLING_NOT_READY", "Billing client is not ready");
                return;
            }

            // Null or empty input counts as a successful load of nothing, and the caches are left
            // untouched.
            if (skuProducts == null || skuProducts.isEmpty()) {
                Log.i(TAG, "No products to load");
                notifyProductsLoadSuccess(new ArrayList<>());
                return;
            }

            // Keyed by Play product id, so duplicates collapse: two SkuProducts that both map to
            // "gold_100" produce one query entry, for the later of the two.
            Map<String, SkuProduct> productMap = new HashMap<>();
            // 准备产品查询参数
            // 将 SkuProduct 转换为 QueryProductDetailsParams.Product
            for (SkuProduct skuProduct : skuProducts) {
                // 获取 Google Play Product ID
                String googlePlayProductId;

                if (skuProduct.isSubscription()) {
                    googlePlayProductId = skuProduct.getGooglePlayProductId();
                } else {
                    googlePlayProductId = skuProduct.getGooglePlayProductId();
                }
                // Null ids are dropped here with a warning; empty ids pass this check and are
                // filtered in the next loop.
                if (googlePlayProductId != null) {
                    productMap.put(googlePlayProductId, skuProduct);
                } else {
                    Log.w(TAG, "Product has no Google Play product ID: " + skuProduct.getName());
                }
            }
            List<QueryProductDetailsParams.Product> productParams = new ArrayList<>();
            for (SkuProduct skuProduct : productMap.values()) {
                if (skuProduct.getGooglePlayProductId() == null || skuProduct.getGooglePlayProductId().isEmpty()) {
                    continue;
                }

                String productType;
                // The SkuProduct's own subscription flag picks the query type, SUBS or INAPP.
                if (skuProduct.isSubscription()) {
                    // 订阅商品使用 "subs"
                    productType = BillingClient.ProductType.SUBS;
                } else {
                    // 一次性商品使用 "inapp"
                    productType = BillingClient.ProductType.INAPP;
                }

                QueryProductDetailsParams.Product productParam = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(skuProduct.getGooglePlayProductId())
                        .setProductType(productType)
                        .build();

                productParams.add(productParam);
            }

            // Reached when every id was empty; it reports success with an empty list rather than
            // sending an empty query.
            if (productParams.isEmpty()) {
                Log.w(TAG, "No valid Google Play product IDs found");
                notifyProductsLoadSuccess(new ArrayList<>());
                return;
            }
            Log.i(TAG, "Querying product details for " + productParams.size() + " products");

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productParams)
                    .build();

            // 查询产品详细信息
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, result) -> {
                // Runs on the billing library's callback thread, so the caches are changed on that
                // thread; only the final notification is posted to the main thread.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    List<ProductDetails> productDetailsList = result.getProductDetailsList();
                    if (productDetailsList != null) {
                        Log.i(TAG, "Successfully loaded " + productDetailsList.size() + " product details");

                        // 缓存产品详细信息
                        for (ProductDetails productDetails : productDetailsList) {
                            // put overwrites, so a reload refreshes returned products, while
                            // products missing from a later response keep their old entries.
                            productDetailsById.put(productDetails.getProductId(), productDetails);

                            // Classification uses the type Play returns, not the SkuProduct flag
                            // used to build the query.
                            if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
                                inAppProductIds.add(productDetails.getProductId());
                            } else if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                                List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
                                // A subscription whose offer list is null is still cached by id,
                                // but it is not added to subscriptionProductIds and its base plans
                                // are not recorded.
                                if(offerDetails!=null) {
                                    subscriptionProductIds.add(productDetails.getProductId());
                                    for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : offerDetails) {
                                        // Pooling base plans from all subscriptions means
                                        // getProductDetails cannot tell which subscription a base
                                        // plan id belongs to; it relies on the caller's
                                        // googlePlayProductId for that.
                                        basePlanIds.add(subscriptionOfferDetails.getBasePlanId());
                                    }
                                }
                            }
                        }
                    } else {
                        Log.w(TAG, "No product details returned");
                    }

                    // Requested products that Play did not return are not reported separately: if
                    // three ids were queried and two came back, onSuccess receives those two.
                    notifyProductsLoadSuccess(productDetailsList != null ? productDetailsList : new ArrayList<>());
                } else {
                    String error = billingResult.getDebugMessage();
                    Log.e(TAG, "Failed to load product details: " + error +
                            " (code: " + billingResult.getResponseCode() + ")");
                    // Here the error code is the numeric response code as text (for example "-1"
                    // for a disconnected service), unlike the fixed text codes such as
                    // "BILLING_NOT_READY".
                    notifyProductsLoadFailed(String.valueOf(billingResult.getResponseCode()), error);
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "Error loading products: " + e.getMessage(), e);
            notifyProductsLoadFailed("EXCEPTION", "Error loading products: " + e.getMessage());
        }
    }

    /**
     * 发起支付
     * @param activity Activity 上下文用于启动支付流程
     * @param googlePlayProductId Google Play 商品ID
     */
    public void purchase(Activity activity, String googlePlayProductId, Long userId, Long deviceId) {
        // Both the failure messages and the readiness check need initialize to have run, because
        // they use context and billingClient.
        try {
            if (!billingClient.isReady()) {
                notifyBillingFailed("BILLING_NOT_READY", context.getString(R.string.pay_txt_billing_not_ready));
                return;
            }
            // Looks up only by Play product id, so the product must have been returned by an
            // earlier loadProducts; a base plan id will not match here.
            ProductDetails productDetails = productDetailsById.get(googlePlayProductId);
            if (productDetails == null) {
                notifyBillingFailed("PRODUCT_NOT_FOUND", context.getString(R.string.pay_txt_product_not_found, googlePlayProductId));
                return;
            }
            // Launches with no offer token; purchaseWithOfferToken is the variant that carries
            // one.
            launchBillingFlow(activity, productDetails,userId,deviceId);
        } catch (Exception e) {
            Log.e(TAG, "Error initiating purchase: " + e.getMessage(), e);
            notifyBillingFailed("EXCEPTION", context.getString(R.string.pay_txt_error_initiating_purchase, e.getMessage()));
        }
    }

    /**
     * 启动计费流程
     * @param activity Activity 上下文
     * @param productDetails 产品详细信息
     */
    private void launchBillingFlow(Activity activity, ProductDetails productDetails, Long userId, Long deviceId) {
        // 构建计费流程参数
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build();

        // deviceId goes into the account-id field and userId into the profile-id field;
        // String.valueOf turns a null Long into the text "null".
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(productDetailsParams))
                .setObfuscatedAccountId(String.valueOf(deviceId))
                .setObfuscatedProfileId(String.valueOf(userId))
                .build();

        // 启动计费流程
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

        // Only an immediate launch failure is reported here; the purchase result and user
        // cancellation arrive later through onPurchasesUpdated.
        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            notifyBillingFailed(String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
        }
    }

    /**
     * PurchasesUpdatedListener 接口实现
     * 处理购买更新
     * @param billingResult 计费结果
     * @param purchases 购买列表
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Each purchase in the list is handled on its own, so a multi-purchase update can produce
        // several callbacks.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.i(TAG, "onPurchasesUpdated: "+purchase.toString());
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() != BillingResponseCode.USER_CANCELED) {
            // User cancellation is silent. Any other result reports onFailed, including OK with a
            // null list, which gives error code "0".
            String errorCode = String.valueOf(billingResult.getResponseCode());
            String errorMessage = billingResult.getDebugMessage();
            notifyBillingFailed(errorCode, errorMessage);
        }
    }

    /**
     * Answers only from products loaded as subscriptions that had offer details; it returns false
     * before loadProducts completes.
     */
    public boolean isSubscriptionProduct(String productId) {
        return subscriptionProductIds.contains(productId);
    }

    /**
     * 处理购买结果
     * @param purchase 购买信息
     */
    private void handlePurchase(Purchase purchase) {
        // States other than PURCHASED and PENDING are ignored and produce no callback.
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == PurchaseState.PURCHASED) {
            // 购买成功
            handlePurchaseSuccess(purchase);
        } else if (purchaseState == PurchaseState.PENDING) {
            // 购买待处理
            notifyPurchasePending(purchase.getPurchaseToken());
        }
    }

    /**
     * 处理购买成功
     * @param purchase 购买信息
     */
    private void handlePurchaseSuccess(Purchase purchase) {
        // Only unacknowledged purchases reach onSuccess. Until the caller acknowledges, the same
        // purchase can be reported more than once, once from onPurchasesUpdated and again from
        // checkUnconsumedPurchases, so the receiver must tolerate duplicates.
        if (purchase.isAcknowledged()) {
            // 已经确认过了，不需要再次处理
            return;
        }
        // The product id below is the first entry of the purchase's product list, so a purchase
        // with several products reports only its first one, and null when the list is empty.
        Log.i(TAG, "handlePurchaseSuccess: "+purchase.toString());
        // 获取购买凭证
        String purchaseToken = purchase.getPurchaseToken();
        String orderId = purchase.getOrderId();
        // 获取产品ID
        String googlePlayProductId = purchase.getProducts() != null && !purchase.getProducts().isEmpty() 
                ? purchase.getProducts().get(0) : null;
        
        // Falls back to the token when the order id is null or empty, so orderId is non-empty
        // whenever the token is.
        if (TextUtils.isEmpty(orderId)) {
            orderId = purchaseToken; // 如果没有订单ID，使用purchaseToken
        }
        
        // Unlike failures and pending notices, success is delivered directly on the calling thread
        // rather than posted to the main handler.
        if (billingCallback != null) {
            billingCallback.onSuccess(purchaseToken, orderId, googlePlayProductId);
        }
    }

    /**
     * 确认购买
     * @param purchaseToken 购买凭证
     * @param callback 确认回调
     */
    public void acknowledgePurchaseAfterVerification(String purchaseToken, AcknowledgePurchaseResponseListener callback) {
        // When the client is null or not ready, the callback gets a synthesized
        // SERVICE_DISCONNECTED result, and any exception becomes an ERROR result. The callback may
        // be null on these error paths.
        try {
            // 检查BillingClient是否可用
            if (billingClient == null || !billingClient.isReady()) {
                Log.e(TAG, "Billing client is not ready for acknowledgment");
                if (callback != null) {
                    BillingResult errorResult = BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Billing client is not ready")
                            .build();
                    callback.onAcknowledgePurchaseResponse(errorResult);
                }
                return;
            }

            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();

            // On the normal path the callback goes straight to the library, so the result arrives
            // on the library's thread, not through the main handler.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, callback);
        } catch (Exception e) {
            Log.e(TAG, "Error acknowledging purchase: " + e.getMessage(), e);
            if (callback != null) {
                BillingResult errorResult = BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                        .setDebugMessage("Error acknowledging purchase: " + e.getMessage())
                        .build();
                callback.onAcknowledgePurchaseResponse(errorResult);
            }
        }
    }

    /**
     * 消费购买
     * @param purchaseToken 购买凭证
     * @param callback 消费回调
     */
    public void consumePurchaseAfterVerification(String purchaseToken, ConsumeResponseListener callback) {
        // Mirrors the acknowledge method, but the synthesized error results also pass the purchase
        // token to the callback.
        try {
            // 检查BillingClient是否可用
            if (billingClient == null || !billingClient.isReady()) {
                Log.e(TAG, "Billing client is not ready for consumption");
                if (callback != null) {
                    BillingResult errorResult = BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Billing client is not ready")
                            .build();
                    callback.onConsumeResponse(errorResult, purchaseToken);
                }
                return;
            }

            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();

            billingClient.consumeAsync(consumeParams, callback);
        } catch (Exception e) {
            Log.e(TAG, "Error consuming purchase: " + e.getMessage(), e);
            if (callback != null) {
                BillingResult errorResult = BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                        .setDebugMessage("Error consuming purchase: " + e.getMessage())
                        .build();
                callback.onConsumeResponse(errorResult, purchaseToken);
            }
        }
    }

    /**
     * 检查未消费的订单并处理
     */
    public void checkUnconsumedPurchases() {
        // Requires initialize to have run and destroy not to have run, since billingClient is
        // dereferenced without a null check.
        if (!billingClient.isReady()) {
            Log.w(TAG, "Billing client not ready, skipping unconsumed purchases check");
            return;
        }

        performUnconsumedPurchasesCheck();
    }

    /**
     * 执行未消费订单检查（内部方法）
     */
    private void performUnconsumedPurchasesCheck() {
        // 分别查询一次性商品和订阅商品的已购买订单
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    // Only PURCHASED entries are forwarded; pending ones are skipped here, and
                    // handlePurchaseSuccess drops any already acknowledged.
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == PurchaseState.PURCHASED) {
                                handlePurchaseSuccess(purchase);
                            }
                        }
                    } else {
                        Log.e(TAG, "Failed to query inapp purchases: " + billingResult.getDebugMessage());
                    }
                }
        );
        // The subscription query is independent of the one-time query above, and nothing here
        // orders their callbacks, so results may be reported in either order.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == PurchaseState.PURCHASED) {
                                handlePurchaseSuccess(purchase);
                            }
                        }
                    } else {
                        Log.e(TAG, "Failed to query subscription purchases: " + billingResult.getDebugMessage());
                    }
                }
        );
    }


    /**
     * 启动购买流程
     * @param activity Activity上下文
     * @param productDetails 产品详细信息
     * @param offerToken 订阅商品的offer token
     */
    private void launchBillingFlowWithOfferToken(Activity activity, ProductDetails productDetails, String offerToken, 
                                                  Long deviceId, Long userId) {
        // The offer token picks the base plan and offer of the subscription being bought.
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build();

        // Takes deviceId before userId, the reverse of the public method's parameter order; the
        // caller swaps them to match.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(productDetailsParams))
                .setObfuscatedAccountId(String.valueOf(deviceId))
                .setObfuscatedProfileId(String.valueOf(userId))
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            notifyBillingFailed(String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
        }
    }

    /**
     * 发起购买（带offer token，用于订阅商品）
     * @param activity Activity上下文
     * @param productDetails 产品详细信息
     * @param offerToken 订阅商品的offer token
     */
    public void purchaseWithOfferToken(Activity activity, ProductDetails productDetails, String offerToken, Long userId, Long deviceId) {
        try {
            // Unlike purchase, the product details come from the caller rather than the cache, so
            // this works for products not loaded through loadProducts.
            if (!billingClient.isReady()) {
                notifyBillingFailed("BILLING_NOT_READY", context.getString(R.string.pay_txt_billing_not_ready));
                return;
            }
            // Only productDetails is checked for null; offerToken is passed through unchecked.
            if (productDetails == null) {
                notifyBillingFailed("PRODUCT_NOT_FOUND", context.getString(R.string.pay_txt_product_details_not_found));
                return;
            }

            // 启动计费流程（使用offer token）
            launchBillingFlowWithOfferToken(activity, productDetails, offerToken, deviceId,userId);
        } catch (Exception e) {
            Log.e(TAG, "Error initiating purchase with offer token: " + e.getMessage(), e);
            notifyBillingFailed("EXCEPTION", context.getString(R.string.pay_txt_error_initiating_purchase, e.getMessage()));
        }
    }

    /**
     * 通知支付失败
     * @param errorCode 错误码
     * @param errorMessage 错误消息
     */
    private void notifyBillingFailed(String errorCode, String errorMessage) {
        // The callback field is read when the runnable runs, so a destroy in between drops the
        // notification.
        handler.post(() -> {
            if (billingCallback != null) {
                billingCallback.onFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 通知购买待处理
     * @param purchaseToken 购买凭证
     */
    private void notifyPurchasePending(String purchaseToken) {
        handler.post(() -> {
            if (billingCallback != null) {
                billingCallback.onPurchasePending(purchaseToken);
            }
        });
    }

    /**
     * 通知产品加载失败
     * @param errorCode 错误码
     * @param errorMessage 错误消息
     */
    private void notifyProductsLoadFailed(String errorCode, String errorMessage) {
        handler.post(() -> {
            if (productsLoadCallback != null) {
                productsLoadCallback.onFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 通知产品加载成功
     * @param products 产品详细信息列表
     */
    private void notifyProductsLoadSuccess(List<ProductDetails> products) {
        // The list is passed on unchanged, so on a Play query it is the same list whose entries
        // were cached.
        handler.post(() -> {
            if (productsLoadCallback != null) {
                productsLoadCallback.onSuccess(products);
            }
        });
    }

    /**
     * 处理 Activity 结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data Intent 数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 无需处理
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // Ends the connection and nulls the client, so isReady turns false.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        // Only the details map is emptied; the three id sets keep their entries.
        productDetailsById.clear();
        billingCallback = null;
        productsLoadCallback = null;
        initListener = null;
    }

    /**
     * 根据Product ID和Google Play Product ID获取产品详细信息
     * @param productId Product ID（如果是订阅的 base plan ID，则按 googlePlayProductId 查找）
     * @param googlePlayProductId Google Play Product ID
     * @return ProductDetails，如果未找到则返回null
     */
    public ProductDetails getProductDetails(String productId, String googlePlayProductId) {
        // If productId is a known base plan id, the Play product id is used instead: with
        // productId "monthly" recorded as a base plan, the lookup is done by googlePlayProductId.
        // Otherwise productId itself is treated as the Play product id.
        if (basePlanIds.contains(productId)) {
            return productDetailsById.get(googlePlayProductId);
        }
        return productDetailsById.get(productId);
    }

    /**
     * 获取所有产品详细信息
     * @return 产品详细信息Map（key为Google Play Product ID）
     */
    public Map<String, ProductDetails> getAllProductDetails() {
        // Returns the live cache rather than a copy, so the caller's changes alter the cache and
        // later loads show through.
        return productDetailsById;
    }
}
