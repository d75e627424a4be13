/*
 * Imports an audio file through MainActivity's import dialog. pick taps the dialog's first item,
 * checks that the system document picker was requested, and answers it with a file URI as the
 * picker's result. A generated WAV of silence must then show up in the home list as an MP3 file. A
 * text file named .wav must instead bring up the converter error dialog with the format message
 * and add no row.
 */
package com.aldazo.vadiutor.activity.home.fileimport;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.ServerTestSupport;
import unnamed.FileRecordAdapter;

/** An audio file picked through Main's import dialog is converted to MP3 and listed on the home tab; one the converter can't read is reported. */
@RunWith(RobolectricTestRunner.class)
public class FileImportDialogTest extends ServerTestSupport {

    @Test
    public void pickedWavIsConvertedAndListedAndAnUnreadableFileShowsTheFormatError() throws Exception {
        CloudAccount.signIn(server, "import@example.com");
        // The phone has room for the copies.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home fragment is resumed, so that the picks below land on a live screen.
        settleUntil(() -> main.fileFragment != null && main.fileFragment.isResumed());

        pick(main, wav(new File(MyApp.getInst().getCacheDir(), "interview.wav")));
        // Conversion and listing run asynchronously; the row keeps the picked file's name as its
        // alias.
        settleUntil(() -> imported(main, "interview.wav") != null);
        byte[] mp3 = Files.readAllBytes(new File(imported(main, "interview.wav").getRecordFilePath()).toPath());
        // The converted file starts with an MP3 frame or its ID3 tag.
        assertTrue((mp3[0] & 0xff) == 0xff || new String(mp3, 0, 3).equals("ID3"));

        File broken = new File(MyApp.getInst().getCacheDir(), "broken.wav");
        // The content has no RIFF header, so it is not a WAV file despite its name.
        Files.write(broken.toPath(), "not audio at all".getBytes());
        pick(main, broken);
        settleUntil(() -> errorDialog(main) != null && errorDialog(main).getView() != null);
        assertEquals(main.getString(R.string.error_format_not_supported),
                ((TextView) errorDialog(main).getView().findViewById(R.id.tv_converter_err_tips)).getText().toString());
        assertNull(imported(main, "broken.wav"));
    }

    /** Opens Main's import dialog, taps "pick a file" and answers the picker with the file. */
    private static void pick(MainActivity main, File file) throws Exception {
        // Taps closer than half a second apart are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.btnImport).performClick();
        settleUntil(() -> main.importDialog.getView() != null);
        main.importDialog.getView().findViewById(R.id.import_view_item_01).performClick();

        // Returns the start-for-result request the activity made, and receiveResult hands its
        // result back as if the picker had returned this file.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static ConverterErrorDialog errorDialog(MainActivity main) {
        return (ConverterErrorDialog) main.fileFragment.getChildFragmentManager().findFragmentByTag("ConverterErrorDialog");
    }

    private static RecordDBMessage imported(MainActivity main, String alias) {
        for (FileRecordAdapter.RecordItem item : main.fileFragment.fileAdapter.getData()) {
            if (alias.equals(item.getMessage().getRecordAliasName())) return item.getMessage();
        }
        return null;
    }

    /** Half a second of 8 kHz mono 16-bit silence. */
    private static File wav(File file) throws IOException {
        // With 4000 samples at 2 bytes each, the data chunk holds 8000 bytes. The RIFF size is 36
        // + 8000 = 8036, the file length minus 8. The byte rate is 8000 × 1 channel × 2 bytes =
        // 16000, and format 1 is PCM. ByteBuffer.allocate zero-fills, so the samples are silent.
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        Files.write(file.toPath(), b.array());
        return file;
    }
}
