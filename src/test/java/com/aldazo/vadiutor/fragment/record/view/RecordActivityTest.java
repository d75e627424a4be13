package com.aldazo.vadiutor.fragment.record.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.fragment.scan.AddDeviceActivity;
import com.aldazo.vadiutor.fragment.scan.AddDeviceActivityTest;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import stubserver.ServerTestSupport;
import stubserver.StubServer;
import unnamed.RecordPenProtocolAdapter;

/** Main's record button opens the record screen, whose button starts, pauses and resumes the pen's recording; save stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RecordActivityTest extends ServerTestSupport {

    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        PenTestSupport.disconnect();
    }

    /** The screen's buttons drop a second tap within 500 ms of wall-clock time. */
    static void pastDoubleTapGuard() throws InterruptedException {
        FakeRecordPen.pump(600);
        Thread.sleep(600);
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) FakeRecordPen.pump(100);
    }

    /**
     * Logs [email] in against the stub server, opens Main and connects [pen] from home's connect bar: the add-device
     * screen's scan hears it as [protocol] and its connect button is tapped; the app connects, binds and reads its info.
     */
    public static ActivityController<MainActivity> mainWithPen(StubServer server, String email, int protocol, FakeRecordPen pen) {
        CloudAccount.signIn(server, email);
        AddDeviceActivityTest.allowScanning();
        RecordPenManager.deviceInfoBean = null;

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().fileFragment.requireView().findViewById(R.id.connect_layout).performClick();
        ActivityController<AddDeviceActivity> add = AddDeviceActivityTest.pickPenOnScreen(shadowOf(main.get()).getNextStartedActivity(), pen);
        PenTestSupport.waitFor(() -> RecordPenManager.deviceInfoBean != null);
        assertEquals(protocol, RecordPenProtocolAdapter.getCurrentProtocolType());
        add.pause().stop().destroy();
        return main;
    }

    /** Taps Main's record button and opens the screen it starts, which must be [screen]. */
    public static <T extends android.app.Activity> T openRecordScreen(MainActivity main, Class<T> screen) {
        // The repeat-tap guard's last tap outlives a test, while the fake clock restarts with each.
        try {
            java.lang.reflect.Field last = com.aldazo.vadiutor.utils.TimeUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        main.findViewById(R.id.btnRecord).performClick();
        FakeRecordPen.pump(1000);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void recordScreenStartsPausesResumesAndSavesThePensRecording() throws Exception {
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:41", "HE-A1", "SN0041");
        main = mainWithPen(server, "record@example.com", 1001, pen);
        RecordActivity screen = openRecordScreen(main.get(), RecordActivity.class);
        TextView desc = screen.findViewById(R.id.tv_desc_record);
        // Save is off until something is recorded; its word is then drawn in the lighter colour.
        TextView save = screen.findViewById(R.id.tv_desc_save);
        int offColour = save.getCurrentTextColor();

        screen.findViewById(R.id.iv_record).performClick();
        waitFor(() -> pen.recordState == 1);
        pastDoubleTapGuard();
        assertEquals(1, pen.recordState);
        // The button's word names its action: pause while recording, resume while paused.
        assertEquals("Pause", desc.getText().toString());

        screen.findViewById(R.id.iv_record).performClick();
        waitFor(() -> pen.recordState == 2);
        pastDoubleTapGuard();
        assertEquals("Resume", desc.getText().toString());

        screen.findViewById(R.id.iv_record).performClick();
        waitFor(() -> pen.recordState == 1);
        FakeRecordPen.pump(300);
        assertEquals(screen.getString(R.string.device_record_pause), desc.getText().toString());

        // After a second of recording Save comes on and its word is drawn dark again.
        PenTestSupport.waitFor(() -> save.getCurrentTextColor() != offColour);
        screen.findViewById(R.id.cv_save).performClick();
        waitFor(() -> pen.recordState == 0);
        FakeRecordPen.pump(1500);
        // The pen keeps the stopped recording; the screen confirms and closes.
        assertEquals(0, pen.recordState);
        assertEquals(1, pen.files.size());
        assertTrue(screen.isFinishing());
    }
}
