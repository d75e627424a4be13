/*
 * Builds the single Retrofit service that every caller shares, once, when the class loads. Gson
 * turns bodies into objects, and RxJava2 lets service methods return Rx types. An OkHttp
 * interceptor stamps each request with auth headers read at send time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldazo.vadiutor.base.BaseApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one ApiService2, built over ApiConfig.BASE_API. Each request carries the login token and
 * uid that SPUtils stores (KEY_TOKEN, KEY_UID in the app's preferences). get(key) reads the setting
 * "vadiutor" + key (e.g. "vadiutor.a"), "" when it is not set.
 */
public final class ApiProvider {
    /**
     * Used separately for the connect, read and write timeouts, so each of the three phases may
     * take up to 60 seconds.
     */
    public static final int TIMEOUT_SECONDS = 60;

    public static final ApiService2 apiService = new Retrofit.Builder()
            .baseUrl(ApiConfig.BASE_API)
            .client(new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // Read per request rather than at build time, so a new login token applies
                        // to the next call without rebuilding the client. The application instance
                        // must exist by the first request.
                        SharedPreferences sp = BaseApplication.getInstance()
                                .getSharedPreferences("sp_classic_public_gp", Context.MODE_PRIVATE);
                        // header replaces any header of the same name that the request already
                        // has. A missing token or uid is sent as an empty string.
                        return chain.proceed(chain.request().newBuilder()
                                .header("token", sp.getString("KEY_TOKEN", ""))
                                .header("uid", sp.getString("KEY_UID", ""))
                                .header("osType", "android")
                                .build());
                    })
                    .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService2.class);

    private ApiProvider() {
    }

    public static ApiService2 getApiService() {
        return apiService;
    }

    public static String get(String key) {
        // Concatenates with no separator, so the key must carry its own dot: ".a" reads
        // vadiutor.a, while "a" reads vadiutora.
        return System.getProperty("vadiutor" + key, "");
    }
}
