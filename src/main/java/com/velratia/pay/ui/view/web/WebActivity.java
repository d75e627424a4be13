/*
 * Full-screen web page with a back button, a title and a loading indicator, built on
 * PayWebViewActivity. Callers start it through the open helpers, which put the URL, a
 * transparent-background flag and the title into the intent. initView reads these back after the
 * base class has created the WebView. The page can later show, hide or retitle the title bar
 * through the JavaScript bridge, and the loading indicator is hidden once the page reports
 * complete.
 */
package com.velratia.pay.ui.view.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ActivityWebBinding;

@SuppressWarnings("unused")
public class WebActivity extends PayWebViewActivity {


    public ActivityWebBinding binding;

    /**
     * 启动WebActivity，使用透明背景，标题为空
     *
     * @param context 上下文
     * @param url     网页地址
     */
    public static void open(Context context, String url) {
        open(context, url, true, "");
    }

    /**
     * 启动webView WebViewActivity
     *
     * @param context 上下文
     * @param url     网页地址
     * @param isBg    是否使用透明背景（否则为白色）
     */
    public static void open(Context context, String url, boolean isBg) {
        open(context, url, isBg, "");
    }

    /**
     * 启动webView WebViewActivity
     *
     * @param context 上下文
     * @param url     网页地址
     * @param isBg    是否使用透明背景（否则为白色）
     * @param title   标题
     */
    public static void open(final Context context, String url, boolean isBg, String title) {
        // A null context starts nothing.
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(WEB_URL, url);
            // These keys must match the ones initView reads; a missing flag counts as transparent
            // there.
            intent.putExtra("set_web_bg", isBg);
            intent.putExtra("set_title_text", title);
            context.startActivity(intent);
        }
    }

    @Override
    public ViewGroup addParentView() {
        // Valid only after initContentView has created the binding, which the base onCreate does
        // before initView.
        return binding.frameWeb;
    }

    public void initClick() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public View initContentView() {
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        return binding.getRoot();

    }

    @Override
    public void initView() {
        super.initView();
        // Stops if the base class produced no WebView, because the code below dereferences it.
        if (webView == null) {
            return;
        }
        initClick();
        if (getIntent().getBooleanExtra("set_web_bg", true)) {
            // Colour 0 is ARGB 0x00000000, fully transparent, so the activity layout behind shows
            // through.
            webView.setBackgroundColor(0);
            if (webView.getBackground() != null) {
                webView.getBackground().setAlpha(0);
            }
        } else {
            webView.setBackgroundColor(Color.WHITE);
            // In both branches, any background drawable of the view is also made fully
            // transparent.
            if (webView.getBackground() != null) {
                webView.getBackground().setAlpha(0);
            }
        }
        String title = getIntent().getStringExtra("set_title_text");
        binding.tvTitle.setText(title == null ? "" : title);
        if (javaScriptInterface != null) {
            javaScriptInterface.setJsCallBack(new JavaScriptInterface.WebTitleCallback() {
                @Override
                public void setWebTitleBar(final boolean isShow, final String title) {
                    // The bridge calls this off the main thread, so the update is posted to the UI
                    // thread. By the time it runs, onDestroy may have cleared binding, which is
                    // why it checks for null.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (binding == null) {
                                return;
                            }
                            binding.tvTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
                            binding.tvTitle.setText(title == null ? "" : title);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cleared after the base teardown, so pending title updates see null and stop.
        super.onDestroy();
        binding = null;
    }

    @Override
    public void pageLoadingSuccess() {
        // Reached through the base WebChromeClient when progress hits 100.
        binding.loading.setVisibility(View.GONE);
    }
}
