package com.aldazo.vadiutor.fragment.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bluetooth.ble.BleCmdUtils;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import unnamed.BleScanner;

/** F1: the add-device screen scans with its permissions granted, lists the pen found and starts connecting the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AddDeviceActivityTest {

    private ActivityController<AddDeviceActivity> controller;

    @After
    public void tearDown() {
        BleScanner.INSTANCE.stopScan(ApplicationProvider.getApplicationContext(), "test end");
        RecordPenManager.inst.disconnectPen(true, "test end");
        FakeRecordPen.pump(200);
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void scanListsThePenFoundAndPickingItStartsConnecting() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BleCmdUtils.instance = null;
        // On a device the utilcode library's own provider does this at start (Robolectric runs no library providers).
        com.blankj.utilcode.util.Utils.init(app);
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:11", "HE-A1", "SN0011");

        // A device's uptime is long past the screen's 800 ms gap between permission checks; Robolectric's starts at 100 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        controller = Robolectric.buildActivity(AddDeviceActivity.class, new Intent(app, AddDeviceActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BleScanner.isScanning);

        ScanResult found = new ScanResult(pen.getDevice(), null, -50, 0L);
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(1, found);
        }
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = controller.get().findViewById(R.id.rc_add_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("HE-A1", ((TextView) row.itemView.findViewById(R.id.tv_item_scan_device_name)).getText().toString());

        row.itemView.findViewById(R.id.btn_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((unnamed.ScanDeviceAdapter) list.getAdapter()).getData().get(0).getConnectStatus());
    }
}
