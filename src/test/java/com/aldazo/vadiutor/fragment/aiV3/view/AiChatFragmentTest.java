/*
 * Hosts AiChatFragment in a bare AppCompatActivity and points its chat socket, through the
 * "vadiutor.ws" property set once for the class, at a local StubServer. The typed test checks that
 * a blank entry sends nothing, that a question gets the server's "You asked:" answer, and that a
 * reused row holder shows only its own side. It then polls the chat database on a worker until
 * both messages are stored. The voice test feeds a fake microphone through ShadowAudioRecord and
 * waits for an answer naming the byte count. The shared helpers search the view tree for text and
 * pump the main looper while waiting.
 */
package com.aldazo.vadiutor.fragment.aiV3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.aichat.database.ai.AiChatDatabase;
import com.aldazo.aichat.database.ai.AiConversation;
import com.aldazo.aichat.database.ai.AiMessage;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.fragment.aiV3.vm.AiChatViewModel;
import com.aldazo.vadiutor.utils.MarkdownUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.AiChatSocketRepository;

// The chat socket and database are app-wide singletons: the typed chat runs first, on an empty database.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AiChatFragmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and the socket URL is read back from it.
        server = StubServer.start(0);
        System.setProperty("vadiutor.ws", server.wsUrl());
    }

    @AfterClass
    public static void stopServer() {
        // The shared socket is disconnected before the server stops, so later classes do not start
        // with a connection to it.
        AiChatSocketRepository.getInstance().disconnect();
        System.clearProperty("vadiutor.ws");
        server.stop();
    }

    @Test
    public void typedQuestionIsAnsweredShownAndStoredButBlankIsNotSent() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // MainActivity, the tab's host, sets up the Markdown renderer the answers are shown with.
        MarkdownUtils.INSTANCE.init(activity, "");
        AiChatFragment fragment = new AiChatFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Sending needs the socket, so both tests wait for it to connect before pressing anything.
        waitFor(AiChatSocketRepository.getInstance()::isCurrentlyConnected);

        EditText input = activity.findViewById(R.id.btn_et);
        RecyclerView list = activity.findViewById(R.id.rcy_ai_chat);
        // A whitespace-only entry counts as blank.
        input.setText("   ");
        activity.findViewById(R.id.ic_send).performClick();
        idle();
        // No row at all means the blank entry was neither shown nor sent.
        assertEquals(0, list.getAdapter().getItemCount());

        input.setText("What was decided?");
        activity.findViewById(R.id.ic_send).performClick();
        waitFor(() -> shows(list, "You asked: \"What was decided?\""));
        // After a successful send, the input is emptied.
        assertEquals("", input.getText().toString());
        // A row shows only its own side, also when its holder showed the other side before (as when scrolled).
        RecyclerView.Adapter adapter = list.getAdapter();
        // Position 0 is the question and position 1 is the answer; one holder is bound to the
        // answer and then reused for the question.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        assertTrue(shownText(holder.itemView).startsWith("You asked: \"What was decided?\""));
        adapter.bindViewHolder(holder, 0);
        // An exact match means no text from the answer side stayed visible after the rebind.
        assertEquals("What was decided?", shownText(holder.itemView));

        // The question and the whole streamed answer are kept in the chat database.
        List<AiMessage> stored = Executors.newSingleThreadExecutor().submit(() -> {
            AiChatDatabase db = AiChatDatabase.Companion.getDatabase(activity);
            // Polls up to 100 × 50 ms (about 5 s) for user 0's first conversation to have two
            // messages with a non-empty answer; it returns null if that never happens, and the
            // asserts below then fail.
            for (int i = 0; i < 100; i++) {
                // The typed test runs first on an empty database, so the first conversation for
                // user 0 is the one just made.
                List<AiConversation> conversations = db.conversationDao().getAllConversations(0);
                if (!conversations.isEmpty()) {
                    List<AiMessage> messages = db.messageDao().getMessagesByConversation(conversations.get(0).getId());
                    if (messages.size() == 2 && messages.get(1).getContent() != null && !messages.get(1).getContent().isEmpty()) {
                        return messages;
                    }
                }
                Thread.sleep(50);
            }
            return null;
        }).get();
        assertEquals("What was decided?", stored.get(0).getContent());
        assertTrue(stored.get(1).getContent().startsWith("You asked: \"What was decided?\""));
    }

    /** Voice: what the microphone records while the button is held reaches the server once and is asked. */
    @Test
    public void voiceRecordedWhileTheButtonIsHeldIsSentOnceAndAsked() throws Exception {
        // left holds the bytes the fake microphone still has to give; reads counts every read
        // call.
        AtomicInteger left = new AtomicInteger();
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                int n = Math.min(size, left.get());
                left.addAndGet(-n);
                if (n == 0) SystemClock.sleep(5);
                return n;
            }
        });
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The record permission is granted before the voice button is pressed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MarkdownUtils.INSTANCE.init(activity, "");
        AiChatFragment fragment = new AiChatFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(AiChatSocketRepository.getInstance()::isCurrentlyConnected);
        // Taken with the fragment as owner, to watch the pre-buffer state the recording waits for.
        AiChatViewModel vm = new ViewModelProvider(fragment).get(AiChatViewModel.class);

        // The voice button is pressed, and the test waits until the pre-buffer reports ready
        // before holding the record button.
        activity.findViewById(R.id.ic_record_send).performClick();
        waitFor(() -> Boolean.TRUE.equals(vm.getPreBufferInitialized().getValue()));
        View button = activity.findViewById(R.id.btn_record_send);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The button is held for 700 ms of looper time before any audio exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Makes 10000 bytes available and waits until the recorder has read them all.
        left.set(10000);
        while (left.get() > 0) Thread.sleep(5);
        // Two more reads after the drain mean the recorder has come back for more and found
        // nothing, so all 10000 bytes were taken before release.
        int after = reads.get();
        while (reads.get() < after + 2) Thread.sleep(5);
        // Releasing the button ends the recording, and the audio is sent.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        RecyclerView list = activity.findViewById(R.id.rcy_ai_chat);
        // The answer names 10000 bytes, so all the held audio reached the server as one message.
        waitFor(() -> shows(list, "You asked: \"Spoken audio of 10000 bytes"));
    }

    /** Whether the view, or a view inside it, is a text view holding [text]. */
    public static boolean shows(View view, String text) {
        // Search is depth-first and matches on contains, not equality, and it ignores visibility.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The texts of the visible text views in the view (their parents visible too), joined by "|". */
    private static String shownText(View view) {
        // A view that is not VISIBLE adds nothing, and neither does anything inside it.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = shownText(((ViewGroup) view).getChildAt(i));
                // The separator goes only between non-empty parts, so texts "Q" and "A" give "Q|A"
                // and a lone "Q" gives "Q".
                if (!child.isEmpty()) text.append(text.length() > 0 ? "|" : "").append(child);
            }
        }
        return text.toString();
    }

    /** Runs the main looper's tasks for the next 50 ms, the chat's delayed drains and frames included. */
    private static void idle() {
        // Runs every main-looper task that falls due within the next 50 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 750 rounds of 50 ms looper time plus a 20 ms sleep (37.5 s simulated, about 15 s
        // real); the condition is asserted once more at the end.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
