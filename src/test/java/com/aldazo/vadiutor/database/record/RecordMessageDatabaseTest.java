/*
 * Tests the record and folder DAOs that MyApp returns. The first test writes one record and one
 * folder and reads them back by their keys. The second writes two records, soft-deletes one, and
 * checks that the row still exists but has moved from the normal count and list to the recycle-bin
 * count. Each test uses its own user id, 7 or 8, and the after-hook clears all tables on a worker
 * and waits for it.
 */
package com.aldazo.vadiutor.database.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.database.folder.FolderDao;
import com.aldazo.vadiutor.database.folder.FolderEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class RecordMessageDatabaseTest {

    // The database outlives a test (it is a singleton); Room clears it only off the main thread.
    @After
    public void clearDatabase() throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> RecordMessageDatabase.getDatabase(MyApp.getInst()).clearAllTables()).get();
    }

    /**
     * Every record has the serial "SN001" and a 90000 duration; the file name sets the alias and
     * the path, so "rec01" gives "Meeting rec01" and "/files/rec01.mp3".
     */
    private static RecordDBMessage record(int userId, String fileName, int folderId) {
        return new RecordDBMessage(userId, "SN001", fileName, "Meeting " + fileName, "/files/" + fileName + ".mp3",
                null, "2048", 1, 90000L, 0, 0, 1700000000000L, 0L, 0L, 0L, null, false, false, folderId, null);
    }

    @Test
    public void recordAndFolderSavedThroughMyAppReadBack() {
        MyApp app = MyApp.getInst();
        app.getRecordDao().insert(record(7, "rec01", 5));
        FolderDao folderDao = app.getFolderDao();
        folderDao.insert(new FolderEntity(0, 7, 5, "Work", 1L, 2L, 1));

        // The lookup key is the file name, then the serial, then the user id; all three come from
        // how the record was built.
        RecordDBMessage read = app.getRecordDao().getRecordByFileNameMac("rec01", "SN001", 7);
        assertNotNull(read);
        assertEquals("Meeting rec01", read.getRecordAliasName());
        assertEquals(90000L, read.getRecordTime());
        assertEquals(5, read.getFolderId());
        // A record stored without any sync step reads back with sync state -1.
        assertEquals(-1, read.getSyncState());
        // getByFolderId takes the folder id first and the user id second.
        FolderEntity folder = folderDao.getByFolderId(5, 7);
        assertEquals("Work", folder.getName());
        assertEquals(1, folder.getTotal());
    }

    @Test
    public void softDeletedRecordMovesFromTheListToTheRecycleBin() {
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        dao.insert(record(8, "rec01", 0));
        dao.insert(record(8, "rec02", 0));

        // Soft delete is keyed like the lookup (file name, serial, user), plus the flag to set.
        dao.updateLocalSoftDelete("rec02", "SN001", true, 8);

        // Two rows were inserted, but the total counts only the one that is not soft-deleted.
        assertEquals(1, dao.queryRecordListTotalCount(8));
        assertEquals(1, dao.queryRecordListRecyclerCount(true, 8));
        List<RecordDBMessage> normal = dao.getAllNormalFileList(8, false);
        assertEquals(1, normal.size());
        assertEquals("rec01", normal.get(0).getRecordFileName());
        // The soft-deleted row is still in the table and carries the deleted flag.
        assertTrue(dao.getRecordByFileNameMac("rec02", "SN001", 8).isDeleted());
        assertFalse(dao.getRecordByFileNameMac("rec01", "SN001", 8).isDeleted());
    }
}
