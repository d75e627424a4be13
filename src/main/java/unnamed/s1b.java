package unnamed;

import com.google.gson.Gson;

/** Writes an object as JSON for {@link JsonUtils#toJson}. */
final class s1b {
    private static final Gson GSON = new Gson();

    private s1b() {
    }

    static String a(Object obj) {
        return GSON.toJson(obj);
    }
}
