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
import java.util.concurrent.CopyOnWriteArrayList;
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

    @Test
    public void lxwFileListWhoseFirstPacketEndsInsideARecordIsReadWhole() {
        Application app = PenTestSupport.allowPen();
        FakeRecordPen pen = new FakeRecordPen(1003, "AA:BB:CC:DD:EE:03", "AI PEN", "SN0003");
        PenTestSupport.connect(1003, pen, "SN0003");
        RecordDeviceFileHelper2.INSTANCE.init(app);
        List<PenFileListBean> lists = new CopyOnWriteArrayList<>();
        RecordDeviceFileHelper2.INSTANCE.setMFileListCallback(list -> {
            lists.add(list);
            return null;
        });

        // One 30-byte record (type 1, named 20250101080000) comes split 20 + 10 over the list's first and last packets.
        byte[] record = new byte[30];
        System.arraycopy("120250101080000".getBytes(), 0, record, 0, 15);
        byte[] first = new byte[26];
        first[0] = 0x5A;
        first[2] = 35;
        first[3] = 0x0D;
        first[5] = 1;
        System.arraycopy(record, 0, first, 6, 20);
        byte[] last = new byte[16];
        last[0] = 0x5A;
        last[2] = 13;
        last[3] = 0x2D;
        System.arraycopy(record, 20, last, 4, 10);
        RecordPenTools_LXW.INSTANCE.collectionFileList(first, pen.getDevice().getAddress(), null);
        RecordPenTools_LXW.INSTANCE.collectionFileList(last, pen.getDevice().getAddress(), null);

        waitFor(() -> !lists.isEmpty());
        RecordDeviceFileHelper2.INSTANCE.setMFileListCallback(null);
        assertEquals(1, lists.get(0).getBeanList().size());
        assertEquals("2025-01-01 08:00", lists.get(0).getBeanList().get(0).getAliasName());
    }
}
