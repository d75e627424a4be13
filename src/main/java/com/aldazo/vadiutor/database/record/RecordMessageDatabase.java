/*
 * Builds and shares one Room database, the file recordfile4.db at schema version 8, holding
 * recordings, folders and markers, and hands out its three DAOs. getDatabase creates it lazily
 * with double-checked locking on a volatile field, so every caller gets the same instance. The
 * migration chain from 1 to 8 adds columns and tables step by step. When Room finds no path from
 * the stored version, fallbackToDestructiveMigration drops and recreates the tables, losing their
 * data.
 */
package com.aldazo.vadiutor.database.record;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.aldazo.vadiutor.database.folder.FolderDao;
import com.aldazo.vadiutor.database.folder.FolderEntity;
import com.aldazo.vadiutor.database.marker.RecordMarker;
import com.aldazo.vadiutor.database.marker.RecordMarkerDao;

import androidx.annotation.NonNull;

/**
 * The version must equal the last migration's end version. Raising it needs a matching Migration
 * in addMigrations, or opening falls back to wiping the tables. After migrating, Room checks that
 * the tables match these entities and fails to open if they do not.
 */
@Database(entities = {RecordDBMessage.class, FolderEntity.class, RecordMarker.class}, version = 8)
public abstract class RecordMessageDatabase extends RoomDatabase {

   // Room's generated subclass implements these accessors, and all three DAOs work on this same
   // database.
   public abstract RecordMessageDao messageDao();
   public abstract FolderDao folderDao();
   public abstract RecordMarkerDao markerDao();

    // volatile lets a thread that skips the lock see a fully built instance rather than a partly
    // initialized one.
    private static volatile RecordMessageDatabase INSTANCE;

    // RestrictTo only drives lint warnings; it does not stop calls at runtime.
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static RecordMessageDatabase getDatabase(final Context context) {

        // Fast path: once the instance exists, no lock is taken.
        if (INSTANCE == null) {
            synchronized (RecordMessageDatabase.class) {
                // The second check stops a thread that waited on the lock from building a second
                // instance.
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an Activity. Room
                    // applies the listed migrations where they cover a step and rebuilds
                    // destructively only otherwise. allowMainThreadQueries lifts the Room check
                    // that would otherwise throw when a DAO runs on the main thread.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), RecordMessageDatabase.class, "recordfile4.db")
                            // 这行代码是增加字段
                            .addMigrations(Migration_1_2,Migration_2_3,Migration_3_4,Migration_4_5,Migration_5_6,Migration_6_7,Migration_7_8)
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        // The first call fixes the instance, and the context passed to later calls is ignored.
        return INSTANCE;
    }

    // keywords is a nullable TEXT column, so rows from version 1 read null there.
    static final Migration Migration_1_2 = new Migration(1 ,2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE recordfile4"
                    + " ADD COLUMN keywords TEXT" );
        }
    };

    // folderId defaults to 0, so every existing recording starts outside any folder. This is the
    // same value the recycle-bin statements set.
    static final Migration Migration_2_3 = new Migration(2 ,3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 创建 folder 表
            database.execSQL("CREATE TABLE IF NOT EXISTS folder ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "userId INTEGER NOT NULL, "
                    + "name TEXT NOT NULL, "
                    + "createTime INTEGER NOT NULL, "
                    + "updateTime INTEGER NOT NULL)");

            // 给 recordfile4 加 folderId 字段
            database.execSQL("ALTER TABLE recordfile4"
                    + " ADD COLUMN folderId INTEGER NOT NULL DEFAULT 0");
        }
    };

    // summaryUrl is nullable, so older rows get null.
    static final Migration Migration_3_4 = new Migration(3 ,4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 给 recordfile4 加 summaryUrl 字段
            database.execSQL("ALTER TABLE recordfile4"
                    + " ADD COLUMN summaryUrl TEXT");
        }
    };

    // Both new folder columns default to 0 for folders that already exist.
    static final Migration Migration_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 给 folder 表加 folderId 字段
            database.execSQL("ALTER TABLE folder"
                    + " ADD COLUMN folderId INTEGER NOT NULL DEFAULT 0");
            // 给 folder 表加 total 字段
            database.execSQL("ALTER TABLE folder"
                    + " ADD COLUMN total INTEGER NOT NULL DEFAULT 0");
        }
    };

    // Existing recordings get shareStatus 0.
    static final Migration Migration_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 给 recordfile4 加 shareStatus 字段
            database.execSQL("ALTER TABLE recordfile4"
                    + " ADD COLUMN shareStatus INTEGER NOT NULL DEFAULT 0");
        }
    };

    // The marker table is dropped before it is recreated, so any markers stored under version 6
    // are lost. The new shorthand column reads null for older recordings.
    static final Migration Migration_6_7 = new Migration(6, 7) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // 添加 shorthand 字段
                database.execSQL("ALTER TABLE recordfile4"
                        + " ADD COLUMN shorthand TEXT");

                // 重建 record_markers 表
                database.execSQL("DROP TABLE IF EXISTS `record_markers`");
                // Column names, types and NOT NULL flags must match RecordMarker exactly, or
                // Room's post-migration check rejects the schema.
                database.execSQL("CREATE TABLE IF NOT EXISTS `record_markers` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`identify` TEXT NOT NULL, " +
                        "`fileName` TEXT NOT NULL, " +
                        "`imgLocalPath` TEXT NOT NULL, " +
                        "`imgUrl` TEXT NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, " +
                        "`note` TEXT NOT NULL, " +
                        "`type` INTEGER NOT NULL, " +
                        "`created_at` INTEGER NOT NULL, " +
                        "`sort_order` INTEGER NOT NULL)");
                // Room's check also compares indices, so this name and column must agree with the
                // indices RecordMarker declares.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_record_markers_timestamp` ON `record_markers` (`timestamp`)");
            }
        };

    // Both columns are nullable, and SQLite reads the type name Text the same as TEXT.
    static final Migration Migration_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 添加 insights 字段
            database.execSQL("ALTER TABLE recordfile4"
                    + " ADD COLUMN insights Text");

            // 添加 todoList 字段
            database.execSQL("ALTER TABLE recordfile4"
                    + " ADD COLUMN todoList Text");
        }
    };
}
