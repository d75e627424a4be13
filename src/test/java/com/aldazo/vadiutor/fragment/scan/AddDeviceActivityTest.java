package com.aldazo.vadiutor.fragment.scan;

import static com.aldazo.vadiutor.fragment.sync.CloudAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bluetooth.ble.BleCmdUtils;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.utils.SPUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import stubserver.ServerTestSupport;
import unnamed.ApiProvider;
import unnamed.BleScanner;

/**
 * The add-device screen scans with its permissions granted, lists the pen found and connects the one
 * picked; the pen is then bound to the signed-in account on the server (licence gate), or disconnected when
 * the server refuses the bind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AddDeviceActivityTest extends ServerTestSupport {

    private ActivityController<AddDeviceActivity> controller;

    @Before
    public void setUp() {
        allowScanning();
        // MainActivity, below this screen on a phone, lifts the hand-disconnect lock when a pen is picked.
        RecordPenManager.changeHandTarget(false);
    }

    /** Grants the scan's permissions with Bluetooth on, and drops the command helper a previous test left. */
    public static void allowScanning() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        BleCmdUtils.instance = null;
        // On a device the utilcode library's own provider does this at start (Robolectric runs no library providers).
        com.blankj.utilcode.util.Utils.init(app);
    }

    @After
    public void tearDown() {
        BleScanner.INSTANCE.stopScan(ApplicationProvider.getApplicationContext(), "test end");
        PenTestSupport.disconnect();
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the screen by [started], lets the scan find [pen] and taps its connect button. */
    public static ActivityController<AddDeviceActivity> pickPenOnScreen(Intent started, FakeRecordPen pen) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device's uptime is long past the screen's 800 ms gap between permission checks; Robolectric's starts at 100 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ActivityController<AddDeviceActivity> controller = Robolectric.buildActivity(AddDeviceActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BleScanner.isScanning);

        ScanResult found = pen.advertisement();
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(1, found);
        }
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = controller.get().findViewById(R.id.rc_add_device_list);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(pen.name, ((TextView) row.itemView.findViewById(R.id.tv_item_scan_device_name)).getText().toString());

        row.itemView.findViewById(R.id.btn_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((unnamed.ScanDeviceAdapter) list.getAdapter()).getData().get(0).getConnectStatus());
        return controller;
    }

    @Test
    public void pickedPenConnectsAndIsBoundToTheAccount() throws Exception {
        CloudAccount.signIn(server, "pen-owner@example.org");
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:11", "HE-A1", "SN0011");

        controller = pickPenOnScreen(new Intent(ApplicationProvider.getApplicationContext(), AddDeviceActivity.class), pen);
        // The band above the list shows the search animation (a GIF).
        ImageView searching = controller.get().findViewById(R.id.iv_searching_anim);
        waitFor(() -> searching.getDrawable() instanceof GifDrawable);
        waitFor(() -> SPUtils.getInstance().getProjectInfo("SN0011") != null);

        assertTrue(RecordPenManager.inst.isConnected());
        assertTrue(controller.get().isFinishing());
        // The server holds the binding for this account, and the bind answer's feature flags are stored.
        UserInfo.Equipment bound = CloudAccount.refresh().getUserEquipmentList().get(0);
        assertEquals("SN0011", bound.getSnNumber());
        assertTrue(SPUtils.getInstance().getProjectInfo("SN0011").isSupportAi());
        assertEquals("SN0011", SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_SN", ""));
        assertTrue(SPUtils.getInstance().getBindDeviceRecord("SN0011") > 0);
    }

    @Test
    public void penBoundToAnotherAccountIsDisconnected() throws Exception {
        UserInfo other = CloudAccount.signIn(server, "first-owner@example.org");
        ApiProvider.getApiService().bindEquipmentV4(new UserInfo.Equipment(other.getUserId(), "AA:BB:CC:DD:EE:22",
                "HE-A1", "1.0.0", "SN0022", "1001", "1")).blockingFirst();
        CloudAccount.signIn(server, "second@example.org");
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:22", "HE-A1", "SN0022");

        controller = pickPenOnScreen(new Intent(ApplicationProvider.getApplicationContext(), AddDeviceActivity.class), pen);
        waitFor(() -> pen.commands.contains(0x05));
        waitFor(() -> !RecordPenManager.inst.isConnected());

        assertTrue(RecordPenManager.inst.isHandDisconnect());
        assertEquals("SN0022", RecordPenManager.getIdentify());
        assertNull(SPUtils.getInstance().getProjectInfo("SN0022"));
        assertTrue(CloudAccount.refresh().getUserEquipmentList().isEmpty());
        assertFalse("SN0022".equals(SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_SN", "")));
    }
}
