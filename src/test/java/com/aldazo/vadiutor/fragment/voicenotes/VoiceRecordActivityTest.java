/*
 * A phone voice note is recorded end to end: the screen asks for a RecordingService, the test
 * starts it, and then it records three seconds of fake microphone input. Speech recognition goes
 * to a stubs server's WebSocket. Each test starts a server on the REST base URL's port and points
 * "vadiutor.ws" at it, and both are undone afterwards. The looper is advanced by hand in tenths,
 * and the test checks the timer, the live transcript, and the saved database row with its audio
 * file.
 */
package com.aldazo.vadiutor.fragment.voicenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.meeting.MeetingBean;
import com.aldazo.vadiutor.database.meeting.VoiceNotesDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.time.Duration;

import stubserver.StubServer;
import unnamed.ApiConfig;

/**
 * The GIF package is instrumented so Robolectric can apply the shadow below to a class outside the
 * Android SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceRecordActivityTest.ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class VoiceRecordActivityTest {

    /**
     * The GIF library decodes in Android-native code that this JVM can't load: its loader is skipped and its
     * native calls answer nothing, so the wave GIF opens as an empty animation here.
     */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class ShadowGifInfoHandle {
        /**
         * An empty static initializer replaces the class's own, so the native library it would
         * load is never requested.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server takes the port of ApiConfig.BASE_API, so the app's REST calls reach it
        // without changing their address.
        server = StubServer.start(URI.create(ApiConfig.BASE_API).getPort());
        System.setProperty("vadiutor.ws", server.wsUrl());
        // The microphone gives silence at about real-time pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // The read sleeps one millisecond per 32 bytes, or 32000 bytes a second; for
                    // example, a 3200-byte read takes 100 ms.
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    // An interrupt gives -1, a failed read, instead of more data, so the capture
                    // thread can stop.
                    return -1;
                }
                // The whole request is reported as read, and the buffer is left as it is.
                return sizeInBytes;
            }
        });
    }

    @After
    public void tearDown() {
        // The source is cleared so that later tests do not get this microphone.
        ShadowAudioRecord.clearSource();
        System.clearProperty("vadiutor.ws");
        server.stop();
    }

    /** A phone voice note records, shows the live transcript and is saved with its audio file. */
    @Test
    public void recordsTranscribesAndSavesANote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the activity is created, because it asks for them at
        // start.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, VoiceRecordActivity.class).putExtra("noteName", "Standup");
        VoiceRecordActivity activity = Robolectric.buildActivity(VoiceRecordActivity.class, intent).setup().get();

        // The system starts the service the screen asked for.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RecordingService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the start request, so the test creates the service and delivers
        // startCommand itself.
        Robolectric.buildService(RecordingService.class, service).create().startCommand(0, 1);
        // Ten tenths give the service and the socket one looper second, and about 0.6 s of real
        // time, to connect.
        run(10);

        activity.findViewById(R.id.iv_record).performClick();
        // Thirty tenths advance the looper 3 s between the two taps; with the run after the stop,
        // the timer reads 00:00:03.
        run(30);
        activity.findViewById(R.id.iv_record).performClick();
        run(1);
        assertEquals("00:00:03", ((TextView) activity.findViewById(R.id.tv_record_time)).getText().toString());
        String transcript = ((TextView) activity.findViewById(R.id.tv_current_index)).getText().toString();
        // The transcript text comes from the stubs server's recognition replies.
        assertTrue(transcript, transcript.startsWith("Speech part 1"));

        activity.findViewById(R.id.iv_finish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.tv_confirm);
        confirm.performClick();
        // One more tenth lets the save and finish that follow the confirm run.
        run(1);
        assertTrue(activity.isFinishing());

        // The note is looked up by mid 1, the id this test's save is expected to get.
        MeetingBean note = VoiceNotesDatabase.getDatabase(app).messageDao().findByMid(1);
        assertNotNull(note);
        assertEquals("Standup", note.getTitle());
        // The stored length of 3 matches the timer shown at the stop.
        assertEquals(3, note.getRecordTime());
        assertTrue(note.getContent().startsWith("Speech part 1"));
        assertTrue(new File(note.getRecordPath()).length() > 0);
    }

    /** Runs the main looper a tenth of a second at a time, with real time for the audio and socket threads. */
    private static void run(int tenths) throws InterruptedException {
        // Each tenth sleeps 60 ms of real time and then advances the looper 100 ms; for example,
        // run(30) gives 3 s of looper time and 1.8 s of wall time.
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
