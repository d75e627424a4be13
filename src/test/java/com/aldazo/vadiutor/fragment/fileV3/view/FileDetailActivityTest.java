package com.aldazo.vadiutor.fragment.fileV3.view;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport.sharedAndOpenedFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.base.widget.PlayProgressBar;
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport;
import com.aldazo.vadiutor.fragment.fileV3.adapter.FileDetailTab;
import com.aldazo.vadiutor.fragment.fileV3.marker.RecordMarkerDialog;
import com.aldazo.vadiutor.fragment.record.MediaPlayerUtil;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import stubserver.ServerTestSupport;
import unnamed.ApiProvider;
import unnamed.BottomMenuDialog;
import unnamed.EditNameDialog;
import unnamed.FileDetailPagerAdapter;

/** A recording opened from the home list shows its title and the detail tabs. */
@RunWith(RobolectricTestRunner.class)
public class FileDetailActivityTest extends ServerTestSupport {

    /** The player outlives the screen, as in the app; each test's application (and loopers) end with the test. Main ends, as leaving the app does. */
    @After
    public void releasePlayer() {
        // Releases the singleton player first; closeMain then ends any Main the test stored, and
        // does nothing when there is none.
        MediaPlayerUtil.INSTANCE.release();
        FileV3TestSupport.closeMain();
    }

    @Test
    public void recordingFromTheHomeListOpensWithItsTitleAndTabs() throws Exception {
        // Ten seconds of WAV shared in and opened from the home list.
        FileDetailActivity detail = sharedAndOpenedFromHome(server, "tabs@example.org", "Weekly sync.wav", wav(10));
        ViewPager2 pager = detail.findViewById(R.id.view_pager);
        // The pager's adapter is set only once the recording has loaded, so its count is read
        // after that.
        settleUntil(() -> pager.getAdapter() != null);
        // Transcript, summary and mind map: no insight, todo, markers or shorthand.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals("Weekly sync.wav", ((TextView) detail.findViewById(R.id.tv_file_alias_name)).getText().toString());
    }

    /** A recording never uploaded, renamed from its detail screen's More menu, keeps the new name, and alone, once Main opens again. */
    @Test
    public void localRecordingRenamedFromTheDetailMenuKeepsTheNameAloneOnHome() throws Exception {
        // Signs in but uploads nothing, so both shared files stay local.
        CloudAccount.signIn(server, "rename@example.org");
        ShadowStatFs.registerStats("/", 100000, 100000, 100000); // the phone has room for the copies
        ArrayList<Uri> uris = new ArrayList<>();
        // Both files get two seconds of silence; only their names differ.
        for (String name : new String[]{"First.wav", "Second.wav"}) {
            File shared = new File(MyApp.getInst().getCacheDir(), name);
            Files.write(shared.toPath(), wav(2));
            uris.add(Uri.fromFile(shared));
        }
        // One ACTION_SEND_MULTIPLE brings both files in; storing it in main lets closeMain end it.
        FileV3TestSupport.main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("audio/wav").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)).setup();
        // Set equality waits for exactly the two names, no more.
        CloudAccount.waitForInWallClockTime(() -> homeRows().keySet().equals(Set.of("First.wav", "Second.wav")));
        homeRows().get("Second.wav").performClick(); // the later of the two
        FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class,
                shadowOf(FileV3TestSupport.main.get()).getNextStartedActivity()).setup().get();

        pickFromMenu(detail, 2); // rename
        // The rename dialog is matched by type and by being shown, so a dialog from earlier does
        // not count.
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof EditNameDialog && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("Renamed");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The title on the detail screen changes once the rename is saved.
        settleUntil(() -> "Renamed".equals(((TextView) detail.findViewById(R.id.tv_file_alias_name)).getText().toString()));

        // Main is ended and built again with no intent, so its list comes from storage rather than
        // from a share.
        FileV3TestSupport.closeMain();
        FileV3TestSupport.main = Robolectric.buildActivity(MainActivity.class).setup();
        // The renamed row has replaced Second.wav, with nothing added or duplicated.
        CloudAccount.waitFor(() -> homeRows().keySet().equals(Set.of("First.wav", "Renamed")));
    }

    /** Rotating with the move-to-folder sheet open re-creates the screen; the sheet, whose listener is gone, closes. */
    @Test
    public void rotatingWithTheMoveSheetOpenClosesIt() throws Exception {
        CloudAccount.signIn(server, "rotate@example.org");
        ShadowStatFs.registerStats("/", 100000, 100000, 100000); // the phone has room for the copy
        File shared = new File(MyApp.getInst().getCacheDir(), "Rotated.wav");
        Files.write(shared.toPath(), wav(2));
        FileV3TestSupport.main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("audio/wav").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))).setup();
        CloudAccount.waitForInWallClockTime(() -> homeRows().containsKey("Rotated.wav"));
        homeRows().get("Rotated.wav").performClick();
        ActivityController<FileDetailActivity> detail = Robolectric.buildActivity(FileDetailActivity.class,
                shadowOf(FileV3TestSupport.main.get()).getNextStartedActivity()).setup();

        pickFromMenu(detail.get(), 0); // move to a folder
        // The move sheet is the fragment tagged folder_selection.
        settleUntil(() -> detail.get().getSupportFragmentManager().findFragmentByTag("folder_selection") != null);
        // recreate destroys and rebuilds the activity as a rotation does; the sheet must then be
        // gone.
        detail.recreate();
        settleUntil(() -> detail.get().getSupportFragmentManager().findFragmentByTag("folder_selection") == null);
    }

    /** The rows of Main's home list, by the name each shows. */
    private static Map<String, View> homeRows() {
        // Rows are keyed by the text in their file_name view; rows without that view are skipped,
        // and a repeated name keeps the later row.
        Map<String, View> rows = new HashMap<>();
        MainActivity main = FileV3TestSupport.main.get();
        // Before the home fragment or its view exists this returns an empty map, so pollers simply
        // try again.
        if (main.fileFragment == null || main.fileFragment.getView() == null) return rows;
        RecyclerView list = main.fileFragment.requireView().findViewById(R.id.files_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.file_name);
            if (shown != null) rows.put(shown.getText().toString(), list.getChildAt(i));
        }
        return rows;
    }

    /** A WAV of this many seconds of silence, 8 kHz 16-bit mono. */
    private static byte[] wav(int seconds) {
        // 16000 bytes a second: 8000 samples of 2 bytes on one channel, so wav(10) has 160000 data
        // bytes after the 44-byte header.
        int size = seconds * 16000;
        // Header order: RIFF size (36 plus data), a 16-byte fmt chunk, PCM format 1, one channel,
        // 8000 Hz, byte rate 16000, block align 2, 16 bits, then the data size; the zeroed buffer
        // is the silence.
        return ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size).array();
    }

    /** Playback: a WAV recording (ExoPlayer; MP3 goes to the left-out native player) plays, pauses, skips 5 s and seeks. */
    @Test
    // Instrumented, media3 reads the clock the looper runs on (System.nanoTime), as on a device.
    @Config(shadows = ClockedAudioTrack.class, instrumentedPackages = "androidx.media3")
    public void nonMp3RecordingPlaysPausesSkipsAndSeeksInTheDetailScreen() throws Exception {
        // Opens the 20 s recording; the argument only gives this test's file and row their own
        // name.
        FileDetailActivity detail = openTwentySecondWav("706c6179");
        ImageView play = detail.findViewById(R.id.iv_play2);
        TextView time = detail.findViewById(R.id.tv_play_time);
        PlayProgressBar bar = detail.findViewById(R.id.progressBar);
        View back = detail.findViewById(R.id.iv_before2);
        View forward = detail.findViewById(R.id.iv_after2);

        play.performClick();
        // Progress is in milliseconds, so 5000 is 5 s into the 20 s recording.
        settleUntil(() -> bar.getProgress() >= 5000 && back.isEnabled() && forward.isEnabled());
        assertEquals(R.drawable.ic_playing_title, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick(); // pause
        settleUntil(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause_title);
        // Two more seconds of looper time must not move a paused bar.
        int pausedAt = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(pausedAt, bar.getProgress());

        touch(bar, bar.getWidth() / 2f); // seek to the middle
        // Half the width of a 20 s bar is 10 s, shown as 00:00:10 with progress 10 000.
        settleUntil(() -> "00:00:10".equals(time.getText().toString()) && bar.getProgress() == 10_000);
        back.performClick();
        // Back skips 5 s, from 10 s to 5 s.
        settleUntil(() -> "00:00:05".equals(time.getText().toString()) && bar.getProgress() == 5000);
        forward.performClick();
        // Forward skips 5 s, from 5 s back to 10 s.
        settleUntil(() -> "00:00:10".equals(time.getText().toString()) && bar.getProgress() == 10_000);
        touch(bar, 0); // to the start: no 5 s back
        // At 0 s the back button is disabled while forward stays enabled.
        settleUntil(() -> "00:00:00".equals(time.getText().toString()) && !back.isEnabled() && forward.isEnabled());

        play.performClick(); // plays on from there
        // Resumed from 0, it reaches 1 s but not yet 5 s, so it played on from the start and not
        // from the old position.
        settleUntil(() -> bar.getProgress() >= 1000 && bar.getProgress() < 5000);
    }

    /** At its end a recording stops, rewound: paused icon, 0 s shown, no 5 s back. */
    @Test
    @Config(shadows = ClockedAudioTrack.class, instrumentedPackages = "androidx.media3")
    public void recordingPlayedToItsEndShowsItRewoundAndPaused() throws Exception {
        FileDetailActivity detail = openTwentySecondWav("656e64");
        ImageView play = detail.findViewById(R.id.iv_play2);
        TextView time = detail.findViewById(R.id.tv_play_time);
        PlayProgressBar bar = detail.findViewById(R.id.progressBar);
        play.performClick();
        settleUntil(() -> bar.getProgress() >= 1000);
        // 0.85 of the width is 17 s of 20, leaving 3 s before the end.
        touch(bar, bar.getWidth() * 0.85f);
        settleUntil(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause_title
                && "00:00:00".equals(time.getText().toString()));
        // After the end the player has rewound: progress 0 and no back button.
        assertEquals(0, bar.getProgress());
        assertFalse(detail.findViewById(R.id.iv_before2).isEnabled());
    }

    /** Markers set from the player (long press on play) are listed, marked on the seek bar and shown as key moments. */
    @Test
    public void markersSetFromThePlayerAreListedOnTheSeekBarAndInKeyMoments() throws Exception {
        FileDetailActivity detail = sharedAndOpenedFromHome(server, "markers@example.org", "Interview.wav", wav(10));
        PlayProgressBar bar = detail.findViewById(R.id.progressBar);
        ViewPager2 pager = detail.findViewById(R.id.view_pager);
        settleUntil(() -> pager.getAdapter() != null);
        markAt(detail, 1); // the sheet lists the new marker
        // Saving one marker adds a fourth tab, key moments, to the three.
        settleUntil(() -> bar.markers.length == 1 && pager.getAdapter().getItemCount() == 4); // saved: key moments
        // Seeks to 10 s, so the second marker lands at half the bar.
        touch(bar, bar.getWidth() / 2f);
        markAt(detail, 2); // the one saved and the new one

        settleUntil(() -> bar.markers.length == 2);
        // Markers are fractions of the length; the later one must be at 0.5 within 0.01, while the
        // first sits wherever playback had got to.
        assertEquals(0.5f, Math.max(bar.markers[0], bar.markers[1]), 0.01f);
        // Key moments is the fourth tab, at index 3.
        assertEquals(FileDetailTab.KEY_MOMENTS, ((FileDetailPagerAdapter) pager.getAdapter()).getTabs().get(3));
        KeyMomentsFragment moments = fragment(detail, KeyMomentsFragment.class);
        settleUntil(() -> ((RecyclerView) moments.requireView().findViewById(R.id.rv_markers)).getAdapter().getItemCount() == 2);
    }

    /** Long-presses play, waits until the marker sheet lists this many markers and confirms the new one. */
    private static void markAt(FileDetailActivity detail, int listed) throws InterruptedException {
        // A long press on play opens the marker sheet at the current position.
        detail.findViewById(R.id.iv_play2).performLongClick();
        // The sheet is waited for by tag and then for its view, which exists only once the
        // fragment has created it.
        settleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("RecordMarkerDialog") instanceof RecordMarkerDialog
                && ((RecordMarkerDialog) detail.getSupportFragmentManager().findFragmentByTag("RecordMarkerDialog")).getView() != null);
        View sheet = detail.getSupportFragmentManager().findFragmentByTag("RecordMarkerDialog").requireView();
        RecyclerView list = sheet.findViewById(R.id.rvMarkers);
        // listed counts the markers already saved plus the one about to be added.
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == listed);
        sheet.findViewById(R.id.btnConfirm).performClick();
        // Waiting for the sheet to go keeps the next markAt from finding this one.
        settleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("RecordMarkerDialog") == null);
    }

    /**
     * Waits until a fragment of the type is attached to the detail screen, then returns the first
     * one.
     */
    public static <T> T fragment(FileDetailActivity detail, Class<T> type) throws InterruptedException {
        settleUntil(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(detail.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Puts a 20-s WAV recording in the home list and opens it in the detail screen, as FileViewFragment does (an import keeps MP3, which doesn't play here). */
    private static FileDetailActivity openTwentySecondWav(String name) throws Exception {
        // Written to the app's files directory, named after the argument so each test's file and
        // row differ.
        File wav = new File(MyApp.getInst().getFilesDir(), name + ".wav");
        Files.write(wav.toPath(), wav(20));
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        // The insert and the read-back run on a separate thread, and get() waits for the stored
        // row.
        RecordDBMessage row = Executors.newSingleThreadExecutor().submit(() -> {
            dao.insertAll(Collections.singletonList(new RecordDBMessage(0, "AA:BB", name, "Playback",
                    wav.getPath(), "", "320044", 1, 20_000L, 1, 0, System.currentTimeMillis(), 0L, 0L, 0L, "", false, false, 0, "")));
            // The row is read back by name and address, so the one passed on is the stored row and
            // not the one built above.
            return dao.getRecordByFileNameMac(name, "AA:BB", 0);
        }).get();
        // A bare Activity calls start, and the intent it records opens the detail screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FileDetailActivity.start(home, row, "");
        return Robolectric.buildActivity(FileDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void touch(View view, float x) {
        // Down and up at the same x and the current uptime make a tap at that position; y is 0.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 0, 0));
    }

    /**
     * Retry: a recording transcribed from its detail screen is transcribed again from the screen's menu, with another
     * template, then its summary regenerated; the summarised recording shows its insight and todo tabs, and a todo
     * is edited and one added.
     */
    @Test
    public void transcribedRecordingTranscribedAgainFromTheDetailMenuThenResummarised() throws Exception {
        FileDetailActivity detail = sharedAndOpenedFromHome(server, "retry@example.org", "Standup.wav", wav(10));
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        // The detail intent carries the database id, which the polls below use to read the row.
        int id = detail.getIntent().getIntExtra(FileDetailActivity.EXTRA_DB_ID, 0);
        // The transcript tab's default button starts the first transcription.
        fragment(detail, TranscriptFragment.class).requireView().findViewById(R.id.cvDefaultButton).performClick();
        confirmStartSheet(detail, false);
        // The template the sheet left selected; the stored result must name it.
        int template = SPUtils.getInstance().getSelectTransType();
        // Waits until the row's status is 20 and its stored result names this template.
        CloudAccount.waitFor(() -> dao.getById(id).getPrecisionTransferStatus() == 20
                && dao.getById(id).getPrecisionTransferData().contains("Template: " + template));

        pickFromMenu(detail, 0); // transcribe again, with another template
        confirmStartSheet(detail, true);
        int again = SPUtils.getInstance().getSelectTransType();
        // Picking the sheet's second template must change the stored selection.
        assertNotEquals(template, again);
        CloudAccount.waitFor(() -> dao.getById(id).getPrecisionTransferStatus() == 20
                && dao.getById(id).getPrecisionTransferData().contains("Template: " + again));

        pickFromMenu(detail, 1); // summarise again, with another template
        confirmStartSheet(detail, true);
        // Summarising again with the second template changes the selection once more.
        assertNotEquals(again, SPUtils.getInstance().getSelectTransType());
        CloudAccount.waitFor(() -> dao.getById(id).getPrecisionTransferStatus() == 20 && dao.getById(id)
                .getPrecisionTransferData().contains("Template: " + SPUtils.getInstance().getSelectTransType()));

        ViewPager2 pager = detail.findViewById(R.id.view_pager);
        settleUntil(() -> pager.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList(FileDetailTab.INSIGHT, FileDetailTab.TODO),
                ((FileDetailPagerAdapter) pager.getAdapter()).getTabs().subList(2, 4));
        RecyclerView insights = fragment(detail, InsightFragment.class).requireView().findViewById(R.id.groupInsightSuccess);
        settleUntil(() -> insights.getAdapter().getItemCount() == 1);

        clickText(detail.findViewById(R.id.tab_indicator), detail.getString(R.string.file_tab_todo));
        RecyclerView todos = fragment(detail, TodoListFragment.class).requireView().findViewById(R.id.groupTodoSuccess);
        settleUntil(() -> todos.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View foreground = todos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutForeground);
        // A drag from x 2000 to -2000 on the row's foreground swipes it open, exposing the edit
        // button.
        foreground.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2000, 0, 0));
        foreground.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -2000, 0, 0));
        foreground.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -2000, 0, 0));
        todos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivTodoEdit).performClick(); // swiped open
        type("Send the notes");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.tv_todo_add).performClick();
        type("Book a room");
        settleUntil(() -> Arrays.asList("Send the notes", "Book a room").equals(serverTodos(dao.getById(id).getRecordId()))
                && todos.getAdapter().getItemCount() == 2);
    }

    public static void clickText(View view, String text) {
        // Walks the tree depth first and clicks every TextView whose text equals the given one.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Types into the todo input sheet and confirms it. */
    private static void type(String text) throws InterruptedException {
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_content) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_content)).setText(text);
        sheet.findViewById(R.id.tv_confirm).performClick();
        // The sheet must close on confirm before the caller goes on.
        settleUntil(() -> !sheet.isShowing());
    }

    private static List<String> serverTodos(long recordId) {
        List<String> list = new ArrayList<>();
        PrecisionTransferData data = ApiProvider.getApiService().getTransData((int) recordId).blockingFirst().getData();
        if (data.getTodoList() != null) data.getTodoList().forEach(t -> list.add(t.getContent()));
        return list;
    }

    /** Opens the more menu and taps the row. */
    private static void pickFromMenu(FileDetailActivity detail, int position) throws InterruptedException {
        // A second of looper time lets earlier work settle before the menu opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.iv_more).performClick();
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomMenuDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_function);
        // Rows are taken by adapter position, so 0, 1 and 2 are the first three entries.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Confirms the transcription start sheet, on its second template if asked. */
    public static void confirmStartSheet(FileDetailActivity detail, boolean otherTemplate) throws InterruptedException {
        // The start sheet is found by tag, and only once its view exists.
        settleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("TranscriptDialog2") instanceof TranscriptDialog2
                && detail.getSupportFragmentManager().findFragmentByTag("TranscriptDialog2").getView() != null);
        View sheet = detail.getSupportFragmentManager().findFragmentByTag("TranscriptDialog2").requireView();
        RecyclerView templates = sheet.findViewById(R.id.rv_trans_type);
        // Position 1 is the second template; when not asked, the selection is left as it is.
        if (otherTemplate) templates.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // cv_transcript confirms the sheet and starts the run.
        sheet.findViewById(R.id.cv_transcript).performClick();
    }

    /** Robolectric's AudioTrack has played all it is given at once; this one plays it in step with the clock, as a device does. */
    @Implements(AudioTrack.class)
    public static class ClockedAudioTrack extends ShadowAudioTrack {
        /**
         * The real track supplies the sample rate used to turn played time into frames.
         */
        @RealObject private AudioTrack track;
        private long playedMs;
        /**
         * -1 while not playing; otherwise the uptime when playback last started.
         */
        private long startedAt = -1;

        @Implementation
        protected void native_start() {
            // Marks when playback began; time played before a pause is kept in playedMs.
            startedAt = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void native_pause() {
            // Adds the time since start to playedMs, then marks the track as not playing.
            if (startedAt >= 0) playedMs += SystemClock.uptimeMillis() - startedAt;
            startedAt = -1;
        }

        @Override
        @Implementation
        protected void flush() {
            super.flush();
            // flush drops queued audio, so the played time starts over from 0.
            playedMs = 0;
        }

        @Override
        @Implementation
        protected int getPlaybackHeadPosition() {
            // Played time is the stored time plus, while playing, the time since the last start.
            long ms = playedMs + (startedAt < 0 ? 0 : SystemClock.uptimeMillis() - startedAt);
            // The head is the smaller of frames written and frames the clock allows: 1500 ms at
            // 8000 Hz allows 12000 frames, reported only if that many were written.
            return (int) Math.min(super.getPlaybackHeadPosition(), ms * track.getSampleRate() / 1000);
        }
    }
}
