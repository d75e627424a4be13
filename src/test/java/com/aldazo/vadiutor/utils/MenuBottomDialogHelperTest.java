/*
 * Drives a recording's detail screen, reached through sharedAndOpenedFromHome, through its share
 * menu and export sheet, and checks what the app hands to other apps. shareMenu taps the share
 * button and returns the MenuShareDialog, tap clicks one of its rows, and pick or export chooses a
 * format in the ExportMenuDialog that follows. Each share is started wrapped in a chooser whose
 * EXTRA_INTENT holds the real intent. The tests check that intent's type and read its text or the
 * bytes behind its EXTRA_STREAM uri. The helpers idle the main looper before each click so posted
 * work runs first.
 */
package com.aldazo.vadiutor.utils;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport.sharedAndOpenedFromHome;
import static com.aldazo.vadiutor.fragment.sync.CloudAccount.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport;
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivity;
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivityTest;
import com.aldazo.vadiutor.fragment.fileV3.view.TranscriptFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import stubserver.ServerTestSupport;
import unnamed.ExportMenuDialog;
import unnamed.MenuShareDialog;

/** A recording shared into the app and opened from its home-list row is shared and exported from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuBottomDialogHelperTest extends ServerTestSupport {

    /**
     * Runs after each test whether it passed or failed.
     */
    @After
    public void closeMain() {
        FileV3TestSupport.closeMain();
    }

    /** Once transcribed from its detail screen, the recording's share link opens its page and its texts export as DOCX, PDF and PNG. */
    @Test
    public void transcribedRecordingSharesItsLinkAndExportsItsTexts() throws Exception {
        // The audio is 16000 zero bytes; later checks look for the file name lecture.mp3, not for
        // anything in the audio itself.
        FileDetailActivity detail = sharedAndOpenedFromHome(server, "export@example.com", "lecture.mp3", new byte[16000]);
        // The transcript tab's start button opens the start sheet.
        FileDetailActivityTest.fragment(detail, TranscriptFragment.class).requireView().findViewById(R.id.cvDefaultButton).performClick();
        FileDetailActivityTest.confirmStartSheet(detail, false);
        // Its tabs are rebuilt once it is transcribed and summarised.
        waitFor(() -> detail.findViewById(R.id.groupTranscriptionSuccess) != null && detail.findViewById(R.id.groupTranscriptionSuccess).isShown());

        // A messaging app on the phone takes shared text.
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        // A send action with the default category and text/plain describes a plain-text share, so
        // the shadow package manager, which has no other apps, gains one activity able to receive
        // it.
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        ComponentName chat = new ComponentName("com.chat", "com.chat.Send");
        // The activity has to be registered before a filter is attached, since Robolectric's
        // package manager rejects a filter for an unknown component.
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(chat, text);
        MenuShareDialog menu = shareMenu(detail);
        menu.findViewById(R.id.tv_share_record).performClick();
        // Polls with waitFor until the detail activity has started something.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent from Robolectric's queue, so later waits
        // only see new starts; the share itself is read from EXTRA_INTENT, where a chooser carries
        // it.
        Intent link = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", link.getType());
        // The shared text is the link itself; opening it fetches the page over HTTP, and that page
        // must name the recording.
        try (InputStream in = new URL(link.getStringExtra(Intent.EXTRA_TEXT)).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("lecture.mp3"));
        }

        // The same menu is still open, so the transcript export is tapped on it without reopening
        // it.
        tap(menu, R.id.tv_export_transcript);
        byte[] docx = export("DOCX", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        // A DOCX file is a zip; the loop closes entries until it reaches word/document.xml, where
        // the body text sits, and only that entry is read.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(docx))) {
            while (!zip.getNextEntry().getName().equals("word/document.xml")) zip.closeEntry();
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("Recording lecture.mp3"));
        }
        // No tap comes before the PDF: export only waits for an ExportMenuDialog to be the latest
        // dialog, so the PDF is picked from the sheet that is latest after the DOCX share.
        byte[] pdf = export("PDF", "application/pdf");
        try (org.apache.pdfbox.pdmodel.PDDocument document = org.apache.pdfbox.Loader.loadPDF(pdf)) {
            // PDFBox extracts the page text, and the transcript line must appear with its speaker
            // label in front, whereas the DOCX check only needs the line itself.
            assertTrue(new org.apache.pdfbox.text.PDFTextStripper().getText(document).contains("Speaker 1: Recording lecture.mp3"));
        }
        // The mind map export needs the share menu again, so shareMenu taps the share button
        // afresh before the row is tapped.
        tap(shareMenu(detail), R.id.tv_export_mindmap);
        byte[] png = export("PNG", "image/png");
        // The image must decode as 800 pixels wide; ImageIO.read returns null for bytes it cannot
        // decode, which also fails the test here.
        assertEquals(800, ImageIO.read(new ByteArrayInputStream(png)).getWidth());
    }

    /** The recording's audio exported as MP3 is put in the media store and offered to share. */
    @Test
    public void audioExportedAsMp3IsStoredAndShared() throws Exception {
        // The export must come back byte for byte, so these exact 3000 bytes are compared with
        // what the stored uri yields.
        byte[] audio = new byte[3000];
        audio[0] = (byte) 0xFF;
        FileDetailActivity detail = sharedAndOpenedFromHome(server, "audio@example.com", "lecture.mp3", audio);

        tap(shareMenu(detail), R.id.tv_export_audio);
        // The audio row opens its own export sheet, and pick reads whatever dialog is latest, so
        // the test waits for that sheet first.
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExportMenuDialog);
        pick("MP3");

        // Unlike in export(), this share is looked for on the detail activity rather than on the
        // application.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mpeg", share.getType());
        // EXTRA_STREAM holds the uri of the stored file; reading it through the activity's content
        // resolver must give back the original bytes unchanged.
        Uri stored = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = detail.getContentResolver().openInputStream(stored)) {
            assertArrayEquals(audio, in.readAllBytes());
        }
    }

    /** Taps the detail screen's share button and returns the share menu it opens. */
    private static MenuShareDialog shareMenu(FileDetailActivity detail) throws InterruptedException {
        // One second of main-looper time is idled so that work already posted runs before the
        // share button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.iv_share).performClick();
        // Waiting for isShowing as well as the type keeps the cast below from taking a dialog that
        // was built but not yet shown.
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof MenuShareDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MenuShareDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Uses the same one-second idle as shareMenu, then a plain click on the row with this id;
     * callers wait for any result themselves.
     */
    private static void tap(Dialog dialog, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(id).performClick();
    }

    /** Picks this format in the open export sheet. */
    private static void pick(String format) {
        ViewGroup formats = ShadowDialog.getLatestDialog().findViewById(R.id.ll_export_items);
        // Every row is read as a TextView and compared by its whole text, so a label must match
        // exactly, case included; a matching row is clicked and the loop carries on.
        for (int i = 0; i < formats.getChildCount(); i++) {
            if (format.equals(((TextView) formats.getChildAt(i)).getText().toString())) formats.getChildAt(i).performClick();
        }
    }

    /** Picks the format in the open export sheet and returns the downloaded file the app shares, once it is shared as this type. */
    private static byte[] export(String format, String type) throws Exception {
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExportMenuDialog);
        pick(format);
        // The export shares are looked for on the application's shadow, not on the detail
        // activity's as in the audio test.
        waitFor(() -> shadowOf(MyApp.getInst()).peekNextStartedActivity() != null);
        Intent share = shadowOf(MyApp.getInst()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, share.getType());
        // The stream uri is opened through the application's content resolver and read in full,
        // and try-with-resources closes it once the bytes are copied out.
        try (InputStream in = MyApp.getInst().getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            return in.readAllBytes();
        }
    }
}
