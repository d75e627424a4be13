/*
 * Provides one lazily built Room database file holding the DeviceInfo table, with deviceInfoDao as
 * the way to reach its queries.
 */
package com.aldazo.vadiutor.database.device;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.room.Database;

@Database(entities = {DeviceInfo.class}, version = 2)
public abstract class DeviceInfoDatabase extends RoomDatabase {
    public abstract DeviceInfoDao deviceInfoDao();

    private static volatile DeviceInfoDatabase INSTANCE;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static DeviceInfoDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (DeviceInfoDatabase.class) {
                if (INSTANCE == null) {
                    // Uses the application context so no Activity is held; allows queries on the
                    // main thread, and on a version change without a migration drops and recreates
                    // the table, losing saved devices.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), DeviceInfoDatabase.class, "deviceInfos4"+".db")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
