/*
 * Checks the gift-coin screen reached from the wallet, and the redemption of an exchange code,
 * against StubServer with one account logged in. wallet() and giftCoins() build the screens in the
 * order the app opens them, each followed by AppHost.settle, and giftCoins takes whatever intent
 * the wallet tap started. redeem() drives the code dialog on an open gift-coin screen. coins()
 * reads the balance a wallet screen shows, so a change in balance is seen by comparing an older
 * wallet screen with a newly built one.
 */
package com.solviro.reader.activity.setting.give;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.setting.MoneyAccounts;
import com.solviro.reader.activity.setting.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gift-coin history, and an exchange code that turns into gift coins, once. */
@RunWith(RobolectricTestRunner.class)
public class MoneyGiftCoinTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        MoneyAccounts.login("13800000001", "reader123");
    }

    private static WalletActivity wallet() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        AppHost.settle();
        return wallet;
    }

    private static GiveCoinActivity giftCoins(WalletActivity wallet) throws Exception {
        // The wallet row opens the gift-coin screen; the intent it starts is used as is, with no
        // check of its class.
        wallet.findViewById(R.id.layout_heidou).performClick();
        GiveCoinActivity give = Robolectric.buildActivity(GiveCoinActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        AppHost.settle();
        return give;
    }

    private static int coins(WalletActivity wallet) {
        // The balance text must be a plain integer, or parseInt throws NumberFormatException and
        // the test fails.
        return Integer.parseInt(((TextView) wallet.findViewById(R.id.textView_shell)).getText().toString());
    }

    @Test
    public void walletLeadsToTheGiftCoinsOfThisMonth() throws Exception {
        GiveCoinActivity give = giftCoins(wallet());
        // The rows live in the first fragment the gift-coin screen holds.
        Fragment fragment = give.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = fragment.getView().findViewById(R.id.rv_list);
        List<String> rows = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            GiveCoinBean.ResultBean.RfBean.ItemsBean item = (GiveCoinBean.ResultBean.RfBean.ItemsBean) row;
            rows.add(item.getAmount() + " " + item.getDescription());
        }
        // this month's sign-in coins; last month's expired event coins are out of the range
        assertTrue(rows.contains("30 签到赠币"));
        assertFalse(rows.contains("10 活动赠币"));
    }

    private static void redeem(GiveCoinActivity give, String code) throws Exception {
        give.findViewById(R.id.tv_zengbi_change).performClick();
        // The code dialog is taken as the most recently shown AlertDialog, so no other dialog may
        // open between the tap and this line.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_input_command)).setText(code);
        dialog.findViewById(R.id.tv_btn_done).performClick();
        AppHost.settle();
    }

    @Test
    public void anExchangeCodeTurnsIntoGiftCoinsOnce() throws Exception {
        // a phone, not an emulator: a release build with a dialer
        ShadowBuild.setFingerprint("solviro/phone/phone:15/AP3A/1:user/release-keys");
        ShadowBuild.setBrand("solviro");
        ShadowBuild.setDevice("phone");
        ShadowBuild.setProduct("phone");
        ShadowBuild.setModel("Phone 1");
        ShadowBuild.setManufacturer("Solviro");
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "DialtactsActivity";
        // Only a dial intent for exactly tel:123456 resolves, and it resolves to this one dialer
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")), dialer);
        WalletActivity before = wallet();
        GiveCoinActivity give = giftCoins(before);
        redeem(give, "SOLVIRO2026");
        // An accepted code closes the dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // coins(before) is read first and still shows the balance the first wallet loaded; the
        // second wallet is built after the redemption, so it must show 50 more.
        assertEquals(coins(before) + 50, coins(wallet()));

        // The same code on the same gift-coin screen reopens the dialog, and this second
        // redemption is refused with a toast instead of adding coins.
        redeem(give, "SOLVIRO2026");
        assertEquals("您已兑换过此口令", ShadowToast.getTextOfLatestToast());
    }
}
