/*
 * Posts one paragraph comment through NetModel as the user logged in during setUp, then checks it
 * from two screens: MineIdeaListActivity must list one book entry for book 1008 with a count of 1,
 * and IdeaDetailActivity for that book must show the comment's text and hold an empty list after
 * deleteComment(0). Each step calls AppHost.settle() before its assertions read the activity's
 * ideaList.
 */
package com.solviro.reader.activity;

import android.content.Intent;

import com.solviro.reader.AppHost;
import com.solviro.reader.activity.read.ReaderBuyChapterTest;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.SolviRoApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My paragraph comments: the books with the user's ideas, the ideas of a book, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MineIdeaTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // The counts of 1 asserted below assume this user has no other comments when the test
        // begins.
        AppHost.login("13800000001", "reader123");
    }

    @Test
    public void myIdeasAreListedByBookAndOneIsDeleted() throws Exception {
        // an idea as the reader sends it (ReadPresenter.sendParagraphComment)
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", 1008);
        params.put("chapterId", 100801);
        // pmd5 is the MD5 of the same text sent as paragraph on the next line, so the hash and the
        // paragraph match.
        params.put("pmd5", MD5.MD5("被抱错的千金"));
        params.put("paragraph", "被抱错的千金");
        params.put("content", "身世之谜");
        params.put("visible", true);
        // A one-element array lets the anonymous callback write a result that the test method can
        // read, because Java only lets inner classes capture effectively final locals.
        final boolean[] sent = {false};
        new NetModel().doPost(SolviRoApi.READ_SEND_PARAGRAPH_COMMENT, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                // Only a true "status" in the reply counts as sent; onFail leaves sent[0] false,
                // so a failed post fails the assertTrue below.
                sent[0] = JsonUtil.getBoolean(jo, "status");
            }

            @Override
            public void onFail(String err) {
            }
        });
        AppHost.settle();
        assertTrue(sent[0]);

        MineIdeaListActivity list = Robolectric.buildActivity(MineIdeaListActivity.class).setup().get();
        AppHost.settle();
        assertEquals(1, list.ideaList.size());
        assertEquals(1008, JsonUtil.getInt(list.ideaList.get(0), "bookId"));
        assertEquals(1, JsonUtil.getInt(list.ideaList.get(0), "count"));

        Intent intent = new Intent(list, IdeaDetailActivity.class).putExtra("bookId", 1008).putExtra("bookName", "豪门千金归来");
        IdeaDetailActivity detail = Robolectric.buildActivity(IdeaDetailActivity.class, intent).setup().get();
        AppHost.settle();
        assertEquals(1, detail.ideaList.size());
        assertEquals("身世之谜", JsonUtil.getString(detail.ideaList.get(0), "currentContent"));
        // Index 0 is the only entry, so after the delete settles the list must drop from one item
        // to zero.
        detail.deleteComment(0);
        AppHost.settle();
        assertEquals(0, detail.ideaList.size());
    }
}
