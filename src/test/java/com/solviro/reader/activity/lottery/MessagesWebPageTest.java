/*
 * Follows the first link in the teen-mode start screen's tips into LotteryActivity. It checks the
 * URL the WebView loaded, the toolbar title, and that CookieManager holds an sid cookie for that
 * URL. The user logs in first; tearDown calls MessagesAreaSteps.finish after every test.
 */
package com.solviro.reader.activity.lottery;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.MessagesAreaSteps;
import com.solviro.reader.R;
import com.solviro.reader.activity.young.YoungStartActivity;
import com.solviro.reader.util.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page (H5 container), here the teen-mode rules page linked from the teen-mode start screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesWebPageTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        MessagesAreaSteps.finish();
    }

    @Test
    public void aLinkOpensThePageInTheAppWithItsTitleAndTheUsersCookie() throws Exception {
        AppHost.login("13800000001", "reader123");
        YoungStartActivity start = Robolectric.buildActivity(YoungStartActivity.class).setup().get();
        TextView tips = start.findViewById(R.id.tv_young_tips);
        Spanned text = (Spanned) tips.getText();
        // Fails if the tips text is not Spanned or contains no ClickableSpan. Otherwise the first
        // span's onClick is called directly.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);

        LotteryActivity page = Robolectric.buildActivity(LotteryActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals(Constants.ANDROID_URL_MINOR, shadowOf(webView).getLastLoadedUrl());
        assertEquals("未成年人信息保护规则", ((TextView) page.findViewById(R.id.text_toolbar_title)).getText().toString());
        String cookie = CookieManager.getInstance().getCookie(Constants.ANDROID_URL_MINOR);
        // The cookie text becomes the failure message. A null cookie fails the check instead of
        // throwing, and sid= may appear anywhere in the cookie.
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("sid="));
    }
}
