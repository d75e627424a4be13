/*
 * Tests the Mine tab of MainActivity: the account and plan shown with and without a bound pen,
 * each row's target screen, the unlock sheet, and the start of a Play purchase. openMine registers
 * and logs in through the API, writes the token and email where the app reads them, optionally
 * binds a pen, goes online, then builds Main and switches to Mine. Its controller is kept in the
 * static main so that closeMain and LanguageActivityTest can end it. Results are read from the
 * fragment's view model, views, started intents, toasts and the stub server.
 */
package com.aldazo.vadiutor.activity.mine;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.device.MyDevicesActivity;
import com.aldazo.vadiutor.activity.login.LoginActivityTest;
import com.aldazo.vadiutor.activity.mine.feedback.FeedbackActivity;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.fragment.scan.AddDeviceActivity;
import com.aldazo.vadiutor.fragment.sync.cloudsync.ServerSyncActivity;
import com.aldazo.vadiutor.utils.SPUtils;
import com.android.billingclient.api.ProductDetails;
import com.velratia.pay.data.model.Order;
import com.velratia.pay.ui.activity.EnjoyPackageActivity;
import com.velratia.pay.ui.activity.OrderListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.List;

import stubserver.ServerTestSupport;
import stubserver.StubServer;
import unnamed.ApiClient;
import unnamed.ApiProvider;
import unnamed.GooglePlayBillingHelper;

@RunWith(RobolectricTestRunner.class)
// The WeChat SDK jar comes without stack map frames; instrumenting it has Robolectric write them.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class MineViewFragmentTest extends ServerTestSupport {

    /**
     * Package-visible and static so LanguageActivityTest can end the Main that openMine started;
     * it is null when no Main is open.
     */
    static ActivityController<MainActivity> main;

    /** Ends Main, as leaving the app does, so that the next test's Main starts afresh. */
    @After
    public void closeMain() {
        // Tearing Main down after each test and clearing the field keeps the next test from
        // reusing it.
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
    }

    /** Logs the account in as the login screen leaves it, optionally binds a pen, and opens Main's Mine tab. */
    static MineViewFragment openMine(StubServer server, String email, boolean withPen) throws InterruptedException {
        // Same steps as LoginActivityTest.loggedIn, but the values go through store so that the
        // current test's application sees them too.
        LoginActivityTest.register(server, email, "secret");
        UserBean user = new UserBean();
        user.setEmail(email);
        user.setPassword("secret");
        store("KEY_TOKEN", ApiProvider.getApiService().getEmailLoginData(user).blockingFirst().getData().getAccessToken());
        store("KEY_LOGIN_EMAIL", email);
        if (withPen) {
            // Binds a pen to the account on the server; one value is built from the email, so each
            // account's pen differs.
            ApiProvider.getApiService().bindEquipmentV4(new UserInfo.Equipment("", "00:11:22:33:44:55", "Pen", "1.0", "SN-" + email, "", "1")).blockingFirst();
        }
        LoginActivityTest.online();

        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Waits for Main's initial file fragment to be resumed before switching tabs, then for the
        // Mine fragment to be resumed.
        settleUntil(() -> activity.fileFragment != null && activity.fileFragment.isResumed());
        activity.findViewById(com.aldazo.lib_res.R.id.vadiutor_bottom_bar_mine).performClick();
        settleUntil(() -> activity.mineFragment.isResumed());
        return activity.mineFragment;
    }

    @Test
    public void mineShowsTheAccountAndThePlanABoundPenUnlocksAndItsRowsOpenTheirScreens() throws Exception {
        MineViewFragment mine = openMine(server, "mine@example.com", true);
        View root = mine.requireView();
        // Account data loads asynchronously, so the checks run only once the view model holds a
        // user state.
        settleUntil(() -> mine.viewModel.userState.getValue() != null);
        assertEquals("mine@example.com", text(root, R.id.txt_login_user_name));
        assertEquals(mine.getString(com.velratia.pay.R.string.mine_member_basic), text(root, R.id.tv_member_text));
        // With a bound pen the plan shows 120 of 120 minutes; the trailing space is part of the
        // expected text.
        assertEquals("120 ", text(root, R.id.tvDurationRemainingTime));
        assertEquals("/ 120 " + mine.getString(com.velratia.pay.R.string.pay_txt_minutes), text(root, R.id.tvDurationRemainingTimeTips));
        assertEquals(mine.getString(R.string.ui_member_minutes), text(root, R.id.tvMembershipType));
        assertEquals(mine.getString(com.velratia.pay.R.string.pay_txt_transcription_duration), text(root, R.id.tvDurationName));
        // A bound pen hides both the unlock offer and the enjoy card.
        assertEquals(View.GONE, root.findViewById(R.id.con_unlock_free_vip).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.enjoyCard).getVisibility());

        // rows and screens are parallel arrays: each row's click must start the activity at the
        // same index, and each started intent is consumed before the next click.
        int[] rows = {R.id.line_vip_and_time, R.id.line_mine_order, R.id.user_feedback, R.id.update_app,
                R.id.update_language, R.id.server_layout, R.id.device_layout, R.id.login_layout};
        Class<?>[] screens = {EnjoyPackageActivity.class, OrderListActivity.class, FeedbackActivity.class, AboutActivity.class,
                LanguageActivity.class, ServerSyncActivity.class, MyDevicesActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(mine.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutAPenTheUnlockSheetLeadsToBindingOne() throws Exception {
        MineViewFragment mine = openMine(server, "nopen@example.com", false);
        View root = mine.requireView();
        settleUntil(() -> mine.viewModel.userState.getValue() != null);
        // Without a pen, the not-connected note and the unlock offer are shown and the membership
        // card is hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_unconnect_device).getVisibility());
        View unlock = root.findViewById(R.id.con_unlock_free_vip);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.membershipCard).getVisibility());

        unlock.performClick();
        // The sheet is looked up by its tag in the parent fragment manager once the click has been
        // processed.
        settleUntil(() -> mine.getParentFragmentManager().findFragmentByTag("BottomSheetDialogFragment") != null);
        DialogUnlockVipSheet sheet = (DialogUnlockVipSheet) mine.getParentFragmentManager().findFragmentByTag("BottomSheetDialogFragment");
        settleUntil(() -> sheet.getView() != null);
        sheet.requireView().findViewById(R.id.tv_now_bind_dev).performClick();
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(mine.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        // Choosing to bind a pen opens AddDeviceActivity and then dismisses the sheet.
        settleUntil(() -> !sheet.isAdded());
    }

    @Test
    public void abroadBuyingAPackageReachesPlaysPurchaseStepAndEndsUnpaid() throws Exception {
        MineViewFragment mine = openMine(server, "abroad@example.com", true);
        mine.requireView().findViewById(R.id.line_vip_and_time).performClick();
        EnjoyPackageActivity screen = Robolectric.buildActivity(EnjoyPackageActivity.class,
                shadowOf(mine.requireActivity()).getNextStartedActivity()).setup().get();
        // This machine has no Play Store: the test answers for it, connected and knowing the listed package.
        GooglePlayBillingHelper play = screen.viewModel.getGoogleBillingHelper();
        // Reports the billing connection as ready, standing in for the Play billing library's
        // callback.
        play.initListener.onInitialized(true);
        settleUntil(() -> screen.viewModel.selectedProduct.getValue() != null);
        // Waits for the helper's log line showing that the product query has begun, so the details
        // below are supplied after it starts.
        settleUntil(() -> ShadowLog.getLogsForTag(GooglePlayBillingHelper.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("Querying product details")));
        // ProductDetails has no public constructor, so its private JSON constructor is called by
        // reflection to build the enjoy_30 product with a one-time price of 4990000 micros, shown
        // as $4.99.
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        play.productDetailsById.put("enjoy_30", details.newInstance("{\"productId\":\"enjoy_30\",\"type\":\"inapp\",\"title\":\"Enjoy\","
                + "\"name\":\"Enjoy\",\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$4.99\"}}"));

        screen.findViewById(com.velratia.pay.R.id.btnBuy).performClick();
        // The purchase sheet can't open without the store: its failure comes back as the screen's message.
        settleUntil(() -> screen.viewModel.errorMessage.getValue() != null);
        // The failure of the purchase sheet must be shown as a toast with exactly the view model's
        // error text.
        assertEquals(screen.viewModel.errorMessage.getValue(), ShadowToast.getTextOfLatestToast());
        // Lists the account's orders through the pay module's API client; exactly one order with
        // status 10 must exist.
        List<Order> orders = ApiClient.getApiService().getOrders(0, 1, 20).blockingFirst().getData().getList();
        assertEquals(1, orders.size());
        assertEquals(10, orders.get(0).getOrderStatus());
    }

    /**
     * Stores a login value as the login screen does. SPUtils keeps the preferences of the first
     * test's application for the whole run, while each test gets a new application.
     */
    private static void store(String key, String value) {
        // Writes the same key to both SPUtils and the current application's preferences file,
        // because the two can be different stores during a run.
        SPUtils.getInstance().putString(key, value);
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_classic_public_gp", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    private static String text(View root, int id) {
        // Reads a view's text as a String; it throws ClassCastException if the id belongs to a
        // view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
