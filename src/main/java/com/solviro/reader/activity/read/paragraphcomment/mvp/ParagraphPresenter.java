/*
 * Presenter that posts paragraph comments and replies and loads per-paragraph comment counts for a
 * chapter, passing each request to ParagraphModel and reporting results to IParagraphView. Both
 * posting methods go through sendParagrapahComment with different endpoint constants, while the
 * count request goes through getSignGift as a GET with an empty map. Responses are read with
 * JsonUtil: a boolean "status" and a "message" for posts, and a "result" array for counts. A
 * failed post shows a toast and notifies the view, while a failed count request is only logged.
 */
package com.solviro.reader.activity.read.paragraphcomment.mvp;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParagraphPresenter extends BasePresenter<IParagraphView, ParagraphModel> {
    @Override
    public ParagraphModel getModel() {
        return new ParagraphModel();
    }


    public void sendParagraphComment(Map map) {

        String url = SolviRoApi.READ_SEND_PARAGRAPH_COMMENT;

        model.sendParagrapahComment(url, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {

                boolean status = JsonUtil.getBoolean(object, "status");
                String  message = JsonUtil.getString(object, "message");

                // Only a true status reaches the view, with a success toast; a false status just
                // shows the server's message and tells the view nothing, while a network failure
                // below reports false.
                if (status)//发表评论成功
                {
                    baseView.paragraphCommentSeccess(status);
                    SolviRoToast.showToast("评论成功");

                }else {
                    SolviRoToast.showToast(message);
                }
            }
            @Override
            public void onFail(String errMsg) {
                baseView.paragraphCommentSeccess(false);
                SolviRoToast.showToast("服务器连接失败");
            }
        });

    }

    public void sendParagraphReply(Map map,final ParagraphEndInfo endInfo) {

        String url = SolviRoApi.READ_SEND_PARAGRAPH_REPLY;

        model.sendParagrapahComment(url, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {

                boolean status = JsonUtil.getBoolean(object, "status");
                String  message = JsonUtil.getString(object, "message");

                if (status)//发表回复成功
                {
                    SolviRoToast.showToast("发布成功");

                }else {
                    SolviRoToast.showToast(message);
                }


                // Unlike comments, the view receives endInfo after any parsed response, whether
                // status was true or false; only a network failure passes null.
                baseView.paragraphReplySeccess(endInfo);
            }
            @Override
            public void onFail(String errMsg) {
                baseView.paragraphReplySeccess(null);
                SolviRoToast.showToast("服务器连接失败");
            }
        });

    }

    public void getAllCommentNum(int chapterOrder) {

        // The endpoint constant is a format string; chapterOrder is substituted into its
        // specifier, so chapter 12 yields the url with 12 in that place.
        final String url = String.format(SolviRoApi.READ_GET_PARAGRAPH_COMMENT_NUM, chapterOrder);

        // Empty parameter map; the only input the request carries is the chapter order in the url.
        Map map = new HashMap<>(16);

        model.getSignGift(url, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {

                java.util.List<ParagraphEndInfo> commentCountList = new java.util.ArrayList<>();

                JSONArray jsonArray = JsonUtil.getJSONArray(object, "result");

                // When JsonUtil yields no array the view is not called at all, while an empty
                // array still delivers an empty list.
                if (jsonArray!=null){

                    for (int i=0;i<jsonArray.length();i++){

                        JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
                        ParagraphEndInfo paragraphEndInfo = new ParagraphEndInfo();
                        // Each entry maps hasReview to MineComment, pmd5 to pmd5 and count to
                        // commentCount, and the list keeps the server's order.
                        paragraphEndInfo.MineComment = JsonUtil.getBoolean(jsonObject, "hasReview");
                        paragraphEndInfo.pmd5 = JsonUtil.getString(jsonObject, "pmd5");
                        paragraphEndInfo.commentCount = JsonUtil.getInt(jsonObject,"count");

                        commentCountList.add(paragraphEndInfo);
                    }

                    baseView.getParagraphCommentCountSuccess(commentCountList);
                }

            }
            @Override
            public void onFail(String errMsg) {

                // Failure is only logged with the url; the view gets no callback.
                LogUtil.logi("ParagraphPresenter", "请求失败" + "  url =" + url);

            }
        });
    }
}
