/*
 * Builds a local recording row and lets SyncFileManger upload it until the server gives it a
 * record id. It then commits a transcription on the server and sets the row to status 15. Once
 * MainActivity is launched, the row must reach status 20, with transcript data that holds a
 * timelineList.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.fragment.record.CommitRecordTransBean;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.fragment.sync.SyncFileManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stubserver.ServerTestSupport;

/** Main, on resume, polls the recordings still being transcribed until their final state is stored. */
@RunWith(RobolectricTestRunner.class)
public class TransferStatusPresenterTest extends ServerTestSupport {

    @Test
    public void mainRefreshesARunningTranscriptionUntilItIsSummarised() throws Exception {
        int userId = Integer.parseInt(CloudAccount.signIn(server, "refresh@example.org").getUserId());
        // The hex form of the timestamp's bytes serves as the file name, the row's name and the
        // upload task's name, so the name-and-mac lookups below find this row.
        String name = HexUtil.toHexStr("20250103120000".getBytes());
        File mp3 = new File(MyApp.getInst().getFilesDir(), name + ".mp3");
        // The file must exist with content at the path given to both the row and the upload task.
        Files.write(mp3.toPath(), new byte[5000]);
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        dao.insertAll(Collections.singletonList(new RecordDBMessage(userId, "SN0001", name, "Review", mp3.getPath(),
                "", "5000", 1, 9000L, 1, 0, System.currentTimeMillis(), 0L, 0L, 0L, "", false, false, 0, "")));
        SyncFileManger.INSTANCE.addUploadTask(name, "SN0001", 1, mp3.getPath(), "Review");
        // A record id above zero shows the upload finished and the server's id was stored; the
        // commit below needs that id.
        CloudAccount.waitFor(() -> dao.getRecordByFileNameMac(name, "SN0001", userId).getRecordId() > 0);
        // Committed on the server (running) while the phone still shows it as transcribing.
        RecordDBMessage row = dao.getRecordByFileNameMac(name, "SN0001", userId);
        ApiProvider.getApiService().commitRecordTranscript(new CommitRecordTransBean((int) row.getRecordId(), "en", "en", 1)).blockingFirst();
        // Saved before MainActivity is built, so Main's first resume sees status 15.
        row.setPrecisionTransferStatus(15);
        dao.update(row);

        Robolectric.buildActivity(MainActivity.class).setup();

        // Polls until Main's refresh has written status 20; the stored transcript must then
        // include the server's timelineList.
        CloudAccount.waitFor(() -> dao.getById(row.getId()).getPrecisionTransferStatus() == 20);
        assertTrue(dao.getById(row.getId()).getPrecisionTransferData().contains("timelineList"));
    }
}
