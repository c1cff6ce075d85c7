/*
 * Reports a web-rendered ad as shown once its page finishes loading. The first onPageFinished with
 * a listener present calls onADExposure and then onRenderSuccess, each with a fresh
 * ADNativeExpressADView wrapper, and then starts the asynchronous exposure report through
 * AdvEventManager. Links clicked inside the page load in the same WebView.
 */
package com.alrizo.jysdk.manager.adview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;

final class ExposureWebViewClient extends WebViewClient {
    final ADNativeExpressADListener listener;
    final JYNativeExpressADView jyNativeExpressADView;
    final AdvBean mAdvBean;
    final Activity activity;
    /**
     * Set on the first report and never cleared, so later page loads in the same WebView, such as
     * followed links, report nothing more. With a null listener it stays false and nothing is
     * reported.
     */
    private boolean exposureReported;

    ExposureWebViewClient(ADNativeExpressADListener listener, JYNativeExpressADView jyNativeExpressADView, AdvBean advBean, Activity activity) {
        this.listener = listener;
        this.jyNativeExpressADView = jyNativeExpressADView;
        this.mAdvBean = advBean;
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener!=null && !exposureReported) {
            exposureReported = true;
            listener.onADExposure(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
            listener.onRenderSuccess(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
            //广告曝光上报
            AdvEventManager.asyncExposureAdvEvent(mAdvBean,activity);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //使WebView从该网站加载,而不是调用系统浏览器或次级浏览器
        view.loadUrl(url);
        // Returning true marks the URL as handled, and the loadUrl call above keeps the navigation
        // inside this view.
        return true;
    }
}
