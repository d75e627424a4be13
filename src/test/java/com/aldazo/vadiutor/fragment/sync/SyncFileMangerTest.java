/*
 * A sign-up on the stubs server, with sync switched on there, leads to a recording row and its MP3
 * being handed to SyncFileManger's upload queue; the test then checks the server's file list and
 * storage use. SyncFileManger is a shared singleton whose LiveData reports each task's state, and
 * the test reads those states to know when the upload has ended.
 */
package com.aldazo.vadiutor.fragment.sync;

import static com.aldazo.vadiutor.fragment.sync.CloudAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SyncState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import stubserver.ServerTestSupport;
import unnamed.ApiProvider;
import unnamed.HexUtil;

/** L1: a recording pulled from the pen is backed up to the cloud when sync is on. */
@RunWith(RobolectricTestRunner.class)
public class SyncFileMangerTest extends ServerTestSupport {

    @Test
    public void withSyncOnAPulledRecordingIsUploadedAndListedByTheServer() throws Exception {
        CloudAccount.signIn(server, "backup@example.org");
        // Sync is set on the server first, and refresh then stores the updated user, so
        // checkUserSyncState reads it as on.
        ApiProvider.getApiService().setSyncState(new SyncState(1)).blockingFirst();
        int userId = Integer.parseInt(CloudAccount.refresh().getUserId());
        assertTrue(SyncFileManger.INSTANCE.checkUserSyncState());

        String name = HexUtil.toHexStr("20250101120000".getBytes(StandardCharsets.UTF_8));
        File mp3 = new File(MyApp.getInst().getFilesDir(), name + ".mp3");
        Files.write(mp3.toPath(), new byte[5000]);
        RecordDBMessage record = new RecordDBMessage(userId, "SN0001", name, "Standup", mp3.getPath(), "", "5000", 1,
                1000L, 1, 0, System.currentTimeMillis(), 0L, 0L, 0L, "", true, false, 0, "");
        // The insert runs on another thread, and get() blocks until it finishes, so the row exists
        // before the upload task looks it up.
        Executors.newSingleThreadExecutor().submit(
                () -> MyApp.getInst().getRecordDao().insertAll(Collections.singletonList(record))).get();

        List<Integer> states = new ArrayList<>();
        // observeForever records every posted state with no lifecycle owner, so the test sees the
        // whole sequence.
        SyncFileManger.uploadLiveData.observeForever(task -> states.add(task.getState()));
        SyncFileManger.INSTANCE.addUploadTask(name, "SN0001", 1, mp3.getPath(), "Standup");
        // The wait ends on SUCCESS or any higher state; the assert then requires SUCCESS itself
        // and prints the sequence on failure.
        waitFor(() -> states.stream().anyMatch(state -> state >= SyncFileManger.TASK_STATE_SUCCESS));
        assertTrue(states.toString(), states.contains(SyncFileManger.TASK_STATE_SUCCESS));

        ServerRecordList list = ApiProvider.getApiService().getServerFileList(1, 20).blockingFirst().getData();
        assertEquals(1, list.getTotalSize());
        assertEquals("20250101120000", list.getList().get(0).getFileIdentify());
        // Used bytes equal the 5000 bytes written to the MP3.
        assertEquals(5000, ApiProvider.getApiService().getCloudStorageInfo().blockingFirst().getData().getUsedBytes());
    }
}
