/*
 * Fetches one book list by id from the recommend books endpoint and, when the reply fits, parses
 * its result object into a ShelfListBean and opens BookListDetailActivity with it. Any other reply
 * or a network error shows a toast that names the list.
 */
package com.solviro.reader.activity.home.sign;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.solviro.reader.activity.booklistdetail.BookListDetailActivity;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads one selected book list (its books) by id and opens it in BookListDetailActivity.
 */
public class ShortArrayPresenter {

    public static void getShortBooks(String id, final Activity activity, final String bookName) {
        // The id is joined to the path as a single segment after a slash.
        String url = SolviRoApi.RECOMMEND_BOOKS + "/" + id;
        new NetModel().doGet(url, new HashMap<String, Object>(), new NetModel.NetResultListener() {
            @Override
            public void onSuccess(JSONObject rs) {
                // Once the calling activity is finishing, the reply is dropped so that nothing is
                // started from it.
                if (activity.isFinishing()) {
                    return;
                }
                JSONObject result = JsonUtil.getJSONObject(rs, "result");
                // Both the expected code string and a non-null result object are needed before
                // anything is parsed.
                if ("ob-3".equals(JsonUtil.getString(rs, "code")) && result != null) {
                    // Gson maps the result's fields onto ShelfListBean by name.
                    ShelfListBean shelfListBean = new Gson().fromJson(result.toString(), ShelfListBean.class);
                    Intent intent = new Intent(activity, BookListDetailActivity.class);
                    // Passed as a Serializable extra under the key shelfListBean, which the detail
                    // screen must read back with the same key.
                    intent.putExtra("shelfListBean", shelfListBean);
                    activity.startActivity(intent);
                } else {
                    // Shows the server's message when there is one, with a book-name message as
                    // the default text.
                    SolviRoToast.showToast(JsonUtil.getString(rs, "message", bookName + " 书单暂时无法打开"));
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                // Network and HTTP errors all show one generic retry message, and errorCode and
                // msg are not shown.
                SolviRoToast.showToast(bookName + " 书单加载失败，请稍后重试");
            }
        });
    }
}
