package com.aldazo.vadiutor.fragment.fileV3.view;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Executors;

import stubserver.StubServer;
import unnamed.ApiConfig;

/** D1: a recording opened from the home list shows its title and the detail tabs. */
@RunWith(RobolectricTestRunner.class)
public class FileDetailActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(URI.create(ApiConfig.BASE_API).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void recordingFromTheHomeListOpensWithItsTitleAndTabs() throws Exception {
        File wav = new File(MyApp.getInst().getFilesDir(), "6d656574696e67.wav");
        Files.write(wav.toPath(), new byte[5000]);
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        RecordDBMessage row = Executors.newSingleThreadExecutor().submit(() -> {
            dao.insertAll(Collections.singletonList(new RecordDBMessage(0, "AA:BB", "6d656574696e67", "Weekly sync",
                    wav.getPath(), "", "5000", 1, 9000L, 1, 0, System.currentTimeMillis(), 0L, 0L, 0L, "", false, false, 0, "")));
            return dao.getRecordByFileNameMac("6d656574696e67", "AA:BB", 0);
        }).get();

        // As FileViewFragment does for a tapped row.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FileDetailActivity.start(home, row, "");
        Intent intent = shadowOf(home).getNextStartedActivity();
        FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class, intent).setup().get();

        ViewPager2 pager = detail.findViewById(R.id.view_pager);
        settleUntil(() -> pager.getAdapter() != null);
        // Transcript, summary and mind map: no insight, todo, markers or shorthand.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals("Weekly sync", ((TextView) detail.findViewById(R.id.tv_file_alias_name)).getText().toString());
    }
}
