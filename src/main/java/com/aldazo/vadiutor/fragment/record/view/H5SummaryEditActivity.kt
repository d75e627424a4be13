/*
 * Hosts the bundled offline summary editor for one recording inside a WebView and reports back
 * whether the user saved. Callers launch it through start or createIntent with a recording id.
 * initView reads the id, sets up the WebView (settings, clients, the AndroidBridge object and
 * cookies) and only then loads index.html with the id in the hash route. When a page under the
 * editor's asset path finishes loading, injectConfig writes the API domain and a header JSON into
 * localStorage. The page calls back through AndroidBridge, and every exit goes through
 * finishWithResult, which turns hasEdited into RESULT_OK or RESULT_CANCELED.
 */
package com.aldazo.vadiutor.fragment.record.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.Utils

import org.json.JSONObject

import unnamed.ActivityH5SummaryEditBinding
import com.aldazo.vadiutor.BuildConfig

/**
 * H5摘要编辑页面Activity
 * 使用 WebView 加载离线 H5 编辑页面，支持双向通信
 */
class H5SummaryEditActivity : BaseActivity<ActivityH5SummaryEditBinding>() {

    /**
     * Read from the launching intent in initView; it is 0 when the extra is absent, and it becomes
     * the last segment of the hash route built by buildH5Url.
     */
    private var recordingId: Long = 0L

    // WebView是否已保存编辑
    private var hasEdited = false

    companion object {
        private const val EXTRA_RECORDING_ID = "extra_recording_id"
        /**
         * Key of the boolean that finishWithResult puts on the result intent; finishWithResult
         * writes the same text as a literal, so the two must stay equal.
         */
        const val RESULT_EDITED = "result_edited"
        private const val TAG = "H5SummaryEdit"

        /**
         * 启动H5编辑页面 - 从 Fragment 启动
         * @param fragment 发起跳转的 Fragment
         * @param recordingId 录音ID
         * @param requestCode 请求码，用于接收返回结果
         */
        fun start(fragment: Fragment, recordingId: Long, requestCode: Int) {
            // requireContext throws when the fragment is not attached; the result is delivered to
            // the fragment's onActivityResult with this requestCode.
            val intent = createIntent(fragment.requireContext(), recordingId)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * 启动H5编辑页面 - 从 Activity 启动
         * @param activity 发起跳转的 Activity
         * @param recordingId 录音ID
         * @param requestCode 请求码，用于接收返回结果
         */
        fun start(activity: Activity, recordingId: Long, requestCode: Int) {
            val intent = createIntent(activity, recordingId)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * 创建 Intent
         */
        fun createIntent(context: Context, recordingId: Long): Intent {
            return Intent(context, H5SummaryEditActivity::class.java).apply {
                putExtra(EXTRA_RECORDING_ID, recordingId)
            }
        }
    }

    override fun getViewBinding(): ActivityH5SummaryEditBinding {
        return ActivityH5SummaryEditBinding.inflate(layoutInflater)
    }

    /**
     * setupWebView must run before loadH5Page, so the bridge, the clients and the cookies are in
     * place before loadUrl starts the first request.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        recordingId = intent.getLongExtra(EXTRA_RECORDING_ID, 0L)

        // 设置 WebView
        setupWebView()

        // 加载H5页面
        loadH5Page()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.apply {
            // 仅在调试版本开启远程调试
            WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
                allowContentAccess = true
                databaseEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT

                // 允许混合内容（HTTP/HTTPS）
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                // 其他设置
                useWideViewPort = true
                loadWithOverviewMode = true
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
                textZoom = 100
            }

            // WebViewClient 处理页面加载
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    return !isH5Page(request?.url?.toString())
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Hides the spinner that loadH5Page showed, even when the load ended with an
                    // error.
                    binding.progressBar.isVisible = false

                    // 页面加载完成后注入配置
                    if (isH5Page(url)) {
                        injectConfig()
                    }
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Errors are only logged; the page stays as the WebView leaves it, and
                    // onPageFinished still hides the spinner.
                    Log.e(TAG, "onReceivedError() url: ${request?.url}, errorCode: ${error?.errorCode}, description: ${error?.description}")
                }
            }

            // WebChromeClient 处理加载进度和控制台日志
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    if (newProgress >= 100) {
                        binding.progressBar.isVisible = false
                    }
                }

                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    return super.onConsoleMessage(consoleMessage)
                }
            }

            // 添加 JavaScript 接口供 H5 调用
            addJavascriptInterface(AndroidBridge(), "AndroidBridge")

            // 设置 Cookie（在 loadUrl 之前）
            setupCookies()
        }
    }

    private fun setupCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)

        val baseUrl = getH5BaseUrl()
        val token = SPUtils.getInstance().getString("KEY_TOKEN")
        val userId = SPUtils.getInstance().getString("SP_USER_ID")
        val language = SPUtils.getInstance().appLanguageCode

        cookieManager.setCookie(baseUrl, "token=$token; path=/")
        cookieManager.setCookie(baseUrl, "userId=$userId; path=/")
        cookieManager.setCookie(baseUrl, "language=$language; path=/")
        cookieManager.setCookie(baseUrl, "appVersion=${Utils.getVersion(this)}; path=/")
        cookieManager.setCookie(baseUrl, "osType=android; path=/")
        cookieManager.setCookie(baseUrl, "osVersion=${Build.VERSION.RELEASE}; path=/")

        // flush writes the cookies set above to persistent storage instead of leaving them only in
        // memory.
        cookieManager.flush()
    }

    private fun injectConfig() {
        val token = SPUtils.getInstance().getString("KEY_TOKEN") ?: ""
        val userId = SPUtils.getInstance().getString("SP_USER_ID") ?: ""
        val language = SPUtils.getInstance().appLanguageCode ?: "en"
        val baseUrl = BuildConfig.BASE_API.removeSuffix("/").removeSuffix("/api2")

        // 构建 headerJson（包含设备信息）
        val headerJson = JSONObject().apply {
            put("token", token)
            put("userId", userId)
            put("language", language)
            put("osType", "android")
            put("osVersion", Build.VERSION.RELEASE)
            put("appVersion", Utils.getVersion(this@H5SummaryEditActivity))
            put("phoneBrand", Build.BRAND)
            put("phoneModel", Build.MODEL)
        }.toString()

        // 将配置写入 H5 的 localStorage
        val script = """
            (function() {
                localStorage.setItem('API_DOMAIN', '$baseUrl');
                localStorage.setItem('REQ_HEADER', '${headerJson.replace("'", "\\'")}');
                console.log('Config injected: API_DOMAIN=' + localStorage.getItem('API_DOMAIN'));
                console.log('Config injected: REQ_HEADER=' + localStorage.getItem('REQ_HEADER'));
            })();
        """.trimIndent()

        // The script's return value is not used, so the callback is left empty.
        binding.webView.evaluateJavascript(script) { result ->
        }
    }

    /**
     * 获取 H5 基础路径
     */
    private fun getH5BaseUrl(): String {
        return "file:///android_asset/summary_editor"
    }

    private fun isH5Page(url: String?): Boolean {
        if (url == null) return false
        val uri = Uri.parse(url)
        val base = Uri.parse(getH5BaseUrl())
        val path = uri.path ?: return false
        val basePath = base.path ?: return false
        return uri.scheme == base.scheme &&
            !path.split('/').contains("..") &&
            path.startsWith("$basePath/")
    }

    private fun loadH5Page() {
        binding.progressBar.isVisible = true
        val url = buildH5Url()
        binding.webView.loadUrl(url)
    }

    private fun buildH5Url(): String {
        // The id travels in the fragment (for id 42, #/edit/summary/42). Uri.path excludes the
        // fragment, so isH5Page still accepts this URL.
        return "file:///android_asset/summary_editor/index.html#/edit/summary/$recordingId"
    }

    /**
     * JavaScript 桥接接口
     * 供 H5 页面调用 Android 原生方法
     */
    inner class AndroidBridge {

        /**
         * 摘要保存成功
         * @param jsonData JSON格式的保存数据
         */
        @JavascriptInterface
        fun SaveSuccess(jsonData: String) {
            runOnUiThread {
                // hasEdited is set before finishWithResult, so a save always returns RESULT_OK.
                hasEdited = true
                finishWithResult()
            }
        }

        /**
         * 返回上一页
         */
        @JavascriptInterface
        fun BackNative() {
            runOnUiThread {
                // hasEdited is left as it is, so leaving this way gives RESULT_OK only if a save
                // already happened.
                finishWithResult()
            }
        }

        /**
         * 获取 Token
         * @return Token 字符串
         */
        @JavascriptInterface
        fun getToken(): String {
            // These getters use the same fallbacks as injectConfig: an empty string for the token
            // and user id, and "en" for the language.
            val token = SPUtils.getInstance().getString("KEY_TOKEN") ?: ""
            return token
        }

        /**
         * 获取语言
         * @return 语言代码字符串
         */
        @JavascriptInterface
        fun getLanguage(): String {
            val language = SPUtils.getInstance().appLanguageCode ?: "en"
            return language
        }

        /**
         * 获取 userID
         * @return userID 字符串
         */
        @JavascriptInterface
        fun getUserId(): String {
            val userId = SPUtils.getInstance().getString("SP_USER_ID") ?: ""
            return userId
        }

        /**
         * 获取域名前缀 BASE_API
         * @return 域名前缀字符串
         */
        @JavascriptInterface
        fun getBaseUrl(): String {
            // Unlike injectConfig, this returns BASE_API as is, with no suffix removal.
            val baseUrl = BuildConfig.BASE_API
            return baseUrl
        }
    }

    private fun finishWithResult() {
        val result = android.content.Intent().apply {
            putExtra("result_edited", hasEdited)
        }
        // The result intent carries the flag in both the OK case and the cancelled case.
        setResult(if (hasEdited) RESULT_OK else RESULT_CANCELED, result)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the WebView history first, such as hash-route changes inside the
        // editor, and finishes only when no history is left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finishWithResult()
        }
    }

    override fun onDestroy() {
        // The WebView is stopped, unbound from the bridge and destroyed before super.onDestroy, so
        // no page callback reaches a finished activity.
        binding.webView.apply {
            stopLoading()
            removeJavascriptInterface("AndroidBridge")
            destroy()
        }
        super.onDestroy()
    }

}
