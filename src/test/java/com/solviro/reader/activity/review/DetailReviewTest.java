/*
 * Robolectric tests drive the review list, a review's replies and the review editor, with the app
 * host started before each test. The helpers build each activity from intent extras and then block
 * in DetailArea.settleUntil until the loaded list is non-empty, so later assertions see data that
 * arrived asynchronously. Tests that like, reply or post log in before opening a screen. The reply
 * and new-review tests then build a fresh activity, which shows that the change outlived the first
 * instance. The paging tests bring the footer row into view and trigger the next page from there.
 */
package com.solviro.reader.activity.review;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.DetailArea;
import com.solviro.reader.R;
import com.solviro.reader.model.domain.ReplyBean;
import com.solviro.reader.model.domain.ReviewListBean;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A book's reviews, a review with its replies, and writing a review. */
@RunWith(RobolectricTestRunner.class)
public class DetailReviewTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any activity build or login call in the test body.
        AppHost.start();
    }

    /** The detail page's "more reviews" opens the list with the book's id and name. */
    private static ReviewListActivity openReviews(int bookId, String bookName) throws Exception {
        Intent intent = new Intent().putExtra("bookId", bookId).putExtra("bookName", bookName);
        ReviewListActivity activity = Robolectric.buildActivity(ReviewListActivity.class, intent).setup().get();
        // Returns only once the fragment holds at least one review, so callers can index
        // reviewBeanList directly.
        DetailArea.settleUntil(() -> !fragment(activity).reviewBeanList.isEmpty());
        return activity;
    }

    private static ReviewListFragment fragment(ReviewListActivity activity) {
        // The list lives in a fragment hosted in the activity's container; the cast fails if any
        // other fragment type occupies that container.
        return (ReviewListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_screens_fragment);
    }

    private static ReviewDetailActivity openReview(int reviewId, String bookName) throws Exception {
        Intent intent = new Intent().putExtra("reviewId", reviewId).putExtra("bookName", bookName);
        ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class, intent).setup().get();
        DetailArea.settleUntil(() -> !detail.replyBeanList.isEmpty());
        return detail;
    }

    /** The row shown at a list position, after scrolling it into view and laying the list out. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // ListView children are only the rows currently on screen, so the adapter position is
        // offset by the first visible one; for example, position 12 with row 5 first visible is
        // child 7.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void reviewListShowsTopReviewFirstAndOpensItsDetail() throws Exception {
        ReviewListActivity activity = openReviews(1001, "星河长明");
        ReviewListFragment list = fragment(activity);
        // Book 1001's fixture has three reviews, and the pinned one must come first.
        assertEquals(3, list.reviewBeanList.size());
        ReviewListBean first = list.reviewBeanList.get(0);
        assertEquals("星图与少年", first.getName());
        assertTrue(first.isTop());
        // Parent and view are passed as null, so the fragment's click handler must work from the
        // position alone; row 0 opens review 101.
        list.onItemClick(null, null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("reviewId", 0));
    }

    @Test
    public void theLikeButtonInTheReviewListTogglesTheLikeAndItsCount() throws Exception {
        AppHost.login("13800000001", "reader123");
        ReviewListActivity activity = openReviews(1001, "星河长明");
        ReviewListFragment list = fragment(activity);
        ReviewListBean first = list.reviewBeanList.get(0);
        int likes = first.getGood();
        // The starting count and state are recorded, so the test holds whichever way the fixture
        // begins.
        boolean liked = first.isGoodCancel();
        ListView rows = activity.findViewById(R.id.list_view);
        // getView with a null convertView builds a fresh row bound to item 0, and its like area is
        // clicked without laying out the list.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.goodLayout).performClick();
        DetailArea.settleUntil(() -> !list.reviewBeanList.isEmpty() && list.reviewBeanList.get(0).isGoodCancel() != liked);
        assertEquals(!liked, list.reviewBeanList.get(0).isGoodCancel());
        // A like adds one and an unlike removes one; for example, 5 likes not yet liked should
        // become 6.
        assertEquals(liked ? likes - 1 : likes + 1, list.reviewBeanList.get(0).getGood());
    }

    @Test
    public void reviewDetailShowsRepliesAndKeepsANewReply() throws Exception {
        AppHost.login("13800000001", "reader123");
        Intent intent = new Intent().putExtra("reviewId", 104).putExtra("bookName", "城南有雨");
        ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class, intent).setup().get();
        ListView replies = detail.findViewById(R.id.replyList);
        // The reply count sits in a header row, which exists only after the replies load.
        DetailArea.settleUntil(() -> replies.findViewById(R.id.review_count) != null);
        assertEquals("共1条", ((TextView) replies.findViewById(R.id.review_count)).getText().toString());
        EmoticonInputMenu input = detail.findViewById(R.id.emoticon_input_menu);
        input.setText("我也在等城南的下一场雨");
        detail.clickSendButton(input.getEditTextString());
        // Sending a reply must raise the header count from one to two.
        DetailArea.settleUntil(() -> "共2条".equals(((TextView) replies.findViewById(R.id.review_count)).getText().toString()));
        assertEquals("共2条", ((TextView) replies.findViewById(R.id.review_count)).getText().toString());

        // the reply is kept: the page opened again lists it first
        ReviewDetailActivity again = Robolectric.buildActivity(ReviewDetailActivity.class, intent).setup().get();
        ListView list = again.findViewById(R.id.replyList);
        // The waiting condition is only that the adapter holds more than two entries, which are
        // the header, the footer and at least one reply.
        DetailArea.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Position 0 is the header, so position 1 is the first reply; the newly sent one must be
        // listed there, ahead of the older reply.
        ReplyBean newest = (ReplyBean) list.getAdapter().getItem(1);
        assertEquals("我也在等城南的下一场雨", newest.getContent());
        assertEquals("书友小林", newest.getAuthor());
    }

    @Test
    public void scrollingToTheEndOfTheReviewListLoadsTheNextPage() throws Exception {
        ReviewListActivity activity = openReviews(1005, "都市小神医");
        ReviewListFragment list = fragment(activity);
        assertEquals(10, list.reviewBeanList.size());
        ListView rows = activity.findViewById(R.id.list_view);
        // The footer is the adapter's last position, after all ten reviews.
        int footer = rows.getCount() - 1;
        row(rows, footer);
        // This confirms that the footer is really on screen, which the load-more check relies on.
        assertEquals(footer, rows.getLastVisiblePosition());
        // No scroll gesture is simulated; the registered listener is handed an idle state
        // directly, as if a scroll had stopped at the end.
        shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        DetailArea.settleUntil(() -> list.reviewBeanList.size() > 10);
        assertEquals(11, list.reviewBeanList.size());
        // Book 1005 has eleven reviews, so the second page adds exactly one.
        assertEquals("轻松解压", list.reviewBeanList.get(10).getName());
    }

    @Test
    public void theFooterOfAReviewsRepliesLoadsTheNextPageUntilNoneAreLeft() throws Exception {
        ReviewDetailActivity detail = openReview(105, "都市小神医");
        ListView replies = detail.findViewById(R.id.replyList);
        assertEquals(10, detail.replyBeanList.size());
        int footer = replies.getAdapter().getCount() - 1;
        TextView more = (TextView) row(replies, footer);
        // Before the tap, the footer shows its loading text.
        assertEquals("正在加载…", more.getText().toString());
        AppHost.tap(more);
        DetailArea.settleUntil(() -> detail.replyBeanList.size() > 10);
        // Thirteen entries are the header, eleven replies and the footer.
        assertEquals(13, replies.getAdapter().getCount());
        assertEquals("神医系列里这本算写得最用心的。", ((ReplyBean) replies.getAdapter().getItem(11)).getContent());
        // The same footer view object is checked again, so its text must be updated in place once
        // no page is left.
        assertEquals("没有更多了", more.getText().toString());
    }

    @Test
    public void theLikeButtonOfAReplyTogglesTheLikeAndItsCount() throws Exception {
        AppHost.login("13800000001", "reader123");
        ReviewDetailActivity detail = openReview(105, "都市小神医");
        ListView replies = detail.findViewById(R.id.replyList);
        // Row 1 is the first reply, which is replyBeanList index 0, the entry the waits below
        // watch.
        View reply = row(replies, 1);
        assertEquals("0", ((TextView) reply.findViewById(R.id.goodCount)).getText().toString());
        assertFalse(((CheckBox) reply.findViewById(R.id.goodImg)).isChecked());

        AppHost.tap(reply.findViewById(R.id.goodLayout));
        DetailArea.settleUntil(() -> !detail.replyBeanList.isEmpty() && detail.replyBeanList.get(0).getGood() == 1);
        // The row is fetched again after each tap, because the adapter may rebind or replace the
        // view.
        reply = row(replies, 1);
        assertEquals("1", ((TextView) reply.findViewById(R.id.goodCount)).getText().toString());
        assertTrue(((CheckBox) reply.findViewById(R.id.goodImg)).isChecked());

        // A second tap must undo the like and return the count to zero.
        AppHost.tap(reply.findViewById(R.id.goodLayout));
        DetailArea.settleUntil(() -> !detail.replyBeanList.isEmpty() && detail.replyBeanList.get(0).getGood() == 0);
        reply = row(replies, 1);
        assertEquals("0", ((TextView) reply.findViewById(R.id.goodCount)).getText().toString());
        assertFalse(((CheckBox) reply.findViewById(R.id.goodImg)).isChecked());
    }

    @Test
    public void emptyOrTooShortReviewIsRefusedAndALongerOneIsListed() throws Exception {
        AppHost.login("13800000001", "reader123");
        // Only a book id is passed; no book name is needed to write a review.
        Intent intent = new Intent().putExtra("bookId", 1006);
        EditReviewActivity edit = Robolectric.buildActivity(EditReviewActivity.class, intent).setup().get();
        EditText content = edit.findViewById(R.id.edit_review_content);
        edit.findViewById(R.id.btn_review_send).performClick();
        // An empty review is refused with a toast before any request is made.
        assertEquals("书评内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("好看");
        edit.findViewById(R.id.btn_review_send).performClick();
        DetailArea.settleUntil(() -> "书评内容不能少于5个字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("书评内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        // A too-short review keeps the editor open, and nothing is added to the book's list.
        assertFalse(edit.isFinishing());
        assertEquals(0, fragment(openReviews(1006, "雾隐山庄")).reviewBeanList.size());

        content.setText("山庄里的雾，每一章都更浓一点。");
        edit.findViewById(R.id.btn_review_send).performClick();
        // A valid review closes the editor once it is accepted.
        DetailArea.settleUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
        ReviewListFragment list = fragment(openReviews(1006, "雾隐山庄"));
        // Reopening the list for book 1006 must now show exactly the one new review.
        assertEquals(1, list.reviewBeanList.size());
        assertEquals("山庄里的雾，每一章都更浓一点。", list.reviewBeanList.get(0).getContent());
    }
}
