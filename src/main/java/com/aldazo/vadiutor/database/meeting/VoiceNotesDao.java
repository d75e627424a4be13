package com.aldazo.vadiutor.database.meeting;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface VoiceNotesDao {

    @Insert
    long saveMeetInfo(MeetingBean meetingBean);

    @Update
    void updateMeetInfo(MeetingBean meetingBean);

    /** Null when no note has this id. */
    @Query("SELECT * FROM voice_notes WHERE mid = :mid")
    MeetingBean findByMid(long mid);
}
