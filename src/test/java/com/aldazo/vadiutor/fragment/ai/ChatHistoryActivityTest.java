/*
 * Drives the chat-history screen against the real AiChatRepository. Conversations are made on a
 * worker thread, because Room refuses these calls on the main thread. The screen is built, and the
 * test pumps the main looper until a row with the wanted title appears, then sends raw touch
 * events to that row. A tap must finish the screen with RESULT_OK and the conversation id. A left
 * swipe exposes delete, and confirming the dialog must remove both the row and the stored
 * conversation. The last two tests tap after a recreate and close the screen while the history is
 * still loading.
 */
package com.aldazo.vadiutor.fragment.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.aldazo.aichat.database.ai.AiChatRepository;
import com.aldazo.vadiutor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {

    /**
     * The repository is an app-wide instance and is never cleared here, so rows are found by title
     * rather than by position.
     */
    private final AiChatRepository repository = AiChatRepository.Companion.getInstance(ApplicationProvider.getApplicationContext());

    @Test
    public void tappedConversationReopensAndSwipedOneIsDeleted() throws Exception {
        long kept = onWorker(() -> conversation("Budget meeting"));
        long dropped = onWorker(() -> conversation("Old question"));

        Activity pick = Robolectric.buildActivity(ChatHistoryActivity.class).setup().get();
        RecyclerView list = pick.findViewById(R.id.rv_history);
        waitFor(() -> row(list, "Budget meeting") != null);
        View content = row(list, "Budget meeting").findViewById(R.id.ll_content);
        // A down and an up at the same x make a tap; the same view takes the swipe in the next
        // test.
        touch(content, MotionEvent.ACTION_DOWN, 0);
        touch(content, MotionEvent.ACTION_UP, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The screen returns the conversation id as text, so the long id is compared through
        // String.valueOf.
        assertEquals(String.valueOf(kept), ChatHistoryActivity.getResultConversationId(shadowOf(pick).getResultIntent()));

        Activity delete = Robolectric.buildActivity(ChatHistoryActivity.class).setup().get();
        RecyclerView list2 = delete.findViewById(R.id.rv_history);
        waitFor(() -> row(list2, "Old question") != null);
        View item = row(list2, "Old question");
        View row = item.findViewById(R.id.ll_content);
        touch(row, MotionEvent.ACTION_DOWN, 0);
        // The touch moves left from x 300 to 200 and then to 100, then lifts there, which exposes
        // the delete button.
        touch(row, MotionEvent.ACTION_MOVE, -100);
        touch(row, MotionEvent.ACTION_MOVE, -200);
        touch(row, MotionEvent.ACTION_UP, -200);
        item.findViewById(R.id.ll_delete).performClick();
        // The confirm dialog is the latest dialog shown, so it is read from ShadowDialog right
        // after the click.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> row(list2, "Old question") == null);
        // The row can vanish before the stored conversation is deleted, so this polls the
        // repository for up to 50 × 20 ms (about 1 s) first.
        for (int i = 0; i < 50 && onWorker(() -> repository.getConversationByIdSync(dropped)) != null; i++) Thread.sleep(20);
        assertNull(onWorker(() -> repository.getConversationByIdSync(dropped)));
        assertTrue(onWorker(() -> repository.getConversationByIdSync(kept)) != null);
    }

    @Test
    public void tapAfterRotationStillReopensConversation() throws Exception {
        long id = onWorker(() -> conversation("Rotated chat"));

        // recreate() rebuilds the activity as a configuration change does, and get() returns the
        // new instance, so the tap below reaches the rebuilt screen.
        Activity pick = Robolectric.buildActivity(ChatHistoryActivity.class).setup().recreate().get();
        RecyclerView list = pick.findViewById(R.id.rv_history);
        waitFor(() -> row(list, "Rotated chat") != null);
        View content = row(list, "Rotated chat").findViewById(R.id.ll_content);
        touch(content, MotionEvent.ACTION_DOWN, 0);
        touch(content, MotionEvent.ACTION_UP, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(String.valueOf(id), ChatHistoryActivity.getResultConversationId(shadowOf(pick).getResultIntent()));
    }

    /** Leaving the screen before it shows its loaded history, with an untitled chat in it, doesn't crash. */
    @Test
    public void leavingAsTheHistoryLoadsDoesNotCrash() throws Exception {
        // This conversation has no title and no message.
        onWorker(() -> repository.createConversationSync(0, "openai", 0, null, null));

        ActivityController<ChatHistoryActivity> screen = Robolectric.buildActivity(ChatHistoryActivity.class)
                .create().start().resume();
        ChatHistoryFragment history = (ChatHistoryFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The load runs first on the history's one worker, so it has handed its rows to the UI thread.
        history.executor.submit(() -> { }).get();
        // The screen is torn down and the main looper is drained afterwards, so any posted row
        // updates run against the destroyed screen; the test passes if nothing throws.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the conversation a title and one user message with the same text, and returns the id
     * used to check the screen's result.
     */
    private long conversation(String title) {
        long id = repository.createConversationSync(0, "openai", 0, null, null);
        repository.updateConversationTitleSync(id, title);
        repository.sendUserMessageSync(id, 0, title);
        return id;
    }

    /**
     * Each call uses a new single-thread executor and blocks on get(), so a Room error comes back
     * as an ExecutionException and fails the test.
     */
    private static <T> T onWorker(Callable<T> task) throws Exception {
        // Room refuses these calls on the main thread; the app makes them from a worker.
        return Executors.newSingleThreadExecutor().submit(task).get();
    }

    private static void touch(View view, int action, float dx) {
        // The event is at x = 300 + dx, y = 40; setLocation sets the same point, so dx is the only
        // thing that changes between the events of a swipe.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 300 + dx, 40, 0);
        e.setLocation(300 + dx, 40);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Only rows laid out as children are searched, so null means the title is not on screen, not
     * that it is missing from the data.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Up to 200 rounds, each moving the looper clock 50 ms and sleeping 20 ms so worker threads
     * can progress (about 10 s simulated, 4 s real); the condition is asserted once more at the
     * end.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
