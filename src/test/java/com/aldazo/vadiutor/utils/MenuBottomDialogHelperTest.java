package com.aldazo.vadiutor.utils;

import static com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport.waitFor;
import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepositoryTest;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.record.CommitRecordTransBean;
import com.aldazo.vadiutor.fragment.record.bean.ShareUrlBean;
import com.aldazo.vadiutor.fragment.record.model.PrecisionTransferStatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.ServerTestSupport;
import unnamed.ApiProvider;
import unnamed.ApiService2;
import unnamed.DeviceInfo2;
import unnamed.ExportMenuDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuBottomDialogHelperTest extends ServerTestSupport {

    /** D5: an uploaded recording gets a share link whose page shows the recording. */
    @Test
    public void shareLinkOfAnUploadedRecordingOpensItsPage() throws Exception {
        HomeFileRepositoryTest.logIn(server, "share@example.com");
        // As when a pen is connected (PenConnectionListener): requests carry its name and identify.
        DeviceInfo2.deviceName = "Pen";
        DeviceInfo2.deviceIdentify = "AA:BB";
        File audio = File.createTempFile("talk", ".wav");
        Files.write(audio.toPath(), new byte[32000]);
        AtomicInteger recordId = new AtomicInteger();
        new PrecisionTransferStatusModel().uploadRecordFile(true, null, "74616c6b", "talk.wav", "AA:BB",
                audio.getPath(), 1, "en", "en", 1, event -> {
                    recordId.set(event.recordId);
                    return Unit.INSTANCE;
                }, null);
        waitFor(() -> recordId.get() > 0);

        AtomicReference<ShareUrlBean> link = new AtomicReference<>();
        MenuBottomDialogHelper.INSTANCE.createShareUrl((long) recordId.get(), (ok, bean) -> {
            if (ok) link.set(bean);
            return Unit.INSTANCE;
        });
        waitFor(() -> link.get() != null);

        try (InputStream in = new URL(link.get().getShareUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("talk"));
        }
    }

    /** D5: a transcript exported as DOCX, PDF or PNG is downloaded and shared as a file of that type holding the text. */
    @Test
    public void transcriptExportsAreFilesOfTheAskedTypes() throws Exception {
        HomeFileRepositoryTest.logIn(server, "export@example.com");
        ApiService2 api = ApiProvider.getApiService();
        int id = api.createPrecisionData(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "lecture.mp3", RequestBody.create(new byte[16000], MediaType.get("audio/mpeg")))
                .addFormDataPart("fileIdentify", "20250211100000").addFormDataPart("fileName", "lecture.mp3")
                .build()).blockingFirst().getData().getRecordingId();
        api.commitRecordTranscript(new CommitRecordTransBean(id, "en", "en", 1)).blockingFirst();
        while (api.getTransData(id).blockingFirst().getData().getTranscriptStatus() != 20) Thread.sleep(10);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("downloads");

        for (String format : new String[]{"docx", "pdf", "png"}) {
            ExportMenuDialog dialog = ExportMenuDialog.getInstance(activity, format, new ArrayList<>(), (type, d) -> Unit.INSTANCE);
            MenuBottomDialogHelper.INSTANCE.exportFromServer(id, "Lecture", format, MenuBottomDialogHelper.TYPE_EXPORT_TRANS, dialog);
            settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(format.equals("docx") ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    : format.equals("pdf") ? "application/pdf" : "image/png", share.getType());
            File file = dir.listFiles((d, name) -> name.endsWith("." + format))[0];
            byte[] bytes = Files.readAllBytes(file.toPath());
            if (format.equals("docx")) {
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                    while (!zip.getNextEntry().getName().equals("word/document.xml")) zip.closeEntry();
                    assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("Recording lecture.mp3"));
                }
            } else if (format.equals("pdf")) {
                try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.Loader.loadPDF(bytes)) {
                    assertTrue(new org.apache.pdfbox.text.PDFTextStripper().getText(pdf).contains("Speaker 1: Recording lecture.mp3"));
                }
            } else {
                assertEquals(800, ImageIO.read(new ByteArrayInputStream(bytes)).getWidth());
            }
        }
    }

    /** D5: a recording's audio exported as MP3 is put in the media store and offered to share. */
    @Test
    public void audioExportedAsMp3IsStoredAndShared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File mp3 = new File(activity.getFilesDir(), "6c6563.mp3");
        byte[] audio = new byte[3000];
        audio[0] = (byte) 0xFF;
        Files.write(mp3.toPath(), audio);
        RecordDBMessage msg = new RecordDBMessage(0, "AA:BB", "6c6563", "Lecture", mp3.getPath(), "", "3000", 1, 1000L,
                1, 0, System.currentTimeMillis(), 0L, 0L, 0L, "", false, false, 0, "");

        MenuBottomDialogHelper.INSTANCE.showMenuShareBottomDialog(activity, msg, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_export_audio).performClick();
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExportMenuDialog);
        LinearLayout formats = ShadowDialog.getLatestDialog().findViewById(R.id.ll_export_items);
        assertEquals("MP3", ((TextView) formats.getChildAt(0)).getText().toString());
        formats.getChildAt(0).performClick();

        settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mpeg", share.getType());
        Uri stored = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(stored)) {
            assertArrayEquals(audio, in.readAllBytes());
        }
    }
}
