/*
 * Hosts the legacy BookStoreFragment in a plain FragmentActivity and checks its tab pages and its
 * pop-up against the stub server's store replies. hostStore attaches the fragment with storeIndex
 * 0 and waits until it has built its pages; both tests start from there.
 */
package com.solviro.reader.activity.home.BookStore;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.bookstorenew.StoreRoutes;
import com.solviro.reader.activity.home.finished.FinishedFragment;
import com.solviro.reader.activity.home.free.LimitFreeFragment;
import com.solviro.reader.activity.home.monthly.MonthlyFragmentNew;
import com.solviro.reader.activity.home.rank.NewRankFragment;
import com.solviro.reader.activity.home.recommend.NewRecommendFragment;
import com.solviro.reader.activity.home.selected.SelectedFragment;
import com.solviro.reader.activity.home.views.HomeShelfDialog;
import com.solviro.reader.util.BaseShelf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The legacy store home; the home screen builds the newer store, so a plain activity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class StoreLegacyTest {

    @Before
    public void setUp() throws Exception {
        // Order for every test: the stub server starts first, then the app is prepared, then
        // StoreRoutes.agreedStart runs.
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    private static BookStoreFragment hostStore() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookStoreFragment store = new BookStoreFragment();
        Bundle args = new Bundle();
        args.putInt("storeIndex", 0);
        store.setArguments(args);
        // commitNow attaches the fragment at once, so the wait below can begin right away;
        // fragments stays null until the store has built its pages.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        StoreRoutes.settleUntil(() -> store.fragments != null);
        return store;
    }

    @Test
    public void legacyStoreHasItsFixedTabsAndTheRecommendTab() throws Exception {
        BookStoreFragment store = hostStore();

        List<Fragment> pages = store.fragments;
        // Fixed tabs sit at indices 0 to 2 and the dynamic tab at 3; the tail is checked from the
        // end because the number of tabs in between can vary.
        assertTrue(pages.get(0) instanceof SelectedFragment);
        assertTrue(pages.get(1) instanceof LimitFreeFragment);
        assertTrue(pages.get(2) instanceof NewRankFragment);
        // the server's dynamic tab (/dynamic/template data) comes next
        assertTrue(pages.get(3) instanceof DynamicFragment);
        int n = pages.size();
        // this site (HEI_YAN) ends with finished, recommend and monthly
        assertTrue(pages.get(n - 3) instanceof FinishedFragment);
        assertTrue(pages.get(n - 1) instanceof MonthlyFragmentNew);
        NewRecommendFragment recommend = (NewRecommendFragment) pages.get(n - 2);
        // Marks the recommend page as visible, as the pager would, then waits until its shelf list
        // fills; the shelf names must include the expected editor's pick shelf.
        recommend.setUserVisibleHint(true);
        StoreRoutes.settleUntil(() -> !recommend.shelfList.isEmpty());
        List<String> names = new ArrayList<>();
        for (BaseShelf shelf : recommend.shelfList) {
            names.add(shelf.shelfName);
        }
        assertTrue(names.toString(), names.contains("主编推荐"));
    }

    @Test
    public void patrioticPopUpConfirmOpensTheDynamicTab() throws Exception {
        BookStoreFragment store = hostStore();
        // The pager starts on the first tab, so any later change of page must come from the
        // pop-up.
        assertEquals(0, store.viewPager.getCurrentItem());
        // as when the /dynamic/template reply asks for the pop-up (showPopup true)
        store.showPatrioticFragmentDialog(true);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof HomeShelfDialog && popup.isShowing());

        // Clicking the pop-up's invite control must close it and move the pager. The page is then
        // checked by its type, not its index, so the test holds wherever the dynamic tab sits.
        popup.findViewById(R.id.ll_invite).performClick();
        AppHost.settle();
        assertFalse(popup.isShowing());
        int page = store.viewPager.getCurrentItem();
        assertTrue("page " + page, store.fragments.get(page) instanceof DynamicFragment);
    }
}
