package com.aldazo.vadiutor.database.meeting;

import androidx.room.Dao;

/**
 * Access to the stored voice notes. Press-to-translate only holds a reference; the queries come
 * with the voice-note screens that call them.
 */
@Dao
public interface VoiceNotesDao {
}
