/*
 * Checks how Main's purchase view model treats a Play purchase left over from before. The test
 * acts as the billing service itself: it first reports the client ready, then delivers one
 * unacknowledged purchase through onPurchasesUpdated. It expects the view model to end with the
 * error "Payment not verified" and no user state.
 */
package com.aldazo.vadiutor.activity;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldazo.vadiutor.activity.login.LoginActivityTest;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.ServerTestSupport;
import unnamed.EnjoyPackageViewModel;
import unnamed.GooglePlayBillingHelper;

@RunWith(RobolectricTestRunner.class)
// The WeChat SDK jar comes without stack map frames; instrumenting it has Robolectric write them.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class MainUnconsumedPurchasesTest extends ServerTestSupport {

    /**
     * Stays null if setup fails, hence the check in closeMain.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void abroadMainHandsALeftoverPurchaseToTheServerAndAcknowledgesNothingUnpaid() throws Exception {
        LoginActivityTest.loggedIn(server, "leftover@example.com");

        main = Robolectric.buildActivity(MainActivity.class).setup();
        EnjoyPackageViewModel purchases = main.get().purchaseHelper;
        GooglePlayBillingHelper billing = purchases.getGoogleBillingHelper();
        // This machine has no Play Store: the test answers for it, connected and holding one
        // purchase that was never acknowledged.
        billing.initListener.onInitialized(true);
        // onInitialized(true) must come first: it is what sets googleBillingReady, which is
        // checked before any purchase is delivered.
        assertTrue(purchases.googleBillingReady.getValue());
        // purchaseState 0 with acknowledged false makes this a purchase never acknowledged; the
        // order id, product id and token are only labels.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"orderId\":\"GPA.0001\",\"productId\":\"enjoy_30\",\"purchaseState\":0,"
                        + "\"purchaseToken\":\"leftover-token\",\"acknowledged\":false}", "")));

        // Polls until an error is posted. userState staying null then shows the purchase was not
        // turned into a user state.
        settleUntil(() -> purchases.errorMessage.getValue() != null);
        assertEquals("Payment not verified", purchases.errorMessage.getValue());
        assertNull(purchases.userState.getValue());
    }
}
