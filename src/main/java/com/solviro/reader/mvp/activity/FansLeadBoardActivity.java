/*
 * Supplies only a fixed title and the page URL; WebActivity does the loading and the display.
 */
package com.solviro.reader.mvp.activity;

import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.util.constant.SolviRoApi;

/**
 * 粉丝等级榜: the book's fans board page (grades and how fans values are earned) for the "bookId"
 * extra, shown in the app's web screen.
 */
public class FansLeadBoardActivity extends WebActivity {

    @Override
    protected String getPageTitle() {
        return "粉丝等级";
    }

    @Override
    public String getLoadUrl() {
        // bookId is read with getStringExtra, so callers must put it as a String extra; the path
        // is appended to the web server domain.
        return SolviRoApi.WEB_SERVER_DOMAIN + "/web/book/" + getIntent().getStringExtra("bookId") + "/sign/bookfans";
    }
}
