/*
 * Opens H5TranscriptEditActivity for recording 42 through its companion's createIntent and checks
 * the URL its WebView loaded. It then opens the asset named by that URL and checks the page
 * contains the update endpoint path and the AndroidBridge name.
 */
package com.aldazo.vadiutor.fragment.record.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.aldazo.vadiutor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class H5TranscriptEditActivityTest {

    /** The transcript editor opens the editor page shipped in assets for this recording. */
    @Test
    public void opensTheBundledEditorPageForTheRecording() throws Exception {
        Activity activity = Robolectric.buildActivity(H5TranscriptEditActivity.class,
                H5TranscriptEditActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 42L)).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The recording id 42 ends up in the fragment after "#/edit/transcript/".
        assertEquals("file:///android_asset/summary_editor/index.html#/edit/transcript/42", url);

        String asset = url.substring("file:///android_asset/".length(), url.indexOf('#'));
        try (InputStream in = activity.getAssets().open(asset)) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("ai/recording/updateContent"));
            assertTrue(page.contains("AndroidBridge"));
        }
    }
}
