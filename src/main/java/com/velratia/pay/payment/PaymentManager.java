/*
 * Routes payment requests through one process-wide instance to lazily created Alipay or WeChat
 * helpers, and reports every result to a single PaymentCallback tagged "ALIPAY" or "WECHAT". The
 * Alipay and WeChat paths first reject non-domestic regions, then check their order data, then
 * hand off to a helper through an adapter callback. In that adapter, Alipay status "6001" and
 * WeChat code "-2" become onPaymentCancelled, and any other failure becomes onPaymentFailed.
 * WeChat results can also arrive from outside through handleWechatPayResp or
 * handleWechatPayResult. Those read the callback stored by the last payWithWechat call, after
 * first notifying an optional static listener.
 */
package com.velratia.pay.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velratia.pay.data.model.Product;
import com.velratia.pay.data.model.WxAppPayResponse;

import unnamed.ApiConfig2;

/**
 * 支付管理器
 * 统一管理各种支付方式（支付宝、微信、Google Billing）
 */
public class PaymentManager {
    private static final String TAG = "PaymentManager";
    /**
     * A single shared instance, created on the first getInstance call under the class lock.
     */
    private static PaymentManager instance;

    /**
     * Only payWithWechat assigns this field and handleWechatPayResult reads it, so results that
     * arrive after another payWithWechat call go to the newer callback.
     */
    private PaymentCallback callback;
    /**
     * Starts as "CN", so isDomestic is true until setUserRegion says otherwise.
     */
    private String region = "CN"; // 用户归属地

    // 支付Helper
    private WechatPayHelper wechatPayHelper;
    private AlipayHelper alipayHelper;

    private PaymentManager() {
    }

    public static synchronized PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    /**
     * 初始化方法，国内接口时注册微信应用
     */
    public void initialize(Context context) {
        // Registers the WeChat app only when ApiConfig2.isChinaApi() returns true. This check is
        // separate from the region field that the pay methods test.
        if (ApiConfig2.isChinaApi()) {
            getWechatPayHelper().registerApp(context);
        }
    }

    /**
     * 支付方式
     */
    public enum PaymentMethod {
        ALIPAY,        // 支付宝
        WECHAT,        // 微信支付
        GOOGLE_BILLING // Google Billing
    }

    /**
     * 支付回调接口
     */
    public interface PaymentCallback {
        void onPaymentSuccess(String paymentMethod, String transactionId);

        void onPaymentFailed(String paymentMethod, String errorCode, String errorMessage);

        void onPaymentCancelled(String paymentMethod);
    }

    /**
     * 设置用户归属地
     * @param region CN: 中国用户, 其他: 海外用户
     */
    public void setUserRegion(String region) {
        this.region = region;
    }

    /**
     * 是否为国内用户
     */
    public boolean isDomestic() {
        // The comparison ignores case, so "cn" counts as domestic. A null region compares false
        // and is treated as overseas.
        return "CN".equalsIgnoreCase(region);
    }

    /**
     * 按指定的支付方式发起支付
     *
     * @param activity      当前 Activity
     * @param product       商品信息
     * @param paymentMethod 支付方式
     * @param callback      支付回调
     */
    public void pay(Activity activity, Product product, PaymentMethod paymentMethod, PaymentCallback callback) {
        // A null paymentMethod throws NullPointerException at this switch.
        switch (paymentMethod) {
            case ALIPAY:
                alipay(activity, product, callback);
                break;
            case WECHAT:
                wechat(activity, product, callback);
                break;
            case GOOGLE_BILLING:
                googleBilling(activity, product, callback);
                break;
        }
    }

    /**
     * 使用支付宝订单信息发起支付
     * 
     * @param activity  当前 Activity
     * @param orderInfo 支付宝订单信息
     * @param callback  支付回调
     */
    public void payWithAlipay(Activity activity, String orderInfo, PaymentCallback callback) {
        // The region is checked before the order string, so an overseas user with an empty order
        // gets REGION_ERROR, not ORDER_ERROR.
        if (!isDomestic()) {
            callback.onPaymentFailed("ALIPAY", "REGION_ERROR", "Alipay is only available in mainland China");
            return;
        }

        if (TextUtils.isEmpty(orderInfo)) {
            callback.onPaymentFailed("ALIPAY", "ORDER_ERROR", "Failed to create order info");
            return;
        }

        getAlipayHelper().pay(activity, orderInfo, new AlipayHelper.AlipayCallback() {
            @Override
            public void onSuccess(String result) {
                String transactionId = parseOrderIdFromResult(result);
                callback.onPaymentSuccess("ALIPAY", transactionId);
            }

            @Override
            public void onFailed(String resultStatus, String memo) {
                // Example: AlipayHelper maps status "6001" to onFailed("6001", localized text).
                // This branch turns that into onPaymentCancelled("ALIPAY") and drops the text.
                if ("6001".equals(resultStatus)) {
                    callback.onPaymentCancelled("ALIPAY");
                } else {
                    callback.onPaymentFailed("ALIPAY", resultStatus, memo);
                }
            }
        });
    }

    /**
     * 使用微信支付参数发起支付
     * 
     * @param activity 当前 Activity
     * @param wxPatResponse WX App 支付响应参数
     * @param callback 支付回调
     */
    public void payWithWechat(Activity activity, WxAppPayResponse wxPatResponse, PaymentCallback callback) {
        // Stored before the region and null checks, so even a rejected call replaces the callback
        // that handleWechatPayResult later uses.
        this.callback = callback;
        if (!isDomestic()) {
            callback.onPaymentFailed("WECHAT", "REGION_ERROR", "WeChat Pay is only available in mainland China");
            return;
        }

        if (wxPatResponse == null) {
            callback.onPaymentFailed("WECHAT", "ORDER_ERROR", "Failed to get WeChat pay params");
            return;
        }

        getWechatPayHelper().pay(activity, wxPatResponse, new WechatPayHelper.WechatPayCallback() {
            @Override
            public void onSuccess(String transactionId) {
                callback.onPaymentSuccess("WECHAT", transactionId);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // WechatPayHelper.handleIntent reports a user cancel as onFailed("-2", ...), which
                // is matched here as a string.
                if ("-2".equals(errorCode)) {
                    callback.onPaymentCancelled("WECHAT");
                } else {
                    callback.onPaymentFailed("WECHAT", errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param activity 当前 Activity
     * @param product  商品信息
     * @param callback 支付回调
     */
    private void alipay(Activity activity, Product product, PaymentCallback callback) {
        if (!isDomestic()) {
            callback.onPaymentFailed("ALIPAY", "REGION_ERROR", "Alipay is only available in mainland China");
            return;
        }

        String orderInfo = createAlipayOrderInfo(product);
        // An empty order string ends the call with ORDER_ERROR before AlipayHelper is reached.
        if (TextUtils.isEmpty(orderInfo)) {
            callback.onPaymentFailed("ALIPAY", "ORDER_ERROR", "Failed to create order info");
            return;
        }

        getAlipayHelper().pay(activity, orderInfo, new AlipayHelper.AlipayCallback() {
            @Override
            public void onSuccess(String result) {
                String transactionId = parseOrderIdFromResult(result);
                callback.onPaymentSuccess("ALIPAY", transactionId);
            }

            @Override
            public void onFailed(String resultStatus, String memo) {
                if ("6001".equals(resultStatus)) {
                    callback.onPaymentCancelled("ALIPAY");
                } else {
                    callback.onPaymentFailed("ALIPAY", resultStatus, memo);
                }
            }
        });
    }

    /**
     * 微信支付
     * 此入口不发起支付，需改用 payWithWechat
     */
    private void wechat(Activity activity, Product product, PaymentCallback callback) {
        if (!isDomestic()) {
            callback.onPaymentFailed("WECHAT", "REGION_ERROR", "WeChat Pay is only available in mainland China");
            return;
        }
        // Passes the region check and then fails with ORDER_ERROR every time. A WeChat payment
        // needs the prepared parameters that payWithWechat takes.
        callback.onPaymentFailed("WECHAT", "ORDER_ERROR", "Please use payWithWechat with WxAppPayResponse");
    }

    /**
     * Google Billing 支付
     * 此方法不执行支付
     */
    private void googleBilling(Activity activity, Product product, PaymentCallback callback) {
    }

    /**
     * 创建支付宝订单信息
     * 当前始终返回空字符串
     */
    private String createAlipayOrderInfo(Product product) {
        return "";
    }

    /**
     * 从支付宝返回结果中提取订单号（当前始终返回空字符串）
     */
    private String parseOrderIdFromResult(String result) {
        return "";
    }

    /**
     * 处理支付结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 释放资源
     */
    public void destroy() {
    }

    /**
     * 获取 WechatPayHelper 实例
     */
    public WechatPayHelper getWechatPayHelper() {
        // Created on first use and then reused, so the registered IWXAPI and the stored
        // WechatPayCallback inside it persist across payments.
        if (wechatPayHelper == null) {
            wechatPayHelper = new WechatPayHelper();
        }
        return wechatPayHelper;
    }

    /**
     * 获取 AlipayHelper 实例
     */
    private AlipayHelper getAlipayHelper() {
        if (alipayHelper == null) {
            alipayHelper = new AlipayHelper();
        }
        return alipayHelper;
    }

    /**
     * 处理微信支付结果回调
     * 
     * @param req 微信回调的响应对象
     */
    public void handleWechatPayResp(Object req) {
        if (req == null) {
            return;
        }

        int errCode = -1;
        String errStr = "";

        // PayResp is tested before BaseResp. Any other object returns without notifying anyone,
        // and matched responses are forwarded with an empty openId, so a success reports "" as the
        // transaction id.
        if (req instanceof PayResp) {
            PayResp payResp = (PayResp) req;
            errCode = payResp.errCode;
            errStr = payResp.errStr;
        } else if (req instanceof BaseResp) {
            BaseResp baseResp = (BaseResp) req;
            errCode = baseResp.errCode;
            errStr = baseResp.errStr;
        } else {
            return;
        }

        // 调用通用处理方法
        handleWechatPayResult(errCode, errStr, "");
    }
    
    // 静态回调，用于接收微信支付结果
    private static WechatResultListener staticWechatCallback;
    
    /**
     * 设置静态回调
     */
    public static void setStaticWechatCallback(WechatResultListener listener) {
        // The listener is static, so it outlives any single payment and is notified of every
        // WeChat result until it is replaced or set to null.
        staticWechatCallback = listener;
    }
    
    /**
     * 获取静态回调
     */
    public static WechatResultListener getStaticWechatCallback() {
        return staticWechatCallback;
    }
    
    /**
     * 微信支付结果监听器
     */
    public interface WechatResultListener {
        void onWechatPayResult(int errCode, String errStr, String openId);
    }
    
    /**
     * 处理微信支付结果（通用方法）
     * 
     * @param errCode 错误码：0-成功，-2-主动取消，其他-失败
     * @param errStr 错误信息
     * @param openId 成功时回传的标识
     */
    public void handleWechatPayResult(int errCode, String errStr, String openId) {
        Log.i(TAG, "handleWechatPayResult: errCode=" + errCode + ", errStr=" + errStr + ", callback=" + callback);
        
        // 先通知静态回调
        if (staticWechatCallback != null) {
            // The static listener runs first, and it runs even when no PaymentCallback is stored.
            Log.i(TAG, "handleWechatPayResult: calling static callback");
            staticWechatCallback.onWechatPayResult(errCode, errStr, openId);
        }
        
        // 再通知支付回调
        if (callback == null) {
            Log.e(TAG, "handleWechatPayResult: callback is null!");
            return;
        }

        // Example: errCode -2 gives onPaymentCancelled("WECHAT"), and errCode -1 with errStr "x"
        // gives onPaymentFailed("WECHAT", "-1", "x"). errCode 0 passes openId through as the
        // transaction id.
        switch (errCode) {
            case 0: // 成功
                callback.onPaymentSuccess("WECHAT", openId);
                break;
            case -2: // 用户取消
                callback.onPaymentCancelled("WECHAT");
                break;
            default: // 其他错误
                callback.onPaymentFailed("WECHAT", String.valueOf(errCode), errStr);
                break;
        }
    }
    
    /**
     * 处理微信支付回调Intent
     * 
     * @param intent 微信回调的Intent
     * @return 是否处理成功
     */
    public boolean handleWechatPayIntent(Intent intent) {
        // Delegates to WechatPayHelper.handleIntent only when the China API is active. That path
        // reports through the adapter created in payWithWechat, so the static listener is not
        // notified.
        if (ApiConfig2.isChinaApi()) {
            return getWechatPayHelper().handleIntent(intent);
        }
        return false;
    }
}
