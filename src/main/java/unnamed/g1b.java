package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Reads JSON into an object of the given type for {@link JsonUtils#fromJson}. */
final class g1b {
    private static final Gson GSON = new Gson();

    private g1b() {
    }

    static Object a(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
