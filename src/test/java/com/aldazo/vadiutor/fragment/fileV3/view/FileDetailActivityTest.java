package com.aldazo.vadiutor.fragment.fileV3.view;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Executors;

import stubserver.StubServer;
import unnamed.ApiConfig;
import unnamed.BottomMenuDialog;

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

    /** E1 retry: a failed recording is transcribed again from the detail screen's menu, then its summary regenerated. */
    @Test
    public void failedRecordingRetriedFromTheDetailMenuIsTranscribedThenResummarised() throws Exception {
        RecordDBMessage row = TranscriptFragmentTest.uploadedRecording(server, "retry@example.org", "20250103120000");
        row.setPrecisionTransferStatus(40);
        row.setPrecisionTransferData("");
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        Executors.newSingleThreadExecutor().submit(() -> dao.update(row)).get();
        // Main stays beneath the detail screen and stores the polled states (E3).
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FileDetailActivity.start(home, row, "");
        FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        pickFromMenu(detail, 0, false); // transcribe again
        settleUntil(() -> dao.getById(row.getId()).getPrecisionTransferStatus() == 20);
        int template = SPUtils.getInstance().getSelectTransType();
        assertTrue(dao.getById(row.getId()).getPrecisionTransferData().contains("Template: " + template));

        pickFromMenu(detail, 1, true); // summarise again, with another template
        assertNotEquals(template, SPUtils.getInstance().getSelectTransType());
        settleUntil(() -> dao.getById(row.getId()).getPrecisionTransferStatus() == 20 && dao.getById(row.getId())
                .getPrecisionTransferData().contains("Template: " + SPUtils.getInstance().getSelectTransType()));
    }

    /** Opens the more menu, taps the row, and confirms the start sheet (on its second template if asked). */
    private static void pickFromMenu(FileDetailActivity detail, int position, boolean otherTemplate) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.iv_more).performClick();
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomMenuDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_function);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        settleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("TranscriptDialog2") instanceof TranscriptDialog2
                && detail.getSupportFragmentManager().findFragmentByTag("TranscriptDialog2").getView() != null);
        View sheet = detail.getSupportFragmentManager().findFragmentByTag("TranscriptDialog2").requireView();
        RecyclerView templates = sheet.findViewById(R.id.rv_trans_type);
        if (otherTemplate) templates.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.findViewById(R.id.cv_transcript).performClick();
    }
}
