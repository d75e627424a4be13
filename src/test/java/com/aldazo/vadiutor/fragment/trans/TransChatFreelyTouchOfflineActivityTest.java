/*
 * The offline chat-translation screen is driven with a stubs server, which serves the WebSocket
 * the app finds through the "vadiutor.ws" system property. One server is shared by the whole
 * class: it is started before any test and the property is cleared after all of them. The test
 * records, waits for the first message and checks that it is marked with the target language.
 */
package com.aldazo.vadiutor.fragment.trans;

import static com.aldazo.vadiutor.activity.login.RegisterActivityTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TransChatFreelyTouchOfflineActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The WebSocket URL is read from the server after it starts, whatever port it took.
        server = StubServer.start(0);
        System.setProperty("vadiutor.ws", server.wsUrl());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared so that later classes in the same JVM do not connect to this
        // stopped server.
        System.clearProperty("vadiutor.ws");
        server.stop();
    }

    @Test
    public void spokenSentencesComeBackTranslatedIntoTheOtherLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setup, so a tap on the record button can start capture.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<TransChatFreelyTouchOfflineActivity> controller =
                Robolectric.buildActivity(TransChatFreelyTouchOfflineActivity.class).setup();
        TransChatFreelyTouchOfflineActivity activity = controller.get();

        activity.findViewById(R.id.iv_record).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_message);
        // The wait checks both the item count and a laid-out child, because getChildAt(0) needs a
        // bound row view.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        TextView translation = list.getChildAt(0).findViewById(R.id.trans_value);
        // The default pair is Chinese to English; the replacement marks a translation with its target.
        assertTrue(translation.getText().toString(), translation.getText().toString().startsWith("[en-US] "));

        // A second tap stops recording before the activity is torn down.
        activity.findViewById(R.id.iv_record).performClick();
        controller.pause().stop().destroy();
    }
}
