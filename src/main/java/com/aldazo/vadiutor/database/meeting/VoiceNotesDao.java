package com.aldazo.vadiutor.database.meeting;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VoiceNotesDao {

    @Insert
    long saveMeetInfo(MeetingBean meetingBean);

    @Update
    void updateMeetInfo(MeetingBean meetingBean);

    /** Null when no note has this id. */
    @Query("SELECT * FROM voice_notes WHERE mid = :mid")
    MeetingBean findByMid(long mid);

    /** Every note, newest first (the voice-note list). */
    @Query("SELECT * FROM voice_notes ORDER BY mid DESC")
    List<MeetingBean> getAllMeetInfo();
}
