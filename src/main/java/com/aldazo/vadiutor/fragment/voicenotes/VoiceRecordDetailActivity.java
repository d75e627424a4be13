/*
 * Shows one saved voice note, found by the "mid" intent extra, and plays its recording. It also
 * lets the user edit the note's title and content and save them through the voice-notes DAO. Each
 * onResume runs findMeeting, which reloads the record and fills the views; on its first run it
 * also creates the AudioPlayer, whose completion and progress callbacks update the UI. The play
 * button toggles the shared playing flag, the player, the wave GIF and a Handler loop that
 * refreshes the elapsed-time label every second. Pausing, completion, onPause and onDestroy each
 * undo that state.
 */
package com.aldazo.vadiutor.fragment.voicenotes;

import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.database.meeting.MeetingBean;
import com.aldazo.vadiutor.database.meeting.VoiceNotesDao;
import com.aldazo.vadiutor.database.meeting.VoiceNotesDatabase;
import com.aldazo.vadiutor.utils.ThreadUtils;
import com.aldazo.vadiutor.utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

import androidx.annotation.NonNull;
import unnamed.VoiceRecordDetailBinding;

public class VoiceRecordDetailActivity extends BaseActivity<VoiceRecordDetailBinding> {
    /**
     * Set by findMeeting on every resume; stays null when the DAO has no record for meetingId.
     */
    public MeetingBean meeting;
    /**
     * 水波纹动画
     */
    protected GifDrawable gifDrawable;

    /**
     * Read from the "mid" extra in initData; it is 0 when the extra is absent.
     */
    public long meetingId;
    /**
     * Set true only by the play button; set false by a second press, by playback completion and by
     * onPause.
     */
    public boolean playing;
    public VoiceNotesDao voiceNotesDao;

    @Override
    public VoiceRecordDetailBinding getViewBinding() {
        return VoiceRecordDetailBinding.inflate(getLayoutInflater());
    }

    public Visualizer visualizer = null;
    /**
     * Created once in findMeeting; stopped, released and set to null in onDestroy.
     */
    public AudioPlayer audioPlayer;

    public float playbackProgress = 0;


    /**
     * Message id for the periodic playback time refresh
     */
    protected final int TIME = 0x68;

    /**
     * Each TIME message reads the player position, clamps it to the recorded length and shows it,
     * then queues the next TIME message 1000 ms later. The loop therefore runs until
     * removeMessages(TIME) is called. For example, if getRecordTime returns 65 and the player
     * reports 70, the label shows secondsToHMS(65).
     */
    public Handler progressHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == TIME) {
                if (audioPlayer != null) {
                    long position = audioPlayer.getCurrentPosition();
                    if (position > meeting.getRecordTime())
                        position = meeting.getRecordTime();

                    binding.tvCurrentTime.setText(TimeUtils.secondsToHMS(position));

                    // onDestroy sets the field to null, so this check stops the loop from
                    // rescheduling itself after teardown.
                    if (progressHandler != null)
                        progressHandler.sendEmptyMessageDelayed(TIME, 1_000);
                }
            }

            return false;
        }
    });

    @Override
    public void initData() {
        super.initData();
        voiceNotesDao = VoiceNotesDatabase.getDatabase(this).messageDao();
        // getLongExtra returns the default 0 when no "mid" extra was passed.
        meetingId = getIntent().getLongExtra("mid", 0);

        try {
            // The wave GIF is stopped at frame 0 so it shows a still image until playback starts.
            // If loading fails, gifDrawable stays null, and every later use checks for that.
            gifDrawable = new GifDrawable(getResources(), R.drawable.wave);
            gifDrawable.stop();
            gifDrawable.seekToFrame(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void initView() {
        super.initView();

        binding.llScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        binding.ivFinishEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without saving when TimeUtils.isFastClick2(500) is true.
                if (TimeUtils.isFastClick2(500))
                    return;

                if (meeting != null) {
                    // An empty field keeps the previously stored content or title, so clearing a
                    // field never blanks the record.
                    String index = binding.etCurrentIndex.getText().toString();
                    if (!TextUtils.isEmpty(index)) {
                        meeting.setContent(index);
                    }

                    String title = binding.edtTitle.getText().toString();
                    if (!TextUtils.isEmpty(title)) {
                        meeting.setTitle(title);
                    }

                    // The record is written even when neither field changed.
                    voiceNotesDao.updateMeetInfo(meeting);
                    hideKeyboard();

                    ToastUtils.showShort(getString(R.string.common_save_success));
                }
                // Runs even when meeting is null, so this button always closes the screen.
                finish();
            }
        });

        binding.frBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        binding.rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility of edtLang is the edit-mode flag: refreshEditState(true) makes it
                // INVISIBLE. A visible edtLang therefore enters edit mode, and an invisible one
                // leaves it.
                refreshEditState(binding.edtLang.getVisibility() != View.INVISIBLE);
            }
        });

        binding.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtils.isFastClick2(500))
                    return;

                // Every press that starts playback passes the record path to startPlay, both on
                // the first start and after a pause.
                if (!playing) {
                    playing = true;
                    if (audioPlayer != null) {
                        audioPlayer.startPlay(meeting.getRecordPath());
                    }

                    binding.ivPlay.setImageResource(R.drawable.ic_pause_btn);
                    if (gifDrawable != null)
                        gifDrawable.start();

                    // The first label refresh comes one second after the press; until then the
                    // label keeps its previous value.
                    if (progressHandler != null)
                        progressHandler.sendEmptyMessageDelayed(TIME, 1_000);

                } else {
                    playing = false;
                    if (audioPlayer != null) {
                        audioPlayer.pausePlay();
                    }

                    binding.ivPlay.setImageResource(R.drawable.ic_playing_btn);
                    if (gifDrawable != null)
                        gifDrawable.stop();

                    // Each TIME message queues the next one, so removing the pending message ends
                    // the refresh loop.
                    if (progressHandler != null)
                        progressHandler.removeMessages(TIME);
                }
            }
        });

    }

    private void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etCurrentIndex.getWindowToken(), 0);
        }
    }


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.etCurrentIndex, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Entering edit mode copies the shown content into the edit field and swaps the text view for
     * it. It shows the finish button, hides edtLang with INVISIBLE so its layout space is kept,
     * then focuses the field and opens the keyboard. Leaving edit mode reverses the swap without
     * copying text back.
     */
    private void refreshEditState(boolean isEdited) {
        if (isEdited) {
            binding.etCurrentIndex.setText(binding.tvCurrentIndex.getText());
            binding.etCurrentIndex.setVisibility(View.VISIBLE);
            binding.tvCurrentIndex.setVisibility(View.GONE);
            binding.ivFinishEdit.setVisibility(View.VISIBLE);

            binding.edtLang.setVisibility(View.INVISIBLE);

            binding.etCurrentIndex.requestFocus();
            showKeyboard();
        } else {
            binding.etCurrentIndex.setVisibility(View.GONE);
            binding.tvCurrentIndex.setVisibility(View.VISIBLE);
            binding.ivFinishEdit.setVisibility(View.GONE);

            binding.edtLang.setVisibility(View.VISIBLE);

            hideKeyboard();
        }
    }

    /**
     * Runs on every resume and queries the DAO on the calling thread. It overwrites the title
     * field, so an unsaved title edit is replaced after the activity is paused and resumed.
     */
    private void findMeeting() {
        meeting = voiceNotesDao.findByMid(meetingId);
        if (meeting != null) {
            binding.edtTitle.setText(meeting.getTitle());

            String lang = TextUtils.isEmpty(meeting.language) ? getString(R.string.language_chinese) : meeting.language;
            binding.edtLang.setText(lang);
            binding.tvCurrentIndex.setText(meeting.getContent());

            if (!TextUtils.isEmpty(meeting.getCreateTime())) {
                // createTime must be a numeric string; Long.parseLong throws NumberFormatException
                // otherwise.
                binding.tvDate.setText(TimeUtils.getCollectTime(Long.parseLong(meeting.getCreateTime())));
                binding.tvCurrentTime.setText(TimeUtils.secondsToHMS(0L));
                binding.tvCurrentTotal.setText(TimeUtils.secondsToHMS(meeting.getRecordTime()));
            }

            // The player is built only on the first resume; later resumes reuse it, so the
            // listeners and the progress-bar maximum are set only once.
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer();
                // On completion, resets the flag, the elapsed label, the icon, the GIF and the
                // refresh loop, the same way a pause does.
                audioPlayer.setOnPlaybackCompletionListener(() -> {
                    playing = false;
                    binding.tvCurrentTime.setText(TimeUtils.secondsToHMS(0L));
                    binding.ivPlay.setImageResource(R.drawable.ic_playing_btn);
                    if (gifDrawable != null)
                        gifDrawable.stop();

                    if (progressHandler != null)
                        progressHandler.removeMessages(TIME);
                });

                // The bar's maximum is the recording file's length in bytes, cast to int.
                // File.length() returns 0 when the file does not exist.
                binding.progressBar.setMax((int) new File(meeting.getRecordPath()).length());

                audioPlayer.setOnPlaybackProgressListener((int progress) -> {
                    // Posting through the UI-thread handler lets the bar be updated whatever
                    // thread the player calls back on.
                    ThreadUtils.getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            Log.i("APP", "onPlaybackProgress ---> " + progress + "/" + meeting.getFileSize());
                            binding.progressBar.setProgress(progress);
                        }
                    });

                });
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending message. Setting the field to null
     * stops handleMessage from queuing more.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.removeMessages(TIME);
            progressHandler = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stopPlay();
            audioPlayer.release();
            audioPlayer = null;
        }

        if (gifDrawable != null)
            gifDrawable.stop();
    }

    /**
     * Acts only when the player reports it is playing, and then applies the same reset as the
     * pause branch of the play button.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            playing = false;
            audioPlayer.pausePlay();
            binding.ivPlay.setImageResource(R.drawable.ic_playing_btn);
            if (gifDrawable != null)
                gifDrawable.stop();

            if (progressHandler != null)
                progressHandler.removeMessages(TIME);
        }
    }

    /**
     * Reloads the record on every resume, so changes saved elsewhere appear when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        findMeeting();
    }
}
