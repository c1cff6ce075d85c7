/*
 * Each test logs in, opens the home's fourth tab and taps tv_rp_verify while RPVerify answers
 * AUDIT_PASS. The toast text therefore reflects what the server decides for that account: one
 * account is accepted and the other refused.
 */
package com.solviro.reader.activity.home.mine;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.solviro.reader.AccountSteps;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.widget.TabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Mine tab, "实名认证": the capture runs in Alibaba's SDK, the server gives the verdict. */
@RunWith(RobolectricTestRunner.class)
public class AccountVerifyTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // the user goes through the face and ID capture to its end
        RPVerify.answer(RPResult.AUDIT_PASS);
    }

    @After
    public void tearDown() {
        // Resets the answer to AUDIT_NOT so the pass answer set in setUp does not carry over to
        // later tests.
        RPVerify.answer(RPResult.AUDIT_NOT);
    }

    private static String verify(String account, String password) throws Exception {
        AppHost.login(account, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        AppHost.settle();
        AccountSteps.click(home, R.id.tv_rp_verify);
        // Returns the latest toast, which is the one the verify tap showed last.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aVerifiedUserIsToldSo() throws Exception {
        assertEquals("验证成功", verify("13800000002", "author456"));
    }

    @Test
    public void theServerRefusesAUserItHasNotVerified() throws Exception {
        assertEquals("实名认证未通过", verify("13800000001", "reader123"));
    }
}
