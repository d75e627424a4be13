/*
 * Drives a WebView that shows a local mind-map page and feeds it markdown. initWebView configures
 * the view once and loads the asset page, and loadJs turns markdown and a title into a
 * showMindMap(...) script call. That call runs one second after the page finishes loading, or one
 * second after loadJs if the page has already finished. The isPageStop flag, the last built script
 * in markdownData and the once-only guard webSetting are shared by all WebViews, and release
 * resets the last two. getFullScreen asks the page for an image and decodes what arrives through
 * the download listener, while checkData prepares markdown before it is passed in.
 */
package com.aldazo.vadiutor.fragment.record

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Handler
import android.util.Log
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.aldazo.vadiutor.utils.Base64Utils

import org.json.JSONException
import org.json.JSONObject

object WebViewHelper {

    /**
     * True once onPageFinished has run; loadJs only schedules its script when this is set, and
     * otherwise onPageFinished picks up markdownData instead.
     */
    private var isPageStop: Boolean = false

    /**
     * Created lazily in loadJs and reused, so a pending script run can be cancelled by the next
     * call.
     */
    private var handler: Handler? = null

    /**
     * Last built showMindMap call; empty means there is nothing to render when the page finishes.
     */
    private var markdownData: String = ""

    private var webSetting: WebSettings? = null

    /**
     * A null WebView reports failure at once. Otherwise the URL given to the download listener is
     * decoded as base64 into a bitmap, and a failed decode reports false with null. The listener
     * stays on the view, so later downloads also reach this callback.
     */
    fun getFullScreen(webView: WebView?, callback: (Boolean, Bitmap?) -> Unit) {
        if (webView == null) {
            callback(false, null)
            return
        }
        fullScreenListener = callback
        webView.setDownloadListener { url, _, _, _, _ ->
            val bitmap = Base64Utils.base64ToBitmap(url)
            callback(bitmap != null, bitmap)
        }
        webView.evaluateJavascript("javascript:fitAndDownloadMindMap()", null)
    }

    private var fullScreenListener: ((Boolean, Bitmap?) -> Unit)? = null

    /**
     * Parses a JSON result of the form success plus dataUrl or error, and passes null to the
     * callback for a false success or any JSON parse failure.
     */
    class WebAppInterface(val callback: ValueCallback<String>) {

        @JavascriptInterface
        fun onScreenshotCaptured(result: String?) {
            try {
                val jsonObject = JSONObject(result)
                // A missing success key throws JSONException and ends in the catch branch.
                if (jsonObject.getBoolean("success")) {
                    val dataUrl = jsonObject.getString("dataUrl")
                    callback.onReceiveValue(dataUrl)
                } else {
                    Log.e("Screenshot", "解析回调结果失败 ---> ${jsonObject.getString("error")}")
                    callback.onReceiveValue(null)
                }
            } catch (e: JSONException) {
                Log.e("Screenshot", "解析回调结果失败", e)
                callback.onReceiveValue(null)
                e.printStackTrace()
            }
        }
    }

    private val mWebViewClient = object : WebViewClient() {
        // Returning false lets the WebView load every navigation itself.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}
        // Both branches mark the page ready; a script built by an earlier loadJs is run one second
        // later.
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            if (markdownData.isNotEmpty()) {
                isPageStop = true
                view.postDelayed({
                    view.evaluateJavascript(markdownData) {}
                }, 1000)
            } else {
                isPageStop = true
            }
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {

        }
        override fun onLoadResource(view: WebView?, url: String?) {
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {

        }
    }

    private val mWebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(webView: WebView) {
        // A non-null webSetting means setup already ran; release clears it so a new WebView can be
        // set up.
        if (webSetting != null) {return}

        // Remote debugging is on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((webView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        isPageStop = false
        webSetting = webView.settings.also {
            it.allowFileAccess = true

            it.allowFileAccessFromFileURLs = true
            // File URLs may read other file URLs, but not content from other origins.
            it.allowUniversalAccessFromFileURLs = false

            it.databaseEnabled = true // 开启database storage API功能

            it.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 支持http和https混合
            it.domStorageEnabled = true

            it.savePassword = false //保存密码提示框
            it.setSupportZoom(false)
            it.builtInZoomControls = false
            it.displayZoomControls = false
            it.useWideViewPort = true
            it.loadWithOverviewMode = true // 缩放至屏幕的大小
            it.loadWithOverviewMode = true
            it.cacheMode = WebSettings.LOAD_NO_CACHE // 取消缓存
            it.javaScriptEnabled = true
        }

        // 开启Cookie功能
        CookieManager.getInstance().setAcceptCookie(true)

        webView.webChromeClient = mWebChromeClient
        webView.webViewClient = mWebViewClient

        // Loading starts here; isPageStop turns true in onPageFinished.
        webView.loadUrl("file:///android_asset/mindmap/Launcher.html") //加载本地
    }

    fun isPageStop() = isPageStop

    /**
     * Backslashes are escaped first so the later escapes are not doubled. For example, markdown
     * say "hi" followed by a newline with a null title becomes showMindMap("say \"hi\"\n",
     * "MindMap").
     */
    fun loadJs(webView: WebView, markdown: String, title: String?) {
        markdownData = buildString {
            append("showMindMap(")
            append("\"")
            val formatMarkdown = markdown.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\r", "\\r")
                .replace("\n", "\\n")
                .replace("$", "\\$")
            append(formatMarkdown)
            append("\", \"")
            append((title?: "MindMap").replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n"))
            append("\")")
        }
        // Cancels any pending run so rapid calls only run the last script. Handler() binds to the
        // calling thread's Looper, so this must be called on a Looper thread.
        if (isPageStop) {
            handler = handler ?: Handler()
            handler?.removeCallbacksAndMessages(null)
            handler?.postDelayed({
                webView.evaluateJavascript(markdownData) {}
            }, 1000)
        }
    }

    /**
     * isPageStop is left unchanged here and is reset by the next initWebView.
     */
    fun release(webView: WebView?) {
        webView?.stopLoading()
        webView?.destroy()
        webSetting = null
        markdownData = ""
    }

    fun setPageStop(isPageStop: Boolean) {
        this.isPageStop = isPageStop
    }
}

/**
 * Markmap front matter setting the maximum node width and the color freeze level.
 */
private val markdownHead = "---\nmarkmap:\n  maxWidth: 300\n  colorFreezeLevel: 2\n---"

// Ensures the markdown has a heading and the markmap front matter before rendering
fun String.checkData(): String {
    // Example: "a\nb" has no "#" and no front matter, so it becomes the front matter, a blank
    // line, "# a\nb" and a trailing blank line. Text starting with "markdown" that has no blank
    // line gets "\n\n" appended first.
    var data = if (startsWith("markdown") && !contains("\n\n")) this + "\n\n" else this
    if (!contains("#")) {
        data = "# $data"
    }
    return if (!contains(markdownHead)) "$markdownHead\n\n$data\n\n" else data
}
