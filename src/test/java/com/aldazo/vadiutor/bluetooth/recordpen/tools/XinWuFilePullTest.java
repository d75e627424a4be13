package com.aldazo.vadiutor.bluetooth.recordpen.tools;

import static com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2Test.sineOpus;
import static com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2Test.waitFor;
import static com.aldazo.vadiutor.fragment.record.view.RecordActivityTest.mainWithPen;
import static org.junit.Assert.assertEquals;

import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.arthenica.ffmpegkit.FFprobeKit;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import stubserver.ServerTestSupport;

/** A XinWu (V1) pen: its recordings are pulled over BLE, kept as MP3 in the home list and removed from the pen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XinWuFilePullTest extends ServerTestSupport {

    /** Room refuses the main thread: the rows are read on this one. */
    private static final ExecutorService DATABASE = Executors.newSingleThreadExecutor();

    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        PenTestSupport.disconnect();
        main.pause().stop().destroy();
    }

    @Test
    public void recordingsArePulledAsMp3IntoTheHomeListAndDeletedOnThePen() throws Exception {
        byte[] opus = sineOpus();
        FakeRecordPen pen = new FakeRecordPen(1007, "AA:BB:CC:DD:EE:72", "XW-1", "SN0072");
        pen.addRecording("20250102090000", opus, 1);
        pen.addRecording("20250102100000", opus, 0);
        // The phone has room: Main holds a pull back for the user while the storage looks full.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        RecordDeviceFileHelper2.INSTANCE.setConvertAudioState(RecordDeviceFileHelper2.OPUS_MP3);
        main = mainWithPen(server, "pull@example.com", 1007, pen);

        // At connect the app asked the pen for its list (2), for both files (8) and to delete them (10).
        waitFor(() -> pen.files.isEmpty() && pen.commands.containsAll(List.of(2, 8, 10)));

        waitFor(() -> rows().size() == 2);
        for (RecordDBMessage row : rows()) {
            assertEquals("mp3", FFprobeKit.getMediaInformation(row.getRecordFilePath()).getMediaInformation()
                    .getStreams().get(0).getCodec());
        }
        waitFor(() -> main.get().fileFragment.fileAdapter.getData().size() == 2);
    }

    private static List<RecordDBMessage> rows() {
        try {
            return DATABASE.submit(() -> MyApp.getInst().getRecordDao().getAll(LaunchUtils.INSTANCE.getUserId())).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
