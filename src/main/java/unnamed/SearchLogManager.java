/*
 * Stores each user's history as one JSON list in SPUtils under KEY_PREFIX plus the user id.
 * addSearchLog reads the whole list through getSearchLog, edits it and writes it all back.
 * deleteSearchLog blanks the string, and getSearchLog then reads that as an empty list.
 */
package unnamed;

import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Search history per user, kept in SPUtils: newest first, a repeated query moves to the front,
 * at most MAX_COUNT entries.
 */
public final class SearchLogManager {

    public static final int MAX_COUNT = 10;
    private static final String KEY_PREFIX = "search_file_log_";

    private SearchLogManager() {
    }

    public static List<SearchLogItem> getSearchLog(String userId) {
        String json = SPUtils.getInstance().getString(KEY_PREFIX + userId, "");
        List<SearchLogItem> list = null;
        if (json != null && !json.isEmpty()) {
            list = GsonUtils.fromJson(json, new TypeToken<List<SearchLogItem>>() {
            }.getType());
        }
        // Callers never get null here.
        return list == null ? new ArrayList<>() : list;
    }

    public static void addSearchLog(String userId, String searchText) {
        // Blank queries are skipped, and all others are stored untrimmed and matched exactly, so
        // "abc" and "abc " stay separate entries.
        if (searchText == null || searchText.trim().isEmpty()) {
            return;
        }
        List<SearchLogItem> list = getSearchLog(userId);
        Iterator<SearchLogItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (searchText.equals(iterator.next().searchText)) {
                iterator.remove();
            }
        }
        list.add(0, new SearchLogItem(searchText, System.currentTimeMillis()));
        // With ten entries stored, a new query makes eleven after the insert, and the last and
        // oldest one is dropped.
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        SPUtils.getInstance().putString(KEY_PREFIX + userId, GsonUtils.toJson(list));
    }

    public static void deleteSearchLog(String userId) {
        SPUtils.getInstance().putString(KEY_PREFIX + userId, "");
    }
}
