package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Each method forwards to a framework call that first appeared in API 26. Callers must check the
 * SDK level before using this class.
 */
@RequiresApi(26)
public class WebViewUtils {

    private WebViewUtils() {
    }

    @NonNull3
    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static boolean getSafeBrowsingEnabled(@NonNull3 WebSettings settings) {
        return settings.getSafeBrowsingEnabled();
    }

    public static void setSafeBrowsingEnabled(@NonNull3 WebSettings settings, boolean enabled) {
        settings.setSafeBrowsingEnabled(enabled);
    }

    @Nullable3
    public static WebViewClient getWebViewClient(@NonNull3 WebView webview) {
        return webview.getWebViewClient();
    }

    @Nullable3
    public static WebChromeClient getWebChromeClient(@NonNull3 WebView webview) {
        return webview.getWebChromeClient();
    }
}
