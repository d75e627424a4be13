package com.aldazo.vadiutor.bluetooth.recordpen.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.bluetooth.recordpen.PenDataListener;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileListBean;
import com.arthenica.ffmpegkit.FFprobeKit;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.RecordPenCallback;

/** A recording on the pen is pulled over BLE, converted from Opus and kept as an MP3. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RecordDeviceFileHelper2Test {

    /** Settles the app a tenth of a second at a time until [done] holds, for two minutes of real time at the most. */
    static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(2);
        while (!done.getAsBoolean() && System.nanoTime() < end) FakeRecordPen.pump(100);
        assertTrue(done.getAsBoolean());
    }

    /** A second of a 440 Hz tone, Opus at 16 kHz, as a pen records it. */
    static byte[] sineOpus() throws Exception {
        File opus = File.createTempFile("pen", ".opus");
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=1", "-ar", "16000", "-c:a", "libopus", opus.getPath()).start();
        assertEquals(0, p.waitFor());
        return Files.readAllBytes(opus.toPath());
    }

    @After
    public void tearDown() {
        RecordPenManager.unregisterPenDataListener("test");
        PenTestSupport.disconnect();
    }

    @Test
    public void pulledOpusRecordingIsSavedAsMp3() throws Exception {
        Application app = PenTestSupport.allowPen();
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:02", "HE-A1", "SN0002");
        pen.addRecording("20250101080000", sineOpus(), 1);

        PenTestSupport.connect(1001, pen, "SN0002");
        RecordDeviceFileHelper2.INSTANCE.init(app);
        RecordDeviceFileHelper2.INSTANCE.setConvertAudioState(RecordDeviceFileHelper2.OPUS_MP3);

        List<PenFileBean> saved = new ArrayList<>();
        RecordPenManager.registerPenDataListener("test", new PenDataListener() {
            @Override
            public void onSuccess(String mac, String cmdId, PenBean bean) {
                if ("RECORD_PEN_SET_START_FILE_DATA".equals(cmdId)) saved.add((PenFileBean) bean);
            }
        });
        RecordPenManager.getFileList(new RecordPenCallback() {
            @Override
            public void onSuccess(String mac, String cmdId, PenBean bean) {
                RecordPenManager.prepareFileListData(((PenFileListBean) bean).getBeanList(), null);
                RecordDeviceFileHelper2.INSTANCE.resumeFileData();
            }
        });
        waitFor(() -> !saved.isEmpty());

        assertEquals(1, saved.size());
        File mp3 = new File(saved.get(0).getPath());
        assertTrue(mp3.getPath(), mp3.getName().endsWith(".mp3") && mp3.length() > 0);
        assertNotNull(FFprobeKit.getMediaInformation(mp3.getPath()).getMediaInformation());
        assertEquals("mp3", FFprobeKit.getMediaInformation(mp3.getPath()).getMediaInformation().getStreams().get(0).getCodec());
    }
}
