/*
 * Posts a review for the book whose id arrives in the "bookId" extra. A tap on the send button
 * first requires a login and then checks that the trimmed content is not empty. It then shows the
 * loading view and starts a POST on a StringSyncThread. The reply comes back through the handler
 * to handleMessage, which hides the loading view and then either forces a re-login, closes the
 * screen on success, or shows the server's message.
 */
package com.solviro.reader.activity.review;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 写书评：给 "bookId" 的书发表一条书评（标题可空，内容必填），需要登录；发表成功后关闭。
 */
public class EditReviewActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Message tag that links the POST to its reply; handleMessage ignores every other what.
     */
    private static final int WHAT_SEND_REVIEW = 1;

    private int bookId;
    private EditText editTitle;
    private EditText editContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_review);
        View toolbar = findViewById(R.id.toolbar);
        setToolBarHeight(findViewById(R.id.root), toolbar, "写书评");
        // Defaults to 0 when the extra is missing, and the request URL is then built with book 0.
        bookId = getIntent().getIntExtra("bookId", 0);
        loadingView = findViewById(R.id.loading_view);
        editTitle = (EditText) findViewById(R.id.edit_review_title);
        editContent = (EditText) findViewById(R.id.edit_review_content);
        findViewById(R.id.btn_review_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a login nothing is sent; the tap ends after checkLogin.
        if (!isLogin()) {
            checkLogin();
            return;
        }
        String content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "书评内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // The title may be empty and is still sent as an empty string; only the content is
        // required.
        params.put("title", editTitle.getText().toString().trim());
        params.put("content", content);
        loadingView.setVisibility(View.VISIBLE);
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW + "/book/" + bookId + "/review/add", WHAT_SEND_REVIEW, params);
        syncThread.execute(EnumMethodType.POST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false once the screen is destroyed keeps a late reply from touching views that
        // are gone.
        if (onDestory || msg.what != WHAT_SEND_REVIEW) return false;
        loadingView.setVisibility(View.GONE);
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        // The "ac-62" code is checked before status, so it takes precedence even when status is
        // true.
        if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
            forceLogOutAndToLogin();
        } else if (JsonUtil.getBoolean(json, "status")) {
            Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            String message = JsonUtil.getString(json, "message");
            // An empty or missing server message falls back to the fixed failure text.
            Toast.makeText(this, TextUtils.isEmpty(message) ? "发表失败，请稍后重试" : message, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
