/*
 * Checks folder creation against the stub server. After login, createFolder is blocked on until
 * its first result; then the server's folder list and the local folder table are each read back.
 * Both must hold exactly one folder, and the local row must carry the name and the folder id the
 * server assigned.
 */
package com.aldazo.vadiutor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepositoryTest;
import com.aldazo.vadiutor.bean.folder.FolderListResponse;
import com.aldazo.vadiutor.database.folder.FolderEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTestSupport;
import unnamed.ApiProvider;

/** A folder made through the app reaches the server and the local folder table takes the server's id. */
@RunWith(RobolectricTestRunner.class)
public class FolderOperationManagerTest extends ServerTestSupport {
    @Test
    public void createdFolderIsOnServerAndStoredUnderServerId() {
        HomeFileRepositoryTest.logIn(server, "folders@example.com");
        // The 7 passed here is the same user id the local rows are read by below, and
        // blockingFirst makes the checks that follow run after the create has produced its result.
        FolderOperationManager.OperationResult result = FolderOperationManager.INSTANCE.createFolder("Work", 7).blockingFirst();
        assertTrue(result instanceof FolderOperationManager.OperationResult.Success);

        FolderListResponse folders = ApiProvider.getApiService().getFolderList().blockingFirst().getData();
        assertEquals(1, folders.getFolders().size());
        long serverId = folders.getFolders().get(0).getFolderId();
        List<FolderEntity> local = MyApp.getInst().getFolderDao().getAllByUserId(7);
        assertEquals(1, local.size());
        assertEquals("Work", local.get(0).getName());
        assertEquals(serverId, local.get(0).getFolderId());
    }
}
