/*
 * Starts MainActivity through Robolectric against the stub server of ServerTestSupport in two
 * sessions. In the first, with a valid token, home comes up and the Mine tab can be selected. In
 * the second, the server has dropped the token, and Main must start LoginActivity. Each test
 * stores its controller in main so that closeMain can end the activity.
 */
package com.aldazo.vadiutor.activity;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.login.LoginActivity;
import com.aldazo.vadiutor.activity.login.LoginActivityTest;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SyncState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ServerTestSupport;
import unnamed.ApiProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestSupport {

    /**
     * Assigned by each test; closeMain uses it without a null check.
     */
    private ActivityController<MainActivity> main;

    /** Ends Main, as leaving the app does, so that the next test's Main starts afresh. */
    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    @Test
    public void withAStoredTokenMainOpensHomeAndTheMineTab() throws Exception {
        LoginActivityTest.loggedIn(server, "main@example.com");

        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Waits for home to be created and resumed, so the tap below lands on a fully started
        // Main.
        settleUntil(() -> activity.fileFragment != null && activity.fileFragment.isResumed());
        activity.findViewById(com.aldazo.lib_res.R.id.vadiutor_bottom_bar_mine).performClick();
        settleUntil(() -> activity.mineFragment.isResumed());
        // The pager's current item must equal the index Main keeps for the Mine tab, which shows
        // the bottom-bar tap actually switched pages.
        assertEquals(activity.tabMineIndex, ((ViewPager2) activity.findViewById(R.id.vpContent)).getCurrentItem());
    }

    @Test
    public void aStaleSessionOnMainLeadsToLogin() throws Exception {
        CloudAccount.signIn(server, "stale@example.com");
        // Sets the account's sync state to 1 through the API and refreshes the local account, so
        // this phone holds a working session before it goes stale.
        ApiProvider.getApiService().setSyncState(new SyncState(1)).blockingFirst();
        CloudAccount.refresh();
        // The same account logs in on another phone: the server drops this phone's token.
        UserBean elsewhere = new UserBean();
        elsewhere.setEmail("stale@example.com");
        elsewhere.setPassword("secret1");
        // A password login for the same email from a second UserBean is what makes the server drop
        // the token stored on this phone.
        ApiProvider.getApiService().getEmailLoginData(elsewhere).blockingFirst();

        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // peek leaves the intent queued, so the assert below can still take it with
        // getNextStartedActivity.
        settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
