/*
 * Robolectric tests of the newer book store inside HomeActivity and of the screens it opens.
 * StoreRoutes builds home, finds its store pages and first shelf page, opens activities from
 * Intents, and waits with settleUntil for loads that finish later. setUp starts StubServer,
 * prepares AppHost and performs the agreed start before every test. The tests check the tab order,
 * shelf contents and paging, the rotating search hint, the once-a-day teen dialog, the more list,
 * past subjects, and how a shelf page handles a refused or empty response.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.monthly.MonthlyFragmentNew;
import com.solviro.reader.activity.home.rank.NewRankFragment;
import com.solviro.reader.mvp.intentutils.IntentUtil;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.util.BaseShelf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store tabs, a shelf page, the search hint, the teen pop-up, the "more" list and past subjects. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    @Test
    public void storeTabsFollowTheServerThenRankAndMonthly() throws Exception {
        List<Fragment> pages = StoreRoutes.pages(StoreRoutes.home());
        assertEquals(6, pages.size());
        // the server's tabs 1, 2 and 3, the fixed rank and monthly tabs, then the server's tab 45 last
        for (int i = 0; i < 3; i++) {
            assertTrue(pages.get(i) instanceof ShelfLayoutFragment);
        }
        assertTrue(pages.get(3) instanceof NewRankFragment);
        assertTrue(pages.get(4) instanceof MonthlyFragmentNew);
        // The last page is identified by its recommend_content_id argument of 45 rather than by
        // its class.
        assertEquals(45, pages.get(5).getArguments().getInt("recommend_content_id"));
    }

    @Test
    public void shelfPageShowsItsShelvesAndOpensABook() throws Exception {
        HomeActivity home = StoreRoutes.home();
        ShelfLayoutFragment page = StoreRoutes.firstShelfPage(home);
        List<String> names = new ArrayList<>();
        for (BaseShelf shelf : page.shelfList) {
            names.add(shelf.shelfName);
        }
        assertTrue(names.toString(), names.contains("主编推荐"));
        RecyclerView list = page.getView().findViewById(R.id.recyclerView_home);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theEndlessShelfAddsItsNextPageOnLoadMore() throws Exception {
        ShelfLayoutFragment page = StoreRoutes.firstShelfPage(StoreRoutes.home());
        // The last shelf is the endless one, and it must hold its first page of ten books before
        // loading more.
        BaseShelf like = page.shelfList.get(page.shelfList.size() - 1);
        assertEquals("猜你喜欢", like.shelfName);
        StoreRoutes.settleUntil(() -> like.list.length() == 10);
        // pulling up at the bottom asks for page 2: the other two of the twelve books follow the first ten
        page.smartRefreshLayout.autoLoadmore();
        StoreRoutes.settleUntil(() -> like.list.length() > 10);
        // Ten books from page 1 plus two from page 2 make twelve.
        assertEquals(12, like.list.length());
    }

    @Test
    public void searchHintCyclesTheHotSearches() throws Exception {
        HomeActivity home = StoreRoutes.home();
        TextView hint = home.findViewById(R.id.textView_search);
        assertEquals("大家都在搜:都市小神医", hint.getText().toString());
        // Calling changeSearchText directly moves the hint on to the next hot search, in order.
        StoreRoutes.store(home).changeSearchText();
        assertEquals("大家都在搜:城南有雨", hint.getText().toString());
    }

    @Test
    public void teenInvitationShowsOnceADayAndAsksAVisitorToLogIn() throws Exception {
        // reset runs before home opens, so the latest dialog afterwards is the teen invitation.
        ShadowAlertDialog.reset();
        HomeActivity home = StoreRoutes.home();
        AlertDialog teen = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.dialog_young_title), shadowOf(teen).getTitle().toString());
        // With no user logged in, the positive button starts UserLoginActivity.
        teen.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ShadowAlertDialog.reset();
        // A second opening of home on the same day shows no dialog at all.
        StoreRoutes.home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void moreListShowsAllBooksOfAShelf() throws Exception {
        HomeActivity home = StoreRoutes.home();
        ShelfLayoutFragment page = StoreRoutes.firstShelfPage(home);
        BaseShelf hot = null;
        // The loop keeps the last shelf named 主编推荐. If none matches, hot stays null and
        // onMoreViewClick receives null.
        for (BaseShelf shelf : page.shelfList) {
            if ("主编推荐".equals(shelf.shelfName)) {
                hot = shelf;
            }
        }
        page.onMoreViewClick(hot);
        Intent more = shadowOf(home).getNextStartedActivity();
        // The more Intent carries the shelf's list URL with its shelfId as the bookListUrl extra.
        assertEquals("/client/recomment/page/shelf?shelfId=store_hot", more.getStringExtra("bookListUrl"));
        BookMoreActivity activity = StoreRoutes.open(BookMoreActivity.class, more);
        RecyclerView list = StoreRoutes.recyclers(activity.getWindow().getDecorView()).get(0);
        // The more screen's first RecyclerView must use a BaseQuickAdapter, and it holds all five
        // books of the shelf.
        assertEquals(5, ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void pastSubjectsListAndOpenTheirPage() throws Exception {
        // fourButton(7) gives the Intent for past subjects, and fourButton(4) gives the one for
        // the finished shelf page used below.
        Intent intent = StoreRoutes.fourButton(7);
        HistorySubjectActivity activity = StoreRoutes.open(HistorySubjectActivity.class, intent);
        HistorySubjectFragment subjects = (HistorySubjectFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_screens_fragment);
        assertEquals(3, subjects.mList.size());
        // Clicking item 1 starts a web page whose loadUrl ends with that subject's path.
        subjects.onItemClickListener(1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNotNull(web);
        assertTrue(web.getStringExtra("loadUrl"), web.getStringExtra("loadUrl").endsWith("/page/topic/scifi"));
    }

    @Test
    public void finishedShelfPageOpensFromTheFourButtonRow() throws Exception {
        Intent intent = StoreRoutes.fourButton(4);
        ShelfLayoutActivity activity = StoreRoutes.open(ShelfLayoutActivity.class, intent);
        ShelfLayoutFragment page = (ShelfLayoutFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_screens_fragment);
        // The shelves arrive after the activity opens, so the test waits for them before reading
        // their names.
        StoreRoutes.settleUntil(() -> !page.shelfList.isEmpty());
        List<String> names = new ArrayList<>();
        for (BaseShelf shelf : page.shelfList) {
            names.add(shelf.shelfName);
        }
        assertTrue(names.toString(), names.contains("完本精品") && names.contains("完本热读"));
    }

    @Test
    public void aShelfPageTheServerRefusesShowsTheErrorView() throws Exception {
        // Content id 999 replaces the finished page's id in the Intent. The server refuses it, so
        // the error view must become VISIBLE.
        Intent intent = StoreRoutes.fourButton(4).putExtra(IntentUtil.RECOMMEND_CONTENT_ID, 999);
        ShelfLayoutActivity activity = StoreRoutes.open(ShelfLayoutActivity.class, intent);
        View error = activity.findViewById(R.id.error_view);
        StoreRoutes.settleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void aShelfWithNoBooksKeepsThePageUp() throws Exception {
        Intent intent = StoreRoutes.fourButton(4).putExtra(IntentUtil.RECOMMEND_CONTENT_ID, 999);
        ShelfLayoutActivity activity = StoreRoutes.open(ShelfLayoutActivity.class, intent);
        ShelfLayoutFragment page = (ShelfLayoutFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_screens_fragment);
        // refreshListView gets a success code with a single shelf whose list is empty. The page
        // must still render that shelf's name instead of failing.
        page.refreshListView(new JSONObject("{\"code\":\"sys-200\",\"result\":[{\"shelfId\":\"empty\","
                + "\"shelfName\":\"新书上架\",\"layoutId\":\"layout_2\",\"list\":[]}]}"));
        AppHost.settle();
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText collects the views whose text contains the shelf name. A non-empty
        // result means the empty shelf's title is on screen.
        activity.getWindow().getDecorView().findViewsWithText(shown, "新书上架", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!shown.isEmpty());
    }
}
