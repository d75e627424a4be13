/*
 * Seeds the stub server with one transcribed recording through the API, then walks the diary
 * screens as a user would. The server state is built first with blocking calls: an upload, a
 * transcript request and a fetch of the transcript, so the list finds the day when it loads. The
 * list must show a month row and a card, and the card opens the detail screen built from the
 * intent it started. That screen's share dialog ends in a chooser for a PDF.
 */
package com.aldazo.vadiutor.fragment.diary;

import static com.aldazo.vadiutor.activity.login.RegisterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepositoryTest;
import com.aldazo.vadiutor.fragment.record.CommitRecordTransBean;
import com.aldazo.vadiutor.utils.MarkdownUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.ServerTestSupport;
import unnamed.ApiProvider;
import unnamed.ApiService2;

/** The diary lists the day of a transcribed recording; the entry opens in the detail screen and is shared as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class DiaryListActivityTest extends ServerTestSupport {

    @Test
    public void aDayWithARecordingIsListedOpensAndIsShared() throws Exception {
        // A fresh account on the stub server, so the list holds only this upload.
        HomeFileRepositoryTest.logIn(server, "diary@example.com");
        ApiService2 api = ApiProvider.getApiService();
        // A 32000-byte file stored under one name and shown under another; the detail content is
        // checked for the shown name.
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "0A1B.mp3", RequestBody.create(new byte[32000], MediaType.get("application/octet-stream")))
                .addFormDataPart("fileName", "Standup.mp3")
                .addFormDataPart("startTime", "2026-03-05 09:00:00")
                .build();
        // The server's reply gives the new recording's id, which the next two calls use.
        int id = api.createPrecisionData(upload).blockingFirst().getData().getRecordingId();
        // blockingFirst waits for each reply, so the transcript is requested and read before the
        // diary loads.
        api.commitRecordTranscript(new CommitRecordTransBean(id, "en", "en", 1)).blockingFirst();
        api.getTransData(id).blockingFirst();

        // Opened from Main's function tab; Main sets up the Markdown renderer at its start.
        DiaryListActivity list = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
        // The Markdown renderer is set up by hand here, after the list exists and before the
        // detail screen renders.
        MarkdownUtils.INSTANCE.init(list, "");
        // Its back button shows.
        assertNotNull(((ImageView) list.findViewById(R.id.iv_back)).getDrawable());
        // Its title bar names the screen.
        assertEquals(list.getString(R.string.diary_title), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rv_diary);
        // A month row, then the day's card.
        waitFor(() -> rows.getChildCount() == 2);
        // The click goes to the card inside the row, which is what starts the detail screen.
        rows.getChildAt(1).findViewById(R.id.layout_card).performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        // Built from the started intent, so the detail screen gets whatever the card put in it.
        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, open).setup().get();
        TextView headline = detail.findViewById(R.id.tv_headline);
        waitFor(() -> headline.getText().length() > 0);
        // One recording, and 2 s as the length the stub gives the 32000-byte upload.
        assertEquals("1 recordings, 2 s", headline.getText().toString());
        String content = ((TextView) detail.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.contains("Standup.mp3"));

        // Shared as a PDF: the document is fetched and offered to other apps.
        detail.findViewById(R.id.iv_share).performClick();
        // The share dialog lists the export formats; the first is the one whose chooser carries
        // the PDF type.
        LinearLayout formats = ShadowDialog.getLatestDialog().findViewById(R.id.ll_export_items);
        formats.getChildAt(0).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The document is fetched in the background, so the test waits; peek leaves the intent
        // queued for the next line.
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose type must be PDF.
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
