/*
 * Tests the recharge page, paying by Alipay or WeChat, and the wallet. A paid Alipay answer shows
 * a success toast, while cancelled or unpaid ones leave the balance unchanged. Setup starts
 * StubServer before AppHost.prepare, and MoneyAccounts.login logs in before MoneyActivity is
 * built. The Alipay result is a static status on PayTask that each test may set and tearDown puts
 * back to cancelled. Balances are read as integers from the page's text views.
 */
package com.solviro.reader.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.widget.TabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge through Alipay or WeChat (an unpaid one changes nothing) and the wallet overview (its beans as the recharge page's). */
@RunWith(RobolectricTestRunner.class)
public class MoneyRechargeTest {

    @Before
    public void setUp() throws Exception {
        // The stub server starts before the app is prepared, so the app finds it when it first
        // connects.
        StubServer.start();
        AppHost.prepare();
    }

    @After
    public void tearDown() {
        // The status is shared across tests, so it is reset to cancelled; tests that never set it
        // rely on cancelled as their answer.
        PayTask.setResultStatus(PayTask.RESULT_CANCELLED);
    }

    private static MoneyActivity openRecharge() throws Exception {
        MoneyAccounts.login("13800000001", "reader123");
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        // Settling twice lets work posted by the first round of loaded results also run before the
        // page is read.
        AppHost.settle();
        AppHost.settle();
        return money;
    }

    private static int balance(MoneyActivity money) {
        // The balance text must be a plain integer, or parseInt throws NumberFormatException.
        return Integer.parseInt(((TextView) money.findViewById(R.id.money_text_view)).getText().toString());
    }

    /** Picks the 12 yuan package and pays with Alipay. */
    private static void pay12(MoneyActivity money) throws Exception {
        ((TabView) money.findViewById(R.id.select_money)).getChildAt(0).performClick();
        // The package tap comes first, so the Alipay click pays for that package.
        money.findViewById(R.id.pay_zfb).performClick();
        AppHost.settle();
        AppHost.settle();
    }

    @Test
    public void aPaidAnswerIsToldAsPaid() throws Exception {
        MoneyActivity money = openRecharge();
        assertEquals("1200元宝", ((TextView) money.findViewById(R.id.tv_yb1)).getText().toString());
        PayTask.setResultStatus(PayTask.RESULT_PAID);
        pay12(money);
        // Only a PAID status set before paying brings the success toast.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidRechargeLeavesTheBalanceAsItWas() throws Exception {
        MoneyActivity money = openRecharge();
        int before = balance(money);
        // With the status left at cancelled, the payment changes nothing, and the balance read
        // afterwards must match the one read before.
        pay12(money);
        money.findViewById(R.id.layout_history_order).performClick();
        Intent next = shadowOf(money).getNextStartedActivity();
        assertEquals(before, balance(money));
        // The order-history target is compared by its full class name.
        assertEquals("com.solviro.reader.activity.setting.detail.OrderCheckActivity", next.getComponent().getClassName());
    }

    @Test
    public void rechargeAsksTheHighlightedAmountAndTheNoviceOne() throws Exception {
        MoneyActivity money = openRecharge();
        // The second amount is already highlighted, so paying with no choice asks for that amount,
        // and the cancelled answer brings the cancel toast.
        assertTrue(money.findViewById(R.id.money_part2).isSelected());
        money.findViewById(R.id.pay_zfb).performClick();
        AppHost.settle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        Activity task = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank activity serves only as the starting point for goNoviceMoneyActivity; the novice
        // page is built from the intent it captured.
        ActivityUtils.goNoviceMoneyActivity(task);
        MoneyActivity novice = Robolectric.buildActivity(MoneyActivity.class, shadowOf(task).getNextStartedActivity()).setup().get();
        AppHost.settle();
        // The novice page needs its Alipay option chosen before its charge button, and the answer
        // is again cancelled.
        novice.findViewById(R.id.rl_alipay).performClick();
        novice.findViewById(R.id.tv_right_charger).performClick();
        AppHost.settle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongCustomAmountIsRefusedAsTooLarge() throws Exception {
        MoneyActivity money = openRecharge();
        ((android.widget.EditText) money.findViewById(R.id.define)).setText("12345678901");
        assertEquals("充值金额不能大于999元", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) money.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void walletShowsBalancesAndVipState() throws Exception {
        // This account is expected to have no money and no monthly plan, so the wallet shows 0
        // with an open button.
        MoneyAccounts.login("night@solviro.example", "night789");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        AppHost.settle();
        assertEquals("0", ((TextView) wallet.findViewById(R.id.textView_money)).getText().toString());
        assertEquals("未开通", ((TextView) wallet.findViewById(R.id.textView_monthly_status)).getText().toString());
        assertEquals("开通", ((TextView) wallet.findViewById(R.id.textView_open_monthly)).getText().toString());
        wallet.findViewById(R.id.layout_wallet_monthly).performClick();
        assertEquals(MonthlyDetailActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatPayLeavesAnUnpaidOrderAndTheBalance() throws Exception {
        // A package with WeChat's package name is installed in the shadow package manager, so the
        // app finds WeChat present before the recharge page opens.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MoneyActivity money = openRecharge();
        int before = balance(money);
        ((TabView) money.findViewById(R.id.select_money)).getChildAt(0).performClick();
        money.findViewById(R.id.pay_wx).performClick();
        AppHost.settle();
        Intent page = shadowOf(money).getNextStartedActivity();
        // The first WeChat payment opens a page whose loadUrl carries the pay path with an order
        // id.
        assertTrue(page.getStringExtra("loadUrl").contains("/2/pingan/pay?orderId="));

        // the channel through SwiftPass, as the server's switch use.wft.weixin.pay sets it
        com.solviro.reader.model.service.ConfigService.saveValue("config_weixin_pay_use_wft", true);
        money.findViewById(R.id.pay_wx).performClick();
        AppHost.settle();
        // With the other channel switched on, the same click ends in the unpaid toast and the
        // balance stays as it was.
        assertEquals("未支付", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(money));
    }

    @Test
    public void walletAndRechargeShowTheSameBeans() throws Exception {
        MoneyActivity money = openRecharge();
        // The wallet is opened after the recharge page under the same login, so both pages read
        // the same account.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        AppHost.settle();
        String beans = ((TextView) wallet.findViewById(R.id.textView_hd)).getText().toString();
        // The bean count must be positive and equal on both pages; parseInt also fails the test if
        // the wallet text is not a number.
        assertTrue(Integer.parseInt(beans) > 0);
        assertEquals(beans, ((TextView) money.findViewById(R.id.shell_text_view)).getText().toString());
    }
}
