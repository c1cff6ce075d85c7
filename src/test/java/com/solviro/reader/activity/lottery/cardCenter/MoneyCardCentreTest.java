/*
 * Tests the card centre opened from WalletActivity's coupon row. setUp always starts StubServer,
 * then AppHost.prepare, then logs in through MoneyAccounts. cardCentre clicks the row and builds
 * CardActivity from the captured Intent, and allCards takes the first fragment's RecyclerView.
 * states turns each JSONObject row into type:status text, such as LOTTERY:USED. The tests compare
 * that text with the wallet's coupon count, count distinct ids after paging, and scratch one valid
 * AUTHOR_LOTTERY card.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's coupon row opens the card centre, whose first page lists all the user's cards; a scratch card pays its prize once. */
@RunWith(RobolectricTestRunner.class)
public class MoneyCardCentreTest {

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

    private static CardActivity cardCentre(WalletActivity wallet) throws Exception {
        wallet.findViewById(R.id.layout_wallet_coupon).performClick();
        CardActivity cards = Robolectric.buildActivity(CardActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        AppHost.settle();
        return cards;
    }

    private static RecyclerView allCards(CardActivity cards) {
        // Takes the first fragment in the manager to be the all-cards page.
        CardFragment all = (CardFragment) cards.getSupportFragmentManager().getFragments().get(0);
        return all.getView().findViewById(R.id.recycler_view);
    }

    private static List<String> states(RecyclerView list) {
        List<String> states = new ArrayList<>();
        for (Object card : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // optString returns an empty string for a missing key, so a row without a type reads
            // as a colon followed by its status.
            states.add(((JSONObject) card).optString("enumCardType") + ":" + ((JSONObject) card).optString("enumCardStatus"));
        }
        return states;
    }

    @Test
    public void cardCentreListsValidUsedAndVoidCards() throws Exception {
        WalletActivity wallet = wallet();
        List<String> states = states(allCards(cardCentre(wallet)));
        int valid = 0;
        // Counts the rows ending in :VALID; for example VALID, VALID, USED gives 2.
        for (String state : states) {
            valid += state.endsWith(":VALID") ? 1 : 0;
        }
        String count = ((TextView) wallet.findViewById(R.id.textView_coupon)).getText().toString();
        // The coupon figure in the wallet must equal the number of valid rows.
        assertEquals(count, String.valueOf(valid));
        assertTrue(valid > 0);
        // Taking the sublist from index valid assumes all valid cards come first; the used and
        // void kinds must appear in the rest.
        assertTrue(states.subList(valid, states.size()).containsAll(Arrays.asList("LOTTERY:USED", "AUTHOR_LOTTERY:VOID")));
    }

    @Test
    public void aListLongerThanOnePageShowsEachCardOnce() throws Exception {
        RecyclerView list = allCards(cardCentre(wallet()));
        // Scrolling to the last row twice, with a settle after each, asks for the following pages
        // of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.settle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.settle();
        Set<Integer> ids = new HashSet<>();
        for (Object card : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((JSONObject) card).optInt("id"));
        }
        // Collecting ids in a set catches duplicates: if a page were added twice, the list would
        // grow past 11 while the set stayed at 11, so both counts are compared.
        assertEquals(11, ids.size());
        assertEquals(11, states(list).size());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aScratchCardIsScratchedForItsPrize() throws Exception {
        CardActivity cards = cardCentre(wallet());
        RecyclerView list = allCards(cards);
        int row = states(list).indexOf("AUTHOR_LOTTERY:VALID");
        assertTrue(row >= 0);
        BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = (BaseQuickAdapter<JSONObject, BaseViewHolder>) list.getAdapter();
        // The row is bound by hand into a new holder instead of laying out the list, so the click
        // reaches the use button of exactly that row.
        BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(row));
        adapter.onBindViewHolder(holder, row);
        holder.getView(R.id.card_item_use).performClick();
        AppHost.settle();

        assertEquals(View.VISIBLE, cards.findViewById(R.id.card_giftLayout).getVisibility());
        assertEquals("20", ((TextView) cards.findViewById(R.id.card_result_number)).getText().toString());
        // After the scratch, the list must no longer contain any valid AUTHOR_LOTTERY card.
        assertFalse(states(allCards(cards)).contains("AUTHOR_LOTTERY:VALID"));
    }
}
