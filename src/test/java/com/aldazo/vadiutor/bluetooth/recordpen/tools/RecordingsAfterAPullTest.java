package com.aldazo.vadiutor.bluetooth.recordpen.tools;

import static com.aldazo.vadiutor.activity.SharedAudioImportTest.shownLength;
import static com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport.waitFor;
import static com.aldazo.vadiutor.activity.device.DeviceDetailItemActivityTest.openDetails;
import static com.aldazo.vadiutor.fragment.record.view.RecordActivityTest.mainWithPen;
import static com.aldazo.vadiutor.fragment.record.view.RecordActivityTest.openRecordScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.device.DeviceDetailItemActivity;
import com.aldazo.vadiutor.activity.device.DeviceDetailsActivity;
import com.aldazo.vadiutor.activity.home.FileViewFragment;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.fragment.record.view.RecordActivity;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import stubserver.ServerTestSupport;

/** Once a pull has ended, the recordings made next on the pen are pulled too, each as long as it was recorded (home shows the length), and the pen's details let Format through. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RecordingsAfterAPullTest extends ServerTestSupport {

    private FakeRecordPen pen;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        PenTestSupport.disconnect();
        main.pause().stop().destroy();
    }

    /** Records on the pen from Main's record screen for [ms], saves, and waits until the app has pulled the recording off it. */
    private void record(long ms) {
        RecordActivity screen = openRecordScreen(main.get(), RecordActivity.class);
        screen.findViewById(R.id.iv_record).performClick();
        waitFor(() -> pen.recordState == 1);
        FakeRecordPen.pump(ms);
        screen.findViewById(R.id.cv_save).performClick();
        waitFor(() -> pen.recordState == 0 && pen.files.isEmpty());
    }

    /** Seconds of audio (4000 bytes a second) in each pulled row of the home list, in order. */
    private static List<Long> pulledSeconds(FileViewFragment home) {
        return home.fileAdapter.getData().stream()
                .map(item -> item.getMessage().getRecordFilePath())
                .map(path -> path == null ? 0L : new File(path).length() / 4000)
                .sorted().collect(Collectors.toList());
    }

    @Test
    public void recordingsMadeAfterAPullArePulledWithTheirLengths() {
        pen = new FakeRecordPen("AA:BB:CC:DD:EE:27", "HE-A1", "SN0027");
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        pen.addRecording("20250103080000", FakeRecordPen.audio(1000), 1);
        // A fresh app holds the default (MP3); an earlier test in this process may have left another.
        RecordDeviceFileHelper2.INSTANCE.setConvertAudioState(RecordDeviceFileHelper2.MP3);
        main = mainWithPen(server, "again@example.com", 1001, pen);
        FileViewFragment home = main.get().fileFragment;
        waitFor(() -> pen.files.isEmpty() && RecordDeviceFileHelper2.isNotRunning());

        record(2000);
        record(5000);
        waitFor(() -> pulledSeconds(home).equals(List.of(1L, 2L, 5L)));
        waitFor(() -> home.fileAdapter.getData().stream().map(item -> String.valueOf(shownLength(home, item)))
                .sorted().collect(Collectors.toList()).equals(List.of("1s", "2s", "5s")));

        // Nothing is being pulled any more, so the pen's storage may be formatted.
        DeviceDetailsActivity details = openDetails(main.get());
        details.findViewById(R.id.device_formatting).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(DeviceDetailItemActivity.class.getName(), started.getComponent().getClassName());
    }
}
