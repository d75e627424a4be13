package com.velratia.pay.wxapi;

import static com.velratia.pay.PayTestSupport.signUp;
import static com.velratia.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velratia.pay.R;
import com.velratia.pay.data.model.CreateInternalOrderRequest;
import com.velratia.pay.data.model.CreateInternalOrderResponse;
import com.velratia.pay.ui.activity.CashierActivity;
import com.velratia.pay.ui.activity.PaymentResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ServerTestSupport;
import unnamed.ApiClient;

/** N7: a WeChat Pay result for the cashier's order counts only once app/pay/checkOrder reports the order paid. */
@RunWith(RobolectricTestRunner.class)
// The WeChat SDK jar comes without stack map frames; instrumenting it has Robolectric write them.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class WXPayEntryActivityTest extends ServerTestSupport {

    @Test
    public void wechatSuccessIsConfirmedByTheServerBeforeThePaymentCounts() throws Exception {
        signUp(server, "wxpay@example.com");
        // A minutes package: no subscription agreement before paying.
        CreateInternalOrderResponse order = ApiClient.getApiService()
                .createInternalOrder(new CreateInternalOrderRequest("", "3")).blockingFirst().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class)
                .putExtra(CashierActivity.EXTRA_ORDER_RESPONSE, order)
                .putExtra(CashierActivity.EXTRA_ORDER_CURRENCY, "CNY");
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
        cashier.findViewById(R.id.paymentWechat).performClick();
        cashier.findViewById(R.id.btnConfirm).performClick();
        // This machine has no WeChat app: the attempt itself ends unpaid.
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        assertFalse(shadowOf(cashier).getNextStartedActivity().getBooleanExtra(PaymentResultActivity.EXTRA_SUCCESS, true));

        // WeChat reports success, but the server has not seen the money.
        wechatReports(0);
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent unpaid = shadowOf(cashier).getNextStartedActivity();
        assertEquals(PaymentResultActivity.class.getName(), unpaid.getComponent().getClassName());
        assertFalse(unpaid.getBooleanExtra(PaymentResultActivity.EXTRA_SUCCESS, true));

        server.markOrderPaid(order.getOrderNo());
        wechatReports(0);
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        assertTrue(shadowOf(cashier).getNextStartedActivity().getBooleanExtra(PaymentResultActivity.EXTRA_SUCCESS, false));
    }

    /** WeChat answers the app through its SDK channel, which starts the pay entry activity. */
    private static void wechatReports(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }
}
