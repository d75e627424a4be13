package com.aldazo.vadiutor.utils;

import android.os.StatFs;

import com.aldazo.vadiutor.base.BaseApplication;

import java.io.File;

/**
 * Where picked files are copied before conversion, and whether the device has room for them.
 */
public final class UriUtils2 {

    private UriUtils2() {
    }

    public static String getTempFileSaveDir() {
        File base = BaseApplication.getInstance().getExternalCacheDir();
        if (base == null) {
            base = BaseApplication.getInstance().getCacheDir();
        }
        File dir = new File(base, "import_temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * True when the temp folder's volume has room for the copy plus the converted MP3 (twice the size).
     */
    public static boolean hasEnoughSpace(long size) {
        StatFs statFs = new StatFs(getTempFileSaveDir());
        return statFs.getAvailableBytes() > size * 2;
    }
}
