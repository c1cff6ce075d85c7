/*
 * Drives the reading screen's network work through ReadModel: posting paragraph comments and
 * replies, preloading chapters, and fetching per-paragraph comment counts. Each public method
 * builds a request and passes an anonymous callback, which parses the JSON reply with JsonUtil and
 * then notifies baseView or shows a toast. Preloading chains requests, so each successful, saved
 * response starts the request for the following chapter until the count runs out, a failure occurs
 * or the last chapter is reached. The model and baseView fields come from BasePresenter.
 */
package com.solviro.reader.mvp.read;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadPresenter extends BasePresenter<IReadView, ReadModel> {
    private static final int PRE_LOAD_CHAPTER_COUNT = 3;//每次预下载的章节数

    @Override
    public ReadModel getModel() {
        return new ReadModel();
    }

    /**
     * 发布段评
     */
    public void sendParagraphComment(Map map) {
        String url = SolviRoApi.READ_SEND_PARAGRAPH_COMMENT;
        model.sendParagrapahComment(url, map, new INetCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jo) {
                boolean status = JsonUtil.getBoolean(jo, "status");
                String message = JsonUtil.getString(jo, "message");
                // A false status passes the server's own message through to the view; only a
                // success gets the fixed text.
                if (status) {
                    baseView.sendParagraphCommentResult(true, "发布成功");
                } else {
                    baseView.sendParagraphCommentResult(false, message);
                }
            }

            @Override
            public void onFail(String err) {
                // The error text err is discarded, and the view always gets the same fixed failure
                // message.
                baseView.sendParagraphCommentResult(false, "服务器连接失败");
            }
        });
    }

    /**
     * 发布回复
     */
    public void sendParagraphReply(Map map, final ParagraphEndInfo paragraphInfo) {

        model.sendParagrapahComment(SolviRoApi.READ_SEND_PARAGRAPH_REPLY, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                boolean status = JsonUtil.getBoolean(jo, "status");
                String message = JsonUtil.getString(jo, "message");
                if (status) {
                    SolviRoToast.showToast("发布成功");
                } else {
                    SolviRoToast.showToast(message);
                }

                // The view receives the original paragraph whatever status says; only onFail below
                // passes null, so a null argument is how the view learns that the request itself
                // failed.
                baseView.paragraphReplySeccess(paragraphInfo);

            }


            @Override
            public void onFail(String err) {
                baseView.paragraphReplySeccess(null);
                SolviRoToast.showToast("服务器连接失败");
            }
        });
    }

    /**
     * 预下载章节：从 chapterId 的下一章起，依次下载并缓存还没有下载的章节，共 PRE_LOAD_CHAPTER_COUNT 章；
     * 遇到需要购买或没有下一章时停止
     */
    public void preLoadChapters(int bookId, int chapterId) {
        preLoadChapters(bookId, chapterId, PRE_LOAD_CHAPTER_COUNT);
    }

    private void preLoadChapters(final int bookId, int chapterId, final int count) {
        // Ends the chain. For example, preLoadChapters(7, 20) sends (7, 20, 3); if chapter 21
        // comes back and is not last, it recurses with (7, 21, 2), then (7, 22, 1), and the call
        // with count 0 returns here. A null model also ends the chain quietly.
        if (count <= 0 || model == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // With next set, the chapter received is identified by the chapterId in the reply, not by
        // the id in the URL.
        params.put("next", true);
        model.loadChapter("/chapter2/" + bookId + "/" + chapterId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                // A false result ends the chain without saving or logging.
                if (!JsonUtil.getBoolean(jo, "result")) {
                    return;
                }
                int nextId = JsonUtil.getInt(jo, "chapterId");
                try {
                    // A chapter that is already cached is not rewritten, but the chain still moves
                    // on past it.
                    if (!ChapterService.hasChapter(bookId, nextId)) {
                        ChapterService.saveChapterWithExtras(bookId, nextId, jo.toString());
                    }
                } catch (IOException e) {
                    // A failed save ends the chain here instead of skipping ahead to later
                    // chapters.
                    LogUtil.loge("ReadPresenter", "预下载章节保存失败 chapterId=" + nextId);
                    return;
                }
                // isLast stops the recursion; otherwise the next request starts from the chapter
                // just received.
                if (!JsonUtil.getBoolean(jo, "isLast")) {
                    preLoadChapters(bookId, nextId, count - 1);
                }
            }

            @Override
            public void onFail(String err) {
                // The failure is only logged; there is no retry, and the chain stops.
                LogUtil.logi("ReadPresenter", "预下载章节失败 " + err);
            }
        });
    }

    /**
     * 获取段评数量
     */
    public void getAllCommentNum(int bid) {
        // The book id is substituted into the URL template with String.format.
        final String url = String.format(SolviRoApi.READ_GET_PARAGRAPH_COMMENT_NUM, bid);
        // The empty map means the GET carries no query parameters.
        model.getSignGift(url, new HashMap<>(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                List<ParagraphEndInfo> list = new ArrayList<>();
                JSONArray jsonArray = JsonUtil.getJSONArray(o, "result");
                // When result is missing, the view is not called at all.
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
                        ParagraphEndInfo p = new ParagraphEndInfo();
                        // Maps hasReview to MineComment, pmd5 to pmd5 and count to commentCount.
                        // pmd5 is the same field that Page.checkOnTouchLine fills with an MD5 of
                        // the paragraph text.
                        p.MineComment = JsonUtil.getBoolean(jsonObject, "hasReview");
                        p.pmd5 = JsonUtil.getString(jsonObject, "pmd5");
                        p.commentCount = JsonUtil.getInt(jsonObject, "count");
                        list.add(p);
                    }
                    baseView.getParagraphCommentCountSuccess(list);
                }
            }

            @Override
            public void onFail(String err) {
                // The failure is only logged, and the view gets no callback.
                LogUtil.logi("ParagraphPresenter", "请求失败  url =" + url);
            }
        });
    }


}
