/*
 * Tests the subscription screen for three accounts: one whose membership is paid and then
 * cancelled, one that rotates while the cancel dialog is open, and a new account with no
 * membership. Each of the first two tests signs up, creates an order and marks it paid through the
 * API before the screen is built, so the screen's first load already sees the membership.
 * Cancelling goes through CancelSubscriptionDialog. The screen's cancelled flag and views are
 * polled because the reload after confirming is not immediate.
 */
package com.velratia.pay.ui.activity;

import static com.velratia.pay.PayTestSupport.signUp;
import static com.velratia.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.velratia.pay.R;
import com.velratia.pay.data.model.CreateInternalOrderRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ServerTestSupport;
import unnamed.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagementActivityTest extends ServerTestSupport {

    @Test
    public void aPaidMembershipIsShownAndItsRenewalCanBeCancelled() throws Exception {
        signUp(server, "member@example.com");
        String orderNo = ApiClient.getApiService()
                .createInternalOrder(new CreateInternalOrderRequest("", "2")).blockingFirst().getData().getOrderNo();
        server.markOrderPaid(orderNo);

        SubscriptionManagementActivity activity = Robolectric.buildActivity(SubscriptionManagementActivity.class).setup().get();
        View renewal = activity.findViewById(R.id.tvStatusDetail);
        // The row is visible before the state arrives: wait for its text.
        waitFor(() -> ((android.widget.TextView) renewal).getText().length() > 0);
        // The status text is compared with the app's string resource rather than a literal, so the
        // check follows whatever the resources hold.
        assertEquals(activity.getString(R.string.pay_txt_valid), ((android.widget.TextView) renewal).getText().toString());
        assertEquals("Transcription duration: Unlimited", ((android.widget.TextView) activity.findViewById(R.id.tvEndDate)).getText().toString());

        activity.findViewById(R.id.btnCancelSubscription).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CancelSubscriptionDialog") != null);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CancelSubscriptionDialog");
        confirm.requireView().findViewById(R.id.btnConfirmCancel).performClick();
        // The screen reloads the state: the membership runs to its end, with no renewal.
        waitFor(() -> activity.cancelled && renewal.getVisibility() == View.GONE);
        // After cancelling, the subscribed block stays shown and the start date reads "-", while
        // the renewal row is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscribedContent).getVisibility());
        assertEquals("-", ((android.widget.TextView) activity.findViewById(R.id.tvStartDate)).getText().toString());
    }

    @Test
    public void theCancelDialogClosesWhenTheScreenRotatesAndAskingAgainCancels() throws Exception {
        signUp(server, "rotate@example.com");
        String orderNo = ApiClient.getApiService()
                .createInternalOrder(new CreateInternalOrderRequest("", "2")).blockingFirst().getData().getOrderNo();
        server.markOrderPaid(orderNo);
        ActivityController<SubscriptionManagementActivity> screen = Robolectric.buildActivity(SubscriptionManagementActivity.class).setup();
        waitFor(() -> screen.get().findViewById(R.id.tvStatusDetail).getVisibility() == View.VISIBLE);
        screen.get().findViewById(R.id.btnCancelSubscription).performClick();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("CancelSubscriptionDialog") != null);

        // The re-created screen shows no dialog whose confirm would cancel nothing.
        screen.recreate();
        // recreate builds a new activity instance, so the reference is taken again from the
        // controller; the old one would hold the views of the destroyed screen.
        SubscriptionManagementActivity activity = screen.get();
        // Waits for the recreated screen to drop the old dialog before asking again, so the later
        // lookup cannot find the stale one.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CancelSubscriptionDialog") == null);
        activity.findViewById(R.id.btnCancelSubscription).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CancelSubscriptionDialog") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CancelSubscriptionDialog"))
                .requireView().findViewById(R.id.btnConfirmCancel).performClick();
        // Confirming in the fresh dialog must still reach the cancel call, which the flag reports.
        waitFor(() -> activity.cancelled);
    }

    @Test
    public void aNewUserSeesNoSubscription() throws Exception {
        signUp(server, "newcomer@example.com");
        SubscriptionManagementActivity activity = Robolectric.buildActivity(SubscriptionManagementActivity.class).setup().get();
        // userState stays null until the server answers; only after that are the visibility checks
        // meaningful.
        waitFor(() -> activity.viewModel.userState.getValue() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lineNoSub).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.subscribedContent).getVisibility());
    }
}
