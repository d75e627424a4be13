/*
 * Translates between the app's local file-type codes (0 to 3) and the server's type codes (10, 20,
 * 30, 40, as int or as string), and turns a local code into a display label from string resources.
 * Unknown ints fall back to the note type, while unknown numeric strings pass through unchanged.
 */
package com.aldazo.vadiutor.utils;

import android.content.Context;

import com.aldazo.vadiutor.R;

public class FileTypeConvertUtils {

    public static final int FILE_TYPE_CALL = 0;
    public static final int FILE_TYPE_NOTE = 1;
    public static final int FILE_TYPE_APP = 2;
    public static final int FILE_TYPE_IMPORT = 3;

    public static final String FILE_TYPE_SERVER_CALL = "30";
    public static final String FILE_TYPE_SERVER_NOTE = "20";
    public static final String FILE_TYPE_SERVER_APP = "10";
    public static final String FILE_TYPE_SERVER_IMPORT = "40";

    public static final int FILE_TYPE_SERVER_CALL_INT = 30;
    public static final int FILE_TYPE_SERVER_NOTE_INT = 20;
    public static final int FILE_TYPE_SERVER_APP_INT = 10;
    public static final int FILE_TYPE_SERVER_IMPORT_INT = 40;

    /**
     * An int with no match, e.g. 50, maps to FILE_TYPE_NOTE (1), so every result stays in the
     * local 0 to 3 range.
     */
    public static int serverType2FileType(int serverType){
        switch (serverType){
            case FILE_TYPE_SERVER_CALL_INT:
                return FILE_TYPE_CALL;
            case FILE_TYPE_SERVER_NOTE_INT:
                return FILE_TYPE_NOTE;
            case FILE_TYPE_SERVER_APP_INT:
                return FILE_TYPE_APP;
            case FILE_TYPE_SERVER_IMPORT_INT:
                return FILE_TYPE_IMPORT;
            default:return FILE_TYPE_NOTE;
        }
    }

    /**
     * Unlike the int overload, an unmatched string that parses as a number is returned as that
     * number, not mapped: "50" gives 50, not 1. Only a string that fails to parse, e.g. "abc",
     * falls back to FILE_TYPE_NOTE.
     */
    public static int serverType2FileType(String serverType){
        switch (serverType){
            case FILE_TYPE_SERVER_CALL:
                return FILE_TYPE_CALL;
            case FILE_TYPE_SERVER_NOTE:
                return FILE_TYPE_NOTE;
            case FILE_TYPE_SERVER_APP:
                return FILE_TYPE_APP;
            case FILE_TYPE_SERVER_IMPORT:
                return FILE_TYPE_IMPORT;
            default:
                try {
                    int sType = Integer.parseInt(serverType);
                    return sType;
                }catch (Exception e){
                    e.printStackTrace();
                    return FILE_TYPE_NOTE;
                }
        }
    }

    /**
     * An unknown local code is sent as its decimal text, e.g. 7 becomes "7". Passing "7" back
     * through the string overload of serverType2FileType returns 7, so such codes round-trip
     * unchanged.
     */
    public static String fileType2ServerType(int fileType){
        switch (fileType){
            case FILE_TYPE_CALL:
                return FILE_TYPE_SERVER_CALL;
            case FILE_TYPE_NOTE:
                return FILE_TYPE_SERVER_NOTE;
            case FILE_TYPE_APP:
                return FILE_TYPE_SERVER_APP;
            case FILE_TYPE_IMPORT:
                return FILE_TYPE_SERVER_IMPORT;
            default: return String.valueOf(fileType);
        }
    }

    //将文件类型转换为文案
    public static String fileType2String(Context context, int fileType) {
        // A null context yields an empty label rather than a resource lookup.
        if(context == null){
            return "";
        }
        switch (fileType){
            case FILE_TYPE_CALL:
                return context.getResources().getString(R.string.device_call);
            case FILE_TYPE_APP:
                return context.getResources().getString(R.string.device_app);
            case FILE_TYPE_IMPORT:
                return context.getResources().getString(R.string.device_import);
            case FILE_TYPE_NOTE:
                return context.getResources().getString(R.string.device_note);
            // Any unrecognised code, e.g. 9, shows the same label as FILE_TYPE_NOTE.
            default: return context.getResources().getString(R.string.device_note);
        }
    }
}
