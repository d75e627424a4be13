/*
 * Builds one shared Retrofit client and ApiService on first use and keeps device and user details
 * in static fields that every request sends as headers. Callers set the base URL with setBaseUrl
 * and the header values with updateDeviceInfo or by assigning the fields directly; getApiService
 * and getRetrofit call init only while their field is still null. The header interceptor reads the
 * static fields each time a request is sent, so later changes to them reach requests without
 * rebuilding the client. Responses are parsed with Gson and can be returned as RxJava 2 types.
 */
package unnamed;

import com.velratia.pay.network.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Both stay null until init runs with a non-empty baseUrl; calling init again replaces both
     * with new instances.
     */
    public static Retrofit retrofit = null;
    public static ApiService apiService = null;
    /**
     * Sent as the isInChina header: true becomes "0" and false becomes "1".
     */
    public static boolean IS_GP = false;
    /**
     * USER_TOKEN is not set by updateDeviceInfo and has to be assigned directly; it goes out as
     * the "token" header, and the logger hides its value.
     */
    public static String USER_TOKEN = "", PHONE_BRAND = "", PHONE_MODEL = "";
    public static String APP_VERSION = "", OS_VERSION = "", DEVICE_SN = "";
    public static String UID = "", USER_ID = "";
    public static String LATITUDE = "", LONGITUDE = "", LANGUAGE = "";
    public static String PAY_PRIVACY = "", USER_AGREEMENT = "";
    public static String MAC = "", DEVICE_NAME = "", LAST_DEVICE_SN = "";

    /**
     * The same 300 seconds is used separately for connect, read and write, so one slow call can
     * wait several minutes before it fails.
     */
    public static final int TIMEOUT_SECONDS = 300;

    // 默认URL为空
    public static String baseUrl = "";

    /**
     * Each field is overwritten, including with empty strings. The change applies to the next
     * request, even if the client already exists, because the interceptor reads the fields at send
     * time.
     */
    public static void updateDeviceInfo(String phoneBrand, String phoneModel,
                                      String appVersion, String osVersion, String mac, String deviceName,
                                      String uid, String userId,
                                      String latitude, String longitude, String language,
                                      boolean isGp, String payPrivacy, String userAgreement) {
        // 设置设备和用户信息
        PHONE_BRAND = phoneBrand;
        PHONE_MODEL = phoneModel;
        APP_VERSION = appVersion;
        OS_VERSION = osVersion;
        MAC = mac;
        DEVICE_NAME = deviceName;
        UID = uid;
        USER_ID = userId;
        LATITUDE = latitude;
        LONGITUDE = longitude;
        LANGUAGE = language;
        IS_GP = isGp;
        PAY_PRIVACY = payPrivacy;
        USER_AGREEMENT = userAgreement;
    }

    // 设置基础URL
    public static void setBaseUrl(String url) {
        // Only stores the URL. If a Retrofit instance already exists, it keeps the old URL until
        // init is called again.
        baseUrl = url;
    }

    // 获取基础URL
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static ApiService getApiService() {
        // If baseUrl is still empty, init returns early and this method returns null.
        if (apiService == null) {
            init();
        }
        return apiService;
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            init();
        }

        return retrofit;
    }

    public static void init() {
        // With no base URL nothing is built, and the fields keep their null or earlier instances.
        if (baseUrl.isEmpty()) {
            return;
        }

        // 创建日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The BODY level logs full headers and bodies, so the "token" header value is hidden in
        // the log output.
        loggingInterceptor.redactHeader("token");

        // 创建OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request original = chain.request();

                    // header() replaces any earlier value with the same name, so these values
                    // override headers set on the call. OkHttp rejects null header values, so none
                    // of these fields may be null when a request is sent.
                    Request.Builder requestBuilder = original.newBuilder()
                            .header("Content-Type", "application/json")
                            .header("Accept", "application/json")
                            // 设备和用户信息
                            .header("token", USER_TOKEN)
                            .header("phoneBrand", PHONE_BRAND)
                            .header("phoneModel", PHONE_MODEL)
                            .header("appVersion", APP_VERSION)
                            .header("osVersion", OS_VERSION)
                            .header("osType", "android")
                            .header("project", "")

                            .header("mac", MAC)
                            .header("deviceName", DEVICE_NAME)

                            // 用户标识和位置信息
                            .header("uid", UID)
                            .header("userId", USER_ID)
                            // 设备地理位置信息
                            .header("latitude", LATITUDE)
                            .header("longitude", LONGITUDE)
                            // 用户界面语言
                            .header("language", LANGUAGE)
                            // 拼接国家信息
                            .header("isInChina", IS_GP ? "0" : "1")  // 1 表示国内, 0 表示非国内（Google Play）
                            ;

                    Request request = requestBuilder.build();
                    // The logging interceptor is added after this one, so the logged request
                    // already carries these headers, with the token hidden.
                    return chain.proceed(request);
                })
                .addInterceptor(loggingInterceptor)
                .build();

        // 创建Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // 创建API服务
        apiService = retrofit.create(ApiService.class);
    }
}
