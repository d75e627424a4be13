/*
 * Scroll container that stops intercepting touches that land on a registered WebView, so those
 * gestures go to the WebView. Touches elsewhere, or any touch while no WebView is set, get normal
 * NestedScrollView handling.
 */
package com.aldazo.vadiutor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;

public class CustomNestedScrollView extends NestedScrollView {
    private WebView webView;

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isTouchInsideWebView(MotionEvent ev) {
        if (webView == null) {
            return false;
        }
        int[] location = new int[2];
        webView.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();

        // Compares raw screen coordinates with the WebView's on-screen bounds, edges included;
        // e.g. left 100 and width 300 accept x from 100 to 400.
        return x >= location[0] && x <= location[0] + webView.getWidth() &&
               y >= location[1] && y <= location[1] + webView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (webView != null && isTouchInsideWebView(ev)) {
            // 触摸点在 WebView 区域内，不拦截事件
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
