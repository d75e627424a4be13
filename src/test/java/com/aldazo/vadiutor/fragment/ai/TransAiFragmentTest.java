/*
 * Signs in on the stub server, starts Main, switches to the function tab and clicks the first app
 * in its grid. With no pen, the click shows the connect tip and starts nothing. With
 * PenConnection's private connected flag set through reflection, the same click starts
 * TransVideoActivity. The flag is reset in finally because the connection object is shared beyond
 * this test.
 */
package com.aldazo.vadiutor.fragment.ai;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.login.LoginActivityTest;
import com.aldazo.vadiutor.fragment.ai.call.TransVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.ServerTestSupport;
import unnamed.PenConnection;

@RunWith(RobolectricTestRunner.class)
public class TransAiFragmentTest extends ServerTestSupport {

    @Test
    public void appsOpenOnlyWithAConnectedPen() throws Exception {
        LoginActivityTest.loggedIn(server, "apps@example.com");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom bar is clicked only once home's fragment is resumed.
        settleUntil(() -> activity.fileFragment != null && activity.fileFragment.isResumed());
        activity.findViewById(com.aldazo.lib_res.R.id.vadiutor_bottom_bar_func).performClick();
        settleUntil(() -> activity.transFragment.isResumed());
        RecyclerView grid = activity.transFragment.requireView().findViewById(R.id.rv_application);
        // Waits until the grid has laid out at least one app, so getChildAt(0) exists.
        settleUntil(() -> grid.getChildCount() > 0);

        pause();
        // No pen: the first app (audio/video translation) asks for a pen and opens nothing.
        grid.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.device_tip_connect_device), ShadowToast.getTextOfLatestToast());
        // peek does not consume the queue, so null here means nothing was started.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The state the fragment checks: the pen connection says connected.
        Field connected = PenConnection.class.getDeclaredField("connected");
        // The field is private, so it must be made accessible before it is set.
        connected.setAccessible(true);
        connected.set(PenConnection.getInst(), true);
        try {
            pause();
            grid.getChildAt(0).performClick();
            // The next started activity's component names the translation screen.
            assertEquals(TransVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            connected.set(PenConnection.getInst(), false);
        }
    }

    /** Past the 500 ms double-tap guards of the grid's clicks. */
    private static void pause() throws InterruptedException {
        // Moves the looper clock and, by sleeping, real time as well, each by 600 ms, which is
        // more than the 500 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(600);
    }
}
