/*
 * Replaces WebActivity's page load. When both a param string and a url exist and the network is
 * up, it syncs cookies and posts param as the request body. Otherwise it falls back to the base
 * load. The share button is set up in the same method, before either path.
 */
package com.solviro.reader.activity.lottery;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.util.StringUtil;

/**
 * 活动网页(抽奖、兑换商城、邀请好友、提现、规则页…): the web page of "loadUrl". A "param" query
 * split off a deep link is posted to the page. When "shareUrl" is given the toolbar offers a share
 * of "shareTitle", "shareIntro" and the url.
 */
public class LotteryActivity extends WebActivity implements View.OnClickListener {

    private TextView shareView;

    @Override
    protected void loadPage() {
        shareView = (TextView) toolBar.findViewById(R.id.text_toolbar_screens_right);
        // Without a shareUrl, the toolbar's right text keeps the visibility the layout gave it and
        // has no click handler.
        if (StringUtil.strNotNull(getIntent().getStringExtra("shareUrl"))) {
            shareView.setText("分享");
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(this);
        }

        String param = getIntent().getStringExtra("param");
        String url = getLoadUrl();
        // If any piece is missing or the device is offline, the base class does the load instead
        // of the post.
        if (StringUtil.strIsNull(param) || StringUtil.strIsNull(url) || !isNetworkConnected()) {
            super.loadPage();
            return;
        }
        // Cookies for the url are synced before the post starts, so they go out with it.
        syncCookie(url);
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // The body is param's bytes in the platform default charset, which is UTF-8 on Android;
        // for example, a=1&b=2 is sent as-is.
        webView.postUrl(url, param.getBytes());
    }

    @Override
    public void onClick(View v) {
        if (v == shareView) {
            String shareTitle = getIntent().getStringExtra("shareTitle");
            String shareIntro = getIntent().getStringExtra("shareIntro");
            String shareUrl = getIntent().getStringExtra("shareUrl");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            // The intro and url are joined by one space, e.g. intro "Join" and url U give "Join
            // U". With no intro, only the url is sent.
            intent.putExtra(Intent.EXTRA_TEXT, (StringUtil.strNotNull(shareIntro) ? shareIntro + " " : "") + shareUrl);
            startActivity(Intent.createChooser(intent, shareTitle));
        }
    }
}
