package com.aldazo.vadiutor.fragment.fileV3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D2/D3: a transcribed recording's transcript tab lists its lines, its summary tab shows the summary. */
@RunWith(RobolectricTestRunner.class)
public class TranscriptFragmentTest {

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

    private static void show(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
