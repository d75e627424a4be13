/*
 * Drives the cashier screen end to end against the test server: an order is created through the
 * API and handed to CashierActivity in its intent, then WeChat and confirm are tapped. The test
 * then works through the agreement dialog that appears first. It checks that the dialog's link
 * opens the web page and that continuing ends on the result screen marked unpaid.
 */
package com.velratia.pay.ui.activity;

import static com.velratia.pay.PayTestSupport.signUp;
import static com.velratia.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velratia.pay.R;
import com.velratia.pay.data.model.CreateInternalOrderRequest;
import com.velratia.pay.data.model.CreateInternalOrderResponse;
import com.velratia.pay.ui.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ServerTestSupport;
import unnamed.ApiClient;

@RunWith(RobolectricTestRunner.class)
// The WeChat SDK jar comes without stack map frames; instrumenting it has Robolectric write them.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class CashierActivityTest extends ServerTestSupport {

    @Test
    public void aWechatSubscriptionAsksForTheAgreementFirst() throws Exception {
        signUp(server, "cashier@example.com");
        CreateInternalOrderResponse order = ApiClient.getApiService()
                .createInternalOrder(new CreateInternalOrderRequest("", "1")).blockingFirst().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class)
                .putExtra(CashierActivity.EXTRA_ORDER_RESPONSE, order)
                .putExtra(CashierActivity.EXTRA_ORDER_CURRENCY, "USD");
        // setup() takes the activity through create, start and resume, so its views exist for the
        // clicks that follow.
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
        cashier.findViewById(R.id.paymentWechat).performClick();
        cashier.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> cashier.getSupportFragmentManager().findFragmentByTag("PaymentAgreementDialog") != null);
        DialogFragment agreement = (DialogFragment) cashier.getSupportFragmentManager().findFragmentByTag("PaymentAgreementDialog");

        TextView message = agreement.requireView().findViewById(R.id.tvConfirmMessage);
        Spanned text = (Spanned) message.getText();
        // Fires the first clickable span in the agreement text by calling its onClick with the
        // TextView, which is how a tap on the link reaches it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        // getNextStartedActivity removes this web page intent from the queue; without that, the
        // wait below would see it and pass at once.
        assertEquals(WebActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());

        agreement.requireView().findViewById(R.id.btnContinue).performClick();
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent result = shadowOf(cashier).getNextStartedActivity();
        assertEquals(PaymentResultActivity.class.getName(), result.getComponent().getClassName());
        // With a default of true, the test fails if the extra is missing as well as if it is true.
        assertFalse(result.getBooleanExtra(PaymentResultActivity.EXTRA_SUCCESS, true));
    }
}
