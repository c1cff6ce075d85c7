/*
 * Checks which shelves the store's template pages build and in what order. The type recommend page
 * is opened through StoreRoutes with an Intent whose sort and page extras pick the template. The
 * patriotic and selected fragments are dropped into a bare FragmentActivity by host. Each test
 * reads shelf names through shelves, which keeps shelfList order, so the equality assertions also
 * fix that order. setUp always runs StubServer.start, then AppHost.prepare, then
 * StoreRoutes.agreedStart, before every test. Two tests hand loadDataSuccess a built JSON reply to
 * check what a shelf of a given layoutId shows.
 */
package com.solviro.reader.activity.home.type;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.bookstorenew.StoreRoutes;
import com.solviro.reader.activity.home.patriotic.PatrioticFragment;
import com.solviro.reader.activity.home.selected.SelectedFragment;
import com.solviro.reader.util.BaseShelf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The "selected" feed and the template pages (type recommend, patriotic). Nothing in the program opens
 * them: the type page is started with the Intent its extras describe, the fragments are hosted by a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTemplateTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    /**
     * Collects each shelf's shelfName in shelfList order; an empty shelfList gives an empty list,
     * which fails every equality check below.
     */
    private static List<String> shelves(BaseHomeListFragmentNew page) {
        List<String> names = new ArrayList<>();
        for (BaseShelf shelf : page.shelfList) {
            names.add(shelf.shelfName);
        }
        return names;
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists before the visible hint is
     * set. AppHost.settle runs last, so the load that visibility starts has reached shelfList
     * before the caller reads it.
     */
    private static <F extends Fragment> F host(F fragment) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        AppHost.settle();
        return fragment;
    }

    @Test
    public void typeRecommendShowsThePagesShelves() throws Exception {
        // With sort 女生 and page 2, the expected shelves are exactly 女生热读 followed by 新书速递.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeRecommendActivity.class)
                .putExtra("sort", "女生").putExtra("page", "2");
        TypeRecommendActivity activity = StoreRoutes.open(TypeRecommendActivity.class, intent);
        // The cast fails if something other than a TypeRecommendFragment sits in
        // R.id.fragment_container.
        TypeRecommendFragment page = (TypeRecommendFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(Arrays.asList("女生热读", "新书速递"), shelves(page));
    }

    @Test
    public void patrioticPageShowsItsTemplate() throws Exception {
        PatrioticFragment page = host(new PatrioticFragment());
        assertEquals(Arrays.asList("暗夜推理专题", "星海科幻"), shelves(page));
    }

    @Test
    public void selectedFeedShowsTheRecommendTemplate() throws Exception {
        SelectedFragment page = host(new SelectedFragment());
        List<String> names = shelves(page);
        // containsAll is used instead of equality, so the feed may carry more shelves in any order
        // as long as these three appear.
        assertEquals(true, names.containsAll(Arrays.asList("主编推荐", "人气榜", "最近更新")));
    }

    @Test
    public void aSmallTextShelfSurvivesARefresh() throws Exception {
        PatrioticFragment page = host(new PatrioticFragment());
        // The reply holds one shelf with layoutId 50 and one book. The same object is loaded twice
        // to act as a refresh.
        JSONObject reply = new JSONObject("{\"status\":1,\"data\":[{\"shelfId\":\"small\",\"shelfName\":\"小字列表\","
                + "\"layoutId\":50,\"list\":[{\"bookId\":1001,\"bookName\":\"城南有雨\",\"shelfType\":\"book\"}]}]}");
        page.loadDataSuccess(reply);
        AppHost.settle();
        // The second load must replace the shelves rather than append to them: afterwards the page
        // still lists exactly one shelf, 小字列表.
        page.loadDataSuccess(reply);
        AppHost.settle();
        assertEquals(Arrays.asList("小字列表"), shelves(page));
    }

    @Test
    public void aTwoColumnShelfWithOneBookShowsIt() throws Exception {
        // hidden, so the page does not load its own template and shows only this shelf
        PatrioticFragment page = new PatrioticFragment();
        // Unlike host, the hint is set before the commit, so the page is attached while already
        // marked hidden.
        page.setUserVisibleHint(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The shelf has layoutId 41 and only one book in its list, and that single book still has
        // to be rendered.
        page.loadDataSuccess(new JSONObject("{\"status\":1,\"data\":[{\"shelfId\":\"pair\",\"shelfName\":\"新书\",\"layoutId\":41,"
                + "\"list\":[{\"bookId\":1001,\"bookName\":\"城南有雨\"}]}]}"));
        AppHost.settle();
        ArrayList<View> shown = new ArrayList<>();
        // Fills shown with every view in the fragment's tree whose text contains the book name; an
        // empty list means the book was not drawn.
        page.getView().findViewsWithText(shown, "城南有雨", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!shown.isEmpty());
    }
}
