package com.aldazo.vadiutor.utils;

import static com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import com.aldazo.vadiutor.activity.home.repository.HomeFileRepositoryTest;
import com.aldazo.vadiutor.fragment.record.bean.ShareUrlBean;
import com.aldazo.vadiutor.fragment.record.model.PrecisionTransferStatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import stubserver.ServerTestSupport;
import unnamed.DeviceInfo2;

@RunWith(RobolectricTestRunner.class)
public class MenuBottomDialogHelperTest extends ServerTestSupport {

    /** D5: an uploaded recording gets a share link whose page shows the recording. */
    @Test
    public void shareLinkOfAnUploadedRecordingOpensItsPage() throws Exception {
        HomeFileRepositoryTest.logIn(server, "share@example.com");
        // As when a pen is connected (PenConnectionListener): requests carry its name and identify.
        DeviceInfo2.deviceName = "Pen";
        DeviceInfo2.deviceIdentify = "AA:BB";
        File audio = File.createTempFile("talk", ".wav");
        Files.write(audio.toPath(), new byte[32000]);
        AtomicInteger recordId = new AtomicInteger();
        new PrecisionTransferStatusModel().uploadRecordFile(true, null, "74616c6b", "talk.wav", "AA:BB",
                audio.getPath(), 1, "en", "en", 1, event -> {
                    recordId.set(event.recordId);
                    return Unit.INSTANCE;
                }, null);
        waitFor(() -> recordId.get() > 0);

        AtomicReference<ShareUrlBean> link = new AtomicReference<>();
        MenuBottomDialogHelper.INSTANCE.createShareUrl((long) recordId.get(), (ok, bean) -> {
            if (ok) link.set(bean);
            return Unit.INSTANCE;
        });
        waitFor(() -> link.get() != null);

        try (InputStream in = new URL(link.get().getShareUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("talk"));
        }
    }
}
