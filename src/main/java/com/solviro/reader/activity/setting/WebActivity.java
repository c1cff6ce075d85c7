/*
 * Shows a web page in an Android WebView under a toolbar: onCreate wires the views and the page
 * callbacks, then loadPage decides between showing the error view and loading. The WebViewClient
 * and WebChromeClient drive the shared progress bar, loading view and error view, and each checks
 * isDestroyed before touching them. Before a load, loadPage copies the app's HTTP cookies into the
 * WebView's CookieManager, but only for pages on the brand domain. clickRefresh from the error
 * view reruns the same path, and subclasses can do the same through loadPage.
 */
package com.solviro.reader.activity.setting;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;

/**
 * 网页 Activity: loads getLoadUrl() (the "loadUrl" extra) under a toolbar titled by the "title"
 * extra, or "titleName" as pushes send it. The app's cookie goes with the page so the server knows
 * the user. Subclasses may set their own content view after super.onCreate and use toolBar.
 */
public class WebActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener {

    /**
     * Protected so subclasses that set their own layout can reuse them; onCreate assigns them
     * before loadPage runs, and both the web callbacks and loadPage read them.
     */
    protected View toolBar;
    protected WebView webView;
    protected ProgressBar progressBar;
    protected ErrorView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_web);

        View root = findViewById(R.id.root);
        toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolBar, getPageTitle());

        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // onProgressChanged reports values from 0 to 100, so a max of 100 lets each value go
        // straight into setProgress.
        progressBar.setMax(100);
        errorView = (ErrorView) findViewById(R.id.error_view);
        // The error view's refresh arrives at clickRefresh, which reruns loadPage with all its
        // checks.
        errorView.setListener(this);
        loadingView = findViewById(R.id.loading_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //关闭密码保存提醒
        webSettings.setSaveFormData(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Page callbacks can still arrive after the activity is destroyed, so every
                // callback here checks isDestroyed before touching views.
                if (!isDestroyed()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isDestroyed()) {
                    progressBar.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!isDestroyed()) {
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (!isDestroyed()) {
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // Runs last, so every view and both clients are in place before the first load can report
        // back.
        loadPage();
    }

    /**
     * 标题: "title", 推送打开时为 "titleName"
     */
    protected String getPageTitle() {
        String title = getIntent().getStringExtra("title");
        // Falls back to the titleName extra whenever StringUtil.strIsNull rejects the title extra.
        if (StringUtil.strIsNull(title)) {
            title = getIntent().getStringExtra("titleName");
        }
        return title;
    }

    public String getLoadUrl() {
        return getIntent().getStringExtra("loadUrl");
    }

    protected void loadPage() {
        String url = getLoadUrl();
        // A missing URL ends here with the error view shown and nothing loaded.
        if (StringUtil.strIsNull(url)) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        // Local file: URLs need no connection, so only other URLs are refused when the device is
        // offline.
        if (!url.startsWith("file:") && !isNetworkConnected()) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        // Cookies are set before loadUrl so that the first request already carries them.
        syncCookie(url);
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * 把登录的 cookie 同步给网页: only pages of the app's own domain get them.
     */
    protected void syncCookie(String url) {
        String host = Uri.parse(url).getHost();
        // Accepts the brand domain itself or any subdomain: with domain d, the host "m.d" passes,
        // but a host that only ends in the same letters without the dot does not. Non-http URLs
        // and URLs without a host return early.
        if (!url.startsWith("http") || host == null
                || !(host.equals(SolviRoApi.BRAND_DOMAIN) || host.endsWith("." + SolviRoApi.BRAND_DOMAIN))) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The app's cookie string is split on ';' and each piece is trimmed, so "a=1; b=2;" gives
        // a=1 and b=2, and the empty piece after the trailing ';' is skipped.
        String[] cookies = ReaderApplication.getInstance().getHttpCookies().split(";");
        for (String cookie : cookies) {
            if (StringUtil.strNotNull(cookie.trim())) {
                cookieManager.setCookie(url, cookie.trim());
            }
        }
    }

    @Override
    public void clickRefresh() {
        loadPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first; only when there is no WebView or no history does the
        // key go to the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before onCreate has assigned the WebView.
        if (webView != null) {
            webView.destroy();
        }
    }
}
