/*
 * Checks reader comment features with text measured as drawn, each test starting logged in.
 * Chapter comments go through the send-danmaku pop-up, and their count is read back from the app's
 * string cache after the count request. Paragraph ideas start from a long press at a line's drawn
 * position and open an edit window kept in a private field. After sending, the paragraph's line
 * gains an end view. The more panel's paragraph-comment row saves the same config value that the
 * idea test sets directly.
 */
package com.solviro.reader.activity.read;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chapter danmaku, chapter-end comments and paragraph ideas in the reader, with text measured as drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderCommentsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.login("13800000001", "reader123");
    }

    /**
     * Asks the fragment to fetch the count, then parses the cached response stored under the same
     * url, instead of reading the fragment's own fields.
     */
    private static int replyCount(ReadFragment reader) throws Exception {
        reader.loadReviewCountData(reader.currChapterId);
        AppHost.settle();
        return JsonUtil.getInt(JsonUtil.getJSONObject(StringHelper.loadCacheString(reader.getReviewCountUrl(reader.currChapterId), false)), "replyCount");
    }

    private static void sendDanmaku(ReadFragment reader, String text) throws Exception {
        reader.layout_sendDanmaku.performClick();
        // The input and send button live in the pop-up window's content view, not in the reader's
        // page.
        android.view.View panel = reader.readView.getPopSendDanmakuWindow().getContentView();
        ((EditText) panel.findViewById(R.id.editText_danmaku)).setText(text);
        AppHost.tap(panel.findViewById(R.id.button_send));
        AppHost.settle();
    }

    @Test
    public void aChapterCommentIsSentAndCountedButAnEmptyOneIsNot() throws Exception {
        ReadFragment reader = OnlineReaderTest.openReader(1005, 0);
        // An empty text is not sent: the window stays open, which the next line checks.
        sendDanmaku(reader, "");
        assertTrue(reader.readView.getPopSendDanmakuWindow().isShowing());
        sendDanmaku(reader, "开头就很吸引人");
        // the count is fetched once and then cached by the app
        assertEquals(1, replyCount(reader));
    }

    @Test
    public void anIdeaWrittenInItsWindowShowsItsCountAtTheParagraphEnd() throws Exception {
        // Set before the reader opens, so the pages are laid out with paragraph comments shown.
        ConfigService.saveValue("config_read_show_para_comment", true);
        ReadFragment reader = OnlineReaderTest.openReader(1007, 0);
        Line first = null;
        // Picks the first line on page 0 that ends a paragraph and whose first word is longer than
        // 10 characters, which skips short lines such as the heading. If none matches, first stays
        // null and the next line throws.
        for (Line line : reader.pageList.get(0).getList()) {
            if (line.isEnd() && line.getWlist().size() > 0 && line.getWlist().get(0).getContent().length() > 10) {
                first = line;
                break;
            }
        }
        String paragraph = first.getWlist().get(0).getContent();
        // a long press on the paragraph offers "写想法"; its tap opens the idea window
        MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, Constants.offx + 10, Constants.offy + first.getY(), 0);
        reader.readView.onTouchEvent(press);
        // onLongPress is called directly with the same down event, instead of waiting for a
        // long-press timeout.
        reader.readView.onLongPress(press);
        View bubble = reader.readView.getIdeaFloatPopWindow().getContentView();
        assertEquals("写想法", ((TextView) bubble.findViewById(R.id.tv_add_idea)).getText().toString());
        bubble.findViewById(R.id.ll_float_layout).performClick();
        // ideaEditWindow is private, so it is read by reflection.
        Field field = ReadFragment.class.getDeclaredField("ideaEditWindow");
        field.setAccessible(true);
        PopupWindow window = (PopupWindow) field.get(reader);
        assertTrue(window.isShowing());
        ((EditText) window.getContentView().findViewById(R.id.et_idea_edit)).setText("这一段写得真好");
        window.getContentView().findViewById(R.id.button_send).performClick();
        AppHost.settle();
        AppHost.settle();

        boolean shown = false;
        for (Page page : reader.pageList) {
            for (Line line : page.getList()) {
                // Set to true when any line that has an end view starts with the chosen line's
                // text; every page is scanned.
                shown |= line.getEndView() != null && line.getWlist().get(0).getContent().equals(paragraph);
            }
        }
        assertTrue(shown);
    }

    @Test
    public void theMorePanelsParagraphCommentsRowIsTappedOnTheScreenAndShowsItsMark() throws Exception {
        // the book's page first, as a person comes to the reader: the more panel shares that book
        Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("bookId", 1007)).setup();
        AppHost.settle();
        ReadFragment reader = OnlineReaderTest.openReader(1007, 0);
        reader.middleTap();
        AppHost.tap(reader.readView.getPopActionBarView().findViewById(R.id.read_top_btn_more));
        View panel = reader.readView.getReadMoreView();
        // With the config value unset, the image starts unselected; one tap must both save true
        // and select it.
        assertFalse(panel.findViewById(R.id.read_show_para_img).isSelected());
        AppHost.tap(panel.findViewById(R.id.read_show_para_comment));
        assertTrue(ConfigService.getBooleanValue("config_read_show_para_comment", false));
        assertTrue(panel.findViewById(R.id.read_show_para_img).isSelected());
    }
}
