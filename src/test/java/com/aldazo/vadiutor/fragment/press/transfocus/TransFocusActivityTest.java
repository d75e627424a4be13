/*
 * Robolectric tests of TransFocusActivity using the stub server's HTTP and WebSocket endpoints.
 * The class hooks point the "vadiutor.ws" system property at the stub server's socket before any
 * test and clear it after all of them. One test types text, taps translate and waits for the
 * translated text and for a non-empty speech file. The other connects a fake pen, presses its key,
 * runs HidService by hand from the intent the press started, and checks that recognition is
 * running.
 */
package com.aldazo.vadiutor.fragment.press.transfocus;

import static com.aldazo.vadiutor.activity.login.RegisterActivityTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2;
import com.velratia.translatemodule.TranslateWebSocketManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TransFocusActivityTest extends ServerTestSupport {

    @BeforeClass
    public static void useTheServersSocket() {
        // Set once per class, before any screen is built, and cleared in the after-class hook so
        // later test classes do not inherit it.
        System.setProperty("vadiutor.ws", server.wsUrl());
    }

    @AfterClass
    public static void dropTheServersSocket() {
        System.clearProperty("vadiutor.ws");
    }

    @Test
    public void typedTextIsTranslatedShownAndItsSpeechSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initialised before the screen is built; transAudioPath, read below, belongs to this
        // helper.
        RecordDeviceFileHelper2.INSTANCE.init(app);
        // This test opens the screen with isPress false; the pen test uses true.
        Intent intent = new Intent(app, TransFocusActivity.class).putExtra("isPress", false);
        ActivityController<TransFocusActivity> controller = Robolectric.buildActivity(TransFocusActivity.class, intent).setup();
        TransFocusActivity activity = controller.get();

        // The default pair is Chinese to English; the replacement marks a translation with its target.
        ((EditText) activity.findViewById(R.id.edit_input_content_source)).setText("Good morning");
        activity.findViewById(R.id.tv_trans_btn).performClick();
        TextView target = activity.findViewById(R.id.edit_input_content_target);
        // The expected text is the stub's reply: the source text prefixed with the target language
        // tag.
        waitFor(() -> target.getText().toString().equals("[en-US] Good morning"));

        // The translation is then read out: its speech is downloaded to the one TTS file.
        File speech = new File(RecordDeviceFileHelper2.transAudioPath, "audio_output.mp3");
        // File.length returns 0 for a missing file, so this also waits for the file to be created.
        waitFor(() -> speech.length() > 0);
        controller.pause().stop().destroy();
    }

    /** The first press of the pen's key after the screen opens starts the speech recognition. */
    @Test
    public void theFirstPenPressRecords() throws Exception {
        Application app = PenTestSupport.allowPen();
        // Both permissions are granted before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:31", "HE-A1", "SN0031");
        PenTestSupport.connect(1001, pen, "SN0031");
        ActivityController<TransFocusActivity> controller = Robolectric.buildActivity(TransFocusActivity.class,
                new Intent(app, TransFocusActivity.class).putExtra("isPress", true)).setup();

        pen.pressKey(true);
        FakeRecordPen.pump(200);
        // The system starts the translation service that the press asked for.
        Robolectric.buildService(HidService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        FakeRecordPen.pump(200);
        assertTrue(TranslateWebSocketManager.getInstance().isAsring());

        // The key is released before the screen is taken down.
        pen.pressKey(false);
        FakeRecordPen.pump(200);
        controller.pause().stop().destroy();
        PenTestSupport.disconnect();
    }
}
