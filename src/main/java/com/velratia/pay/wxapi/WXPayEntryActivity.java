/*
 * Receives WeChat SDK callbacks. Each launch or new intent is handed to the SDK, which calls back
 * onReq or onResp, and a payment response is forwarded to PaymentManager before the activity
 * closes.
 */
package com.velratia.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velratia.pay.payment.PaymentManager;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXPayEntryActivity";
    public IWXAPI api;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "WXPayEntryActivity onCreate");

        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // handleIntent parses the intent and calls back into this object as the event handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery; api was already created in
        // onCreate, which runs first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "onReq: " + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp: errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr
                + ", transaction=" + baseResp.transaction);
        int errCode = baseResp.errCode;
        String errStr = baseResp.errStr;
        String transaction = baseResp.transaction;
        // Passes the raw code, message and transaction id on unchanged for PaymentManager to
        // interpret.
        PaymentManager.getInstance().handleWechatPayResult(errCode,errStr,transaction);
        // Finishing right after forwarding keeps this result-only screen from staying on the back
        // stack.
        finish();
    }
}
