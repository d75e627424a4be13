package com.aldazo.vadiutor.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowDialog;

/** F6: from the pen settings rows, the files on the pen are listed and formatting the storage empties it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailItemActivityTest {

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
        pen = new FakeRecordPen("AA:BB:CC:DD:EE:44", "HE-A1", "SN0044");
        pen.addRecording("20250101120000", new byte[2048], 1);
        pen.addRecording("20250101130000", new byte[4096], 0);
        RecordPenManager.inst.connectPen(1001, pen.getDevice(), "SN0044");
        waitFor(RecordPenManager.inst::isConnected);
    }

    @After
    public void tearDown() {
        RecordPenManager.inst.disconnectPen(true, "test end");
        FakeRecordPen.pump(200);
    }

    /** Clicks [row] on the settings screen and opens the screen it starts. */
    private DeviceDetailItemActivity open(DeviceDetailsActivity details, int row) {
        details.findViewById(row).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(DeviceDetailItemActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceDetailItemActivity.class, started).setup().get();
    }

    @Test
    public void filesOnThePenAreListedAndFormatEmptiesIt() {
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class).setup().get();
        FakeRecordPen.pump(500);

        RecyclerView list = open(details, R.id.device_layout).findViewById(R.id.rv_device_file_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        DeviceDetailItemActivity format = open(details, R.id.device_formatting);
        format.findViewById(R.id.btn_device_formatting).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> pen.files.isEmpty());
        assertTrue(pen.commands.contains(0x10));
    }
}
