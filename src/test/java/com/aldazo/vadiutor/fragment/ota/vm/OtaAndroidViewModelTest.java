/*
 * Robolectric test on SDK 35 of the device details screen's firmware update path. It publishes a
 * 3000-byte image as version 1.0.1 for type 1001 on the stub server, signs in and connects a fake
 * pen. It then stores the OTA block of a bind answer under the pen's type-plus-mode key, taps the
 * version row and checks that OtaActivity is started with a path to a file holding exactly the
 * published bytes. tearDown disconnects the pen after each test.
 */
package com.aldazo.vadiutor.fragment.ota.vm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.device.DeviceDetailsActivity;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2;
import com.aldazo.vadiutor.fragment.ota.OtaActivity;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.utils.SPUtils;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.ServerTestSupport;
import unnamed.ApiProvider;

/** The details screen's version row finds newer firmware in the bind answer's otaArray, downloads it and opens the update. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OtaAndroidViewModelTest extends ServerTestSupport {

    @After
    public void tearDown() {
        // RecordPenManager keeps the connected pen's info in static fields, so the pen is
        // disconnected after each test.
        PenTestSupport.disconnect();
    }

    @Test
    public void versionRowDownloadsTheNewerFirmwareAndOpensTheUpdate() throws Exception {
        Application app = PenTestSupport.allowPen();
        byte[] image = new byte[3000];
        // The cast keeps the low 8 bits, so the bytes repeat a 256-long pattern; index 300 gives
        // 44. A file of zeros or of the wrong length would then fail the final comparison.
        for (int i = 0; i < image.length; i++) image[i] = (byte) i;
        // Type "1001" matches the protocol type given to connect, and version "1.0.1" becomes the
        // expected file name.
        server.publishFirmware("1001", "1.0.1", image);
        UserInfo user = CloudAccount.signIn(server, "ota@example.com");
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:43", "HE-A1", "SN0043");
        PenTestSupport.connect(1001, pen, "SN0043");
        RecordDeviceFileHelper2.INSTANCE.init(app);
        RecordDeviceFileHelper2.INSTANCE.createDeviceOfflineDir("SN0043", app);

        DeviceDetailsActivity screen = Robolectric.buildActivity(DeviceDetailsActivity.class).setup().get();
        // Pumps up to 100 rounds of 100 ms until the connection has read the pen's info, which the
        // next lines depend on.
        for (int i = 0; i < 100 && RecordPenManager.deviceInfoBean == null; i++) FakeRecordPen.pump(100);
        // The connect's bind (part F) stores the OTA block of the bind answer under the pen's type and mode.
        String version = RecordPenManager.deviceInfoBean.getVersion();
        String mode = RecordPenManager.deviceInfoBean.getDeviceMode();
        // The bind is called again directly on the API and blocks for the first answer. Its OTA
        // block is stored under "1001" plus the pen's mode, the key the version row reads.
        SPUtils.getInstance().putDeviceConfig("1001" + mode, ApiProvider.getApiService().bindEquipmentV4(new UserInfo.Equipment(
                user.getUserId(), pen.mac, pen.name, version, "SN0043", "1001", mode)).blockingFirst().getData().getOta());

        screen.findViewById(R.id.device_version_layout).performClick();
        Intent next = null;
        // getNextStartedActivity removes the intent it returns, so the loop keeps the first one
        // found in next and stops polling.
        for (int i = 0; i < 100 && (next = shadowOf(screen).getNextStartedActivity()) == null; i++) FakeRecordPen.pump(100);
        assertNotNull(next);
        assertEquals(OtaActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra(OtaActivity.TAG_FILE_PATH);
        // The download lands in otaTempPath, named by the published version plus ".bin".
        assertEquals(RecordDeviceFileHelper2.otaTempPath + "1.0.1.bin", path);
        assertArrayEquals(image, Files.readAllBytes(Paths.get(path)));
    }
}
