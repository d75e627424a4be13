/*
 * Runs the firmware update for each pen family end to end under Robolectric, against the stub
 * server and a fake pen. A helper connects the pen, publishes an image, stores the server's OTA
 * offer and taps the details screen's version row, then asserts which update screen that tap
 * starts. Each test builds that screen from the captured intent, starts the update and drives the
 * app with runUntilStatus, which keeps feeding the pen's advertisement to any running scan until
 * the status text matches. Success tests compare the bytes the pen received with the image and
 * reopen the details to read v1.0.1, while the refusal tests check that the pen kept version 1.0.0
 * and no image. The shared details controller is set by versionRowOpensTheUpdate, so
 * versionShownOnReturn must run after it.
 */
package com.aldazo.vadiutor.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.login.bean.DeviceConfigBean;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bluetooth.ble.BleCmdUtils;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2;
import com.aldazo.vadiutor.fragment.ota.OtaActivity;
import com.aldazo.vadiutor.fragment.ota.vm.OtaAndroidViewModel;
import com.aldazo.vadiutor.fragment.otaV3.FotaActivityV3;
import com.aldazo.vadiutor.fragment.otachuanshi.ChuanShiFotaActivityV3;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.utils.SPUtils;
import com.pelrerex.libwifi.WifiTransmitManager;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;
import stubserver.ServerTestSupport;
import unnamed.ApiProvider;
import unnamed.BleScanner;
import unnamed.CommonDialog;

/**
 * From the pen's details screen, the version row opens the update of its family; the update
 * runs to "done", the pen restarts into the image it took and reports the image's version.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsOtaTest extends ServerTestSupport {

    /**
     * Set by versionRowOpensTheUpdate and reused by versionShownOnReturn and by the
     * refused-download test, which taps the same screen again.
     */
    private ActivityController<DeviceDetailsActivity> details;

    @After
    public void tearDown() {
        // Teardown stops scanning, drops the pen and frees the Wi-Fi transfer manager, then pumps
        // the fake pen for 200 ms so the disconnect work settles before the next test.
        BleScanner.INSTANCE.stopScan(ApplicationProvider.getApplicationContext(), "test end");
        RecordPenManager.inst.disconnectPen(true, "test end");
        WifiTransmitManager.release();
        FakeRecordPen.pump(200);
    }

    /** An RBL package: "RBL" header of 96 bytes (its version at 28) and a body. */
    private static byte[] rblImage(String version, int bodySize) {
        // For version "1.0.1" and 1100 body bytes the image is 1196 bytes: "RBL" at bytes 0 to 2,
        // the version text at bytes 28 to 32, and every other header byte zero.
        byte[] image = new byte[96 + bodySize];
        System.arraycopy("RBL".getBytes(StandardCharsets.US_ASCII), 0, image, 0, 3);
        System.arraycopy(version.getBytes(StandardCharsets.US_ASCII), 0, image, 28, version.length());
        // Body bytes follow a fixed pattern so a dropped or reordered byte fails the array
        // comparison; for example, byte 96 holds (byte) 672, which is -96.
        for (int i = 96; i < image.length; i++) image[i] = (byte) (i * 7);
        return image;
    }

    /** A signed MCUboot image: 32-byte header (its version at 20), body, TLV area with the SHA-256 of header and body. */
    private static byte[] mcubootImage(int major, int minor, int revision, int bodySize) throws Exception {
        ByteBuffer header = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian fields sit at offsets 0, 4, 8 (header size 32), 10, 12 (body size) and 16,
        // then major at 20, minor at 21 and a two-byte revision at 22; bytes 24 to 31 stay zero.
        header.putInt(0x96f3b83d).putInt(0).putShort((short) 32).putShort((short) 0).putInt(bodySize).putInt(0)
                .put((byte) major).put((byte) minor).putShort((short) revision);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array());
        for (int i = 0; i < bodySize; i++) out.write(i * 7);
        // The digest covers header and body only, because it is taken before the trailer is
        // appended.
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(out.toByteArray());
        // The trailer is a 4-byte area header whose length, 40, is itself plus a 4-byte entry
        // header plus the 32-byte digest. For 3000 body bytes the image is 32 + 3000 + 8 + 32 =
        // 3072 bytes.
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) 0x6907).putShort((short) 40).putShort((short) 0x10).putShort((short) 32).array());
        out.write(sha);
        return out.toByteArray();
    }

    /** Runs the app for up to [seconds] until the screen's status reads [text], answering any scan with the pen's advertisement. */
    private static void runUntilStatus(TextView status, String text, FakeRecordPen pen, int seconds) {
        // Scan callbacks are read from the shadow of the default adapter's LE scanner, where both
        // the app's scan and an update screen's own scan register.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The loop stops as soon as the text matches or the deadline passes; the assert afterwards
        // turns a timeout into a failure that shows the last status.
        while (!text.contentEquals(status.getText()) && System.currentTimeMillis() < end) {
            // Any scan running hears the pen (the app's, or the update's own).
            for (ScanCallback c : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                c.onScanResult(1, pen.advertisement());
            }
            // Pumping 100 ms per round lets the fake pen and the main looper answer between
            // advertisements.
            FakeRecordPen.pump(100);
        }
        assertEquals(text, status.getText().toString());
    }

    /**
     * Connects the pen, publishes [image] as version 1.0.1 for its type, opens its details (the pen
     * bound, the bind answer's OTA block stored as the connect does) and taps the version row: the
     * update screen it asks for.
     */
    private Intent versionRowOpensTheUpdate(FakeRecordPen pen, byte[] image, Class<? extends Activity> expected) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The scan and connect paths check these grants, the enabled GPS provider and the enabled
        // adapter before they run.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // These statics outlive a test in the same process; clearing them makes the connect below
        // fetch fresh device info and lets a new update start.
        BleCmdUtils.instance = null;
        RecordPenManager.deviceInfoBean = null;
        OtaActivity.Companion.setUpdating(false);
        String type = String.valueOf(pen.protocol);
        // The firmware type is the pen's protocol number as text, the same value bound below.
        server.publishFirmware(type, "1.0.1", image);
        UserInfo user = CloudAccount.signIn(server, pen.serial + "@example.com");
        RecordPenManager.inst.connectPen(pen.protocol, pen.getDevice(), pen.serial);
        PenTestSupport.waitFor(RecordPenManager.inst::isConnected);
        RecordDeviceFileHelper2.INSTANCE.init(app);
        RecordDeviceFileHelper2.INSTANCE.createDeviceOfflineDir(pen.serial, app);

        details = Robolectric.buildActivity(DeviceDetailsActivity.class).setup();
        // Opening the details screen fills deviceInfoBean, so version and mode are read only after
        // it is set.
        PenTestSupport.waitFor(() -> RecordPenManager.deviceInfoBean != null);
        String version = RecordPenManager.deviceInfoBean.getVersion();
        String mode = RecordPenManager.deviceInfoBean.getDeviceMode();
        // The OTA block is stored under type followed by mode, the key the version row reads; the
        // refused-download test rebuilds this key the same way to change the offer.
        SPUtils.getInstance().putDeviceConfig(type + mode, ApiProvider.getApiService().bindEquipmentV4(new UserInfo.Equipment(
                user.getUserId(), pen.mac, pen.name, version, pen.serial, type, mode)).blockingFirst().getData().getOta());

        details.get().findViewById(R.id.device_version_layout).performClick();
        // The click may start the update screen only after asynchronous work, so the test waits
        // for the peek before taking the intent.
        PenTestSupport.waitFor(() -> shadowOf(details.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(details.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Back on the details screen (it asks the pen for its info on resume): the version row's text. */
    private String versionShownOnReturn() {
        // Pausing then resuming fires the screen's info request to the pen, which has restarted
        // into the new image.
        details.pause().resume();
        TextView row = details.get().findViewById(R.id.device_version_num);
        // The row may carry more text after the version, so only its start is matched.
        PenTestSupport.waitFor(() -> row.getText().toString().startsWith("v1.0.1"));
        return row.getText().toString();
    }

    @Test
    public void xinWuPenTakesTheRblImageOverItsOwnCommandsAndRestartsIntoIt() throws Exception {
        FakeRecordPen pen = new FakeRecordPen(1007, "AA:BB:CC:DD:EE:71", "Ai07-N", "SN0071");
        byte[] image = rblImage("1.0.1", 1100);
        Intent intent = versionRowOpensTheUpdate(pen, image, FotaActivityV3.class);

        // Counts command 0x09 already sent before the update screen opens, so the wait below can
        // detect the screen's own request.
        int stops = Collections.frequency(new ArrayList<>(pen.commands), 0x09);
        FotaActivityV3 screen = Robolectric.buildActivity(FotaActivityV3.class, intent).setup().get();
        // The screen first asks the pen to stop sending files; the user taps Start after that.
        PenTestSupport.waitFor(
                () -> Collections.frequency(new ArrayList<>(pen.commands), 0x09) > stops);
        // Lets the pen's answer to that request land before Start is tapped.
        FakeRecordPen.pump(300);
        screen.findViewById(R.id.tv_start_ota).performClick();
        // Start raises a confirm dialog, and the update begins only after its confirm button is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        runUntilStatus(screen.findViewById(R.id.tv_status), screen.getString(R.string.device_fw_update_success), pen, 30);

        // This screen reports progress as a fraction, so done is 1; OtaActivity below reports
        // percent and ends at 100.
        assertEquals(1f, screen.otaViewModel.getOtaProgressCallback().getValue(), 0.001f);
        // The pen must hold the exact published bytes, which proves the whole image went through
        // the pen's own commands.
        assertArrayEquals(image, pen.otaImage);
        assertTrue(versionShownOnReturn().startsWith("v1.0.1"));
    }

    @Test
    public void aFirmwareDownloadTheServerRefusesEndsTheWaitWithTheNoNewFirmwareDialog() throws Exception {
        FakeRecordPen pen = new FakeRecordPen(1007, "AA:BB:CC:DD:EE:73", "Ai07-N", "SN0073");
        versionRowOpensTheUpdate(pen, rblImage("1.0.1", 1100), FotaActivityV3.class);
        // The stored offer now names a newer image at a path the server has no route for (HTTP 404).
        String key = pen.protocol + RecordPenManager.deviceInfoBean.getDeviceMode();
        // This is the same key versionRowOpensTheUpdate wrote: protocol followed by device mode.
        DeviceConfigBean config = SPUtils.getInstance().getDeviceConfig(key);
        // otaArray is stored as a bracketed list, and its single entry points at a path on the
        // stub server that has no route.
        config.setOtaArray("[" + server.baseUrl() + "missing.rbl]");
        // A version above 1.0.1 makes the offer look newer, so the row tries the download instead
        // of ending early.
        config.setDeviceVersion("1.0.2");
        SPUtils.getInstance().putDeviceConfig(key, config);

        details.get().findViewById(R.id.device_version_layout).performClick();
        // Waits for a CommonDialog that is showing, not only created, before reading its text.
        PenTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(details.get().getString(R.string.device_fw_no_new),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void chuanShiPenTakesTheImageOverSmpAndRestartsIntoIt() throws Exception {
        FakeRecordPen pen = new FakeRecordPen(1008, "AA:BB:CC:DD:EE:81", "CS-1", "SN0081");
        byte[] image = mcubootImage(1, 0, 1, 3000);
        Intent intent = versionRowOpensTheUpdate(pen, image, ChuanShiFotaActivityV3.class);

        ChuanShiFotaActivityV3 screen = Robolectric.buildActivity(ChuanShiFotaActivityV3.class, intent).setup().get();
        // There is no confirm dialog here: the start tap alone begins the transfer.
        screen.findViewById(R.id.tv_start_ota).performClick();
        runUntilStatus(screen.findViewById(R.id.tv_status), screen.getString(R.string.device_fw_update_success), pen, 30);

        assertEquals(1f, screen.otaViewModel.getOtaProgressCallback().getValue(), 0.001f);
        // The image is compared with the bytes received over SMP, which the fake pen keeps apart
        // from otaImage.
        assertArrayEquals(image, pen.smpImage);
        assertTrue(versionShownOnReturn().startsWith("v1.0.1"));
    }

    @Test
    public void heXlxPenTakesTheImageOverTheBluzOtaServiceAndRestartsIntoIt() throws Exception {
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:11", "HE-A1", "SN0011");
        byte[] image = new byte[3000]; // its version first: 1.0.1
        // The first three bytes are 1, 0, 1 (index 1 is 0, indexes 0 and 2 are 1), giving version
        // 1.0.1; the rest follow the i * 7 pattern.
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i < 3 ? (i == 1 ? 0 : 1) : i * 7);
        Intent intent = versionRowOpensTheUpdate(pen, image, OtaActivity.class);

        OtaActivity screen = Robolectric.buildActivity(OtaActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_start_ota).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        runUntilStatus(screen.findViewById(R.id.tv_status), screen.getString(R.string.device_fw_update_success), pen, 40);

        assertEquals(100f, new ViewModelProvider(screen).get(OtaAndroidViewModel.class).getOtaProgressCallback().getValue(), 0.001f);
        assertArrayEquals(image, pen.otaImage);
        assertTrue(versionShownOnReturn().startsWith("v1.0.1"));
    }

    /**
     * Opens an LXW pen's update from its details and starts it: the phone joins the pen's hotspot
     * once its scan finds it (Robolectric stands for the join) and stores [image] on the pen's FTP.
     */
    private OtaActivity lxwUpdateStarted(FakeRecordPen pen, byte[] image) throws Exception {
        Intent intent = versionRowOpensTheUpdate(pen, image, OtaActivity.class);
        Application app = ApplicationProvider.getApplicationContext();
        // The pen's SSID is put in the Wi-Fi scan results so the update finds its hotspot; level
        // -40 and 2412 MHz are ordinary valid values.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(pen.wifiSsid, "02:00:00:00:00:31", "[WPA2-PSK]", -40, 2412)));
        OtaActivity screen = Robolectric.buildActivity(OtaActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_start_ota).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ConnectivityManager conn = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The join registers a network callback; the test waits for it and then reports a network
        // as available, which completes the join under Robolectric.
        PenTestSupport.waitFor(() -> !shadowOf(conn).getNetworkCallbacks().isEmpty());
        shadowOf(conn).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(31));
        return screen;
    }

    @Test
    public void lxwPenTakesTheImageOverItsWifiFtpAndRestartsIntoIt() throws Exception {
        FakeRecordPen pen = new FakeRecordPen(1003, "AA:BB:CC:DD:EE:31", "AI PEN", "SN0031");
        byte[] image = new byte[3000]; // its version first: 1.0.1
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i < 3 ? (i == 1 ? 0 : 1) : i * 7);

        OtaActivity screen = lxwUpdateStarted(pen, image);
        runUntilStatus(screen.findViewById(R.id.tv_status), screen.getString(R.string.device_fw_update_success), pen, 40);

        assertEquals(100f, new ViewModelProvider(screen).get(OtaAndroidViewModel.class).getOtaProgressCallback().getValue(), 0.001f);
        assertArrayEquals(image, pen.otaImage);
        assertTrue(versionShownOnReturn().startsWith("v1.0.1"));
    }

    @Test
    public void anLxwPenRefusesAnImageNoNewerThanItsOwnAndTheUpdateFails() throws Exception {
        FakeRecordPen pen = new FakeRecordPen(1003, "AA:BB:CC:DD:EE:32", "AI PEN", "SN0032");
        // The image is all zeros, so the version read from its first bytes is 0.0.0, older than
        // the pen's.
        byte[] stale = new byte[700]; // its version first: 0.0.0

        OtaActivity screen = lxwUpdateStarted(pen, stale);
        runUntilStatus(screen.findViewById(R.id.tv_status), screen.getString(R.string.device_fw_update_fail_tip), pen, 40);

        assertNull(pen.otaImage);
        // The pen still reports 1.0.0, so nothing was installed.
        assertArrayEquals(new int[]{1, 0, 0}, pen.version);
    }

    @Test
    public void aXinWuPenRefusesToStartAnImageThatIsNoRblPackage() throws Exception {
        FakeRecordPen pen = new FakeRecordPen(1007, "AA:BB:CC:DD:EE:72", "Ai07-N", "SN0072");
        // All zeros has no "RBL" header, so the image must be refused before any transfer.
        byte[] corrupt = new byte[700];
        Intent intent = versionRowOpensTheUpdate(pen, corrupt, FotaActivityV3.class);

        int stops = Collections.frequency(new ArrayList<>(pen.commands), 0x09);
        FotaActivityV3 screen = Robolectric.buildActivity(FotaActivityV3.class, intent).setup().get();
        PenTestSupport.waitFor(
                () -> Collections.frequency(new ArrayList<>(pen.commands), 0x09) > stops);
        FakeRecordPen.pump(300);
        screen.findViewById(R.id.tv_start_ota).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        runUntilStatus(screen.findViewById(R.id.tv_status), screen.getString(R.string.device_fw_update_fail_tip), pen, 15);

        // No image was stored and the version is unchanged, so the pen never started the refused
        // image.
        assertNull(pen.otaImage);
        assertArrayEquals(new int[]{1, 0, 0}, pen.version);
    }
}
