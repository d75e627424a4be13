package unnamed;

import com.aldazo.vadiutor.BuildConfig;

/**
 * Base URLs of the app's servers. Both are settings: BASE_API follows BuildConfig.BASE_API, and
 * AI_GPT_BASE_API (translation and speech) is read from the system property "vadiutor.gpt.api",
 * under the main API when that is not set.
 */
public class ApiConfig {
    public static final String BASE_API = BuildConfig.BASE_API;

    public static final String AI_GPT_BASE_API = System.getProperty("vadiutor.gpt.api", BASE_API + "gpt/");

    /**
     * Base of the websockets (AI chat at ws/aichat, translation at ws/v1/translation): the setting
     * "vadiutor.ws", read at each connect; the placeholder host the caller names stands when unset.
     */
    public static String wsBase(String placeholder) {
        return System.getProperty("vadiutor.ws", placeholder);
    }
}
