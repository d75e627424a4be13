/*
 * Opens Main with ACTION_SEND and ACTION_SEND_MULTIPLE audio intents that point at files in the
 * app's cache directory. Each test then waits until every file appears in the home list, looked up
 * by alias name in FileViewFragment's adapter. The single-file test also checks that the stored
 * file has the same byte length as the shared one, and that its row shows a length of 3s. listed
 * and shownLength are the lookups these waits poll; both return null while the list is still
 * filling or not yet laid out.
 */
package com.aldazo.vadiutor.activity;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.home.FileViewFragment;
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
import java.util.ArrayList;

import stubserver.ServerTestSupport;
import unnamed.FileRecordAdapter;

/** MP3s shared from another app (ACTION_SEND, ACTION_SEND_MULTIPLE) open Main and land in the home list with their lengths. */
@RunWith(RobolectricTestRunner.class)
public class SharedAudioImportTest extends ServerTestSupport {

    /**
     * Null until a test builds Main, so closeMain checks it before ending the activity.
     */
    private ActivityController<MainActivity> controller;

    /** Ends Main, as leaving the app does, so that the next test's Main starts afresh. */
    @After
    public void closeMain() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void sharedMp3IsCopiedAndListedOnHome() throws Exception {
        CloudAccount.signIn(server, "share@example.com");
        // The phone has room for the copy.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // The file name, space included, is the alias that listed searches the home list by.
        File shared = new File(MyApp.getInst().getCacheDir(), "voice memo.mp3");
        byte[] mp3 = FakeRecordPen.audio(3000); // 3 s of audio
        Files.write(shared.toPath(), mp3);
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/mpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));

        controller = Robolectric.buildActivity(MainActivity.class, send).setup();
        MainActivity main = controller.get();
        // The checks are guarded in order: the fragment, then its adapter, then the row, because
        // the intent is handled while Main is still starting up.
        settleUntil(() -> main.fileFragment != null && main.fileFragment.fileAdapter != null && listed(main, "voice memo.mp3") != null);
        // The record's file path is read back from the listed item; equal byte counts with the
        // data written above show the whole file was copied.
        File copy = new File(listed(main, "voice memo.mp3").getMessage().getRecordFilePath());
        assertEquals(mp3.length, copy.length());
        // The row may not be laid out yet, in which case shownLength returns null and the wait
        // retries; the expected text for 3000 ms of audio is 3s.
        settleUntil(() -> "3s".equals(shownLength(main.fileFragment, listed(main, "voice memo.mp3"))));
    }

    /** The length that [item]'s row in the home list shows, null while the row isn't laid out. */
    public static String shownLength(FileViewFragment home, FileRecordAdapter.RecordItem item) {
        RecyclerView list = home.requireView().findViewById(R.id.files_recyclerview);
        // Finds the row by the item's position in the adapter data; a row that is not bound has no
        // view holder, which gives null below.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(home.fileAdapter.getData().indexOf(item));
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_item_record_user_time)).getText().toString();
    }

    /** Several MP3s shared at once (ACTION_SEND_MULTIPLE) are each imported and all listed on home, the last one too. */
    @Test
    public void mp3sSharedAtOnceAreAllListedOnHome() throws Exception {
        CloudAccount.signIn(server, "shares@example.com");
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        ArrayList<Uri> uris = new ArrayList<>();
        for (String name : new String[]{"first.mp3", "last.mp3"}) {
            File shared = new File(MyApp.getInst().getCacheDir(), name);
            // Zero bytes are enough here, because this test checks only that both files are
            // listed, not their length or content.
            Files.write(shared.toPath(), new byte[3000]);
            uris.add(Uri.fromFile(shared));
        }
        // Both file URIs go in one EXTRA_STREAM list, which is the form ACTION_SEND_MULTIPLE
        // carries.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("audio/mpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        controller = Robolectric.buildActivity(MainActivity.class, send).setup();
        MainActivity main = controller.get();
        // Uses CloudAccount's wall-clock wait rather than settleUntil, and requires both names, so
        // the last file of the batch is checked too.
        CloudAccount.waitForInWallClockTime(() -> main.fileFragment != null && main.fileFragment.fileAdapter != null
                && listed(main, "first.mp3") != null && listed(main, "last.mp3") != null);
    }

    /**
     * Linear search by alias name: the first match wins, and null means the file is not listed
     * yet. Callers must check fileFragment and fileAdapter for null first, since this dereferences
     * both.
     */
    private static FileRecordAdapter.RecordItem listed(MainActivity main, String name) {
        for (FileRecordAdapter.RecordItem item : main.fileFragment.fileAdapter.getData()) {
            if (name.equals(item.getMessage().getRecordAliasName())) return item;
        }
        return null;
    }
}
