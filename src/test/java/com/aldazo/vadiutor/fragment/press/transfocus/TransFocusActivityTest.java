package com.aldazo.vadiutor.fragment.press.transfocus;

import static com.aldazo.vadiutor.activity.login.RegisterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URI;

import stubserver.StubServer;
import unnamed.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class TransFocusActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(URI.create(ApiConfig.BASE_API).getPort());
        System.setProperty("vadiutor.ws", server.wsUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("vadiutor.ws");
        server.stop();
    }

    @Test
    public void typedTextIsTranslatedShownAndItsSpeechSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecordDeviceFileHelper2.INSTANCE.init(app);
        Intent intent = new Intent(app, TransFocusActivity.class).putExtra("isPress", false);
        ActivityController<TransFocusActivity> controller = Robolectric.buildActivity(TransFocusActivity.class, intent).setup();
        TransFocusActivity activity = controller.get();

        // The default pair is Chinese to English; the replacement marks a translation with its target.
        ((EditText) activity.findViewById(R.id.edit_input_content_source)).setText("Good morning");
        activity.findViewById(R.id.tv_trans_btn).performClick();
        TextView target = activity.findViewById(R.id.edit_input_content_target);
        waitFor(() -> target.getText().toString().equals("[en-US] Good morning"));

        // The translation is then read out: its speech is downloaded to the one TTS file.
        File speech = new File(RecordDeviceFileHelper2.transAudioPath, "audio_output.mp3");
        waitFor(() -> speech.length() > 0);
        controller.pause().stop().destroy();
    }
}
