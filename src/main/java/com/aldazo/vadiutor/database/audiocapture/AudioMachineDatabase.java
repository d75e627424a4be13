/*
 * Room database with the single AudioMachineMessage entity at schema version 1; getDatabase opens
 * it once per process, and messageDao exposes its DAO.
 */
package com.aldazo.vadiutor.database.audiocapture;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.room.Database;

@Database(entities = AudioMachineMessage.class,exportSchema = false,version = 1)
public abstract class AudioMachineDatabase extends RoomDatabase {

    public abstract AudioMachineDao messageDao();


    private static volatile AudioMachineDatabase INSTANCE;   //使用单例模式 ，以使只存在一个

    //数据库对象 ，实例化
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static AudioMachineDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AudioMachineDatabase.class) {
                if (INSTANCE == null ) {
                    // Uses the application context so the singleton does not keep the caller's
                    // Context alive; allowMainThreadQueries lets DAO calls run on the main thread
                    // without Room throwing. The file name is the same as the table name.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AudioMachineDatabase.class,
                            "audioMachineAi")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
    

}
