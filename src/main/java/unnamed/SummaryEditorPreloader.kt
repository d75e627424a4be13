package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

/**
 * Warms the WebView engine once at Main's start by loading the offline summary editor page that
 * H5SummaryEditActivity opens, so that the editor shows sooner.
 */
object SummaryEditorPreloader {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun preloadSummaryEditor(context: Context) {
        if (webView != null) return
        webView = WebView(context.applicationContext).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            loadUrl("file:///android_asset/summary_editor/index.html")
        }
    }
}
