/*
 * Voice notes saved straight into the database are listed by the notes screen with the newest
 * first. Tapping a row opens its detail screen with the note's id, and the new-note button opens
 * the recorder.
 */
package com.aldazo.vadiutor.fragment.voicenotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.meeting.MeetingBean;
import com.aldazo.vadiutor.database.meeting.VoiceNotesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceNoteActivityTest {

    @Test
    public void savedNotesAreListedNewestFirstAndOpenTheirDetail() {
        MeetingBean older = new MeetingBean();
        older.setTitle("Standup");
        MeetingBean newer = new MeetingBean();
        newer.setTitle("Review");
        VoiceNotesDatabase db = VoiceNotesDatabase.getDatabase(RuntimeEnvironment.getApplication());
        db.messageDao().saveMeetInfo(older);
        // The id returned for the second save is kept to match the "mid" extra sent to the detail
        // screen.
        long newerId = db.messageDao().saveMeetInfo(newer);

        VoiceNoteActivity activity = Robolectric.buildActivity(VoiceNoteActivity.class).setup().get();
        RecyclerView notes = activity.findViewById(R.id.rv_notes);
        // Idling the main looper lets the list load and bind before the count and first row are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, notes.getAdapter().getItemCount());
        // "Review" was saved after "Standup", so it heads the list when the order is newest first.
        assertEquals("Review", ((TextView) notes.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        notes.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 is used when the extra is missing; the assert needs the real id.
        assertEquals(newerId, detail.getLongExtra("mid", 0));

        // The new-note button starts the recorder screen, which the next started activity must be.
        activity.findViewById(R.id.tv_new_note).performClick();
        assertEquals(VoiceRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
