/*
 * Drives MainActivity under Robolectric against the stub server from ServerTestSupport, to check
 * how cloud recordings reach the home list. Each test signs in and uploads recordings through the
 * API as device SN0002. It then uses settleUntil to wait for the file fragment's adapter to list
 * them. The first test shrinks serverFileManager.pageSize to force more than one page. The second
 * records each row's database id by name and compares them after each of three stop and restart
 * cycles.
 */
package unnamed;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.fragment.sync.CloudBackupFromStartTest;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SyncState;
import com.aldazo.vadiutor.utils.LaunchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.ServerTestSupport;

/** L4: with sync on, the server's recordings are paged into the home list when Main's home tab comes back, and stay there. */
@RunWith(RobolectricTestRunner.class)
public class SyncRecordViewModelTest extends ServerTestSupport {

    @Test
    public void serverRecordingsArePagedIntoTheHomeList() throws Exception {
        CloudAccount.signIn(server, "pages@example.com");
        // Here sync is switched on through the API and the account is refreshed before
        // MainActivity is built, unlike the second test, which switches it on through the Mine
        // screen.
        ApiProvider.getApiService().setSyncState(new SyncState(1)).blockingFirst();
        CloudAccount.refresh();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waiting for isGetting to clear lets the first fetch finish before anything is uploaded,
        // so the recordings can arrive only through the fetch that the resume below starts.
        settleUntil(() -> main.fileFragment != null && main.fileFragment.isResumed()
                && !main.fileFragment.serverFileManager.isGetting);

        // Three recordings backed up from another phone, fetched two to a page.
        backUpFromAnotherPhone(3);
        // Set after the first fetch: 3 recordings at 2 per page need pages of 2 and 1, so
        // totalPage must be 2 (3 / 2 rounded up).
        main.fileFragment.serverFileManager.pageSize = 2;
        // Pausing and resuming brings the home tab back, which starts the paged fetch.
        controller.pause().resume();

        settleUntil(() -> cloudNotes(main).size() == 3);
        assertEquals(2, main.fileFragment.serverFileManager.totalPage);
    }

    /** Sync switched on in Mine lists four recordings of another phone; leaving the app and coming back keeps their rows. */
    @Test
    public void syncedRecordingsKeepTheirRowsWhenTheAppComesBack() throws Exception {
        CloudAccount.signIn(server, "returns@example.com");
        backUpFromAnotherPhone(4);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settleUntil(() -> main.fileFragment != null && main.fileFragment.isResumed());
        CloudBackupFromStartTest.switchSyncOnInMine(controller, false);
        settleUntil(() -> cloudNotes(main).size() == 4);
        Map<String, Integer> rows = rowIds();
        assertEquals(4, rows.size());

        // Each cycle must leave every name with the id it had after the first sync.
        for (int i = 0; i < 3; i++) {
            controller.pause().stop();
            controller.restart().start().resume();
            settleUntil(() -> !main.fileFragment.serverFileManager.isGetting);
            // The comparisons run off the main thread: a second for them to end.
            for (int step = 0; step < 20; step++) {
                // Each step runs main-looper work due within 50 ms and sleeps 50 ms of real time
                // for the background threads; 20 steps give about one second.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            settleUntil(() -> cloudNotes(main).size() == 4);
            assertEquals(rows, rowIds());
        }
        controller.pause().stop().destroy();
    }

    /**
     * Each upload blocks until the server answers, and the uploads go in order. Names and times
     * end in the index, so count 3 gives Cloud note 1.mp3 to Cloud note 3.mp3. The single-digit
     * seconds field holds a well-formed time only for count up to 9.
     */
    private static void backUpFromAnotherPhone(int count) {
        for (int i = 1; i <= count; i++) {
            ApiProvider.getApiService().createPrecisionData(new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", "note.mp3", RequestBody.create(new byte[1600], MediaType.get("audio/mpeg")))
                    .addFormDataPart("fileIdentify", "2025020310000" + i)
                    .addFormDataPart("startTime", "2025-02-03 10:00:0" + i)
                    .addFormDataPart("fileName", "Cloud note " + i + ".mp3")
                    .addFormDataPart("mac", "SN0002")
                    .build()).blockingFirst();
        }
    }

    /** The database id of each of the user's rows, by its name. */
    private static Map<String, Integer> rowIds() {
        // Rows that share a name collapse to the last one read, so the map's size counts distinct
        // names.
        Map<String, Integer> ids = new TreeMap<>();
        // Reads stored rows for the current user rather than the adapter, so the check covers the
        // database itself.
        for (RecordDBMessage row : MyApp.getInst().getRecordDao().getAll(LaunchUtils.INSTANCE.getUserId())) {
            ids.put(row.getRecordAliasName(), row.getId());
        }
        return ids;
    }

    /**
     * Only names starting with "Cloud note" are kept, so rows this phone made are left out;
     * duplicates stay in the list, so a doubled row pushes the count past the size that
     * settleUntil waits for.
     */
    private static List<String> cloudNotes(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (FileRecordAdapter.RecordItem item : main.fileFragment.fileAdapter.getData()) {
            if (item.getMessage().getRecordAliasName().startsWith("Cloud note")) names.add(item.getMessage().getRecordAliasName());
        }
        return names;
    }
}
