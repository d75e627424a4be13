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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import stubserver.ServerTestSupport;
import unnamed.FileRecordAdapter;

/** C6: an MP3 shared from another app (ACTION_SEND) opens Main and lands in the home list with its length. */
@RunWith(RobolectricTestRunner.class)
public class SharedAudioImportTest extends ServerTestSupport {

    @Test
    public void sharedMp3IsCopiedAndListedOnHome() throws Exception {
        CloudAccount.signIn(server, "share@example.com");
        // The phone has room for the copy.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        File shared = new File(MyApp.getInst().getCacheDir(), "voice memo.mp3");
        byte[] mp3 = FakeRecordPen.audio(3000); // 3 s of audio
        Files.write(shared.toPath(), mp3);
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/mpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        settleUntil(() -> main.fileFragment != null && main.fileFragment.fileAdapter != null && listed(main) != null);
        File copy = new File(listed(main).getMessage().getRecordFilePath());
        assertEquals(mp3.length, copy.length());
        settleUntil(() -> "3s".equals(shownLength(main.fileFragment, listed(main))));
    }

    /** The length that [item]'s row in the home list shows, null while the row isn't laid out. */
    public static String shownLength(FileViewFragment home, FileRecordAdapter.RecordItem item) {
        RecyclerView list = home.requireView().findViewById(R.id.files_recyclerview);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(home.fileAdapter.getData().indexOf(item));
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_item_record_user_time)).getText().toString();
    }

    private static FileRecordAdapter.RecordItem listed(MainActivity main) {
        for (FileRecordAdapter.RecordItem item : main.fileFragment.fileAdapter.getData()) {
            if ("voice memo.mp3".equals(item.getMessage().getRecordAliasName())) return item;
        }
        return null;
    }
}
