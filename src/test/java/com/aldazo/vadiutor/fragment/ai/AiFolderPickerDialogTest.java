package com.aldazo.vadiutor.fragment.ai;

import static com.aldazo.vadiutor.activity.home.FileViewFragmentTest.markFill;
import static com.aldazo.vadiutor.activity.home.FileViewFragmentTest.moveSelectedToTheOneFolder;
import static com.aldazo.vadiutor.activity.home.dialog.FileFilterDialogTest.openFromSheet;
import static com.aldazo.vadiutor.fragment.aiV3.view.AiChatFragmentTest.shows;
import static com.aldazo.vadiutor.fragment.scan.AddDeviceActivityTest.allowScanning;
import static com.aldazo.vadiutor.fragment.scan.AddDeviceActivityTest.pickPenOnScreen;
import static com.aldazo.vadiutor.fragment.sync.CloudAccount.waitFor;
import static com.aldazo.vadiutor.fragment.sync.CloudBackupFromStartTest.switchSyncOnInMine;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.home.FileViewFragment;
import com.aldazo.vadiutor.bean.folder.FolderListResponse;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.ServerTestSupport;
import unnamed.ApiProvider;
import unnamed.BleScanner;
import unnamed.FileRecordAdapter;

/** AI folders from the app's start; a class of its own, as the upload state that SyncFileManger keeps outlives a test. */
@RunWith(RobolectricTestRunner.class)
public class AiFolderPickerDialogTest extends ServerTestSupport {

    @After
    public void tearDown() {
        BleScanner.INSTANCE.stopScan(MyApp.getInst(), "test end");
        PenTestSupport.disconnect();
    }

    /**
     * A shared recording moved into a folder made on home and backed up with sync on; with an AI pen connected from
     * home, the AI tab's folder picker lists the folder and attaches it.
     */
    @Test
    public void folderPickedFromTheAttachmentMenuIsAttached() throws Exception {
        CloudAccount.signIn(server, "ai-folders@example.com");
        allowScanning();
        // The phone has room for the copy.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        File shared = new File(MyApp.getInst().getCacheDir(), "Weekly sync.mp3");
        Files.write(shared.toPath(), new byte[3000]);
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/mpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, send).setup();
        MainActivity main = controller.get();
        FileViewFragment home = main.fileFragment;
        RecyclerView list = home.requireView().findViewById(R.id.files_recyclerview);
        waitFor(() -> list.getChildCount() == 1);

        View aiTab = connectAiPenFromHome(main, new FakeRecordPen("AA:BB:CC:DD:EE:28", "HE-A1", "SN0028"));

        DialogFragment create = openFromSheet(home, R.id.tv_create_folder, "CreateFolderDialog");
        ((EditText) create.requireView().findViewById(R.id.et_folder_name)).setText("Meetings");
        FileRecordAdapter.RecordItem shown = home.fileAdapter.getData().get(0);
        create.requireView().findViewById(R.id.tv_save).performClick();
        // Once made, the folder is filed on the server and home's list is shown afresh.
        waitFor(() -> !serverFolders().isEmpty() && home.fileAdapter.getData().get(0) != shown);

        list.getChildAt(0).performLongClick();
        moveSelectedToTheOneFolder(home);
        waitFor(() -> !home.getCurrentEditModel());

        // Sync is switched on in Mine's server screen, and the recording is backed up into its folder.
        switchSyncOnInMine(controller, false);
        waitFor(() -> serverFolders().get(0).getRecordingCount() == 1);

        aiTab.performClick();
        View chat = main.aiChatFragment.requireView();
        chat.findViewById(R.id.iv_add_attachment).performClick();
        waitFor(() -> child(main, "attachment_menu") != null && child(main, "attachment_menu").getView() != null);
        child(main, "attachment_menu").requireView().findViewById(R.id.ll_select_folder).performClick();
        waitFor(() -> child(main, "folder_picker") != null && child(main, "folder_picker").getView() != null);
        RecyclerView picked = child(main, "folder_picker").requireView().findViewById(R.id.rv_folders);
        waitFor(() -> shows(picked, "Meetings"));
        // The folder list has nothing to go back to.
        assertEquals(View.GONE, child(main, "folder_picker").requireView().findViewById(R.id.iv_back).getVisibility());
        int unpicked = markFill(picked.getChildAt(0), R.id.iv_checkbox);
        picked.getChildAt(0).performClick();
        waitFor(() -> markFill(picked.getChildAt(0), R.id.iv_checkbox) != unpicked);
        child(main, "folder_picker").requireView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> shows(chat.findViewById(R.id.ll_attachments), "Meetings"));
        controller.pause().stop().destroy();
    }

    /**
     * Connects [pen] from home's connect bar (AddDevice; the app binds it); its bind answer says it can use AI, and the
     * AI tab, returned, shows. Scanning must be allowed before Main starts.
     */
    public static View connectAiPenFromHome(MainActivity main, FakeRecordPen pen) throws InterruptedException {
        main.fileFragment.requireView().findViewById(R.id.connect_layout).performClick();
        ActivityController<?> add = pickPenOnScreen(shadowOf(main).getNextStartedActivity(), pen);
        View aiTab = main.findViewById(com.aldazo.lib_res.R.id.vadiutor_bottom_bar_ai);
        waitFor(aiTab::isShown);
        add.pause().stop().destroy();
        return aiTab;
    }

    private static List<FolderListResponse.FolderItem> serverFolders() {
        return ApiProvider.getApiService().getFolderList().blockingFirst().getData().getFolders();
    }

    private static Fragment child(MainActivity main, String tag) {
        return main.aiChatFragment.getChildFragmentManager().findFragmentByTag(tag);
    }
}
