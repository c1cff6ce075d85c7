/*
 * Drives the bundle purchase flow under Robolectric against a stub server. The stub server must be
 * running and the user logged in before any activity is built, because every screen loads from
 * that session. The test opens the discount screen for bundle id 2 and buys its first row through
 * the row button and the confirm dialog. It then builds the bought-bundles screen from the Intent
 * that the purchase started, and finally buys the same row again to see the repeat refused.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.setting.MoneyAccounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A bundle the book page links to is bought from the balance and then listed as bought, once. */
@RunWith(RobolectricTestRunner.class)
public class MoneyBundleTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        MoneyAccounts.login("13800000002", "author456");
    }

    /**
     * Always acts on row 0 and checks its name first, so a change in the server's bundle order
     * fails here instead of buying another bundle; the final settle lets the purchase request
     * finish before the caller reads the toast.
     */
    private static void buyFirst(DiscountActivity discount) throws Exception {
        ListView list = discount.findViewById(R.id.list_bale);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("深海都市合集", ((TextView) row.findViewById(R.id.tv_bale_name)).getText().toString());
        row.findViewById(R.id.btn_bale_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.textView_bale_ok).performClick();
        AppHost.settle();
    }

    @Test
    public void aBundleIsBoughtOnceAndListedAsBought() throws Exception {
        DiscountActivity discount = Robolectric.buildActivity(DiscountActivity.class,
                new Intent().putExtra("baleId", 2)).setup().get();
        AppHost.settle();
        buyFirst(discount);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The successful purchase starts the next screen; building it from this Intent shows the
        // list the app itself asked for, not one the test assembled.
        Intent next = shadowOf(discount).getNextStartedActivity();
        BoughtDiscountActivity bought = Robolectric.buildActivity(BoughtDiscountActivity.class, next).setup().get();
        AppHost.settle();
        ListView list = bought.findViewById(R.id.list_bale);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("深海都市合集", ((TextView) row.findViewById(R.id.tv_bale_name)).getText().toString());

        // Reuses the same discount activity and row, so the second toast replaces the success one
        // and must carry the refusal.
        buyFirst(discount);
        assertEquals("您已购买过这个套餐", ShadowToast.getTextOfLatestToast());
    }
}
