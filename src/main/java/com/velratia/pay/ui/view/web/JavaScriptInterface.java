/*
 * Bridges a page's JavaScript to the hosting activity. The page can close the activity or ask for
 * its title bar to change, and a title request goes to whichever callback the activity registered.
 */
package com.velratia.pay.ui.view.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

@SuppressWarnings("unused")
public class JavaScriptInterface {
    public final FragmentActivity activity;

    public JavaScriptInterface(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Page script can call this through the name the WebView registers this object under; a null
     * activity makes the call do nothing.
     */
    @JavascriptInterface
    public void finishWebActivity() {
        Activity current = activity;
        if (current != null) {
            current.finish();
        }
    }

    public WebTitleCallback jsCallBack;

    public void setJsCallBack(WebTitleCallback jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    /**
     * Bridge methods run off the main thread, so the callback must move any view changes onto the
     * UI thread. With no callback set, the call is dropped.
     */
    @JavascriptInterface
    public void webTitle(boolean isShow, String title) {
        WebTitleCallback callback = jsCallBack;
        if (callback != null) {
            callback.setWebTitleBar(isShow, title);
        }
    }

    public interface WebTitleCallback {
        void setWebTitleBar(boolean isShow, String title);
    }


}
