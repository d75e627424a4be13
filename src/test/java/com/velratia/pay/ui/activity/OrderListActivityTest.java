/*
 * Checks that an unpaid order created through the API shows up as Pending in the first tab of
 * OrderListActivity, and that its detail dialog sends the user back to the cashier with the same
 * order. The list loads from the server, so the test waits on the fragment's adapter and then on
 * the dialog before each click.
 */
package com.velratia.pay.ui.activity;

import static com.velratia.pay.PayTestSupport.signUp;
import static com.velratia.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velratia.pay.R;
import com.velratia.pay.data.model.CreateInternalOrderRequest;
import com.velratia.pay.data.model.CreateInternalOrderResponse;
import com.velratia.pay.ui.fragment.OrderListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTestSupport;
import unnamed.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest extends ServerTestSupport {

    @Test
    public void anUnpaidOrderIsListedAndItsDetailLeadsBackToTheCashier() throws Exception {
        signUp(server, "orders@example.com");
        CreateInternalOrderResponse order = ApiClient.getApiService()
                .createInternalOrder(new CreateInternalOrderRequest("", "5")).blockingFirst().getData();

        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> {
            // Both checks are needed: the adapter may not be set yet, and once set it may still be
            // empty.
            OrderListFragment all = (OrderListFragment) activity.fragments.get(0);
            return all.adapter != null && all.adapter.getItemCount() > 0;
        });
        RecyclerView list = ((OrderListFragment) activity.fragments.get(0)).binding.recyclerView;
        assertEquals("Pending", ((TextView) list.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
        list.getChildAt(0).performClick();
        // The dialog is shown from the list fragment, so it is looked up in that fragment's parent
        // manager; it is not there right after the click, hence the wait.
        waitFor(() -> activity.fragments.get(0).getParentFragmentManager().findFragmentByTag("OrderDetailDialog") != null);
        DialogFragment detail = (DialogFragment) activity.fragments.get(0).getParentFragmentManager()
                .findFragmentByTag("OrderDetailDialog");
        View pay = detail.requireView().findViewById(R.id.btnContinue);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();

        // Read with no wait, so the test expects the Continue click to start the cashier straight
        // away.
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(order.getOrderNo(), ((CreateInternalOrderResponse)
                cashier.getSerializableExtra(CashierActivity.EXTRA_ORDER_RESPONSE)).getOrderNo());
        // The order goes back as a Serializable extra, so both its number and its enjoy-package
        // flag are checked on the copy the cashier receives.
        assertTrue(((CreateInternalOrderResponse) cashier.getSerializableExtra(CashierActivity.EXTRA_ORDER_RESPONSE)).isEnjoyPackage());
    }
}
