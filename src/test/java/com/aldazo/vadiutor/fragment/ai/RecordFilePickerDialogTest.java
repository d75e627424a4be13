package com.aldazo.vadiutor.fragment.ai;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static com.aldazo.vadiutor.fragment.aiV3.view.AiChatFragmentTest.shows;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.fragment.record.CommitRecordTransBean;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SyncState;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.ServerTestSupport;
import unnamed.AiChatSocketRepository;
import unnamed.ApiProvider;
import unnamed.ApiService2;

/** J1: a recording summarised on the server comes into the home list; picked in the AI chat, the answer names it. */
@RunWith(RobolectricTestRunner.class)
public class RecordFilePickerDialogTest extends ServerTestSupport {

    @AfterClass
    public static void closeChat() {
        AiChatSocketRepository.getInstance().disconnect();
        System.clearProperty("vadiutor.ws");
    }

    @Test
    public void summarisedRecordingPickedInTheAiChatIsNamedInTheAnswer() throws Exception {
        CloudAccount.signIn(server, "picker@example.com");
        ApiService2 api = ApiProvider.getApiService();
        api.setSyncState(new SyncState(1)).blockingFirst();
        int userId = Integer.parseInt(CloudAccount.refresh().getUserId());
        int id = api.createPrecisionData(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "budget.mp3", RequestBody.create(new byte[16000], MediaType.get("audio/mpeg")))
                .addFormDataPart("fileIdentify", "20250210100000").addFormDataPart("startTime", "2025-02-10 10:00:00")
                .addFormDataPart("fileName", "Budget review").addFormDataPart("mac", "SN0003")
                .build()).blockingFirst().getData().getRecordingId();
        api.commitRecordTranscript(new CommitRecordTransBean(id, "en", "en", 1)).blockingFirst();
        while (api.getTransData(id).blockingFirst().getData().getTranscriptStatus() != 20) Thread.sleep(10);
        System.setProperty("vadiutor.ws", server.wsUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settleUntil(() -> stored(userId));

        View chat = main.aiChatFragment.requireView();
        chat.findViewById(R.id.iv_add_attachment).performClick();
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_file) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_file).performClick();
        settleUntil(() -> picker(main) != null && picker(main).getView() != null
                && ((RecyclerView) picker(main).requireView().findViewById(R.id.rv_records)).getChildCount() == 1);
        ((RecyclerView) picker(main).requireView().findViewById(R.id.rv_records)).getChildAt(0).performClick();
        picker(main).requireView().findViewById(R.id.tv_confirm).performClick();
        settleUntil(() -> shows(chat.findViewById(R.id.ll_attachments), "Budget review"));
        settleUntil(AiChatSocketRepository.getInstance()::isCurrentlyConnected);
        ((EditText) chat.findViewById(R.id.btn_et)).setText("What was agreed?");
        chat.findViewById(R.id.ic_send).performClick();
        settleUntil(() -> shows(chat.findViewById(R.id.rcy_ai_chat), "read: Budget review"));
    }

    /** Whether the home list's sync has stored the server's recording with its summary link. */
    private static boolean stored(int userId) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> MyApp.getInst().getRecordDao()
                    .getAiUploadRecordsOrderCreateTime(userId).stream()
                    .anyMatch(r -> r.getSummaryUrl() != null && !r.getSummaryUrl().isEmpty())).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment picker(MainActivity main) {
        return main.aiChatFragment.getChildFragmentManager().findFragmentByTag("record_file_picker");
    }
}
