/*
 * Drives ShareBookDialog from a HomeActivity built under Robolectric and reads each outcome from
 * the latest toast. It runs first with no WeChat package known to the shadow package manager, then
 * with one installed. AppHost.start runs before each test and MessagesAreaSteps.finish runs after
 * it.
 */
package com.solviro.reader.view;

import android.content.pm.PackageInfo;

import com.solviro.reader.AppHost;
import com.solviro.reader.MessagesAreaSteps;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The share dialog sends a book through the WeChat and QQ SDKs and reports what they answer. */
@RunWith(RobolectricTestRunner.class)
public class MessagesShareTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        MessagesAreaSteps.finish();
    }

    @Test
    public void sharingABookToWeChatReportsTheAnswerOfWeChat() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShareBookDialog dialog = new ShareBookDialog(home, R.style.setting_dialog);
        dialog.setListener(new ShareBookListener(home, new JSONObject(
                "{\"bookId\":1002,\"name\":\"长安旧事\",\"authorName\":\"沈墨\",\"introduce\":\"长安城里的旧案\",\"iconUrlSmall\":\"\"}")));
        dialog.show();

        // Robolectric's package manager has no com.tencent.mm package yet, so the expected toast
        // is the not-installed string.
        dialog.findViewById(R.id.btn_share_weixin).performClick();
        assertEquals(home.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering com.tencent.mm lets the next click pass the install check, so the friend
        // button reaches the share call, and the test expects its failure text.
        shadowOf(home.getPackageManager()).installPackage(weChat);
        dialog.findViewById(R.id.btn_share_weixin_friend).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // QQ answers cancelled: nothing is reported
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_share_qq).performClick();
        // The reset comes before the click, so null here means the QQ click raised no toast at
        // all, rather than that an older toast was still the latest.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
