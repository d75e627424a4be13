/*
 * Lists the notes of VoiceNotesDatabase in a RecyclerView and reloads them on every onResume. The
 * list therefore follows changes made in the recording screens. A tap reads the tapped row's
 * MeetingBean through the adapter and passes its mid to the detail screen.
 */
package com.aldazo.vadiutor.fragment.voicenotes;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.database.meeting.MeetingBean;
import com.aldazo.vadiutor.database.meeting.VoiceNotesDatabase;
import com.aldazo.vadiutor.databinding.ActivityVoiceNotesBinding;
import com.aldazo.vadiutor.databinding.ItemVoiceNoteBinding;

import unnamed.BaseBindingAdapter;
import unnamed.BindingViewHolder;

/**
 * Voice notes (function tab): the saved notes, newest first; a note opens its detail
 * (VoiceRecordDetailActivity, extra "mid"), and "new" starts a recording (VoiceRecordActivity).
 */
public class VoiceNoteActivity extends BaseActivity<ActivityVoiceNotesBinding> {
    /**
     * Created without a list; onResume fills it.
     */
    private final NoteAdapter adapter = new NoteAdapter();

    @Override
    public ActivityVoiceNotesBinding getViewBinding() {
        return ActivityVoiceNotesBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvNewNote.setOnClickListener(v -> startActivity(new Intent(this, VoiceRecordActivity.class)));
        binding.rvNotes.setLayoutManager(new LinearLayoutManager(this));
        binding.rvNotes.setAdapter(adapter);
        // position is the tapped row's adapter position, so getItem returns the note shown there.
        adapter.setOnItemClickListener((a, view, position) -> startActivity(new Intent(this, VoiceRecordDetailActivity.class)
                .putExtra("mid", adapter.getItem(position).getMid())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notes saved or edited in the recording screens show when this list comes back.
        adapter.setList(VoiceNotesDatabase.getDatabase(this).messageDao().getAllMeetInfo());
    }

    /**
     * Binds each MeetingBean's title and content to one row.
     */
    static class NoteAdapter extends BaseBindingAdapter<ItemVoiceNoteBinding, MeetingBean> {
        NoteAdapter() {
            super(null);
        }

        @Override
        public void convertWithBinding(@NonNull BindingViewHolder<ItemVoiceNoteBinding> holder, @NonNull ItemVoiceNoteBinding binding, MeetingBean item) {
            binding.tvTitle.setText(item.getTitle());
            binding.tvContent.setText(item.getContent());
        }
    }
}
