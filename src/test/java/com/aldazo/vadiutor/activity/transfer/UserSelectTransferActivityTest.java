package com.aldazo.vadiutor.activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.home.FileViewFragment;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import stubserver.ServerTestSupport;
import unnamed.CommonDialog;

/** Home's select-transfer bar opens the pen's waiting files; the user drops two and pulls the rest over BLE. */
@RunWith(RobolectricTestRunner.class)
public class UserSelectTransferActivityTest extends ServerTestSupport {

    private FakeRecordPen pen;
    private FileViewFragment home;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        PenTestSupport.disconnect();
        main.pause().stop().destroy();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) FakeRecordPen.pump(100);
        assertTrue(done.getAsBoolean());
    }

    /** Lets the screens' guard against double taps pass. */
    private static void pause() throws InterruptedException {
        FakeRecordPen.pump(600);
        Thread.sleep(600);
    }

    /** Main with a connected pen holding five one-second Opus notes, home's select bar tapped: the screen it opens. */
    private UserSelectTransferActivity openFromHome(String email) throws Exception {
        PenTestSupport.allowPen();
        CloudAccount.signIn(server, email);
        File opus = File.createTempFile("pen", ".opus");
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=1", "-ar", "16000", "-c:a", "libopus", opus.getPath()).start();
        assertEquals(0, p.waitFor());
        pen = new FakeRecordPen("AA:BB:CC:DD:EE:07", "HE-A1", "SN0007");
        for (int i = 0; i < 5; i++) pen.addRecording("2025010108000" + i, Files.readAllBytes(opus.toPath()), 1);

        main = Robolectric.buildActivity(MainActivity.class).setup();
        home = main.get().fileFragment;
        PenTestSupport.connect(1001, pen, "SN0007");
        RecordDeviceFileHelper2.INSTANCE.setConvertAudioState(RecordDeviceFileHelper2.OPUS_MP3);
        // Five files are too many to pull unasked: home offers them in its select-transfer bar.
        RecordPenManager.getFileList(null);
        View bar = home.requireView().findViewById(R.id.ll_select_transfer);
        waitFor(() -> bar.getVisibility() == View.VISIBLE && RecordDeviceFileHelper2.getInitHandleListCount() == 5);

        home.requireView().findViewById(R.id.iv_select_transfer_right).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UserSelectTransferActivity.class.getName(), started.getComponent().getClassName());
        UserSelectTransferActivity screen = Robolectric.buildActivity(UserSelectTransferActivity.class, started).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_wait_transfer);
        waitFor(() -> rows.getChildCount() == 5);
        return screen;
    }

    @Test
    public void droppedFilesAreDeletedAndOnlyTheKeptOnesArePulledIntoHome() throws Exception {
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        UserSelectTransferActivity screen = openFromHome("transfer@example.com");
        RecyclerView rows = screen.findViewById(R.id.rv_wait_transfer);

        // A long press starts picking with that row, a tap adds another; both are deleted from the pen.
        rows.getChildAt(0).performLongClick();
        pause();
        rows.getChildAt(3).performClick();
        pause();
        screen.findViewById(R.id.bbi_delete).performClick();
        waitFor(() -> pen.files.size() == 3 && rows.getChildCount() == 3);
        Set<String> kept = new TreeSet<>();
        // The app names a file by the hex of its 14 ASCII digits.
        pen.files.keySet().forEach(name -> kept.add(String.format("%x", new java.math.BigInteger(1, name.getBytes()))));
        pause();
        screen.findViewById(R.id.tv_completed).performClick();
        pause();
        screen.findViewById(R.id.tv_ble).performClick();
        assertTrue(screen.isFinishing());

        // The kept files come into the home list (and leave the pen); the dropped ones do not.
        waitFor(() -> pen.files.isEmpty() && home.fileAdapter.getData().size() == 3);
        Set<String> pulled = new TreeSet<>();
        home.fileAdapter.getData().forEach(item -> pulled.add(item.getMessage().getRecordFileName().toLowerCase()));
        assertEquals(kept, pulled);
    }

    @Test
    public void withoutRoomForTheFilesBluetoothTransferDoesNotStart() throws Exception {
        ShadowStatFs.registerStats("/", 100000, 0, 0);
        UserSelectTransferActivity screen = openFromHome("nospace@example.com");

        screen.findViewById(R.id.tv_ble).performClick();
        FakeRecordPen.pump(3000);
        assertFalse(screen.isFinishing());
        // The low-storage tip shows instead.
        CommonDialog tip = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(screen.getString(R.string.storage_tip_low), tip.getContent());
        assertFalse(pen.commands.contains(0x0B));
        assertEquals(5, pen.files.size());
    }
}
