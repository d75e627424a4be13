/*
 * Checks that the marker sheet writes a confirmed marker to the record database and shows it when
 * opened again. A bare FragmentActivity hosts the sheet. After confirming, a polling helper
 * queries the marker table with SQL until a row appears, running the main looper between tries. A
 * second sheet opened with -1 is then polled until its list adapter holds that one row.
 */
package com.aldazo.vadiutor.fragment.fileV3.marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.record.RecordMessageDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A marker confirmed in the marker sheet is saved and listed when the sheet opens again. */
@RunWith(RobolectricTestRunner.class)
public class RecordMarkerDialogTest {

    /** Runs the main looper until the marker table holds a row for the recording; returns its timestamps. */
    private static long[] waitForMarkers(String identify, String fileName) throws Exception {
        // Opens the record database through the app's own accessor, so the rows the dialog wrote
        // can be queried.
        RecordMessageDatabase db = RecordMessageDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // At most 200 tries, about 4 s of sleeping plus looper runs; after that an empty array
        // comes back, so the caller's length check fails instead of hanging.
        for (int i = 0; i < 200; i++) {
            // Runs posted main-thread work, such as the dialog's callbacks, on each round.
            shadowOf(Looper.getMainLooper()).idle();
            // Matches on both the recording id and the file name; try-with-resources closes each
            // cursor before the sleep.
            try (Cursor c = db.query("SELECT timestamp FROM record_markers WHERE identify = ? AND fileName = ?",
                    new Object[]{identify, fileName})) {
                if (c.getCount() > 0) {
                    long[] out = new long[c.getCount()];
                    // Copies each row's timestamp in cursor order.
                    for (int k = 0; c.moveToNext(); k++) out[k] = c.getLong(0);
                    return out;
                }
            }
            Thread.sleep(20);
        }
        return new long[0];
    }

    @Test
    public void confirmedMarkerIsSavedAndListed() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Opened for rec-1 and a.mp3 at 65 000 ms; confirming should store that time.
        RecordMarkerDialog dialog = RecordMarkerDialog.Companion.newInstance("rec-1", "a.mp3", 65_000L);
        dialog.show(activity.getSupportFragmentManager(), "marker");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.requireView().findViewById(R.id.btnConfirm).performClick();

        long[] saved = waitForMarkers("rec-1", "a.mp3");
        assertEquals(1, saved.length);
        // The saved timestamp equals the time the sheet was opened with.
        assertEquals(65_000L, saved[0]);

        // A second sheet for the same recording, given -1 as its time; it lists the markers
        // already saved.
        RecordMarkerDialog again = RecordMarkerDialog.Companion.newInstance("rec-1", "a.mp3", -1L);
        again.show(activity.getSupportFragmentManager(), "marker2");
        RecyclerView list = null;
        // The list fills asynchronously, so the view is looked up again on each round until its
        // adapter holds the single marker.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = again.requireView().findViewById(R.id.rvMarkers);
            if (list.getAdapter() != null && list.getAdapter().getItemCount() == 1) break;
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // The list shows once it has a row.
        assertTrue(list.getVisibility() == android.view.View.VISIBLE);
    }
}
