/*
 * Robolectric tests of FileDetailViewModel against the stub server that ServerTestSupport
 * provides. Each test inserts a recording row through the Room DAO and reads it back so it carries
 * its database id. It then hands the row, or only its id, to a fresh view model and polls the live
 * data and the stored row until the background work lands. waitFor drives the main looper on fake
 * time and also sleeps in real time, so work on both the main thread and background threads can
 * move on between checks.
 */
package com.aldazo.vadiutor.fragment.fileV3.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepositoryTest;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter;
import com.aldazo.vadiutor.utils.LaunchUtils;

import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ServerTestSupport;
import unnamed.DeviceInfo2;

@RunWith(RobolectricTestRunner.class)
public class FileDetailViewModelTest extends ServerTestSupport {

    /** Upload, commit and poll a recording until its transcript and summary are shown and stored. */
    @Test
    public void transcriptionUploadsCommitsAndShowsTheTranscript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sign-in comes before LaunchUtils.getUserId is read below, so the id used for the row is
        // read after this account has logged in.
        HomeFileRepositoryTest.logIn(server, "detail@example.com");
        // As when a pen is connected (PenConnectionListener): requests carry its name and identify.
        DeviceInfo2.deviceName = "Pen";
        // "AA:BB" is also the MAC given to the inserted row and used to look it up, so the row and
        // the requests name the same pen.
        DeviceInfo2.deviceIdentify = "AA:BB";
        File audio = File.createTempFile("meeting", ".wav");
        // The file holds 96000 zero bytes, and the row's size field below is the same "96000".
        Files.write(audio.toPath(), new byte[96000]);
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        String name = "6d656574696e67"; // "meeting"
        int userId = LaunchUtils.INSTANCE.getUserId();
        dao.insert(new RecordDBMessage(userId, "AA:BB", name, "meeting.wav", audio.getPath(), "", "96000", 1,
                3000L, 1, 0, System.currentTimeMillis(), 0L, 0L, 0L, null, false, false, 0, ""));
        // The row is read back by name, MAC and user so it carries the id the database assigned,
        // and later checks fetch it by that id.
        RecordDBMessage row = dao.getRecordByFileNameMac(name, "AA:BB", userId);

        FileDetailViewModel vm = new FileDetailViewModel(app);
        vm.initData(row);
        vm.startTranscription(new PrecisionTransferStatusPresenter(), true, "en", "en", 1);
        // The assert runs with no wait, so status 1 must already be set by the time
        // startTranscription returns, before any server reply.
        assertEquals(1, (int) vm.getTranscriptStatus().getValue());

        // The timeline and the markdown arrive in the same live-data value, so all three
        // conditions are checked on each poll.
        waitFor(() -> vm.getTranscriptData().getValue() != null
                && !vm.getTranscriptData().getValue().getTimelineList().isEmpty()
                && vm.getTranscriptData().getValue().getMarkdown() != null);
        assertTrue(vm.getTranscriptData().getValue().getMarkdown().contains("meeting"));
        // The database write is polled on its own because it can land after the live data. It
        // needs a server record id above 0 and transfer status 20.
        waitFor(() -> {
            RecordDBMessage stored = dao.getById(row.getId());
            return stored.getRecordId() > 0 && stored.getPrecisionTransferStatus() == 20;
        });
        assertFalse(dao.getById(row.getId()).getPrecisionTransferData().isEmpty());
    }

    /** Failure: an upload the server refuses (stale token) leaves the recording failed with the error shown. */
    @Test
    public void refusedUploadShowsTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No login is done here; the stale token is written straight into SPUtils, and the test
        // expects the server to refuse the upload that uses it.
        SPUtils.getInstance().putString("KEY_TOKEN", "stale");
        File audio = File.createTempFile("refused", ".wav");
        // 9600 bytes, matching the row's size field "9600".
        Files.write(audio.toPath(), new byte[9600]);
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        int userId = LaunchUtils.INSTANCE.getUserId();
        dao.insert(new RecordDBMessage(userId, "AA:BB", "72656673", "refused.wav", audio.getPath(), "", "9600", 1,
                300L, 1, 0, System.currentTimeMillis(), 0L, 0L, 0L, null, false, false, 0, ""));
        RecordDBMessage row = dao.getRecordByFileNameMac("72656673", "AA:BB", userId);

        FileDetailViewModel vm = new FileDetailViewModel(app);
        vm.initData(row);
        vm.startTranscription(new PrecisionTransferStatusPresenter(), true, "en", "en", 1);

        // The message is compared with the string resource, so a change of wording in the
        // resources does not break the test.
        String failed = app.getString(R.string.file_detail_transcribe_failed);
        waitFor(() -> failed.equals(vm.getErrorMessage().getValue()));
        // Status 40 must already be set when the error message shows, while the stored row may
        // reach 40 later, hence the separate wait.
        assertEquals(40, (int) vm.getTranscriptStatus().getValue());
        waitFor(() -> dao.getById(row.getId()).getPrecisionTransferStatus() == 40);
    }

    /** A record asked for by its id is the one loaded, on a fresh screen too. */
    @Test
    public void loadRecordDataLoadsTheRecordAskedFor() throws Exception {
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        int userId = LaunchUtils.INSTANCE.getUserId();
        // The audio path points at no file this test writes; loading by id only needs the row.
        dao.insert(new RecordDBMessage(userId, "AA:BB", "6e6f7465", "note.wav", "/none.wav", "", "9600", 1,
                300L, 1, 0, System.currentTimeMillis(), 0L, 0L, 0L, null, false, false, 0, ""));
        RecordDBMessage row = dao.getRecordByFileNameMac("6e6f7465", "AA:BB", userId);

        FileDetailViewModel vm = new FileDetailViewModel(RuntimeEnvironment.getApplication());
        // No initData call here: the view model starts empty and must fetch the row by id alone.
        vm.loadRecordData(row.getId());
        waitFor(() -> vm.getDbMessage().getValue() != null);
        assertEquals(row.getId(), vm.getDbMessage().getValue().getId());
    }

    /**
     * Up to 300 rounds of 200 ms fake time plus 20 ms real sleep, so a wait gives up after about
     * 60 s of looper time and 6 s of real time. The final assert turns a timeout into a test
     * failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // idleFor runs every task posted to the main looper that falls due within the next 200
            // ms, delayed posts included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The real sleep gives background threads, which fake looper time does not advance, a
            // chance to finish.
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
