/*
 * Opens ProductListActivity directly with the china setting on. It checks that the first pager
 * page lists the two memberships the server returns, in order.
 */
package com.velratia.pay.ui.activity;

import static com.velratia.pay.PayTestSupport.signUp;
import static com.velratia.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velratia.pay.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTestSupport;
import unnamed.ProductAdapter;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest extends ServerTestSupport {

    @After
    public void clearSetting() {
        // Clearing in @After, not at the end of the test, keeps the setting from leaking even when
        // an assertion fails.
        System.clearProperty("vadiutor.api.china");
    }

    /** Nothing in the app starts this screen; it is opened directly. */
    @Test
    public void theMembershipPageListsTheServersMemberships() throws Exception {
        System.setProperty("vadiutor.api.china", "true");
        signUp(server, "plans@example.com");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        // The pager's first child is taken as the RecyclerView that holds its pages, which gives
        // access to each page's view holder.
        RecyclerView pages = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.viewPager)).getChildAt(0);
        waitFor(() -> !activity.viewModel.membershipProducts.getValue().isEmpty());
        // Products arriving in the view model does not mean page 0 is bound yet, so this is a
        // second wait.
        waitFor(() -> pages.findViewHolderForAdapterPosition(0) != null);
        RecyclerView memberships = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        ProductAdapter listed = (ProductAdapter) memberships.getAdapter();
        assertEquals(2, listed.products.size());
        assertEquals("Intermediate monthly", listed.products.get(0).getName());
        assertEquals("Advanced monthly", listed.products.get(1).getName());
    }
}
