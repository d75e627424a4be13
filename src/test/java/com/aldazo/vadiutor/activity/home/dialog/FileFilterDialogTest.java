/*
 * Drives the home tab's filter sheet on Robolectric against the stub server. One test makes,
 * renames, filters by and deletes a folder, and checks each change in the server's folder list
 * rather than in the UI. The other closes the home screen just after the sheet opens and checks
 * that no uncaught error reached the main thread. The helpers build on each other: openSheet taps
 * the category icon and waits for the sheet's view, pick then taps one of its rows, and
 * openFromSheet and folderMenu go on from there to a child dialog found by its fragment tag.
 */
package com.aldazo.vadiutor.activity.home.dialog;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.home.FileViewFragment;
import com.aldazo.vadiutor.bean.folder.FolderListResponse;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SyncState;
import com.aldazo.vadiutor.utils.LaunchUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import stubserver.ServerTestSupport;
import unnamed.ApiProvider;

/** Folders made, renamed and deleted from the home tab's filter sheet, and the list filtered by folder and recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class FileFilterDialogTest extends ServerTestSupport {

    /**
     * Kept in a field so closeMain can tear the screen down even when an assertion fails partway
     * through.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        // The second test builds its own local controller and never sets this field, so it is
        // still null there.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void folderIsCreatedRenamedFilteredAndDeletedFromTheFilterSheet() throws Exception {
        CloudAccount.signIn(server, "folders@example.com");
        // Cloud sync is on, so renames and deletes reach the server too.
        ApiProvider.getApiService().setSyncState(new SyncState(1)).blockingFirst();
        CloudAccount.refresh();
        int userId = LaunchUtils.INSTANCE.getUserId();
        // The insert runs on a worker thread, and get() blocks until the row is written, so the
        // home list finds exactly this record when it first loads.
        Executors.newSingleThreadExecutor().submit(() -> MyApp.getInst().getRecordDao().insert(new RecordDBMessage(userId, "AA:BB",
                "6c6f6f7365", "Loose notes", "/none.mp3", "", "10", 1, 1000L, 10, 0, 1704067201000L, 0L, 0L, 0L, "", false, false, 0, ""))).get();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        FileViewFragment home = main.get().fileFragment;
        // Later counts start from this known list of one record.
        settleUntil(() -> home.fileAdapter != null && home.fileAdapter.getData().size() == 1);

        // A blank name is refused: the sheet stays open and nothing is made.
        DialogFragment create = openFromSheet(home, R.id.tv_create_folder, "CreateFolderDialog");
        ((EditText) create.requireView().findViewById(R.id.et_folder_name)).setText("   ");
        create.requireView().findViewById(R.id.tv_save).performClick();
        idle();
        // Zero folders on the server after the idle means the blank name made none.
        assertEquals(0, serverFolders().size());
        // The refused save leaves the dialog open, so it is dismissed by hand to free its tag for
        // the next lookup.
        create.dismiss();

        create = openFromSheet(home, R.id.tv_create_folder, "CreateFolderDialog");
        ((EditText) create.requireView().findViewById(R.id.et_folder_name)).setText("Clients");
        create.requireView().findViewById(R.id.tv_save).performClick();
        // Creation completes asynchronously, so the test polls the server until the folder is
        // listed.
        settleUntil(() -> serverFolders().size() == 1);
        assertEquals("Clients", serverFolders().get(0).getFolderName());

        // Rename through the folder row's menu.
        DialogFragment edit = folderMenu(home, R.id.menu_edit, "EditFolderDialog");
        ((EditText) edit.requireView().findViewById(R.id.et_folder_name)).setText("Key clients");
        edit.requireView().findViewById(R.id.tv_save).performClick();
        settleUntil(() -> "Key clients".equals(serverFolders().get(0).getFolderName()));

        // The folder and the recycle bin are empty; "all" shows the record again.
        openSheet(home);
        RecyclerView folders = home.filterDialog.requireView().findViewById(R.id.rv_folders);
        // The sheet fills its folder list asynchronously; the one row is the folder just made.
        settleUntil(() -> folders.getChildCount() == 1);
        // The record was never put in this folder, so filtering by it empties the list.
        folders.getChildAt(0).performClick();
        settleUntil(() -> home.fileAdapter.getData().isEmpty());
        pick(home, R.id.ll_file_note);
        settleUntil(() -> home.fileAdapter.getData().size() == 1);
        pick(home, R.id.ll_file_recycler);
        settleUntil(() -> home.fileAdapter.getData().isEmpty());
        pick(home, R.id.ll_all_file);
        settleUntil(() -> home.fileAdapter.getData().size() == 1);
        // Confirms that the row shown under this filter is the record inserted at the start.
        assertEquals("Loose notes", home.fileAdapter.getData().get(0).getMessage().getRecordAliasName());

        // Delete through the row's menu, confirmed in the tip dialog.
        folderMenu(home, R.id.menu_delete, null);
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settleUntil(() -> serverFolders().isEmpty());
    }

    /** The home screen closed while its filter sheet is still counting leaves the app running. */
    @Test
    public void screenClosedBeforeTheSheetsCountsArriveDoesNotCrash() throws Exception {
        CloudAccount.signIn(server, "counts@example.com");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        FileViewFragment home = screen.get().fileFragment;
        settleUntil(() -> home.fileAdapter != null);
        // Errors the handler catches land here instead of ending the test run.
        List<Throwable> crashes = new ArrayList<>();
        // Saved so the finally block can put it back, leaving later tests on this thread with the
        // usual handler.
        Thread.UncaughtExceptionHandler phone = Thread.currentThread().getUncaughtExceptionHandler();
        // As on a phone, an error left unhandled on the main thread ends the app.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            idle();
            home.requireView().findViewById(R.id.iv_file_category).performClick();
            // The sheet is built, and starts counting, in one main-thread task.
            for (int i = 0; i < 100 && (home.filterDialog == null || home.filterDialog.getView() == null); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // The screen is destroyed while the sheet's counting is still pending.
            screen.pause().stop().destroy();
            // Ten rounds of idling, with real sleeps between them, give background results time to
            // post back to the main looper after the screen is gone.
            for (int i = 0; i < 10; i++) {
                idle();
                Thread.sleep(50);
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(phone);
        }
        // Comparing with an empty list puts any caught errors into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /**
     * Blocking read of the folders that the stub server holds.
     */
    private static List<FolderListResponse.FolderItem> serverFolders() {
        return ApiProvider.getApiService().getFolderList().blockingFirst().getData().getFolders();
    }

    private static void idle() {
        // Taps closer than half a second apart are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Idles first so the tap guard does not drop the tap, then waits until the sheet has a view to
     * search.
     */
    private static void openSheet(FileViewFragment home) throws InterruptedException {
        idle();
        home.requireView().findViewById(R.id.iv_file_category).performClick();
        settleUntil(() -> home.filterDialog.getView() != null);
    }

    private static void pick(FileViewFragment home, int row) throws InterruptedException {
        openSheet(home);
        home.filterDialog.requireView().findViewById(row).performClick();
    }

    /**
     * Waits for both the tagged fragment and its view, so the caller can look up the dialog's
     * fields right away.
     */
    public static DialogFragment openFromSheet(FileViewFragment home, int row, String tag) throws InterruptedException {
        pick(home, row);
        settleUntil(() -> home.getChildFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && home.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) home.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static DialogFragment folderMenu(FileViewFragment home, int item, String tag) throws InterruptedException {
        openSheet(home);
        RecyclerView folders = home.filterDialog.requireView().findViewById(R.id.rv_folders);
        settleUntil(() -> folders.getChildCount() == 1);
        folders.getChildAt(0).findViewById(R.id.iv_folder_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The chosen item is sent through the popup's click listener, as tapping that entry would
        // do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        if (tag == null) return null;
        settleUntil(() -> home.getChildFragmentManager().findFragmentByTag(tag) != null
                && home.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) home.getChildFragmentManager().findFragmentByTag(tag);
    }
}
