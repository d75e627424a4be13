/*
 * Runs FileFilterAndSortManager.processFiles over three records, one of them flagged deleted. It
 * runs once with the all-files filter sorted newest first and once with the recycle filter sorted
 * oldest first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.aldazo.vadiutor.database.record.RecordDBMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Filter and sort rules: the list leaves out recycled files, the recycle bin holds only them. */
public class FileFilterAndSortManagerTest {

    private static FileRecordAdapter.RecordItem item(String name, long createTime, boolean deleted) {
        // Only the name, creation time and deleted flag vary; the name goes in twice and is read
        // back through getRecordAliasName.
        RecordDBMessage m = new RecordDBMessage(0, "AA", name, name, "", "", "1", 1, 1000L, 10, 0, createTime,
                0L, 0L, 0L, "", false, deleted, 0, "");
        return new FileRecordAdapter.RecordItem(false, m, null, false, false, 0, false);
    }

    @Test
    public void recycledFilesShowOnlyInRecycleBinAndSortByCreateTime() {
        List<FileRecordAdapter.RecordItem> files = Arrays.asList(
                item("old", 1000L, false), item("new", 3000L, false), item("bin", 2000L, true));
        List<FileRecordAdapter.RecordItem> all = FileFilterAndSortManager.processFiles(files,
                new FilterConfig.SingleFilter(FileFilterAndSortManager.ALL_FILES_FILTER_ID), SortConfigs.createTimeDesc);
        // Of the times 1000, 3000 and 2000, the deleted 2000 is dropped, and descending order
        // gives 3000 (new) then 1000 (old).
        assertEquals(2, all.size());
        assertEquals("new", all.get(0).getMessage().getRecordAliasName());
        assertEquals("old", all.get(1).getMessage().getRecordAliasName());

        List<FileRecordAdapter.RecordItem> bin = FileFilterAndSortManager.processFiles(files,
                new FilterConfig.SingleFilter(FileFilterAndSortManager.RECYCLE_FILES_FILTER_ID), SortConfigs.createTimeAsc);
        assertEquals(1, bin.size());
        assertEquals("bin", bin.get(0).getMessage().getRecordAliasName());
    }
}
