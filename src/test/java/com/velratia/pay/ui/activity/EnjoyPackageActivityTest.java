/*
 * Covers buying a package from EnjoyPackageActivity with and without the china setting. With the
 * property set before each test, picking the first package and tapping Buy starts CashierActivity,
 * which is then built from that intent and paid with WeChat. The result screen reports unpaid
 * unless the order was first marked paid on the server. Without the property the Google order path
 * runs, shows a failure toast and starts nothing. The helpers chain in order:
 * pickFirstPackageAndBuy, then buyFirstPackage, then payWithWechat.
 */
package com.velratia.pay.ui.activity;

import static com.velratia.pay.PayTestSupport.signUp;
import static com.velratia.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velratia.pay.R;
import com.velratia.pay.data.model.CreateInternalOrderResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
// The WeChat SDK jar comes without stack map frames; instrumenting it has Robolectric write them.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class EnjoyPackageActivityTest extends ServerTestSupport {

    @Before
    public void chinaServer() {
        System.setProperty("vadiutor.api.china", "true");
    }

    @After
    public void clearSetting() {
        // Cleared after every test because system properties are JVM-wide, so the setting would
        // otherwise reach other test classes run in the same process.
        System.clearProperty("vadiutor.api.china");
    }

    /** Picks the first listed package and taps Buy. */
    private EnjoyPackageActivity pickFirstPackageAndBuy() throws InterruptedException {
        EnjoyPackageActivity activity = Robolectric.buildActivity(EnjoyPackageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The product list fills only after the server answers; clicking child 0 before then would
        // fail on a missing row.
        waitFor(() -> !activity.productAdapter.products.isEmpty());
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.btnBuy).performClick();
        return activity;
    }

    /** Picks the first listed package, buys it and returns the cashier's intent. */
    private Intent buyFirstPackage() throws InterruptedException {
        EnjoyPackageActivity activity = pickFirstPackageAndBuy();
        // Starting the cashier follows a server call, so the intent is waited for; peek leaves it
        // queued for getNextStartedActivity to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        return cashier;
    }

    /** Pays with WeChat (not installed here), so the cashier asks the server how the order stands. */
    private Intent payWithWechat(Intent cashierIntent) throws InterruptedException {
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, cashierIntent).setup().get();
        cashier.findViewById(R.id.paymentWechat).performClick();
        cashier.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        // The cashier is expected to close itself once it hands over to the result screen.
        assertTrue(cashier.isFinishing());
        return shadowOf(cashier).getNextStartedActivity();
    }

    @Test
    public void aPackageBoughtInChinaOpensTheCashierAndStaysUnpaid() throws Exception {
        signUp(server, "enjoy1@example.com");
        Intent result = payWithWechat(buyFirstPackage());
        assertEquals(PaymentResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra(PaymentResultActivity.EXTRA_SUCCESS, true));
        assertEquals("NOTPAY", result.getStringExtra(PaymentResultActivity.EXTRA_ORDER_ID));
    }

    @Test
    public void anOrderThePayProviderMarkedPaidEndsOnTheSuccessScreen() throws Exception {
        signUp(server, "enjoy2@example.com");
        Intent cashierIntent = buyFirstPackage();
        // The order travels to the cashier as a Serializable extra, so its order number is read
        // back from the intent and marked paid before the cashier ever runs.
        CreateInternalOrderResponse order = (CreateInternalOrderResponse)
                cashierIntent.getSerializableExtra(CashierActivity.EXTRA_ORDER_RESPONSE);
        server.markOrderPaid(order.getOrderNo());
        Intent result = payWithWechat(cashierIntent);
        assertTrue(result.getBooleanExtra(PaymentResultActivity.EXTRA_SUCCESS, false));
        assertNotNull(result.getStringExtra(PaymentResultActivity.EXTRA_ORDER_ID));
    }

    @Test
    public void abroadTheGoogleOrderIsMadeButThePurchaseStopsUnpaidWhenThePlayStoreListsNoProduct() throws Exception {
        // Clears the property set in chinaServer so this test takes the path outside China.
        System.clearProperty("vadiutor.api.china");
        signUp(server, "enjoy3@example.com");
        EnjoyPackageActivity activity = pickFirstPackageAndBuy();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.create_google_order_failed_map_null), ShadowToast.getTextOfLatestToast());
        // Null means no activity was started at all, not even the cashier.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
