package com.aldazo.vadiutor.fragment.fileV3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.fragment.fileV3.SpeakerRenameDialog;
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.fragment.sync.SyncFileManger;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executors;

import stubserver.ServerTestSupport;
import stubserver.StubServer;
import unnamed.ApiProvider;
import unnamed.HexUtil;

/** D2/D3: a transcribed recording's transcript tab lists its lines, its summary tab shows the summary. */
@RunWith(RobolectricTestRunner.class)
public class TranscriptFragmentTest extends ServerTestSupport {

    private static final String DATA = "{\"timelineList\":["
            + "{\"startTime\":\"0\",\"endTime\":\"4\",\"content\":\"Hello team\",\"speaker\":\"Speaker 1\"},"
            + "{\"startTime\":\"4\",\"endTime\":\"9\",\"content\":\"We ship on Friday\",\"speaker\":\"Speaker 2\"}],"
            + "\"markdown\":\"Release plan agreed\",\"keywordList\":[\"release\"]}";

    @Test
    public void transcriptAndSummaryTabsShowTheRecordingsText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As FileDetailActivity does once the row is read (loadFileDetailById2 -> initData).
        FileDetailViewModel vm = new ViewModelProvider(activity).get(FileDetailViewModel.class);
        vm.initData(new RecordDBMessage(1, "AA:BB", "6d656574696e67", "meeting.wav", "", "", "96000", 1,
                9000L, 1, 20, System.currentTimeMillis(), 0L, 0L, 42L, DATA, false, false, 0, ""));

        TranscriptFragment transcript = new TranscriptFragment();
        show(activity, transcript);
        RecyclerView lines = transcript.requireView().findViewById(R.id.rvTranscript);
        assertEquals(View.VISIBLE, transcript.requireView().findViewById(R.id.groupTranscriptionSuccess).getVisibility());
        assertEquals(2, lines.getAdapter().getItemCount());
        TextView second = lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvContent);
        assertEquals("We ship on Friday", second.getText().toString());
        RecyclerView chips = transcript.requireView().findViewById(R.id.rv_chip);
        // The keyword, then the add entry (the recording is editable: transcribed and summarised).
        assertEquals(2, chips.getAdapter().getItemCount());
        TextView chip = chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root);
        assertEquals("release", chip.getText().toString());

        SummaryFragment summary = new SummaryFragment();
        show(activity, summary);
        assertEquals(View.VISIBLE, summary.requireView().findViewById(R.id.groupSummarySuccess).getVisibility());
        TextView markdown = summary.requireView().findViewById(R.id.tvMarkdown);
        assertTrue(markdown.getText().toString().contains("Release plan agreed"));
    }

    /** D3: the insight tab lists a summarised recording's insights; a failed transcription shows the failure instead. */
    @Test
    public void insightTabListsTheInsightsOrShowsTheFailure() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FileDetailViewModel vm = new ViewModelProvider(activity).get(FileDetailViewModel.class);
        RecordDBMessage row = new RecordDBMessage(1, "AA:BB", "6d656574696e67", "meeting.wav", "", "", "96000", 1,
                9000L, 1, 20, System.currentTimeMillis(), 0L, 0L, 42L, DATA, false, false, 0, "");
        row.setInsights("[{\"title\":\"Decision\",\"content\":\"Ship on Friday\"}]");
        vm.initData(row);

        InsightFragment insight = new InsightFragment();
        show(activity, insight);
        RecyclerView cards = insight.requireView().findViewById(R.id.groupInsightSuccess);
        assertEquals(View.VISIBLE, cards.getVisibility());
        TextView title = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvInsightTitle);
        assertEquals("Decision", title.getText().toString());

        row.setPrecisionTransferStatus(40);
        vm.initData(row);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cards.getVisibility());
        assertEquals(View.VISIBLE, insight.requireView().findViewById(R.id.groupInsightFail).getVisibility());
        assertEquals(View.VISIBLE, insight.requireView().findViewById(R.id.cvInsightFixed).getVisibility());
    }

    /** D2: a keyword added through the chips of an uploaded recording is saved on the server. */
    @Test
    public void keywordAddedThroughTheChipsIsSaved() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FileDetailViewModel vm = new ViewModelProvider(activity).get(FileDetailViewModel.class);
        vm.initData(uploadedRecording(server, "chips@example.org", "20250101120000"));
        TranscriptFragment transcript = new TranscriptFragment();
        show(activity, transcript);

        RecyclerView chips = transcript.requireView().findViewById(R.id.rv_chip);
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_keyword);
        input.setText("budget");
        // Confirms closer than 300 ms to the previous one are dropped; the test clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        CloudAccount.waitFor(() -> vm.getTranscriptData().getValue().getKeywordList().size() == 2);
        assertEquals(Arrays.asList("release", "budget"), serverRecording().getKeywordList());
        assertEquals(Arrays.asList("release", "budget"), vm.getTranscriptData().getValue().getKeywordList());
    }

    /** D2: renaming a speaker from a transcript line renames that speaker's lines once the server accepts it. */
    @Test
    public void speakerRenamedFromALineIsRenamedInTheTranscript() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FileDetailViewModel vm = new ViewModelProvider(activity).get(FileDetailViewModel.class);
        vm.initData(uploadedRecording(server, "speakers@example.org", "20250102120000"));
        TranscriptFragment transcript = new TranscriptFragment();
        show(activity, transcript);

        RecyclerView lines = transcript.requireView().findViewById(R.id.rvTranscript);
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSpeaker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SpeakerRenameDialog dialog = (SpeakerRenameDialog) transcript.getChildFragmentManager().findFragmentByTag("SpeakerRenameDialog");
        View sheet = dialog.requireView();
        ((EditText) sheet.findViewById(R.id.et_speaker_name)).setText("Alice");
        sheet.findViewById(R.id.rb_apply_all).performClick();
        sheet.findViewById(R.id.tv_submit).performClick();

        CloudAccount.waitFor(() -> "Alice".equals(vm.getTranscriptData().getValue().getTimelineList().get(0).getSpeaker()));
        assertEquals("Speaker 2", vm.getTranscriptData().getValue().getTimelineList().get(1).getSpeaker());
        shadowOf(Looper.getMainLooper()).idle();
        TextView speaker = lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSpeaker);
        assertEquals("Alice", speaker.getText().toString());
    }

    /** Signs a new user in, uploads a pulled recording as sync does, and returns its row once transcribed and summarised. */
    public static RecordDBMessage uploadedRecording(StubServer server, String email, String stamp) throws Exception {
        CloudAccount.signIn(server, email);
        int userId = Integer.parseInt(CloudAccount.refresh().getUserId());
        String name = HexUtil.toHexStr(stamp.getBytes(StandardCharsets.UTF_8));
        File mp3 = new File(MyApp.getInst().getFilesDir(), name + ".mp3");
        Files.write(mp3.toPath(), new byte[5000]);
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        Executors.newSingleThreadExecutor().submit(() -> dao.insertAll(Collections.singletonList(new RecordDBMessage(
                userId, "SN0001", name, "Standup", mp3.getPath(), "", "5000", 1, 9000L, 1, 0,
                System.currentTimeMillis(), 0L, 0L, 0L, "", false, false, 0, "")))).get();
        SyncFileManger.INSTANCE.addUploadTask(name, "SN0001", 1, mp3.getPath(), "Standup");
        CloudAccount.waitFor(() -> dao.getRecordByFileNameMac(name, "SN0001", userId).getRecordId() > 0);
        RecordDBMessage row = dao.getRecordByFileNameMac(name, "SN0001", userId);
        row.setPrecisionTransferStatus(20);
        row.setPrecisionTransferData(DATA);
        return row;
    }

    private static ServerRecordList.Item serverRecording() {
        ServerRecordList list = ApiProvider.getApiService().getServerFileList(1, 20).blockingFirst().getData();
        return list == null || list.getList() == null || list.getList().isEmpty() ? null : list.getList().get(0);
    }

    private static void show(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
