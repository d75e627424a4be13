/*
 * Static pass-throughs to WebView and WebSettings methods from API level 26. The class-level
 * @RequiresApi(26) makes lint require that callers run on API 26 or higher before using any of
 * them. The private constructor keeps the class from being instantiated.
 */
package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.content.pm.PackageInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@RequiresApi(26)
public class WebViewUtils {

    private WebViewUtils() {
    }

    @NonNull
    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static boolean getSafeBrowsingEnabled(@NonNull WebSettings settings) {
        return settings.getSafeBrowsingEnabled();
    }

    public static void setSafeBrowsingEnabled(@NonNull WebSettings settings, boolean enabled) {
        settings.setSafeBrowsingEnabled(enabled);
    }

    @Nullable
    public static WebViewClient getWebViewClient(@NonNull WebView webview) {
        return webview.getWebViewClient();
    }

    @Nullable
    public static WebChromeClient getWebChromeClient(@NonNull WebView webview) {
        return webview.getWebChromeClient();
    }
}
