/*
 * Base activity that hosts one WebView created in code. Subclasses supply the content layout and
 * the container for the WebView, and they are told when a page finishes loading. onCreate inflates
 * the subclass layout; then initView builds and configures the WebView, loads the URL from the
 * launching intent, attaches the WebView to the container and exposes a JavaScriptInterface to the
 * page. Native code calls page functions through evaluateJavascript, the back key walks the
 * WebView history first, and onDestroy tears the WebView down.
 */
package com.velratia.pay.ui.view.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public abstract class PayWebViewActivity extends AppCompatActivity {
    // Intent extra key holding the URL to open; if the extra is missing, nothing is loaded and the
    // custom clients are never set.
    public static final String WEB_URL = "web_url";
    protected WebView webView;
    protected JavaScriptInterface javaScriptInterface;

    // Calls a page function with no arguments: function "refresh" runs javascript:refresh(), and
    // any result reaches resultCallback as a JSON string.
    public void evaluateJavascript(String function, ValueCallback<String> resultCallback) {
        if (webView != null) {
            webView.evaluateJavascript("javascript:" + function + "()", resultCallback);
        }
    }

    public void evaluateJavascript(String function, String data, ValueCallback<String> resultCallback) {
        if (webView != null) {
            // 转义参数，避免破坏单引号包裹的 JS 字符串
            String escaped = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // For data it's, the script becomes fn('it\'s'); a null data becomes the literal text
            // null inside the quotes.
            webView.evaluateJavascript("javascript:" + function + "('" + escaped + "')", resultCallback);
        }
    }

    // Called from onCreate before initView, so any binding the subclass creates here is ready when
    // addParentView runs.
    public abstract View initContentView();

    // May return null, in which case the WebView is built but never shown.
    public abstract ViewGroup addParentView();

    // Turns zoom off, lets the page's viewport meta tag set the layout width, and enables
    // JavaScript plus DOM and database storage.
    public void configureWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
    }

    public void initView() {
        webView = new WebView(this);
        javaScriptInterface = new JavaScriptInterface(PayWebViewActivity.this);
        if (webView != null) {
            configureWebSettings(webView);
            String url = getIntent().getStringExtra(WEB_URL);
            if (url != null) {
                webView.loadUrl(url);
                // Returning false keeps every link inside this WebView instead of offering it to
                // other apps.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return false;
                    }
                });
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Calls the subclass hook each time progress reports complete.
                        if (newProgress == 100) {
                            pageLoadingSuccess();
                        }
                    }
                });
            }
            parentView = addParentView();
            if (parentView != null) {
                parentView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Pages reach the bridge as window.android, for example android.finishWebActivity().
            webView.addJavascriptInterface(javaScriptInterface, "android");
        }
    }

    // Container the WebView was added to, kept so onDestroy can detach it.
    public ViewGroup parentView;


    public abstract void pageLoadingSuccess();

    @SuppressLint("GestureBackNavigation")
    @Override
    @Deprecated
    public void onBackPressed() {
        // Back steps through pages visited in the WebView first and leaves the activity only when
        // there is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(initContentView());
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Swaps in empty content and drops history before teardown; the field is then nulled
            // so later evaluateJavascript calls do nothing.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            if (parentView != null) {
                // The WebView has to leave its parent before destroy is called on it.
                parentView.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }
}
