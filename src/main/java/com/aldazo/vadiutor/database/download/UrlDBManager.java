package com.aldazo.vadiutor.database.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloads of remote files: for each file id, the local path it was saved to.
 */
public class UrlDBManager {
    private static final String TABLE = "url_download";
    private static volatile UrlDBManager instance;
    private SQLiteOpenHelper helper;

    public static UrlDBManager getInstance() {
        if (instance == null) {
            synchronized (UrlDBManager.class) {
                if (instance == null) instance = new UrlDBManager();
            }
        }
        return instance;
    }

    private synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "url_download.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, localUrl TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getReadableDatabase();
    }

    /** The local path of the file with this id, or null when it was not downloaded. */
    public String getLocalUrlById(Context context, String id) {
        try (Cursor c = db(context).query(TABLE, new String[]{"localUrl"}, "id = ?", new String[]{id}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
