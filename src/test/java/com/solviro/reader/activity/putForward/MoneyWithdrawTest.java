/*
 * Follows money from beans to a withdrawal under Robolectric against a stub server, logged in
 * before any screen is built. The withdrawal screen is reached from the bean page's forward button
 * by building the Intent that the click started. All values are read from the first support
 * fragment's view. The test records the bean and balance counts first, then exchanges beans
 * through a dialog, then fills in the account fields and submits a withdrawal. Each later
 * assertion is computed from those first two numbers, so it holds for whatever amounts the server
 * returns.
 */
package com.solviro.reader.activity.putForward;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.setting.MoneyAccounts;
import com.solviro.reader.activity.setting.user.BeanSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Beans become cash, and a withdrawal of an offered amount takes it off the cash. */
@RunWith(RobolectricTestRunner.class)
public class MoneyWithdrawTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        MoneyAccounts.login("13800000002", "author456");
    }

    /**
     * Parses the TextView's whole text as an int, so a count shown with a unit or an empty text
     * throws NumberFormatException instead of failing an assertion.
     */
    private static int number(View page, int id) {
        return Integer.parseInt(((TextView) page.findViewById(id)).getText().toString());
    }

    /** A tap, then the frame that lets ButterKnife's listeners take the next one. */
    private static void click(View view) {
        view.performClick();
        // Running the main looper's queue also lets a dialog opened by the tap exist before
        // getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void beansTurnIntoCashThatIsWithdrawn() throws Exception {
        BeanSearchActivity beans = Robolectric.buildActivity(BeanSearchActivity.class).setup().get();
        AppHost.settle();
        beans.findViewById(R.id.tv_bean_forward).performClick();
        PutForwardActivity forward = Robolectric.buildActivity(PutForwardActivity.class,
                shadowOf(beans).getNextStartedActivity()).setup().get();
        AppHost.settle();
        // The withdrawal page is the manager's first fragment; every later lookup goes through its
        // view, not the activity's.
        Fragment fragment = forward.getSupportFragmentManager().getFragments().get(0);
        View page = fragment.getView();
        int shell = number(page, R.id.tv_beans);
        int cash = number(page, R.id.tv_balance);

        click(page.findViewById(R.id.ll_change));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        AppHost.settle();
        // Only whole hundreds of beans are exchanged: with 250 beans, 50 are left and the balance
        // grows by 2, because integer division drops the rest.
        assertEquals(shell % 100, number(page, R.id.tv_beans));
        assertEquals(cash + shell / 100, number(page, R.id.tv_balance));

        ((EditText) page.findViewById(R.id.et_ali_account)).setText("suwanqing@alipay.example");
        ((EditText) page.findViewById(R.id.et_real_name)).setText("苏晚晴");
        click(page.findViewById(R.id.tv_forward_now));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_submit));
        AppHost.settle();
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The submitted withdrawal must take exactly 10 off the exchanged balance; for example, 30
        // cash and 250 beans end at 30 + 2 - 10 = 22.
        assertEquals(cash + shell / 100 - 10, number(page, R.id.tv_balance));
    }
}
