package com.aldazo.vadiutor.activity;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;

import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.login.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestSupport {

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
