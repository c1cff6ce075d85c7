/*
 * Logs in through MoneyAccounts and opens the monthly row of WalletActivity. On
 * MonthlyDetailActivity it checks the three tiers and the first tier's saving text, then buys that
 * tier through MonthlyDialog. The stored VIP end date, read before buying, must move on by exactly
 * one month.
 */
package com.solviro.reader.activity.home.monthly;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.setting.MoneyAccounts;
import com.solviro.reader.activity.setting.WalletActivity;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's monthly row shows the VIP tiers with their saving, and buying one moves the VIP end date on a month. */
@RunWith(RobolectricTestRunner.class)
public class MoneyMonthlyTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        MoneyAccounts.login("13800000002", "author456");
    }

    @Test
    public void buyingATierExtendsTheVip() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        AppHost.settle();
        wallet.findViewById(R.id.layout_wallet_monthly).performClick();
        MonthlyDetailActivity monthly = Robolectric.buildActivity(MonthlyDetailActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        AppHost.settle();
        // Read after the detail screen settles and before buying, so it is the old end date;
        // LocalDate.parse below needs it in ISO yyyy-MM-dd form.
        String until = ConfigService.getStringValue("config_user_month_date");

        RecyclerView tiers = monthly.findViewById(R.id.listView_monthly);
        assertEquals(3, tiers.getAdapter().getItemCount());
        // A RecyclerView lays out no children until it is measured and laid out, so without this
        // 1080x1920 pass getChildAt(0) would be null.
        tiers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tiers.layout(0, 0, 1080, 1920);
        // the 1500 tier of original price 1800 saves 300
        assertEquals("立省300岩币", ((android.widget.TextView) tiers.getChildAt(0).findViewById(R.id.textView_monthly_recommend)).getText().toString());
        // Selects the first tier before the commit button, so the purchase uses that tier.
        tiers.getChildAt(0).performClick();
        monthly.findViewById(R.id.tv_monthly_commit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof MonthlyDialog);
        confirm.findViewById(R.id.tv_sure).performClick();
        AppHost.settle();

        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ConfigService.getBooleanValue("userIsVip", false));
        // plusMonths keeps the day where it can and otherwise clamps: a 31st followed by a 30-day
        // month gives the 30th.
        assertEquals(LocalDate.parse(until).plusMonths(1).toString(), ConfigService.getStringValue("config_user_month_date"));
    }
}
