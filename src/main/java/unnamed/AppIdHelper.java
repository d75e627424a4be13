package unnamed;

import android.content.Context;

/**
 * 提供统一的 appId 获取方法
 */
public class AppIdHelper {

    private static final String DEFAULT_APP_ID = "ffffffffffffffffffffffff";

    /**
     * 统一获取 appId
     *
     *
     * @param context 上下文
     * @return appId
     */
    public static String getAppId(Context context) {

        // Falls back to DEFAULT_APP_ID when appData is null or when w1b.b rejects its c() value.
        zya appData = vza.b(context);

        if (appData != null && !w1b.b(appData.c())) {
            return appData.c();
        }

        return DEFAULT_APP_ID;
    }

    /**
     * 获取单独存储的 appId
     *
     *
     * @param context 上下文
     * @return appId
     */
    public static String getStoredAppId(Context context) {

        // Reads from o0b instead but uses the same default, so callers cannot tell a fallback from
        // a stored value equal to it.
        String storedAppId = o0b.a(context).d();

        if (storedAppId != null && !w1b.b(storedAppId)) {
            return storedAppId;
        }

        return DEFAULT_APP_ID;
    }

    /**
     * 同 {@link #getAppId}
     *
     * @param context 上下文
     * @return appId
     */
    @Deprecated
    public static String getAppIdLegacy(Context context) {
        return getAppId(context);
    }

    /**
     * 同 {@link #getStoredAppId}
     *
     * @param context 上下文
     * @return appId
     */
    @Deprecated
    public static String getStoredAppIdLegacy(Context context) {
        return getStoredAppId(context);
    }

}
