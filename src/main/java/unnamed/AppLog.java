package unnamed;

import android.util.Log;

/**
 * The app's log: each line goes to logcat under its tag. dOnlyEvent writes the request
 * events (host, path, result code) under the tag "Event".
 */
public class AppLog {

    public static final String EVENT_TAG = "Event";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void dOnlyEvent(String msg) {
        Log.d(EVENT_TAG, String.valueOf(msg));
    }
}
