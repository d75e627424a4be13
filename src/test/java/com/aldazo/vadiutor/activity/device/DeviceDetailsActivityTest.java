/*
 * Drives the pen settings screen under Robolectric against a fake pen bound to the app's pen
 * manager. The screen must show the pen's battery and name, push a noise level and the USB switch
 * to the pen, and, after being destroyed and rebuilt, show the values the pen now holds. Setup
 * connects the fake pen before every test and teardown disconnects it, so each test starts with
 * one connected pen.
 */
package com.aldazo.vadiutor.activity.device;

import static com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The pen settings screen shows the connected pen, sends each setting to it and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsActivityTest {

    private FakeRecordPen pen;

    @Before
    public void setUp() {
        Application app = PenTestSupport.allowPen();
        com.blankj.utilcode.util.Utils.init(app);
        pen = new FakeRecordPen("AA:BB:CC:DD:EE:33", "HE-A1", "SN0033");
        // This is the value the screen must render as "64%", checked once the screen's first read
        // of the pen has landed.
        pen.battery = 64;
        PenTestSupport.connect(1001, pen, "SN0033");
    }

    @After
    public void tearDown() {
        PenTestSupport.disconnect();
    }

    @Test
    public void settingsGoToThePenAndReadBack() {
        // setup() runs create, start and resume, but the screen's reads of the pen finish later,
        // so the test waits rather than asserting at once.
        ActivityController<DeviceDetailsActivity> first = Robolectric.buildActivity(DeviceDetailsActivity.class).setup();
        DeviceDetailsActivity screen = first.get();
        TextView battery = screen.findViewById(R.id.battery_value);
        waitFor(() -> "64%".equals(battery.getText().toString()));
        assertEquals("HE-A1", ((TextView) screen.findViewById(R.id.device_name)).getText().toString());

        screen.findViewById(R.id.device_noise_layout).performClick();
        Dialog noise = ShadowDialog.getLatestDialog();
        ViewGroup levels = noise.findViewById(R.id.list_noise);
        // This is the fourth entry of the noise list; the wait below shows it must reach the pen
        // as level 15.
        levels.getChildAt(3).performClick();
        ((CompoundButton) screen.findViewById(R.id.switch_usb)).setChecked(true);
        // Both settings are checked on the fake pen itself, which proves they were sent and not
        // only shown.
        waitFor(() -> pen.ancLevel == 15 && pen.usb);
        // The first screen is fully torn down so the second cannot reuse its view state and must
        // ask the pen again.
        first.pause().stop().destroy();

        // Opened again, the screen shows what the pen now reports.
        DeviceDetailsActivity again = Robolectric.buildActivity(DeviceDetailsActivity.class).setup().get();
        TextView noiseStatus = again.findViewById(R.id.device_noise_status);
        String high = again.getString(R.string.device_anc_high);
        waitFor(() -> high.equals(noiseStatus.getText().toString()));
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_usb)).isChecked());
    }
}
