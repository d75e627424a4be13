/*
 * Drives the home file list's edit mode inside MainActivity, with rows written straight into the
 * local database. A long press enters edit mode, taps add rows, and the edit bar moves rows to a
 * folder, deletes them to the recycle bin or restores them. Database work runs through io on
 * another thread, screen work settles on the main looper through settleUntil, and tap waits out
 * the half-second click filter before each button. Each test sets main, and closeMain tears it
 * down afterwards.
 */
package com.aldazo.vadiutor.activity.home;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.database.folder.FolderEntity;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.utils.LaunchUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stubserver.ServerTestSupport;

/** Rows picked in the home list's edit mode are moved to a folder, to the recycle bin and back. */
@RunWith(RobolectricTestRunner.class)
public class FileViewFragmentTest extends ServerTestSupport {

    /**
     * Set by each test and destroyed by closeMain, so each test gets a fresh MainActivity and home
     * fragment.
     */
    private ActivityController<MainActivity> main;

    /** Ends Main, as leaving the app does, so that the next test's Main starts afresh. */
    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    @Test
    public void selectedRowsMoveToAFolderThenToTheRecycleBinAndAreRestored() throws Exception {
        CloudAccount.signIn(server, "select@example.com");
        int userId = LaunchUtils.INSTANCE.getUserId();
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        io(() -> {
            // Folder id 7 is the one moveSelectedToTheOneFolder must pick, which the test checks
            // later by counting records with folder id 7.
            MyApp.getInst().getFolderDao().insert(new FolderEntity(0, userId, 7, "Archive", 1L, 1L, 0));
            dao.insert(record(userId, "6f6e65", "First call", 1704067201000L));
            dao.insert(record(userId, "74776f", "Second call", 1704067301000L));
            return null;
        });
        main = Robolectric.buildActivity(MainActivity.class).setup();
        FileViewFragment home = main.get().fileFragment;
        RecyclerView list = home.requireView().findViewById(R.id.files_recyclerview);
        // The list fills asynchronously from the database, so both rows must be laid out before
        // their child views are used.
        settleUntil(() -> list.getChildCount() == 2);

        // Long press starts edit mode with that row; a tap adds the other.
        list.getChildAt(0).performLongClick();
        // Idling past the click filter lets the following tap on row 1 count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The picked row's mark looks unlike the unpicked row's.
        assertNotEquals(markFill(list.getChildAt(0), R.id.file_image), markFill(list.getChildAt(1), R.id.file_image));
        list.getChildAt(1).performClick();
        TextView header = home.requireView().findViewById(R.id.tv_file_record_count);
        assertTrue(header.getText().toString().contains("2")); // the header counts the selected rows
        moveSelectedToTheOneFolder(home);
        // The move finishes asynchronously; both rows must carry folder id 7 in the database.
        settleUntil(() -> io(() -> dao.getRecordCountByFolderId(7, userId)) == 2);
        // Edit mode ends after the move, so the next long press starts a new selection.
        settleUntil(() -> !home.getCurrentEditModel());

        // One row to the recycle bin, confirmed in the tip dialog.
        list.getChildAt(0).performLongClick();
        // Keeps the name of the row about to be deleted, to recognise it in the recycle bin view.
        String gone = home.fileAdapter.getData().get(0).getMessage().getRecordFileName();
        tap(home, R.id.bbi_delete);
        confirm(home);
        settleUntil(() -> home.fileAdapter.getData().size() == 1);
        // Exactly one record is in the bin, so the delete touched only the selected row.
        assertTrue(io(() -> dao.getRecycleBinCount(userId)) == 1);
        // Leaves edit mode before switching category.
        home.requireView().findViewById(R.id.tv_complete).performClick();

        // In the recycle bin view the row is restored.
        tap(home, R.id.iv_file_category);
        // The filter dialog's view is created later, so its count is read only once the view
        // exists.
        settleUntil(() -> home.filterDialog.getView() != null);
        TextView binCount = home.filterDialog.requireView().findViewById(R.id.tv_recycler_count);
        settleUntil(() -> binCount.getText().toString().contains("1"));
        home.filterDialog.requireView().findViewById(R.id.ll_file_recycler).performClick();
        // The bin view must show one row, and it must be the deleted one.
        settleUntil(() -> home.fileAdapter.getData().size() == 1 && list.getChildCount() == 1
                && gone.equals(home.fileAdapter.getData().get(0).getMessage().getRecordFileName()));
        list.getChildAt(0).performLongClick();
        tap(home, R.id.bbi_restore);
        confirm(home);
        settleUntil(() -> home.fileAdapter.getData().isEmpty());
        // Restore took the record out of the bin entirely.
        assertEquals(0, (int) io(() -> dao.getRecycleBinCount(userId)));
    }

    @Test
    public void aSecondSelectAllClearsTheCount() throws Exception {
        CloudAccount.signIn(server, "selectall@example.com");
        int userId = LaunchUtils.INSTANCE.getUserId();
        io(() -> {
            MyApp.getInst().getRecordDao().insert(record(userId, "6f6e65", "First call", 1704067201000L));
            MyApp.getInst().getRecordDao().insert(record(userId, "74776f", "Second call", 1704067301000L));
            return null;
        });
        main = Robolectric.buildActivity(MainActivity.class).setup();
        FileViewFragment home = main.get().fileFragment;
        RecyclerView list = home.requireView().findViewById(R.id.files_recyclerview);
        settleUntil(() -> list.getChildCount() == 2);
        TextView header = home.requireView().findViewById(R.id.tv_file_record_count);

        list.getChildAt(0).performLongClick();
        tap(home, R.id.bbi_select_all);
        // The header format takes the selected count: 2 after the first select all, 0 after the
        // second.
        assertEquals(home.getString(R.string.str_file_list_recycler_select_count, 2), header.getText().toString());
        tap(home, R.id.bbi_select_all);
        assertEquals(home.getString(R.string.str_file_list_recycler_select_count, 0), header.getText().toString());
        // Waits past the click filter; edit mode is still on, so a row tap selects that row and
        // the count becomes 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.getChildAt(1).performClick();
        assertEquals(home.getString(R.string.str_file_list_recycler_select_count, 1), header.getText().toString());
    }

    private static RecordDBMessage record(int userId, String name, String alias, long created) {
        // Only user id, name, alias and creation time differ between rows; the path and the other
        // fields are the same for every row.
        return new RecordDBMessage(userId, "AA:BB", name, alias, "/none.mp3", "", "10", 1, 1000L, 10, 0, created,
                0L, 0L, 0L, "", false, false, 0, "");
    }

    /**
     * Runs work on a new single-thread executor and blocks on its result, which keeps database
     * calls off the main thread. A failure or interrupt becomes an AssertionError, so the test
     * fails with its cause.
     */
    private static <T> T io(Callable<T> work) {
        try {
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(FileViewFragment home, int id) {
        // Taps closer than half a second apart are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        home.requireView().findViewById(id).performClick();
    }

    /** The fill colour of the mark that image view [id] of [row] shows; a picked mark's differs from an unpicked one's. */
    public static int markFill(View row, int id) {
        // getCurrent picks the drawable for the view's present state, and it is cast to
        // GradientDrawable, so this throws ClassCastException if the mark is drawn any other way.
        return ((GradientDrawable) ((ImageView) row.findViewById(id)).getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** Taps the edit bar's move button, picks the one folder listed and confirms. */
    public static void moveSelectedToTheOneFolder(FileViewFragment home) throws InterruptedException {
        tap(home, R.id.bbi_move_to);
        // dialog returns null until the fragment's view exists, so this waits for the dialog to be
        // shown.
        settleUntil(() -> dialog(home, "MoveToFolderDialog") != null);
        RecyclerView folders = dialog(home, "MoveToFolderDialog").requireView().findViewById(R.id.rv_folders);
        // Exactly one folder is expected, the one the test inserted.
        settleUntil(() -> folders.getChildCount() == 1);
        folders.getChildAt(0).performClick();
        dialog(home, "MoveToFolderDialog").requireView().findViewById(R.id.tv_confirm).performClick();
    }

    private static DialogFragment dialog(FileViewFragment home, String tag) {
        // Looks the dialog up by tag in the home fragment's child fragment manager.
        DialogFragment f = (DialogFragment) home.getChildFragmentManager().findFragmentByTag(tag);
        return f != null && f.getView() != null ? f : null;
    }

    /** Taps the action (right) button of the delete/restore tip. */
    private static void confirm(FileViewFragment home) throws InterruptedException {
        settleUntil(() -> dialog(home, "recycler_dialog") != null);
        // The root's last child holds the buttons, and index 1 within it is the action button.
        ViewGroup root = (ViewGroup) dialog(home, "recycler_dialog").requireView();
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(1).performClick();
    }
}
