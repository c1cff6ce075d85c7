/*
 * Shows the FAQ page from Constants.ANDROID_URL_QUESTIONS in a WebView, with entries that open the
 * chat screen or the feedback screen. onCreate restricts the WebView settings, registers a
 * "download" JavaScript bridge on API 17 and later, and then loads the page with the loading view
 * shown. The WebViewClient hides the loading, error and progress views when a page finishes. The
 * WebChromeClient drives the progress bar and turns JavaScript confirm() calls into native
 * dialogs. clickRefresh reloads the same URL after an error, Back walks the WebView history first,
 * and onDestroy releases the WebView.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DialogUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.IOSDialog;

/**
 * webView is set in onCreate and used by every callback below, which all assume onCreate has
 * already run.
 */
public class FAQActivity extends WebActivity implements View.OnClickListener{
    private WebView webView;
    ProgressBar progressBar;
    ErrorView errorView;
    View loadingView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(this);

        View root = findViewById(R.id.root);
        // toolBar is not declared in this class; this assigns a field inherited from WebActivity.
        toolBar = findViewById(R.id.toolbar);

        setToolBarHeight(root,toolBar,getString(R.string.setting_normal_faq));

        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Matches the 0 to 100 range that WebChromeClient reports in onProgressChanged.
        progressBar.setMax(100);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //关闭密码保存提醒
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        // Stops the page from reading local files through file: URLs.
        webSettings.setAllowFileAccess(false);

        // Both setters exist only from API 16, hence the guard.
        if (Build.VERSION.SDK_INT >= 16) {
            //关闭在file域中执行任意的JavaScript代码
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Below API 17, any object added with addJavascriptInterface exposes all of its public
        // methods to page script. For that reason the system-added bridges are removed and no
        // bridge is added. From API 17, only methods marked @JavascriptInterface are callable.
        if (Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } else {
            webView.addJavascriptInterface(new Object() {
                @SuppressWarnings("unused")
                @android.webkit.JavascriptInterface
                public void download(final String downloadUrl) {
                    // Bridge calls arrive on a background thread, so the work is posted to the
                    // WebView's UI thread.
                    webView.post(new Runnable() {

                        public void run() {
                            try {
                            } catch (Exception e) {
                                SolviRoToast.showToast(R.string.error_little_black_down);
                            }

                        }
                    });
                }
            }, "download");
        }


        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        // INVISIBLE rather than GONE keeps the error view's space in the layout. The loading view
        // stays up until onPageFinished hides it.
        errorView.setVisibility(View.INVISIBLE);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        webView.loadUrl(getLoadUrl());
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Consumes long presses on the WebView only in debug builds; otherwise it returns
                // false so the WebView's default long-press handling runs.
                if (v.equals(webView) && ReaderApplication.isDebug) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The isDestroyed checks make callbacks that arrive after the activity is torn
                // down leave the views alone.
                if (progressBar != null && !isDestroyed()) {
                    progressBar.setVisibility(View.GONE);
                }

                // When a load finishes while the error view is showing, the page replaces it; the
                // loading view is handled the same way just below.
                if (errorView != null && errorView.getVisibility() == View.VISIBLE && !isDestroyed()) {
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }

                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE && !isDestroyed()) {
                    loadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The progress bar is shown again only when the starting page supplies a favicon;
                // otherwise it stays as the last onPageFinished left it.
                if (favicon != null && progressBar != null && !isDestroyed()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null && !isDestroyed()) {
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            // Returning true tells the WebView that the dialog is handled here. result must then
            // be confirmed or cancelled by one of the two buttons, or the page's script stays
            // blocked waiting for an answer.
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final android.webkit.JsResult result) {
                DialogUtils.showAlertDialog(FAQActivity.this, new IOSDialog.onOkClick() {
                    @Override
                    public void onOkClick(IOSDialog iosDialog) {
                        iosDialog.dismiss();
                        result.confirm();
                    }
                }, new IOSDialog.onCancelClick() {
                    @Override
                    public void onCancelClick(IOSDialog iosDialog) {
                        iosDialog.dismiss();
                        result.cancel();
                    }
                }, message,"111");
                return true;
            }

        });
    }

    @Override
    public String getLoadUrl() {

        return Constants.ANDROID_URL_QUESTIONS;

    }

    @Override
    @OnClick({R.id.ll_little_black, R.id.ll_faq})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_little_black:
                startActivity(new Intent(this,AutoChatActivity.class));
                break;
            case R.id.ll_faq:
                // A user who is not logged in is logged out with true passed, then sent to the
                // login screen with request code 0 instead of the feedback screen.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivity(new Intent(this, FeedbackActivity.class));
                }else{
                    ReaderApplication.getInstance().logout(true);

                    ActivityUtils.goLoginActivity(this,0);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps back through the WebView history; only on the first page does it fall
        // through to the default handling and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void clickRefresh() {
        // Restores the same view state onCreate starts with before loading the URL again.
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        webView.loadUrl(getLoadUrl());
    }

    @Override
    public void onDestroy() {
        // Destroying the WebView frees its resources; the null check covers the case where
        // onCreate ended before webView was assigned.
        super.onDestroy();

        if (webView != null) {
            webView.destroy();
        }
    }
}
