package com.aldazo.vadiutor.activity.home;

import static com.aldazo.vadiutor.fragment.record.view.RecordActivityTest.mainWithPen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.pelrerex.libwifi.WifiTransmitManager;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowStatFs;
import stubserver.ServerTestSupport;
import unnamed.HexUtil;

/** The select bar's Wi-Fi button and the fast-transfer dialog pull the pen's recordings over its hotspot into the home list, and the pen's Wi-Fi goes off. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WifiTransferFromHomeTest extends ServerTestSupport {

    private FakeRecordPen pen;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() throws Exception {
        WifiTransmitManager.release();
        if (pen.hotspot != null) pen.hotspot.close();
        PenTestSupport.disconnect();
        main.pause().stop().destroy();
    }

    /** Settles the app until [done] holds, letting real time pass too (the phone waits for the hotspot to come up). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            FakeRecordPen.pump(100);
            Thread.sleep(40);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void wifiButtonPullsThePensRecordingsIntoHomeAndTurnsItsWifiOff() throws Exception {
        System.setProperty("vadiutor.pen.host", "127.0.0.1");
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        pen = new FakeRecordPen("AA:BB:CC:DD:EE:26", "HE-A1", "SN0026");
        // Over 5 MB together: too much to pull unasked, so home offers them in its select bar.
        pen.addRecording("20250103090000", new byte[2_800_000], 1);
        pen.addRecording("20250103100000", new byte[2_600_000], 0);
        Map<String, Integer> sizes = new HashMap<>();
        pen.files.values().forEach(r -> sizes.put(HexUtil.toHexStr(r.name.getBytes()).toLowerCase(), r.data.length));
        main = mainWithPen(server, "wifi@example.com", 1001, pen);
        shadowOf(main.get().getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WifiManager wifi = (WifiManager) main.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(pen.wifiSsid, "02:00:00:00:00:26", "[WPA2-PSK]", -40, 2412)));
        // The repeat-tap guard's last tap outlives a test, while the fake clock restarts with each.
        java.lang.reflect.Field last = com.aldazo.vadiutor.utils.TimeUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);

        FileViewFragment home = main.get().fileFragment;
        View wifiButton = home.requireView().findViewById(R.id.tv_select_transfer_wifi);
        waitFor(() -> wifiButton.isShown());
        wifiButton.performClick();
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("FastTransferDialog") != null);
        DialogFragment dialog = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("FastTransferDialog");
        // The steps' done ticks belong to the connect phase: none shows over the tip.
        for (int tick : new int[] {R.id.iv_wifi_open, R.id.iv_wifi_connect, R.id.iv_pre_file}) {
            assertFalse(dialog.requireView().findViewById(tick).isShown());
        }
        dialog.requireView().findViewById(R.id.tv_open).performClick();

        // The phone asks for the pen's network once the scan finds it; Robolectric stands for the join.
        ConnectivityManager conn = (ConnectivityManager) main.get().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        waitFor(() -> !shadowOf(conn).getNetworkCallbacks().isEmpty());
        shadowOf(conn).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(7));

        // Both rows in the home list come to hold their recording, byte for byte its length.
        waitFor(() -> home.fileAdapter.getData().stream().filter(item -> {
            String path = item.getMessage().getRecordFilePath();
            Integer size = sizes.get(item.getMessage().getRecordFileName().toLowerCase());
            return path != null && size != null && new File(path).length() == size;
        }).count() == 2);
        waitFor(() -> !pen.wifiOn);
        assertEquals(2, home.fileAdapter.getData().size());
        assertTrue(pen.files.isEmpty());
        assertFalse(pen.wifiOn);
    }
}
