/*
 * Seeds two local records for the signed-in user and opens search from the home tab's search icon.
 * It submits a query through the keyboard's search action and expects only the matching record.
 * Once the text is cleared, the screen must go back to the history, with the query at its top.
 */
package com.aldazo.vadiutor.activity.home.search;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Executors;

import stubserver.ServerTestSupport;

/** Recordings searched from the home tab's search icon, with the submitted query kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchFileActivityTest extends ServerTestSupport {

    @Test
    public void searchFromHomeFindsTheMatchingRecordingAndKeepsTheQuery() throws Exception {
        // The records carry the signed-in user's id, the same id the home screen loads them under.
        int userId = Integer.parseInt(CloudAccount.signIn(server, "search@example.com").getUserId());
        Executors.newSingleThreadExecutor().submit(() -> MyApp.getInst().getRecordDao().insertAll(Arrays.asList(
                new RecordDBMessage(userId, "AA:BB", "3031", "Budget review", "/none1.mp3", "", "10", 1, 1000L, 10, 0,
                        1704067201000L, 0L, 0L, 0L, "", false, false, 0, ""),
                new RecordDBMessage(userId, "AA:BB", "3032", "Team lunch", "/none2.mp3", "", "10", 1, 1000L, 10, 0,
                        1704067202000L, 0L, 0L, 0L, "", false, false, 0, "")))).get();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settleUntil(() -> main.fileFragment != null && main.fileFragment.isResumed());
        main.findViewById(R.id.iv_file_search).performClick();
        // Robolectric records the intent instead of starting the activity, so the search screen is
        // built from that intent and keeps whatever it carries.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchFileActivity search = Robolectric.buildActivity(SearchFileActivity.class, intent).setup().get();

        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("budget");
        // Sends the keyboard's search action, which submits the query typed above.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settleUntil(() -> search.resultAdapter.getData().size() == 1);
        // The lowercase query matches the capitalised title, and "Team lunch" is left out.
        assertEquals("Budget review", search.resultAdapter.getData().get(0).getMessage().getRecordAliasName());
        assertEquals(View.VISIBLE, search.findViewById(R.id.files_recyclerview).getVisibility());

        // Cleared, the screen goes back to the history, which holds the submitted query.
        edit.setText("");
        // Checked right after setText with no settling in between, so the switch to the history
        // takes place as the text changes.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_file_log_view).getVisibility());
        // The first history entry is the query just submitted.
        assertEquals("budget", search.searchLogAdapter.getItem(0).searchText);
    }
}
