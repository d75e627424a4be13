/*
 * Exercises Main's automatic pen connection with a FakeRecordPen whose serial matches the one
 * stored as last connected. The test grants the Bluetooth and location permissions, turns on the
 * GPS provider and the adapter, and signs in. While the app settles, connectedWhileAdvertising
 * feeds the pen's advertisement to every registered scan callback until RecordPenManager reports a
 * connection. The test checks that the pen's project info is stored and that the server binds the
 * serial to the account. It then drops the link and expects Main to count one reconnect.
 */
package com.aldazo.vadiutor.activity;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.location.LocationManager;
import androidx.test.core.app.ApplicationProvider;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.bluetooth.ble.BleCmdUtils;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.utils.SPUtils;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.ServerTestSupport;
import unnamed.BleScanner;

/** Main finds the last pen on resume and connects it (bound again on the server), and reconnects it after the link drops. */
@RunWith(RobolectricTestRunner.class)
public class PenReconnectTest extends ServerTestSupport {

    @After
    public void tearDown() {
        // The scanner and the pen manager are reached through static members, so their state
        // outlives the test; both are stopped after each test.
        BleScanner.INSTANCE.stopScan(ApplicationProvider.getApplicationContext(), "test end");
        PenTestSupport.disconnect();
    }

    /** Settles the app until the pen is connected, letting each scan hear the pen's advertisement. */
    private static void connectedWhileAdvertising(FakeRecordPen pen) throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        settleUntil(() -> {
            // Results are delivered only while BleScanner reports a scan, as a pen is heard only
            // during a scan.
            if (BleScanner.isScanning) {
                // Iterates over a copy, because a callback may stop the scan and change the
                // registered list while the loop runs.
                for (ScanCallback c : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                    c.onScanResult(1, pen.advertisement());
                }
            }
            return RecordPenManager.inst.isConnected();
        });
    }

    @Test
    public void lastPenIsReconnectedOnResumeAndAfterTheLinkDrops() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // Clears the static BleCmdUtils instance so this test does not reuse one left by an
        // earlier test.
        BleCmdUtils.instance = null;
        // Initialises the blankj utility library with this test's application.
        com.blankj.utilcode.util.Utils.init(app);
        CloudAccount.signIn(server, "reconnect@example.org");
        // Must equal the fake pen's serial below, so the pen that gets found is the one stored as
        // last connected.
        SPUtils.getInstance().putString("DEVICE_LAST_CONNECT_SN", "SN0044");
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:44", "HE-A1", "SN0044");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        connectedWhileAdvertising(pen);
        settleUntil(() -> SPUtils.getInstance().getProjectInfo("SN0044") != null);
        // Refreshing the account from the server shows the serial was bound there, as the first
        // equipment entry.
        assertEquals("SN0044", CloudAccount.refresh().getUserEquipmentList().get(0).getSnNumber());

        // goAway ends the link from the pen's side; the wait below sees the manager disconnected
        // before the pen is advertised again.
        pen.goAway();
        settleUntil(() -> !RecordPenManager.inst.isConnected());
        connectedWhileAdvertising(pen);
        // The count is 1 after one drop, so the connection made on resume is not counted; only the
        // one after goAway is.
        assertEquals(1, main.reconnectCount);
        assertTrue(RecordPenManager.inst.isConnected());
    }
}
