package com.aldazo.vadiutor.activity;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.aldazo.vadiutor.MyApp;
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

/** C6: an MP3 shared from another app (ACTION_SEND) opens Main and lands in the home list. */
@RunWith(RobolectricTestRunner.class)
public class SharedAudioImportTest extends ServerTestSupport {

    @Test
    public void sharedMp3IsCopiedAndListedOnHome() throws Exception {
        CloudAccount.signIn(server, "share@example.com");
        // The phone has room for the copy.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        File shared = new File(MyApp.getInst().getCacheDir(), "voice memo.mp3");
        Files.write(shared.toPath(), new byte[3000]);
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/mpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        settleUntil(() -> main.fileFragment != null && main.fileFragment.fileAdapter != null && listed(main) != null);
        File copy = new File(listed(main).getMessage().getRecordFilePath());
        assertEquals(3000, copy.length());
    }

    private static FileRecordAdapter.RecordItem listed(MainActivity main) {
        for (FileRecordAdapter.RecordItem item : main.fileFragment.fileAdapter.getData()) {
            if ("voice memo.mp3".equals(item.getMessage().getRecordAliasName())) return item;
        }
        return null;
    }
}
