// Stand-in for the app's analytics provider, which can't be had here: it sends nothing and only
// records each event in memory and in the log, so that StatisticManager's calls run.
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public final List<String> events = new ArrayList<>();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i("Analytics", "init " + context.getPackageName());
    }

    public void logEvent(String event, Map<String, String> params) {
        events.add(event + " " + params);
        Log.i("Analytics", event + " " + params);
    }
}
