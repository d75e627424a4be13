/*
 * Drives the device test screen against a FakeRecordPen. After the permissions and the adapter are
 * set up, a tap on the start control must begin a BLE scan, and the test delivers the pen as a
 * scan result to each registered callback. It then pumps the fake pen until RecordPenManager is
 * connected and until the pen's bind key is all zeros, which the test treats as the unbind.
 * Finally it checks that the screen's log names the device type and address. Teardown stops the
 * scan, the pen link and the activity.
 */
package com.aldazo.vadiutor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import androidx.test.core.app.ApplicationProvider;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.bluetooth.ble.BleCmdUtils;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.BleScanner;

/** The device test screen scans, finds the stand-in pen, connects it and unbinds it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TestDeviceActivityTest {

    /**
     * Null if setup fails, so tearDown checks it before ending the activity.
     */
    private ActivityController<TestDeviceActivity> controller;

    @After
    public void tearDown() {
        BleScanner.INSTANCE.stopScan(ApplicationProvider.getApplicationContext(), "test end");
        PenTestSupport.disconnect();
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void startScansConnectsThePenFoundAndUnbindsIt() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BleCmdUtils.instance = null;
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:07", "HE-A7", "SN0007");
        // The key starts nonzero, so the all-zero key checked at the end must have been written
        // during the test.
        pen.bindKey = "12345678";

        controller = Robolectric.buildActivity(TestDeviceActivity.class).setup();
        TestDeviceActivity activity = controller.get();
        activity.findViewById(com.aldazo.vadiutor.R.id.cv_start).performClick();
        assertTrue(BleScanner.isScanning);

        // The result carries only the pen's device, an RSSI of -50 and timestamp 0, with no scan
        // record.
        ScanResult found = new ScanResult(pen.getDevice(), null, -50, 0L);
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(1, found);
        }
        // Bounded polling: at most 100 rounds of pump(100), stopping early once connected, so a
        // failure shows at the assert instead of hanging.
        for (int i = 0; i < 100 && !RecordPenManager.inst.isConnected(); i++) FakeRecordPen.pump(100);
        assertTrue(RecordPenManager.inst.isConnected());
        // Up to 50 more rounds until the key equals 00000000; the assert below accepts any run of
        // zeros.
        for (int i = 0; i < 50 && !pen.bindKey.equals("00000000"); i++) FakeRecordPen.pump(100);

        String log = ((android.widget.TextView) activity.findViewById(com.aldazo.vadiutor.R.id.tv_text)).getText().toString();
        // The log is passed as the failure message, so a failure prints what the screen wrote.
        assertTrue(log, log.contains("deviceType: 1001") && log.contains("AA:BB:CC:DD:EE:07"));
        assertTrue("unbind sent: " + pen.bindKey, pen.bindKey.matches("0+"));
    }
}
