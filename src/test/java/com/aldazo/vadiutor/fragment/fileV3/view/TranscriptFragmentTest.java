/*
 * Exercises the transcript, summary and insight tabs of FileDetailActivity. The transcribed helper
 * shares an 80-second recording and opens it from home. It starts transcription from the
 * transcript tab and confirms the start sheet. It then waits until the success group shows and the
 * pager holds five pages, and returns the rebuilt TranscriptFragment with its three lines. The
 * speaker and keyword tests edit that tab and then check the server or the summary tab. The
 * insight test needs no server: it hands a hand-built row to FileDetailViewModel and swaps the
 * fragment in directly.
 */
package com.aldazo.vadiutor.fragment.fileV3.view;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport.sharedAndOpenedFromHome;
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
import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport;
import com.aldazo.vadiutor.fragment.fileV3.SpeakerRenameDialog;
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel;
import com.aldazo.vadiutor.fragment.record.MediaPlayerUtil;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import stubserver.ServerTestSupport;
import unnamed.ApiProvider;

/** A recording shared into the app, opened from home and transcribed from its transcript tab, edited there. */
@RunWith(RobolectricTestRunner.class)
public class TranscriptFragmentTest extends ServerTestSupport {

    /**
     * Transcript payload for the insight test's row: two timeline entries, a markdown summary and
     * one keyword; only the insights set on the row are asserted.
     */
    private static final String DATA = "{\"timelineList\":["
            + "{\"startTime\":\"0\",\"endTime\":\"4\",\"content\":\"Hello team\",\"speaker\":\"Speaker 1\"},"
            + "{\"startTime\":\"4\",\"endTime\":\"9\",\"content\":\"We ship on Friday\",\"speaker\":\"Speaker 2\"}],"
            + "\"markdown\":\"Release plan agreed\",\"keywordList\":[\"release\"]}";

    /**
     * Set by transcribed(); the keyword test reads its intent and tab strip after the transcript
     * tab has been edited.
     */
    private FileDetailActivity detail;

    @After
    public void closeMain() {
        // MediaPlayerUtil is a singleton that outlives a single test, so its player is released
        // before the next test opens another recording.
        MediaPlayerUtil.INSTANCE.release();
        FileV3TestSupport.closeMain();
    }

    /** Renaming the first line's speaker for all their lines renames lines 1 and 3 (Speaker 1), not line 2 (Speaker 2). */
    @Test
    public void speakerRenamedFromALineIsRenamedInAllTheirLines() throws Exception {
        TranscriptFragment transcript = transcribed("speakers@example.org");
        RecyclerView lines = transcript.requireView().findViewById(R.id.rvTranscript);
        speaker(lines, 0).performClick();
        // Both conditions are checked because the rename dialog is added to the child fragment
        // manager before its view exists.
        settleUntil(() -> transcript.getChildFragmentManager().findFragmentByTag("SpeakerRenameDialog") instanceof SpeakerRenameDialog
                && transcript.getChildFragmentManager().findFragmentByTag("SpeakerRenameDialog").getView() != null);
        View sheet = transcript.getChildFragmentManager().findFragmentByTag("SpeakerRenameDialog").requireView();
        ((EditText) sheet.findViewById(R.id.et_speaker_name)).setText("Alice");
        // Applies the new name to every line of the same speaker instead of only the tapped one.
        sheet.findViewById(R.id.rb_apply_all).performClick();
        sheet.findViewById(R.id.tv_submit).performClick();

        CloudAccount.waitFor(() -> "Alice".equals(speaker(lines, 2).getText().toString()));
        assertEquals("Alice", speaker(lines, 0).getText().toString());
        assertEquals("Speaker 2", speaker(lines, 1).getText().toString());
    }

    /** A keyword added through the chips is saved on the server and shown; the summary tab shows the summary. */
    @Test
    public void keywordAddedThroughTheChipsIsSavedAndTheSummaryShown() throws Exception {
        TranscriptFragment transcript = transcribed("chips@example.org");
        RecyclerView chips = transcript.requireView().findViewById(R.id.rv_chip);
        // The file name's words, then the add entry.
        assertEquals(3, chips.getAdapter().getItemCount());
        // Advances the main looper clock by a second so that posted and delayed UI work runs
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 2 is the add entry, placed after the two word chips "Weekly" and "sync".
        chips.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap, the add entry at position 2 shows an input field, which is looked up
        // again from the fresh holder.
        EditText input = chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.et_keyword);
        input.setText("budget");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The intent carries the local database id, which is mapped to the server-side record id
        // that the transcript API uses.
        int id = detail.getIntent().getIntExtra(FileDetailActivity.EXTRA_DB_ID, 0);
        long recordId = MyApp.getInst().getRecordDao().getById(id).getRecordId();
        // The count grows from 3 to 4 because "budget" goes in before the add entry, at position
        // 2.
        CloudAccount.waitFor(() -> chips.getAdapter().getItemCount() == 4);
        settleUntil(() -> chips.findViewHolderForAdapterPosition(2) != null && "budget".equals(
                ((TextView) chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.root)).getText().toString()));
        // The keyword list fetched back from the server must hold the file name's words followed
        // by the new keyword, in that order.
        assertEquals(Arrays.asList("Weekly", "sync", "budget"),
                ApiProvider.getApiService().getTransData((int) recordId).blockingFirst().getData().getKeywordList());

        FileDetailActivityTest.clickText(detail.findViewById(R.id.tab_indicator), detail.getString(R.string.file_tab_summary));
        TextView markdown = FileDetailActivityTest.fragment(detail, SummaryFragment.class).requireView().findViewById(R.id.tvMarkdown);
        // The summary is built from the file's name and its length: 80_000 ms of audio is shown as
        // "Length: 80 s".
        settleUntil(() -> markdown.getText().toString().contains("File: Weekly sync.mp3"));
        assertTrue(markdown.getText().toString().contains("Length: 80 s"));
    }

    /** The insight tab lists a summarised recording's insights; a failed transcription shows the failure instead. */
    @Test
    public void insightTabListsTheInsightsOrShowsTheFailure() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FileDetailViewModel vm = new ViewModelProvider(activity).get(FileDetailViewModel.class);
        // The row is built by hand with DATA as its transcript, so the insight tab renders without
        // any server round trip.
        RecordDBMessage row = new RecordDBMessage(1, "AA:BB", "6d656574696e67", "meeting.wav", "", "", "96000", 1,
                9000L, 1, 20, System.currentTimeMillis(), 0L, 0L, 42L, DATA, false, false, 0, "");
        row.setInsights("[{\"title\":\"Decision\",\"content\":\"Ship on Friday\"}]");
        // Handing the row to the shared view model is what the insight fragment observes once it
        // is attached below.
        vm.initData(row);

        InsightFragment insight = new InsightFragment();
        show(activity, insight);
        RecyclerView cards = insight.requireView().findViewById(R.id.groupInsightSuccess);
        assertEquals(View.VISIBLE, cards.getVisibility());
        TextView title = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvInsightTitle);
        assertEquals("Decision", title.getText().toString());

        // Changing the precision transfer status and handing the same row over again switches the
        // fragment from its insight list to its failure views.
        row.setPrecisionTransferStatus(40);
        vm.initData(row);
        // The observers run on the main looper, so it is idled before the visibility checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cards.getVisibility());
        assertEquals(View.VISIBLE, insight.requireView().findViewById(R.id.groupInsightFail).getVisibility());
        assertEquals(View.VISIBLE, insight.requireView().findViewById(R.id.cvInsightFixed).getVisibility());
    }

    /**
     * Shares an 80 s recording, long enough for three transcript lines (30 s each, speakers alternating), opens it from
     * home, starts its transcription from the transcript tab and returns the rebuilt tab once it lists the lines, each
     * showing its own start.
     */
    private TranscriptFragment transcribed(String email) throws Exception {
        // 80 s of audio yields three 30 s transcript lines, starting at 0, 30 and 60 s.
        detail = sharedAndOpenedFromHome(server, email, "Weekly sync.mp3", FakeRecordPen.audio(80_000));
        FileDetailActivityTest.fragment(detail, TranscriptFragment.class).requireView().findViewById(R.id.cvDefaultButton).performClick();
        FileDetailActivityTest.confirmStartSheet(detail, false);
        // The null check comes first because the success group is only in the view tree once the
        // rebuilt tab has inflated it.
        CloudAccount.waitFor(() -> detail.findViewById(R.id.groupTranscriptionSuccess) != null
                && detail.findViewById(R.id.groupTranscriptionSuccess).isShown()
                && ((ViewPager2) detail.findViewById(R.id.view_pager)).getAdapter().getItemCount() == 5);
        TranscriptFragment transcript = FileDetailActivityTest.fragment(detail, TranscriptFragment.class);
        RecyclerView lines = transcript.requireView().findViewById(R.id.rvTranscript);
        // The tab is rebuilt after transcription, so its list is polled until the adapter exists
        // and holds the three lines.
        settleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 3);
        assertEquals("00:00:30", ((TextView) lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTimestamp))
                .getText().toString());
        return transcript;
    }

    /**
     * Returns the speaker label of a line whose view holder is currently bound.
     */
    private static TextView speaker(RecyclerView lines, int position) {
        return lines.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvSpeaker);
    }

    /**
     * commitNow attaches the fragment synchronously so requireView() works right after, and idling
     * then runs the fragment's posted work.
     */
    private static void show(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
