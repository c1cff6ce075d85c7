/*
 * Walks a user's public pages. openHomePage starts UserHomePageActivity through its own start
 * helper from a plain Activity, then waits until the name and shelf count are filled in. follow
 * clicks a view, asserts which activity the click started and builds that activity from the
 * captured Intent, so each test chains screens the way a user taps through them. Lists are read
 * from the BaseQuickAdapter data rather than from drawn rows. The exception is a row that must be
 * clicked, for which the RecyclerView is measured and laid out first. DetailArea.settleUntil is
 * used wherever a condition has to be waited for.
 */
package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.AppHost;
import com.solviro.reader.DetailArea;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookdetail.FansListActivity;
import com.solviro.reader.activity.homepage.bookshelf.BookShelfActivity;
import com.solviro.reader.activity.homepage.wall.FansWallActivity;
import com.solviro.reader.activity.homepage.wall.WallBean;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's home page, follow and fans lists, comments, medal wall and public shelf. */
@RunWith(RobolectricTestRunner.class)
public class DetailPeopleTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * The Intent comes from UserHomePageActivity.start, so its extras are exactly what the app
     * puts there. The wait ends only once both the name and the shelf count are non-empty.
     */
    private static UserHomePageActivity openHomePage(int userId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserHomePageActivity.start(from, userId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class, intent).setup().get();
        DetailArea.settleUntil(() -> text(page, R.id.mine_user_name).length() > 0 && text(page, R.id.tv_shelf_num).length() > 0);
        return page;
    }

    /** The screen a click on the home page starts, opened with the Intent the page built. */
    private static <T extends Activity> T follow(Activity page, int viewId, Class<T> next) throws Exception {
        page.findViewById(viewId).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Fails here if the click started a different screen. If it started none,
        // getNextStartedActivity returns null and getComponent throws.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(next, intent).setup().get();
        AppHost.settle();
        return screen;
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing from the layout or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<?> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Returns the adapter's backing data, which includes items whose rows were never laid out.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void homePageShowsTheUserAndFollowingAddsAFan() throws Exception {
        AppHost.login("13800000001", "reader123");
        UserHomePageActivity page = openHomePage(20003);
        assertEquals("程远", text(page, R.id.mine_user_name));
        assertEquals("科幻是一种乡愁。", text(page, R.id.tv_sign));
        // The fan count carries the 人 suffix: it reads 1人 before the follow and 2人 after it.
        assertEquals("1人", text(page, R.id.tv_fans));
        page.findViewById(R.id.cv_add).performClick();
        DetailArea.settleUntil(() -> text(page, R.id.tv_fans).equals("2人"));
        assertEquals("2人", text(page, R.id.tv_fans));
        // A freshly opened page for the same user must also read 2人, so the follow is checked
        // beyond the first screen's own state.
        assertEquals("2人", text(openHomePage(20003), R.id.tv_fans));
    }

    @Test
    public void authorOnTheDetailPageOpensTheAuthorsPageWithTheirBooks() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        // openBook only starts an Intent from the plain activity; the detail screen is then built
        // from that Intent.
        ActivityUtils.openBook(store, 1010);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        DetailArea.settleUntil(() -> text(detail, R.id.author_name).length() > 0);
        AuthorHomePageActivity author = follow(detail, R.id.author_name, AuthorHomePageActivity.class);
        DetailArea.settleUntil(() -> text(author, R.id.tv_work_num).length() > 0);
        // The works count is wrapped in parentheses, so two works read (2).
        assertEquals("(2)", text(author, R.id.tv_work_num));
    }

    @Test
    public void followListsShowWhoTheUserFollowsAndUnfollowingTakesThemOff() throws Exception {
        AppHost.login("night@solviro.example", "night789");
        // ll_care opens the following list in FansListActivity; the same class serves the fans
        // list that ll_fans opens below.
        FansListActivity cares = follow(openHomePage(10003), R.id.ll_care, FansListActivity.class);
        DetailArea.settleUntil(() -> !rows(cares, R.id.recycler_view).isEmpty());
        List<?> following = rows(cares, R.id.recycler_view);
        assertEquals(1, following.size());
        assertEquals("苏晚晴", ((JSONObject) following.get(0)).optString("nickName"));
        RecyclerView list = cares.findViewById(R.id.recycler_view);
        // Measuring and laying out over a 1080x1920 area creates view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The only row's follow state is clicked, which must remove it from the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow_state).performClick();
        // the list reloads without him and its refresh ends
        DetailArea.settleUntil(() -> cares.findViewById(R.id.empty_follow).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(cares, R.id.recycler_view).size());
        // After the reload the refresh layout must have stopped refreshing.
        assertFalse(((SmartRefreshLayout) cares.findViewById(R.id.refresh_root)).isRefreshing());

        // The fans list of user 10002 must hold two entries, with 书友小林 first.
        FansListActivity fans = follow(openHomePage(10002), R.id.ll_fans, FansListActivity.class);
        DetailArea.settleUntil(() -> !rows(fans, R.id.recycler_view).isEmpty());
        List<?> followers = rows(fans, R.id.recycler_view);
        assertEquals(2, followers.size());
        assertEquals("书友小林", ((JSONObject) followers.get(0)).optString("nickName"));
    }

    @Test
    public void moreCommentsListsTheUsersReviews() throws Exception {
        UserHomePageActivity page = openHomePage(10002);
        UserCommentActivity comments = follow(page, R.id.tv_more_comment, UserCommentActivity.class);
        DetailArea.settleUntil(() -> !rows(comments, R.id.recycler_view).isEmpty());
        List<?> rows = rows(comments, R.id.recycler_view);
        assertEquals(2, rows.size());
        // Index 1 is checked, so the order of the two reviews matters as well.
        assertEquals("星河长明", ((CommentBean.ItemsBean) rows.get(1)).getBookName());
    }

    @Test
    public void medalWallShowsTheBooksTheUserIsAFanOf() throws Exception {
        UserHomePageActivity page = openHomePage(10001);
        FansWallActivity wall = follow(page, R.id.tv_more_medal, FansWallActivity.class);
        DetailArea.settleUntil(() -> !rows(wall, R.id.rv_list).isEmpty());
        List<?> medals = rows(wall, R.id.rv_list);
        WallBean.DataBean.ListBean first = (WallBean.DataBean.ListBean) medals.get(0);
        assertEquals("城南有雨", first.getBookName());
        // The first medal must have isLocalAdd false.
        assertFalse(first.isLocalAdd());
    }

    @Test
    public void moreShelfListsTheUsersPublicShelf() throws Exception {
        UserHomePageActivity page = openHomePage(10001);
        // The count on the home page, (5), must match the five rows on the full shelf screen.
        assertEquals("(5)", text(page, R.id.tv_shelf_num));
        BookShelfActivity shelf = follow(page, R.id.tv_more_shelf, BookShelfActivity.class);
        DetailArea.settleUntil(() -> !rows(shelf, R.id.rv_user_shelf).isEmpty());
        List<?> books = rows(shelf, R.id.rv_user_shelf);
        assertEquals(5, books.size());
        assertEquals("星河长明", ((UserHomePageBean.ReadingRFBean.ItemsBeanX) books.get(0)).getBookName());
    }
}
