/*
 * Drives the AI shortcut on a recording's detail screen. The recording is shared and opened from
 * home through FileV3TestSupport, and the tap must start MainActivity. That intent is then handed
 * to the Main controller kept in FileV3TestSupport.main. The test waits until Main's AI chat
 * fragment lists the file name among its attachments and shows the attachment strip.
 */
package com.aldazo.vadiutor.activity;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport;
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.ServerTestSupport;

/** "ask AI" on the detail screen of a recording opened from home brings Main back with the recording attached to the AI chat. */
@RunWith(RobolectricTestRunner.class)
public class AskAiAboutRecordingTest extends ServerTestSupport {

    @After
    public void closeMain() {
        // Main here is the controller held by FileV3TestSupport, so it is ended through that
        // helper after each test.
        FileV3TestSupport.closeMain();
    }

    @Test
    public void askAiFromTheDetailScreenAttachesTheRecordingInMainsAiChat() throws Exception {
        // The 5000 zero bytes only give the shared file a body; nothing checks its content.
        FileDetailActivity detail = FileV3TestSupport.sharedAndOpenedFromHome(server, "askai@example.com", "Budget review.mp3", new byte[5000]);

        // Taps closer than half a second apart are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        detail.findViewById(R.id.tv_ai_assistant).performClick();
        Intent toMain = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // Main is single-task: the running one takes the intent.
        MainActivity main = FileV3TestSupport.main.newIntent(toMain).get();
        // The fragment's view can still be null when the new intent arrives, so the null check has
        // to come before the search of its attachments.
        settleUntil(() -> main.aiChatFragment.getView() != null
                && shows(main.aiChatFragment.getView().findViewById(R.id.ll_attachments), "Budget review.mp3"));
        assertEquals(View.VISIBLE, main.aiChatFragment.getView().findViewById(R.id.hsv_attachments).getVisibility());
    }

    /**
     * Depth-first search of the view tree: returns true when any TextView at or below view shows
     * exactly text. A view that neither matches nor is a ViewGroup gives false, and so does null,
     * since instanceof fails on it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
