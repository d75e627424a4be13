package com.aldazo.vadiutor.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bluetooth.ble.BleCmdUtils;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** F5: the pen settings screen shows the connected pen, sends each setting to it and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsActivityTest {

    private FakeRecordPen pen;

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) FakeRecordPen.pump(100);
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BleCmdUtils.instance = null;
        com.blankj.utilcode.util.Utils.init(app);
        pen = new FakeRecordPen("AA:BB:CC:DD:EE:33", "HE-A1", "SN0033");
        pen.battery = 64;
        RecordPenManager.inst.connectPen(1001, pen.getDevice(), "SN0033");
        waitFor(RecordPenManager.inst::isConnected);
    }

    @After
    public void tearDown() {
        RecordPenManager.inst.disconnectPen(true, "test end");
        FakeRecordPen.pump(200);
    }

    @Test
    public void settingsGoToThePenAndReadBack() {
        ActivityController<DeviceDetailsActivity> first = Robolectric.buildActivity(DeviceDetailsActivity.class).setup();
        DeviceDetailsActivity screen = first.get();
        TextView battery = screen.findViewById(R.id.battery_value);
        waitFor(() -> "64%".equals(battery.getText().toString()));
        assertEquals("HE-A1", ((TextView) screen.findViewById(R.id.device_name)).getText().toString());

        screen.findViewById(R.id.device_noise_layout).performClick();
        Dialog noise = ShadowDialog.getLatestDialog();
        ViewGroup levels = noise.findViewById(R.id.list_noise);
        levels.getChildAt(3).performClick();
        ((CompoundButton) screen.findViewById(R.id.switch_usb)).setChecked(true);
        waitFor(() -> pen.ancLevel == 15 && pen.usb);
        first.pause().stop().destroy();

        // Opened again, the screen shows what the pen now reports.
        DeviceDetailsActivity again = Robolectric.buildActivity(DeviceDetailsActivity.class).setup().get();
        TextView noiseStatus = again.findViewById(R.id.device_noise_status);
        String high = again.getString(R.string.device_anc_high);
        waitFor(() -> high.equals(noiseStatus.getText().toString()));
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_usb)).isChecked());
    }
}
