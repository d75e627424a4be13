/*
 * Robolectric tests on SDK 35 for two other pen families, protocol types 1007 and 1008, reusing
 * RecordActivityTest's helpers. Each test signs in, connects a FakeRecordPen through Main, taps
 * Main's record button to open RecordActivity2, then taps record and save and waits on the fake
 * pen's recordState. tearDown disconnects the pen and then destroys Main.
 */
package com.aldazo.vadiutor.fragment.record.view;

import static com.aldazo.vadiutor.fragment.record.view.RecordActivityTest.mainWithPen;
import static com.aldazo.vadiutor.fragment.record.view.RecordActivityTest.openRecordScreen;
import static com.aldazo.vadiutor.fragment.record.view.RecordActivityTest.pastDoubleTapGuard;
import static com.aldazo.vadiutor.fragment.record.view.RecordActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import stubserver.ServerTestSupport;

/** The V1 pen families: Main's record button opens RecordActivity2, which drives the pen's recording. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RecordActivity2Test extends ServerTestSupport {

    /**
     * Assigned in each test by mainWithPen and destroyed in tearDown.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        PenTestSupport.disconnect();
        main.pause().stop().destroy(); // Main's fragments observe shared live data
    }

    @Test
    public void xinWuPenRecordsPausesResumesAndSavesFromTheRecordScreen() throws Exception {
        // This constructor takes the protocol type, and mainWithPen asserts the app detected the
        // same type, 1007.
        FakeRecordPen pen = new FakeRecordPen(1007, "AA:BB:CC:DD:EE:71", "XW-1", "SN0071");
        main = mainWithPen(server, "record2@example.com", 1007, pen);
        // openRecordScreen asserts that Main's record button started RecordActivity2 before
        // building it.
        RecordActivity2 screen = openRecordScreen(main.get(), RecordActivity2.class);
        TextView desc = screen.findViewById(R.id.tv_desc_record);

        // The first tap starts recording, seen as recordState 1 on the pen.
        screen.findViewById(R.id.iv_record).performClick();
        waitFor(() -> pen.recordState == 1);
        // The guard drops taps within 500 ms of wall-clock time, so fake time alone is not enough;
        // the helper also sleeps for real.
        pastDoubleTapGuard();
        assertEquals(screen.getString(R.string.device_record_pause), desc.getText().toString());
        // Named by the pen's clock.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(
                        new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(pen.recordingName)),
                ((TextView) screen.findViewById(R.id.tv_record_name)).getText().toString());

        // The second tap pauses (recordState 2), and the label then offers resume.
        screen.findViewById(R.id.iv_record).performClick();
        waitFor(() -> pen.recordState == 2);
        pastDoubleTapGuard();
        assertEquals(screen.getString(R.string.device_record_resume), desc.getText().toString());

        // The third tap resumes; the 1500 ms pump lets the label go back to the pause string.
        screen.findViewById(R.id.iv_record).performClick();
        waitFor(() -> pen.recordState == 1);
        FakeRecordPen.pump(1500);
        assertEquals(screen.getString(R.string.device_record_pause), desc.getText().toString());

        // Save stops the pen (recordState 0), and the 2000 ms pump lets the screen finish.
        screen.findViewById(R.id.cv_save).performClick();
        waitFor(() -> pen.recordState == 0);
        FakeRecordPen.pump(2000);
        // The pen stopped the recording (Main then pulls it); the screen confirms and closes.
        assertTrue(pen.commands.containsAll(List.of(4, 6, 7, 5)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chuanShiPenStartsAndSavesFromTheRecordScreen() {
        // Protocol type 1008, checked by mainWithPen as for the other family.
        FakeRecordPen pen = new FakeRecordPen(1008, "AA:BB:CC:DD:EE:81", "CS-1", "SN0081");
        main = mainWithPen(server, "record3@example.com", 1008, pen);
        RecordActivity2 screen = openRecordScreen(main.get(), RecordActivity2.class);

        // Only start and save are tapped here, so no double-tap wait is needed between taps.
        screen.findViewById(R.id.iv_record).performClick();
        waitFor(() -> pen.recordState == 1);
        FakeRecordPen.pump(1500);
        assertEquals(screen.getString(R.string.device_record_pause),
                ((TextView) screen.findViewById(R.id.tv_desc_record)).getText().toString());

        screen.findViewById(R.id.cv_save).performClick();
        waitFor(() -> pen.recordState == 0);
        FakeRecordPen.pump(2000);
        // Only command 5 is checked for this family.
        assertTrue(pen.commands.contains(5));
        assertTrue(screen.isFinishing());
    }
}
