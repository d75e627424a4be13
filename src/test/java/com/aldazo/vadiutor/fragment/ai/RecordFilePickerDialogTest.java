/*
 * Runs from the app's start to an answered chat. A recording is shared in and opened from home,
 * transcribed from its detail screen, and the test returns to Main. An AI pen is then connected
 * from home so that the AI tab appears. In the chat, the attachment menu's file picker lists the
 * single recording, which is attached; a question sent over the stub server's socket comes back
 * with the file's name. The tear-down disconnects the socket and pen, stops scanning and closes
 * Main, because these outlive the test.
 */
package com.aldazo.vadiutor.fragment.ai;

import static com.aldazo.vadiutor.fragment.ai.AiFolderPickerDialogTest.connectAiPenFromHome;
import static com.aldazo.vadiutor.fragment.aiV3.view.AiChatFragmentTest.shows;
import static com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport.sharedAndOpenedFromHome;
import static com.aldazo.vadiutor.fragment.scan.AddDeviceActivityTest.allowScanning;
import static com.aldazo.vadiutor.fragment.sync.CloudAccount.waitFor;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport;
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivity;
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivityTest;
import com.aldazo.vadiutor.fragment.fileV3.view.TranscriptFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTestSupport;
import unnamed.AiChatSocketRepository;
import unnamed.BleScanner;

/** A recording shared into the app and summarised from its detail screen, picked in the AI chat, is named in the answer. */
@RunWith(RobolectricTestRunner.class)
public class RecordFilePickerDialogTest extends ServerTestSupport {

    /**
     * The socket is disconnected before its URL property is cleared, and Main is closed last,
     * after the pen it used.
     */
    @After
    public void tearDown() {
        AiChatSocketRepository.getInstance().disconnect();
        // Clears the property so that later tests do not connect to this test's server.
        System.clearProperty("vadiutor.ws");
        BleScanner.INSTANCE.stopScan(MyApp.getInst(), "test end");
        PenTestSupport.disconnect();
        FileV3TestSupport.closeMain();
    }

    @Test
    public void summarisedRecordingPickedInTheAiChatIsNamedInTheAnswer() throws Exception {
        allowScanning();
        // The chat connects to the stub server's socket once Main makes its AI fragment.
        System.setProperty("vadiutor.ws", server.wsUrl());
        // The helper signs the account in on the stub server, shares a 16000-byte file with this
        // name and returns the opened detail screen.
        FileDetailActivity detail = sharedAndOpenedFromHome(server, "picker@example.com", "Budget review.mp3", new byte[16000]);
        // Starts a transcription from the transcript tab's default button; the start sheet is then
        // confirmed with false.
        FileDetailActivityTest.fragment(detail, TranscriptFragment.class).requireView().findViewById(R.id.cvDefaultButton).performClick();
        FileDetailActivityTest.confirmStartSheet(detail, false);
        // The success group may not exist yet, so it is checked for null before isShown.
        waitFor(() -> detail.findViewById(R.id.groupTranscriptionSuccess) != null && detail.findViewById(R.id.groupTranscriptionSuccess).isShown());
        // Going back returns to Main, which FileV3TestSupport holds.
        detail.onBackPressed();

        MainActivity main = FileV3TestSupport.main.get();
        // The helper returns the AI tab once it shows, and clicking it opens the chat.
        connectAiPenFromHome(main, new FakeRecordPen("AA:BB:CC:DD:EE:27", "HE-A1", "SN0027")).performClick();
        View chat = main.aiChatFragment.requireView();
        chat.findViewById(R.id.iv_add_attachment).performClick();
        waitFor(() -> child(main, "attachment_menu") != null && child(main, "attachment_menu").getView() != null);
        child(main, "attachment_menu").requireView().findViewById(R.id.ll_select_file).performClick();
        // The picker counts as ready only when its list has exactly one row, the recording shared
        // above.
        waitFor(() -> child(main, "record_file_picker") != null && child(main, "record_file_picker").getView() != null
                && ((RecyclerView) child(main, "record_file_picker").requireView().findViewById(R.id.rv_records)).getChildCount() == 1);
        ((RecyclerView) child(main, "record_file_picker").requireView().findViewById(R.id.rv_records)).getChildAt(0).performClick();
        // Confirming puts the picked recording into the chat's attachment strip, which the next
        // wait checks by its name without the extension.
        child(main, "record_file_picker").requireView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> shows(chat.findViewById(R.id.ll_attachments), "Budget review"));
        // Sending needs the chat socket, so the test waits for it to connect first.
        waitFor(AiChatSocketRepository.getInstance()::isCurrentlyConnected);
        ((EditText) chat.findViewById(R.id.btn_et)).setText("What was agreed?");
        chat.findViewById(R.id.ic_send).performClick();
        // The stub server's answer names the attached file, which shows the attachment went out
        // with the question.
        waitFor(() -> shows(chat.findViewById(R.id.rcy_ai_chat), "read: Budget review"));
    }

    private static Fragment child(MainActivity main, String tag) {
        return main.aiChatFragment.getChildFragmentManager().findFragmentByTag(tag);
    }
}
