package unnamed;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;

import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SyncState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.ServerTestSupport;

/** L4: with sync on, the server's recordings are paged into the home list when Main's home tab comes back. */
@RunWith(RobolectricTestRunner.class)
public class SyncRecordViewModelTest extends ServerTestSupport {

    @Test
    public void serverRecordingsArePagedIntoTheHomeList() throws Exception {
        CloudAccount.signIn(server, "pages@example.com");
        ApiProvider.getApiService().setSyncState(new SyncState(1)).blockingFirst();
        CloudAccount.refresh();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settleUntil(() -> main.fileFragment != null && main.fileFragment.isResumed()
                && !main.fileFragment.serverFileManager.isGetting);

        // Three recordings backed up from another phone, fetched two to a page.
        for (int i = 1; i <= 3; i++) {
            ApiProvider.getApiService().createPrecisionData(new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", "note.mp3", RequestBody.create(new byte[1600], MediaType.get("audio/mpeg")))
                    .addFormDataPart("fileIdentify", "2025020310000" + i)
                    .addFormDataPart("startTime", "2025-02-03 10:00:0" + i)
                    .addFormDataPart("fileName", "Cloud note " + i + ".mp3")
                    .addFormDataPart("mac", "SN0002")
                    .build()).blockingFirst();
        }
        main.fileFragment.serverFileManager.pageSize = 2;
        controller.pause().resume();

        settleUntil(() -> cloudNotes(main).size() == 3);
        assertEquals(2, main.fileFragment.serverFileManager.totalPage);
    }

    private static List<String> cloudNotes(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (FileRecordAdapter.RecordItem item : main.fileFragment.fileAdapter.getData()) {
            if (item.getMessage().getRecordAliasName().startsWith("Cloud note")) names.add(item.getMessage().getRecordAliasName());
        }
        return names;
    }
}
