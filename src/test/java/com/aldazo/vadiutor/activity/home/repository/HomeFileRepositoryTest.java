/*
 * Calls HomeFileRepository directly, with its coroutine scope on the IO dispatcher, over a record
 * inserted through the DAO and recordings uploaded to the stub server. logIn registers a fresh
 * account and stores its token where the app reads it. Each callback fills an atomic holder that
 * RegisterActivityTest.waitFor polls. The first test takes one local record through the list, the
 * recycle bin and back, checking the stored deleted flag. The second test pages through two server
 * uploads and one local record, one upload per page.
 */
package com.aldazo.vadiutor.activity.home.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.activity.login.RegisterActivityTest;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDatabase;
import com.aldazo.vadiutor.database.record.RecordMessageDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerTestSupport;
import stubserver.StubServer;
import unnamed.ApiService2;
import unnamed.ApiProvider;

/** The home list and the recycle bin, through the home repository over the DAO and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFileRepositoryTest extends ServerTestSupport {
    /**
     * Requests an email code, reads it back from the stub server, and registers with it; the
     * access token comes from the registration response.
     */
    public static void logIn(StubServer server, String email) {
        ApiService2 api = ApiProvider.getApiService();
        UserBean user = new UserBean();
        user.setEmail(email);
        api.getEmailsCodeData(user).blockingFirst();
        user.setCode(server.lastCodeSentTo(email));
        user.setPassword("secret12");
        String token = api.postRegisterUser(user).blockingFirst().getData().getAccessToken();
        // commit() writes synchronously, so the token is stored before any repository call.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_classic_public_gp", Context.MODE_PRIVATE)
                .edit().putString("KEY_TOKEN", token).commit();
        // SPUtils keeps the preferences of the first test's application.
        com.aldazo.vadiutor.utils.SPUtils.getInstance().putString("KEY_TOKEN", token);
    }

    // The database outlives a test (it is a singleton); Room clears it only off the main thread.
    @After
    public void clearDatabase() throws Exception {
        // get() waits for the clear, so the next test starts with empty tables.
        Executors.newSingleThreadExecutor().submit(() -> RecordMessageDatabase.getDatabase(MyApp.getInst()).clearAllTables()).get();
    }

    @Test
    public void unsyncedLocalRecordJoinsServerListAndGoesToRecycleBinAndBack() throws Exception {
        logIn(server, "home@example.com");
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        dao.insert(new RecordDBMessage(0, "AA:BB", "3230323430313031303030303031", "Meeting", "/none.mp3", "", "10",
                1, 1000L, 10, 0, 1704067201000L, 0L, 0L, 0L, "", false, false, 0, ""));
        HomeFileRepository repository = new HomeFileRepository(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));

        AtomicReference<List<? extends RecordDBMessage>> list = new AtomicReference<>();
        // Page 1 with a size of 20 fits the single record, so one call returns the whole list.
        repository.getRecordingListFromApi(1, 20, null, null, null, 10,
                l -> { list.set(l); return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        RegisterActivityTest.waitFor(() -> list.get() != null);
        assertEquals(1, list.get().size());
        RecordDBMessage record = list.get().get(0);
        assertEquals("Meeting", record.getRecordAliasName());

        AtomicBoolean moved = new AtomicBoolean();
        repository.moveFileToRecyclerBin(Collections.singletonList(record), () -> { moved.set(true); return Unit.INSTANCE; });
        RegisterActivityTest.waitFor(moved::get);
        // Reads the row back through the DAO by id, so the check sees the stored flag and not just
        // the object in hand.
        assertTrue(dao.getAllDataByIds(Collections.singletonList(record.getId()), 0).get(0).isDeleted());

        AtomicBoolean restored = new AtomicBoolean();
        // Passing false restores the record, as the cleared deleted flag checked below shows.
        repository.handleFileWithRecycler(false, Collections.singletonList(record), () -> { restored.set(true); return Unit.INSTANCE; });
        RegisterActivityTest.waitFor(restored::get);
        assertFalse(dao.getAllDataByIds(Collections.singletonList(record.getId()), 0).get(0).isDeleted());
    }

    @Test
    public void laterPageBringsNoLocalRecordingAgain() throws Exception {
        logIn(server, "pages@example.com");
        // Two uploads that differ only in their identifier and name.
        for (int i = 1; i <= 2; i++) {
            ApiProvider.getApiService().createPrecisionData(new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", "note.mp3", RequestBody.create(new byte[1600], MediaType.get("audio/mpeg")))
                    .addFormDataPart("fileIdentify", "2025020310000" + i)
                    .addFormDataPart("fileName", "Cloud note " + i + ".mp3")
                    .addFormDataPart("mac", "SN0002")
                    .build()).blockingFirst();
        }
        MyApp.getInst().getRecordDao().insert(new RecordDBMessage(0, "AA:BB", "3230323430313031303030303031", "Meeting", "/none.mp3", "", "10",
                1, 1000L, 10, 0, 1704067201000L, 0L, 0L, 0L, "", false, false, 0, ""));
        HomeFileRepository repository = new HomeFileRepository(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));

        List<RecordDBMessage> shown = new ArrayList<>();
        for (int page = 1; page <= 2; page++) {
            AtomicReference<List<? extends RecordDBMessage>> list = new AtomicReference<>();
            // With one server record per page, the two pages bring both uploads. The local record
            // may join only one of them, which gives three rows in all, with Meeting counted once.
            repository.getRecordingListFromApi(page, 1, null, null, null, 10,
                    l -> { list.set(l); return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
            RegisterActivityTest.waitFor(() -> list.get() != null);
            shown.addAll(list.get());
        }
        assertEquals(1, shown.stream().filter(r -> "Meeting".equals(r.getRecordAliasName())).count());
        assertEquals(3, shown.size());
    }
}
