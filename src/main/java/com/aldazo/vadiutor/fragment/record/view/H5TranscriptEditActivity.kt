/*
 * Hosts a bundled HTML editor page for one recording's transcript inside a WebView and tells the
 * caller whether the page saved it. initView reads the recording id from the launch intent,
 * configures the WebView and its cookies, and then loads index.html from the asset folder with a
 * hash route that carries the id. Each time a page finishes loading, injectConfig writes the API
 * domain and a JSON request header into the page's localStorage. The page calls back through the
 * AndroidBridge object to read credentials or to close the screen. The hasEdited flag, which only
 * SaveSuccess sets, decides the result code that finishWithResult returns to the caller.
 */
package com.aldazo.vadiutor.fragment.record.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.Utils
import org.json.JSONObject
import unnamed.ActivityH5TranscriptEditBinding
import unnamed.ApiConfig

class H5TranscriptEditActivity : BaseActivity<ActivityH5TranscriptEditBinding>() {

    companion object {
        private const val TAG = "H5TranscriptEdit"

        /**
         * Intent extra key for the recording id. A launch without this extra falls back to 0, and
         * that 0 then becomes the last segment of the editor route.
         */
        private const val EXTRA_RECORDING_ID = "extra_recording_id"

        // 结果返回：是否编辑过
        const val RESULT_EDITED = "result_edited"

        // 方式1：通过 Fragment 调用
        fun start(fragment: Fragment, recordingId: Long, requestCode: Int) {
            // The result reaches the fragment's onActivityResult under this requestCode;
            // finishWithResult decides which code and extra it carries.
            fragment.startActivityForResult(
                createIntent(fragment.requireContext(), recordingId),
                requestCode
            )
        }

        // 方式2：通过 Activity 调用
        fun start(activity: Activity, recordingId: Long, requestCode: Int) {
            activity.startActivityForResult(
                createIntent(activity, recordingId),
                requestCode
            )
        }

        /**
         * Both start overloads build their intent here. The id is stored as a Long to match the
         * getLongExtra read in initView.
         */
        fun createIntent(context: Context, recordingId: Long): Intent {
            return Intent(context, H5TranscriptEditActivity::class.java).apply {
                putExtra(EXTRA_RECORDING_ID, recordingId)
            }
        }
    }

    override fun getViewBinding(): ActivityH5TranscriptEditBinding {
        return ActivityH5TranscriptEditBinding.inflate(layoutInflater)
    }

    /**
     * Holds 0 until initView reads the extra. buildH5Url reads this value, so loadH5Page must run
     * after that assignment.
     */
    private var recordingId: Long = 0L
    /**
     * Only SaveSuccess sets this to true; leaving by back press or through BackNative keeps it
     * false.
     */
    private var hasEdited = false  // 是否编辑过转录

    /**
     * The order matters: the id is read before loading, and setupWebView, which also sets the
     * cookies, runs before loadUrl so the bridge, clients and cookies are in place when the first
     * page starts.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 获取录音ID
        recordingId = intent.getLongExtra(EXTRA_RECORDING_ID, 0L)

        // 设置 WebView
        setupWebView()

        // 加载 H5 页面
        loadH5Page()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // 启用 WebView 调试
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true  // 启用 localStorage
                allowFileAccess = true  // 允许访问本地文件
                allowContentAccess = true  // 允许访问 content provider
                databaseEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT  // 默认缓存模式

                // 设置混合内容模式为允许
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                // Wide viewport together with overview mode lays the page out at its declared
                // viewport width; zoom is disabled and text zoom is fixed at 100 percent.
                useWideViewPort = true
                loadWithOverviewMode = true
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
                textZoom = 100
            }

            // 添加 JavaScript 接口（H5 → Native 调用）
            addJavascriptInterface(AndroidBridge(), "AndroidBridge")

            // 设置 WebView 客户端
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                // Runs after every finished load, including each in-scope navigation. The config
                // is therefore written again each time, and the progress bar is hidden even if
                // onProgressChanged never reported 100.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // 隐藏进度
                    binding.progressBar.visibility = View.GONE

                    // 注入配置到 localStorage（在页面加载完成后）
                    injectConfig()
                }


                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)

                    val errorUrl = request?.url
                    val errorCode = error?.errorCode
                    val description = error?.description

                    // Errors are only logged here; this handler loads no retry or fallback page.
                    Log.e(TAG, "onReceivedError() url: $errorUrl, errorCode: $errorCode, description: $description")
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A request without a URL is left for the WebView to handle.
                    val targetUrl = request?.url?.toString() ?: return false
                    // 仅允许加载 H5 目录内的页面（返回 false 表示不拦截，让 WebView 自己加载），其余一律拦截
                    return !targetUrl.startsWith("${getH5BaseUrl()}/")
                }
            }

            // 设置 Chrome 客户端（跟踪加载进度）
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: android.webkit.ConsoleMessage?): Boolean {
                    return super.onConsoleMessage(consoleMessage)
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)

                    // Hides the bar once loading reports complete; onPageFinished also hides it,
                    // whichever happens first.
                    if (newProgress >= 100) {
                        binding.progressBar.visibility = View.GONE
                    }
                }
            }
        }

        // 设置 Cookie
        setupCookies()
    }

    /**
     * 注入配置到 localStorage
     * H5 会在 localStorage 中查找 API_DOMAIN 和 REQ_HEADER
     */
    private fun injectConfig() {
        // A missing token falls back to "" and a missing language to "en". setupCookies has no
        // such fallback and writes whatever SPUtils returns.
        val token = SPUtils.getInstance().getString("KEY_TOKEN") ?: ""
        val userId = LaunchUtils.getUserId()
        val language = SPUtils.getInstance().getAppLanguageCode() ?: "en"
        // 先移除末尾的 /，再移除末尾的 /api2（如果有）
        val apiDomain = ApiConfig.BASE_API
            .removeSuffix("/")
            .removeSuffix("/api2")

        // 构建 REQ_HEADER JSON
        val headerJson = JSONObject().apply {
            put("token", token)
            put("userId", userId)
            put("language", language)
            put("osType", "android")
            put("osVersion", android.os.Build.VERSION.RELEASE)
            put("appVersion", Utils.getVersion(this@H5TranscriptEditActivity))
            put("phoneBrand", android.os.Build.BRAND)
            put("phoneModel", android.os.Build.MODEL)
        }
        // 注入到 localStorage 的 JavaScript 代码
        val js = """
            (function() {
                localStorage.setItem('API_DOMAIN', '$apiDomain');
                localStorage.setItem('REQ_HEADER', '${headerJson.toString().replace("'", "\\'")}');
                console.log('Config injected: API_DOMAIN=' + localStorage.getItem('API_DOMAIN'));
                console.log('Config injected: REQ_HEADER=' + localStorage.getItem('REQ_HEADER'));
            })();
        """.trimIndent()

        binding.webView.evaluateJavascript(js) { result ->
        }
    }

    /**
     * 构建 H5 页面 URL
     */
    private fun buildH5Url(): String {
        // Example: recordingId 42 gives index.html#/edit/transcript/42 under the asset base. The
        // part after # is a client-side route, so only index.html is read from assets.
        return "${getH5BaseUrl()}/index.html#/edit/transcript/${recordingId}"
    }

    /**
     * 获取 H5 基础 URL
     */
    private fun getH5BaseUrl(): String {
        // 使用文件协议，从 assets 目录加载
        return "file:///android_asset/summary_editor"
    }

    /**
     * 加载 H5 页面
     */
    private fun loadH5Page() {
        // Shown just before loadUrl; onProgressChanged or onPageFinished hides it again.
        binding.progressBar.visibility = View.VISIBLE

        // 构建完整 URL
        val url = buildH5Url()

        binding.webView.loadUrl(url)
    }

    /**
     * 设置 Cookie（token、userId、语言等）
     */
    private fun setupCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookie acceptance is set per WebView, so binding.webView must already exist;
        // this is why setupCookies runs at the end of setupWebView.
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)

        // The cookies are keyed to the same asset base that the page loads from.
        val baseUrl = getH5BaseUrl()

        // 获取数据（返回的是可空类型）
        val token = SPUtils.getInstance().getString("KEY_TOKEN")
        val userId = LaunchUtils.getUserId()
        val language = SPUtils.getInstance().getAppLanguageCode()

        // 设置必要的 Cookie（使用现有的 token 和 userId）
        cookieManager.setCookie(baseUrl, "token=${token}; path=/")
        cookieManager.setCookie(baseUrl, "userId=${userId}; path=/")
        cookieManager.setCookie(baseUrl, "language=${language}; path=/")

        // 设置其他必要的 Cookie
        cookieManager.setCookie(baseUrl, "appVersion=${Utils.getVersion(this)}; path=/")
        cookieManager.setCookie(baseUrl, "osType=android; path=/")
        cookieManager.setCookie(baseUrl, "osVersion=${android.os.Build.VERSION.RELEASE}; path=/")

        // 同步 Cookie
        cookieManager.flush()
    }

    /**
     * 返回结果
     */
    private fun finishWithResult() {
        val resultIntent = Intent().apply {
            putExtra(RESULT_EDITED, hasEdited)
        }
        // The code is RESULT_OK only after SaveSuccess and RESULT_CANCELED otherwise. The
        // RESULT_EDITED extra is attached in both cases.
        setResult(if (hasEdited) Activity.RESULT_OK else Activity.RESULT_CANCELED, resultIntent)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first steps through the WebView's own history. The activity finishes with a result
        // only when there is nothing left to go back to.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finishWithResult()
        }
    }

    /**
     * JavaScript 接口：供 H5 调用的方法
     */
    inner class AndroidBridge {
        /**
         * H5 调用此方法关闭页面
         * JavaScript 调用方式：window.AndroidBridge.BackNative()
         */
        @JavascriptInterface
        fun BackNative() {
            // Bridge methods are called on a WebView background thread, so finishing the activity
            // is posted to the UI thread.
            runOnUiThread {
                finishWithResult()
            }
        }

        /**
         * H5 调用此方法获取 Token
         * JavaScript 调用方式：window.AndroidBridge.getToken()
         */
        @JavascriptInterface
        fun getToken(): String {
            // Uses the same empty-string fallback for the token as injectConfig.
            val token = SPUtils.getInstance().getString("KEY_TOKEN") ?: ""
            return token
        }

        /**
         * H5 调用此方法获取 UserId
         * JavaScript 调用方式：window.AndroidBridge.getUserId()
         */
        @JavascriptInterface
        fun getUserId(): String {
            // Converted to text so that JavaScript receives a string rather than a number.
            val userId = LaunchUtils.getUserId().toString()
            return userId
        }

        /**
         * H5 调用此方法获取语言
         * JavaScript 调用方式：window.AndroidBridge.getLanguage()
         */
        @JavascriptInterface
        fun getLanguage(): String {
            val language = SPUtils.getInstance().getAppLanguageCode() ?: "en"
            return language
        }

        /**
         * H5 调用此方法获取 API 基础URL
         * JavaScript 调用方式：window.AndroidBridge.getBaseUrl()
         */
        @JavascriptInterface
        fun getBaseUrl(): String {
            // Unlike API_DOMAIN in injectConfig, this returns BASE_API untouched, including any
            // trailing "/" or "/api2".
            val baseUrl = ApiConfig.BASE_API
            return baseUrl
        }

        /**
         * H5 调用此方法通知保存成功
         * JavaScript 调用方式：window.AndroidBridge.SaveSuccess(jsonData)
         */
        @JavascriptInterface
        fun SaveSuccess(jsonData: String) {
            // The flag is set inside the same UI-thread block, before finishWithResult reads it,
            // so this path always ends with RESULT_OK.
            runOnUiThread {
                // 标记为已编辑
                hasEdited = true
                // 关闭页面并返回结果
                finishWithResult()
            }
        }
    }

    override fun onDestroy() {
        // The WebView is stopped, stripped of its bridge and destroyed before super.onDestroy
        // runs.
        binding.webView.apply {
            stopLoading()
            removeJavascriptInterface("AndroidBridge")
            destroy()
        }
        super.onDestroy()
    }
}
