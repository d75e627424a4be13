/*
 * Runs an Alipay payment off the main thread and turns the SDK's raw result map into success or
 * failure calls on a caller-supplied callback. pay stores the callback and application context in
 * fields, then starts a thread that blocks in PayTask.payV2 and posts the returned map to a
 * handler on the main looper. The handler wraps the map in AlipayResult and branches on its
 * resultStatus. The callback is a single field, so a second pay before the first result arrives
 * sends both results to the newer callback.
 */
package com.velratia.pay.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.velratia.pay.R;

import java.util.Map;

/**
 * 支付宝支付助手类
 */
public class AlipayHelper {
    private static final String TAG = "AlipayHelper";

    private static final int MSG_PAY_RESULT = 1;

    private Context context;
    private AlipayCallback callback;

    /**
     * Bound to the main looper, so results land on the main thread whichever thread started the
     * payment.
     */
    private Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (callback == null) {
                return;
            }

            if (msg.what == MSG_PAY_RESULT) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) msg.obj;
                AlipayResult alipayResult = new AlipayResult(map);

                // resultStatus is null when the SDK returned a null map or no such key.
                // TextUtils.equals then matches none of the codes, and the last branch reports a
                // null status with the generic failure text.
                String resultStatus = alipayResult.getResultStatus();
                String resultInfo = alipayResult.getResult();
                String memo = alipayResult.getMemo();

                Log.i(TAG, "handleMessage: " + resultStatus);
                // 判断 resultStatus 为9000则代表支付宝支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    callback.onSuccess(resultInfo);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 支付取消
                    callback.onFailed("6001", context.getString(R.string.pay_txt_user_cancel_payment));
            } else if (TextUtils.equals(resultStatus, "6002")) {
                // 网络连接出错
                callback.onFailed("6002", context.getString(R.string.pay_txt_network_error));
            } else if (TextUtils.equals(resultStatus, "4000")) {
                // 订单支付失败
                callback.onFailed("4000", context.getString(R.string.pay_txt_order_payment_failed));
            } else {
                // 其他支付失败原因
                    callback.onFailed(resultStatus, memo != null ? memo : context.getString(R.string.pay_txt_payment_failed2));
                }
            }
        }
    };

    public interface AlipayCallback {
        void onSuccess(String result);

        void onFailed(String resultStatus, String memo);
    }

    /**
     * 发起支付宝支付
     *
     * @param activity  当前 Activity
     * @param orderInfo 订单信息
     * @param callback  支付回调
     */
    public void pay(Activity activity, String orderInfo, AlipayCallback callback) {
        // Set before the empty check, so even a rejected call replaces the callback and context
        // that the handler uses.
        this.callback = callback;
        this.context = activity.getApplicationContext();

        // An empty or null order string fails at once with ORDER_ERROR on the calling thread,
        // before any thread is started.
        if (TextUtils.isEmpty(orderInfo)) {
            callback.onFailed("ORDER_ERROR", "Order info is empty");
            return;
        }

        // 在后台线程调用支付，结果交给主线程处理
        new Thread(() -> {
            // The lambda captures the activity, so the thread holds it until payV2 returns.
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Log.i(TAG, "Alipay result: " + result);

            Message msg = new Message();
            msg.what = MSG_PAY_RESULT;
            msg.obj = result;
            resultHandler.sendMessage(msg);
        }).start();
    }

    /**
     * 支付宝支付结果封装
     */
    public static class AlipayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public AlipayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            // Scans every key and keeps only resultStatus, result and memo. Other keys are
            // ignored, and a missing key leaves its field null.
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getResult() {
            return result;
        }

        public String getMemo() {
            return memo;
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }
    }

}
