/*
 * Shows one web page, picked by the launching Intent, inside an X5WebView and titles the screen
 * from an integer type extra. setTitle stores the type and url extras in fields, and initView
 * builds the web view and adds it to the container. initData then either shows a no-network panel
 * with a retry callback or passes the url to webSetting, which configures the view, loads the page
 * and drives the progress bar. The url field must be read before initData runs. onDestroy tears
 * the web view down and nulls it.
 */
package com.aldazo.vadiutor.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.base.widget.webview.X5WebView;
import com.aldazo.vadiutor.utils.NetworkParser;
import com.aldazo.vadiutor.utils.StatusBarUtils;

import unnamed.ActivityStatementBinding;

public class StatementActivity extends BaseActivity<ActivityStatementBinding> {

    public X5WebView webView;

    public int agreementType;//0:用户协议，1:隐私政策，2:使用手册，3:导入文件，4:联系我们
    public String url;
    /**
     * Set on the first 100 percent progress and never reset, so the progress bar stays hidden for
     * any later navigation inside the page.
     */
    public boolean loadFinished; // 加载标识位

    @Override
    public void initVariables() {
        setTitle();
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarDark(StatementActivity.this,false);
        binding.titleBar.hideBottomLine();
        webView = new X5WebView(this,null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        binding.webViewContainer.addView(webView, lp);
    }

    @Override
    public void initData() {
        // A missing url extra leaves url null, which makes Uri.parse throw; that and any other
        // exception here only gets its stack trace printed, and nothing is loaded.
        try {
            binding.loadingView.setVisibility(View.VISIBLE);
            String netType = NetworkParser.getInstance().networkType();
            // An empty network type counts the same as "no_network". The retry callback reruns
            // this whole method, so each retry checks the network again before loading.
            if (TextUtils.isEmpty(netType) || netType.equals("no_network")) {
                binding.loadingView.showNoNetView();
                binding.loadingView.setLoadingViewCallBack(() -> initData());
                return;
            }
            binding.loadingView.hideAllView();
            webSetting(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ActivityStatementBinding getViewBinding() {
        return ActivityStatementBinding.inflate(getLayoutInflater());
    }

    private void setTitle() {
        Intent intent = getIntent();
        if (intent != null) {
            // -1 is used when the extra is absent; it and any value outside 0 to 4 leave the title
            // bar untouched. The same isUserAgreement key carries every type, not only the
            // agreement.
            agreementType = intent.getIntExtra("isUserAgreement",-1);
            url = intent.getStringExtra("url");
            if (agreementType == 0) {
                binding.titleBar.setTitle(R.string.common_user_agreement,StatementActivity.this);
            } else if(agreementType == 1) {
                binding.titleBar.setTitle(R.string.common_privacy_policy,StatementActivity.this);
            } else if (agreementType == 2) {
                binding.titleBar.setTitle(R.string.common_user_manual,StatementActivity.this);
            } else if (agreementType == 3) {
                binding.titleBar.setTitle(R.string.import_file,StatementActivity.this);
            } else if (agreementType==4) {
                binding.titleBar.setTitle(R.string.common_contact_us,StatementActivity.this);
            }
        }
    }

    /**
     * 定义并设置好webView类
     */
    private void webSetting(Uri uri) {
        // webView is null before initView has created it and after onDestroy has run.
        if (webView == null) return;
        WebView mWebview = webView;
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setAllowFileAccess(false);// 设置是否可以访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDatabaseEnabled(true);// 开启 database storage API 功能
        webSettings.setDomStorageEnabled(true);// 开启 Dom storage API 功能
        webSettings.setSavePassword(false);// 不保存密码
        webSettings.setDisplayZoomControls(true);//显示缩放控件
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setUseWideViewPort(true);//支持 viewport 宽视口
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存机制
        webSettings.setJavaScriptEnabled(true);

        // CookieManager is a process-wide singleton, so this turns off cookie acceptance for every
        // WebView in the app, not just this page.
        CookieManager.getInstance().setAcceptCookie(false);

        binding.progressBar.setProgress(0);
        mWebview.loadUrl(uri.toString());
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (!loadFinished) {
                    binding.progressBar.setProgress(newProgress);
                    // Example: updates of 30 and 70 show the bar at those values; 100 hides it and
                    // sets loadFinished, after which all further updates are ignored.
                    if (newProgress == 100) {
                        loadFinished = true;
                        binding.progressBar.setVisibility(View.GONE);
                    } else {
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The dark-status-bar flag is applied again each time the activity comes back to the
        // foreground.
        StatusBarUtils.setStatusBarDark(StatementActivity.this,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarDark(StatementActivity.this,false);
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its container before stopLoading and destroy, and nulled
        // afterwards so webSetting's null check skips it.
        binding.webViewContainer.removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
