/*
 * Launches WeChat payments and passes the outcome, read back from a result Intent, to one stored
 * callback. An IWXAPI is created and registered once, either by registerApp or lazily on the first
 * pay, and is kept for later calls. pay stores the callback and checks, in order, the parameters,
 * the API, the installation and the supported version. It then sends a PayReq built from the
 * server's WxAppPayResponse. The result never comes back from pay; handleIntent must be called
 * later with the returned Intent, and it reports to the callback that the latest pay stored.
 */
package com.velratia.pay.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velratia.pay.R;
import com.velratia.pay.data.model.WxAppPayResponse;

/**
 * 微信支付助手类
 */
public class WechatPayHelper {
    private static final String TAG = "WechatPayHelper";

    // 微信 AppID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // 支持支付的最低微信 SDK 版本
    private static final int MIN_PAY_SUPPORTED_API = 570425345;

    private IWXAPI api;
    private WechatPayCallback callback;
    private Context context;

    public interface WechatPayCallback {
        void onSuccess(String result);

        void onFailed(String errorCode, String errorMessage);
    }
    
    public void registerApp(Context context) {
        initApi(context);
    }
    
    private void initApi(Context context) {
        // Runs only once: later calls, and calls with a null context, change nothing, so the first
        // context wins.
        if (api == null && context != null) {
            // The application context is kept for handleIntent's string lookups, so no activity is
            // held after pay returns.
            this.context = context.getApplicationContext();
            // 创建IWXAPI实例
            api = WXAPIFactory.createWXAPI(context, APP_ID, true);
            
            // 注册应用ID
            api.registerApp(APP_ID);
            Log.i(TAG, "WeChat API registered with AppID: " + APP_ID);
        }
    }

    /**
     * 发起微信支付
     *
     * @param activity 当前 Activity
     * @param wxPatResponse WX App 支付响应参数
     * @param callback 支付回调
     */
    public void pay(Activity activity, WxAppPayResponse wxPatResponse, WechatPayCallback callback) {
        // 确保API已初始化
        initApi(activity);
        // Stored before validation, so a pay that fails its checks still replaces the callback
        // that handleIntent will use.
        this.callback = callback;

        if (wxPatResponse == null) {
            callback.onFailed("ORDER_ERROR", "Invalid WeChat pay params");
            return;
        }

        if (api == null) {
            callback.onFailed("WX_NOT_INITIALIZED", "WeChat API not initialized");
            return;
        }

        if (!api.isWXAppInstalled()) {
            callback.onFailed("WX_NOT_INSTALLED", "WeChat is not installed");
            return;
        }

        // Lower values fail with WX_NOT_SUPPORTED before any request is built.
        if (api.getWXAppSupportAPI() < MIN_PAY_SUPPORTED_API) {
            callback.onFailed("WX_NOT_SUPPORTED", "WeChat version does not support payment");
            return;
        }

        // 调起微信支付
        PayReq request = new PayReq();
        request.appId = wxPatResponse.getAppId();
        request.partnerId = wxPatResponse.getPartnerId();
        request.prepayId = wxPatResponse.getPrepayId();
        request.packageValue = wxPatResponse.getPackageValue();
        request.nonceStr = wxPatResponse.getNonceStr();
        request.timeStamp = wxPatResponse.getTimeStamp();
        request.sign = wxPatResponse.getSign();

        // The boolean is only logged; the callback hears nothing here and waits for handleIntent.
        boolean result = api.sendReq(request);
        Log.i(TAG, "WeChat pay request sent: " + result);
    }

    /**
     * 获取IWXAPI实例
     */
    public IWXAPI getApi() {
        return api;
    }

    /**
     * 检查微信是否已安装
     *
     * @return true 如果微信已安装
     */
    public boolean isWXAppInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * 处理微信支付回调Intent
     *
     * @param intent 微信回调的Intent
     * @return 是否处理成功
     */
    public boolean handleIntent(Intent intent) {
        // Returns false without reading the Intent when no pay call has stored a callback yet.
        if (intent == null || callback == null) {
            return false;
        }

        // A missing error-code extra defaults to -1 and is reported as an error. A missing
        // transaction id is null and is passed to onSuccess unchanged.
        int errCode = intent.getIntExtra("_wxapi_payresp_base_errcode", -1);
        String transactionId = intent.getStringExtra("_wxapi_payresp_base_transaction_id");
        
        Log.i(TAG, "WeChat pay result: errCode=" + errCode + ", transactionId=" + transactionId);
        
        switch (errCode) {
            case 0: // 成功
                callback.onSuccess(transactionId);
                break;
            case -2: // 用户取消
                callback.onFailed("-2", context.getString(R.string.pay_txt_wechat_user_cancel));
                break;
            case -1: // 错误
                callback.onFailed("-1", context.getString(R.string.pay_txt_wechat_pay_error));
                break;
            default:
                callback.onFailed(String.valueOf(errCode), context.getString(R.string.pay_txt_wechat_pay_failed));
                break;
        }
        
        return true;
    }
}
