package com.aldazo.vadiutor.database.meeting;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The phone voice notes. DAO calls run on the calling thread, as the voice-note screens make them
 * from the UI thread.
 */
@Database(entities = {MeetingBean.class}, version = 1, exportSchema = false)
public abstract class VoiceNotesDatabase extends RoomDatabase {

    public abstract VoiceNotesDao messageDao();

    private static volatile VoiceNotesDatabase INSTANCE;

    public static VoiceNotesDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (VoiceNotesDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), VoiceNotesDatabase.class, "voicenotes.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
