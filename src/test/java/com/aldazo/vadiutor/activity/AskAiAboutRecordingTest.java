package com.aldazo.vadiutor.activity;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivity;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Executors;

import stubserver.ServerTestSupport;

/** D6: "ask AI" on a recording's detail screen opens Main with the recording attached to the AI chat. */
@RunWith(RobolectricTestRunner.class)
public class AskAiAboutRecordingTest extends ServerTestSupport {

    @Test
    public void askAiFromTheDetailScreenAttachesTheRecordingInMainsAiChat() throws Exception {
        CloudAccount.signIn(server, "askai@example.com");
        File wav = new File(MyApp.getInst().getFilesDir(), "61736b.wav");
        Files.write(wav.toPath(), new byte[5000]);
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        RecordDBMessage row = Executors.newSingleThreadExecutor().submit(() -> {
            dao.insertAll(Collections.singletonList(new RecordDBMessage(0, "AA:BB", "61736b", "Budget review",
                    wav.getPath(), "", "5000", 1, 9000L, 1, 0, System.currentTimeMillis(), 0L, 0L, 0L, "", false, false, 0, "")));
            return dao.getRecordByFileNameMac("61736b", "AA:BB", 0);
        }).get();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FileDetailActivity.start(home, row, "");
        FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Taps closer than half a second apart are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        detail.findViewById(R.id.tv_ai_assistant).performClick();
        Intent toMain = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        settleUntil(() -> main.aiChatFragment.getView() != null
                && shows(main.aiChatFragment.getView().findViewById(R.id.ll_attachments), "Budget review"));
        assertEquals(View.VISIBLE, main.aiChatFragment.getView().findViewById(R.id.hsv_attachments).getVisibility());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
