package com.aldazo.vadiutor.tablet.record;

import static com.aldazo.vadiutor.activity.SharedAudioImportTest.shownLength;
import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.ServerTestSupport;
import unnamed.FileRecordAdapter;

/** On a tablet with no pen, Main's record button opens the microphone recorder, and the saved MP3 lands in the home list with its length. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class TabletRecordActivityTest extends ServerTestSupport {

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingFromTheMicrophoneIsSavedAsMp3AndListed() throws Exception {
        CloudAccount.signIn(server, "tablet@example.com");
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // The microphone gives silence at its real pace (44.1 kHz, stereo, 16 bit).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size / 177));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settleUntil(() -> main.fileFragment != null && main.fileFragment.fileAdapter != null);

        main.findViewById(R.id.btnRecord).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TabletRecordActivity.class.getName(), started.getComponent().getClassName());
        TabletRecordActivity recorder = Robolectric.buildActivity(TabletRecordActivity.class, started).setup().get();

        idle();
        recorder.findViewById(R.id.iv_record).performClick();
        // Two seconds of recording.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(recorder.findViewById(R.id.cv_save).isEnabled());
        recorder.findViewById(R.id.cv_save).performClick();
        Dialog naming = ShadowDialog.getLatestDialog();
        // Cleared by its clear icon, an empty name is refused: the dialog stays open with a tip.
        naming.findViewById(R.id.iv_clear).performClick();
        idle();
        naming.findViewById(R.id.tv_confirm).performClick();
        assertTrue(naming.isShowing());
        assertEquals(recorder.getString(R.string.common_tip_input_content), ShadowToast.getTextOfLatestToast());
        EditText field = naming.findViewById(R.id.edit_content);
        field.performClick();
        field.setText("Lecture");
        idle();
        naming.findViewById(R.id.tv_confirm).performClick();
        assertFalse(naming.isShowing());

        settleUntil(() -> listed(main) != null);
        File mp3 = new File(listed(main).getMessage().getRecordFilePath());
        byte[] head = java.nio.file.Files.readAllBytes(mp3.toPath());
        // The saved file starts with an MP3 frame or its ID3 tag.
        assertTrue((head[0] & 0xff) == 0xff || new String(head, 0, 3).equals("ID3"));
        // Home shows its length: about the two seconds recorded (the microphone runs at the real clock's pace).
        settleUntil(() -> String.valueOf(shownLength(main.fileFragment, listed(main))).matches("[1-9][0-9]*s"));
    }

    private static void idle() throws InterruptedException {
        // Taps on one view closer than half a second of wall-clock time apart are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(600);
    }

    private static FileRecordAdapter.RecordItem listed(MainActivity main) {
        for (FileRecordAdapter.RecordItem item : main.fileFragment.fileAdapter.getData()) {
            if ("Lecture".equals(item.getMessage().getRecordAliasName())) return item;
        }
        return null;
    }
}
