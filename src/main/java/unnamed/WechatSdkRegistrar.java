package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Registers the app id with the WeChat SDK before a WeChat payment is started.
 */
public final class WechatSdkRegistrar {

    private WechatSdkRegistrar() {
    }

    public static void registerApp(Context context, String appId) {
        WXAPIFactory.createWXAPI(context, appId, true).registerApp(appId);
    }
}
