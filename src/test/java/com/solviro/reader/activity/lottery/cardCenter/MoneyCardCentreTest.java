package com.solviro.reader.activity.lottery.cardCenter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.setting.MoneyAccounts;
import com.solviro.reader.activity.setting.WalletActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job G9: the wallet's coupon row opens the card centre, whose first page lists all the user's cards. */
@RunWith(RobolectricTestRunner.class)
public class MoneyCardCentreTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        MoneyAccounts.login("13800000001", "reader123");
    }

    @Test
    public void cardCentreListsValidUsedAndVoidCards() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        AppHost.settle();
        wallet.findViewById(R.id.layout_wallet_coupon).performClick();
        CardActivity cards = Robolectric.buildActivity(CardActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        AppHost.settle();
        CardFragment all = (CardFragment) cards.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = all.getView().findViewById(R.id.recycler_view);
        List<String> states = new ArrayList<>();
        for (Object card : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            states.add(((JSONObject) card).optString("enumCardType") + ":" + ((JSONObject) card).optString("enumCardStatus"));
        }
        int valid = 0;
        for (String state : states) {
            valid += state.endsWith(":VALID") ? 1 : 0;
        }
        String count = ((TextView) wallet.findViewById(R.id.textView_coupon)).getText().toString();
        assertEquals(count, String.valueOf(valid));
        assertTrue(valid > 0);
        assertEquals("[LOTTERY:USED, AUTHOR_LOTTERY:VOID]", states.subList(valid, states.size()).toString());
    }
}
