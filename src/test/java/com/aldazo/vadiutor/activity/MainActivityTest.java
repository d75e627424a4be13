package com.aldazo.vadiutor.activity;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;

import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.login.LoginActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URI;

import stubserver.StubServer;
import unnamed.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The build points vadiutor.api at this machine; the server takes that port.
        server = StubServer.start(URI.create(ApiConfig.BASE_API).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void withAStoredTokenMainOpensHomeAndTheMineTab() throws Exception {
        LoginActivityTest.loggedIn(server, "main@example.com");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settleUntil(() -> activity.fileFragment != null && activity.fileFragment.isResumed());
        activity.findViewById(com.aldazo.lib_res.R.id.vadiutor_bottom_bar_mine).performClick();
        settleUntil(() -> activity.mineFragment.isResumed());
        assertEquals(activity.tabMineIndex, ((ViewPager2) activity.findViewById(R.id.vpContent)).getCurrentItem());
    }
}
