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
}
