/*
 * Robolectric tests of donating to a book through MoreActivity, opened with the title "打赏". Each
 * test logs in through MoneyAccounts and reads the balance shown in my_money. It then donates a
 * count with a message and checks that the balance dropped by count times the gift price and that
 * the donor list gained the entry. A donation above the balance must change nothing.
 */
package com.solviro.reader.activity.donate;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A donation to a book from its "打赏" button is paid from the balance and joins the book's list; one above the balance is refused. */
@RunWith(RobolectricTestRunner.class)
public class MoneyDonateTest {

    @Before
    public void setUp() throws Exception {
        // StubServer.start runs before AppHost.prepare in every test in this class.
        StubServer.start();
        AppHost.prepare();
    }

    private static MoreActivity open(int bookId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("bookId", bookId).putExtra("title", "打赏");
        MoreActivity donate = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        AppHost.settle();
        return donate;
    }

    /**
     * Fills the count and message fields, clicks donate, and settles so that both the balance text
     * and the list reflect the result.
     */
    private static void donate(MoreActivity donate, String count) throws Exception {
        ((EditText) donate.findViewById(R.id.edit_text)).setText(count);
        ((EditText) donate.findViewById(R.id.content)).setText("写得真好");
        donate.findViewById(R.id.do_donate).performClick();
        AppHost.settle();
    }

    private static int balance(MoreActivity donate) {
        // Takes the first run of digits in the my_money text, so "余额：500" gives 500. The
        // assertTrue fails the test if the text has no digit at all.
        Matcher m = Pattern.compile("(\\d+)").matcher(((TextView) donate.findViewById(R.id.my_money)).getText());
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void aDonationIsPaidAndListed() throws Exception {
        MoneyAccounts.login("13800000002", "author456");
        MoreActivity donate = open(1003);
        int before = balance(donate);
        donate(donate, "2");

        // The default gift here costs 100 coins each, so a count of 2 takes 200.
        assertEquals(before - 200, balance(donate));
        ListView list = donate.findViewById(R.id.list_view);
        // getView is indexed past the list's header views, so this is the first donor row, and the
        // new donation appears there.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("苏晚晴", ((TextView) first.findViewById(R.id.item_username)).getText().toString());
        assertEquals("x 2", ((TextView) first.findViewById(R.id.item_count)).getText().toString());
    }

    @Test
    public void aDonationAboveTheBalanceIsRefused() throws Exception {
        MoneyAccounts.login("night@solviro.example", "night789");
        MoreActivity donate = open(1004);
        ListView list = donate.findViewById(R.id.list_view);
        int before = balance(donate);
        int rows = list.getAdapter().getCount();
        // 100000 of the default gift is more than the balance. The low-balance toast appears, and
        // neither the balance nor the row count changes.
        donate(donate, "100000");
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(donate));
        assertEquals(rows, list.getAdapter().getCount());
    }

    @Test
    public void aTappedGiftIsTheOneShownAndSent() throws Exception {
        MoneyAccounts.login("13800000002", "author456");
        MoreActivity donate = open(1005);
        int before = balance(donate);
        // Tapping the second gift image makes it the selected gift at 500 coins each. Its name and
        // price replace the defaults, and two of them take 1000.
        AppHost.tap(donate.findViewById(R.id.imageView_donate_2));
        assertEquals("小鱼干", ((TextView) donate.findViewById(R.id.donate_name)).getText().toString());
        assertEquals("(500岩币/条)", ((TextView) donate.findViewById(R.id.rechange)).getText().toString());
        donate(donate, "2");
        assertEquals(before - 1000, balance(donate));
    }
}
