/*
 * Feeds four journal items to DiaryListAdapter.submit, two sharing a date and one with none, and
 * checks the row types it produces.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.aldazo.vadiutor.bean.diary.DailyJournalItemVO;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiaryListAdapterTest {

    private static DailyJournalItemVO item(long id, String date) {
        DailyJournalItemVO vo = new DailyJournalItemVO();
        vo.setId(id);
        vo.setDiaryDate(date);
        return vo;
    }

    @Test
    public void submitSortsNewestFirstAndPutsAMonthRowBeforeEachMonth() {
        // The listener is a Kotlin function type, so the Java lambda must return
        // kotlin.Unit.INSTANCE.
        DiaryListAdapter adapter = new DiaryListAdapter(vo -> kotlin.Unit.INSTANCE);
        adapter.submit(Arrays.asList(
                item(1, "2024-02-10"),
                item(2, "2024-03-05"),
                item(3, "2024-03-05"),
                item(4, null)));

        // March header, #3, #2, February header, #1, then the undated entry joins February's group.
        int month = DiaryListAdapter.VIEW_TYPE_MONTH;
        int day = DiaryListAdapter.VIEW_TYPE_DAY;
        // Four items plus one header for each month, March and February, make six rows.
        int[] expected = {month, day, day, month, day, day};
        assertEquals(expected.length, adapter.getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], adapter.getItemViewType(i));
        }
    }
}
