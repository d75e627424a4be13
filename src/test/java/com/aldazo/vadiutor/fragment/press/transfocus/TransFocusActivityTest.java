package com.aldazo.vadiutor.fragment.press.transfocus;

import static com.aldazo.vadiutor.activity.login.RegisterActivityTest.waitFor;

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

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TransFocusActivityTest extends ServerTestSupport {

    @BeforeClass
    public static void useTheServersSocket() {
        System.setProperty("vadiutor.ws", server.wsUrl());
    }

    @AfterClass
    public static void dropTheServersSocket() {
        System.clearProperty("vadiutor.ws");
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
