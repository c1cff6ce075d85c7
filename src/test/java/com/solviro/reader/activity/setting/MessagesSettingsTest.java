/*
 * Walks the settings area from the Mine tab. It checks the pre-download switch and logout in
 * ConfigActivity, and the version line, customer-service dial and WeChat page in AboutActivity. It
 * also checks the test panel hidden behind the about title, with its debug switch, network test
 * and back button. Each step reads the next started intent through next(), which checks its target
 * class, and builds that activity, so the screens form a chain of explicit hops.
 */
package com.solviro.reader.activity.setting;

import android.app.ActionBar;
import android.content.Intent;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.MessagesAreaSteps;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings; about, contact and the WeChat account page; diagnostics (logs and network test). */
@RunWith(RobolectricTestRunner.class)
public class MessagesSettingsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        MessagesAreaSteps.finish();
    }

    private static Intent next(android.app.Activity from, Class<?> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next start, and a missing start fails with a null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void settingsKeepThePreDownloadSwitchAndLogOut() throws Exception {
        AppHost.login("13800000001", "reader123");
        Fragment mine = MessagesAreaSteps.openMine();
        mine.getView().findViewById(R.id.mine_settings).performClick();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, next(mine.getActivity(), ConfigActivity.class)).setup().get();

        ListView switches = config.findViewById(R.id.list_config_switch);
        // The switch is read as child 0 of the list, which relies on that row already being laid
        // out.
        Switch preDownload = (Switch) switches.getChildAt(0);
        boolean was = preDownload.isChecked();
        preDownload.performClick();
        // One click flips the stored config at once, with no settle needed.
        assertEquals(!was, ConfigService.getBooleanValue(Constants.CONFIG_PRE_DOWNLOAD_CHAPTER));

        View logout = config.findViewById(R.id.tv_config_logout);
        // The logout entry is checked as visible after the login made above.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(ReaderApplication.getInstance().userIsLogin());
        // The cookie must become the empty string. For the user name, either null or empty passes,
        // since TextUtils.isEmpty accepts both.
        assertEquals("", ConfigService.getStringValue("cookie"));
        assertTrue(TextUtils.isEmpty(ConfigService.getStringValue("userName")));
        assertTrue(config.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionDialsCustomerServiceAndOpensTheWeChatPage() throws Exception {
        // ConfigActivity is built without an intent and with no login; About is reached through
        // the captured intent.
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.findViewById(R.id.tv_config_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(config, AboutActivity.class)).setup().get();
        assertEquals("当前版本：" + ReaderApplication.getVersionName(), ((TextView) about.findViewById(R.id.text_view_2)).getText().toString());

        about.findViewById(R.id.layout_contact_phone).performClick();
        // The contact row first shows a confirm dialog, and only its OK button starts the dial
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.ios_dialog_ok).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55500100", dial.getData().toString());

        about.findViewById(R.id.textView_follow).performClick();
        Intent follow = next(about, FollowWeiXinActivity.class);
        // The follow page is only built to show that it starts from the captured intent; the about
        // page finishing is what is asserted.
        Robolectric.buildActivity(FollowWeiXinActivity.class, follow).setup();
        assertTrue(about.isFinishing());
    }

    /** Taps the about title five times and the test entry that shows. */
    private static TestActivity openTestPanel() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Five clicks on the title are needed before the hidden layout with the test entry turns
        // visible.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.textView).performClick();
        }
        assertEquals(View.VISIBLE, about.findViewById(R.id.layout_hidden).getVisibility());
        about.findViewById(R.id.button_test).performClick();
        return Robolectric.buildActivity(TestActivity.class, next(about, TestActivity.class)).setup().get();
    }

    @Test
    public void tappingTheAboutTitleOpensTheTestPanelWhoseNetworkTestReachesTheServer() throws Exception {
        TestActivity test = openTestPanel();

        ListView rows = test.findViewById(R.id.listView_test);
        // Row 0 turns the debug config on, and row 3 opens the network test.
        shadowOf(rows).performItemClick(0);
        assertTrue(ConfigService.getBooleanValue("config_debug"));
        shadowOf(rows).performItemClick(3);
        NetTestActivity net = Robolectric.buildActivity(NetTestActivity.class, next(test, NetTestActivity.class)).setup().get();
        TextView result = net.findViewById(R.id.textView_net_test);
        // At most ten settles are made, and the loop stops early once the done text appears, so a
        // test that never finishes fails on the assertions instead of hanging.
        for (int i = 0; i < 10 && !result.getText().toString().contains("检测完成"); i++) {
            AppHost.settle();
        }
        String text = result.getText().toString();
        // The full result text is passed as the message, so a failure shows what the network test
        // printed.
        assertTrue(text, text.contains("/2/version  请求成功"));
        assertTrue(text, text.contains("检测完成"));
    }

    @Test
    public void theTestPanelsTitleBarGoesBack() {
        TestActivity test = openTestPanel();
        assertEquals("测试", test.getActionBar().getTitle().toString());
        // The display options are masked to the home-as-up bit, so only that bit decides the
        // check.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, test.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Choosing the home item must finish the panel.
        shadowOf(test).clickMenuItem(android.R.id.home);
        assertTrue(test.isFinishing());
    }
}
