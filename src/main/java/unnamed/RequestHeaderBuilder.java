/*
 * Stamps a caller's OkHttp request builder with a fixed set of client headers and returns them as
 * a Headers object. Device brand, model and OS release come from Build, the app version from
 * Utils, the device identity from DeviceInfo2, and session, user and location values from SPUtils
 * storage. The headers are appended to the caller's builder itself, so they stay on it after the
 * call.
 */
package unnamed;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import android.os.Build;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.Utils;

import androidx.compose.runtime.internal.StabilityInferred;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Headers;
import okhttp3.Request;

@StabilityInferred(parameters = 1)
public final class RequestHeaderBuilder {
    public static final int $stable = 0;
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    @NonNull
    public static final RequestHeaderBuilder INSTANCE = new RequestHeaderBuilder();

    private RequestHeaderBuilder() {
    }

    @NonNull
    public final Headers buildHttpHeader(@NonNull Request.Builder requestBuilder) {
        Intrinsics.checkNotNullParameter(requestBuilder, "requestBuilder");
        // 获取设备品牌
        String BRAND = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(BRAND, "BRAND");
        requestBuilder.addHeader("phoneBrand", BRAND);
        // 获取手机型号
        String MODEL = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(MODEL, "MODEL");
        requestBuilder.addHeader("phoneModel", MODEL);
        // 获取app版本名称
        String version = Utils.getVersion(MyApp.getInst());
        Intrinsics.checkNotNullExpressionValue(version, "getVersion(...)");
        requestBuilder.addHeader("appVersion", version);
        // 获取系统版本
        String RELEASE = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(RELEASE, "RELEASE");
        requestBuilder.addHeader("osVersion", RELEASE);
        // 获取系统类型
        requestBuilder.addHeader("osType", "android");
        // 获取项目编号
        requestBuilder.addHeader("project","");
        // 获取设备标识
        String deviceIdentify = DeviceInfo2.deviceIdentify;
        Intrinsics.checkNotNull(deviceIdentify);
        requestBuilder.addHeader("mac", deviceIdentify);
        // 获取设备名称
        String deviceName = DeviceInfo2.deviceName;
        Intrinsics.checkNotNull(deviceName);
        requestBuilder.addHeader("deviceName", deviceName);

        // Each Intrinsics check throws NullPointerException if its value is null, so a stored uid
        // and token must exist before any request is built.
        String uid = SPUtils.getInstance().getString("KEY_UID");
        Intrinsics.checkNotNull(uid);
        requestBuilder.addHeader("uid", uid);

        String token = SPUtils.getInstance().getString("KEY_TOKEN");
        Intrinsics.checkNotNull(token);
        requestBuilder.addHeader("token", token);
        //userId
        UserInfo sUserInfo = SPUtils.getInstance().getUserInfo();
        // A missing UserInfo or a null userId becomes an empty header value instead of failing the
        // check below.
        String userId = (sUserInfo==null||sUserInfo.getUserId()==null) ? "": sUserInfo.getUserId();
        Intrinsics.checkNotNull(userId);
        requestBuilder.addHeader("userId", userId);

        String latitude = SPUtils.getInstance().getString("SP_KEY_LOCATION_LATITUDE");
        String longitude = SPUtils.getInstance().getString("SP_KEY_LOCATION_LONGITUDE");
        Intrinsics.checkNotNull(latitude);
        requestBuilder.addHeader("latitude", latitude);
        Intrinsics.checkNotNull(longitude);
        requestBuilder.addHeader("longitude", longitude);
        requestBuilder.addHeader("isInChina", "0");
        // addHeader appends instead of replacing, so calling this twice on one builder sends each
        // name twice; build also needs a URL already set on the builder, or OkHttp throws.
        Request request = requestBuilder.build();


        return request.headers();
    }

}
