/*
 * Loads reply messages of the type given in the intent, one page at a time, and appends each page
 * to a list of JSONObject rows shown by ListAdapterReply; scrolling to the bottom asks for the
 * next page. loadPage and handleMessage share the loading, hasMore and pageNo fields: loading
 * blocks a second request while one is out, and a page shorter than PAGE_SIZE ends paging. Each
 * row's reply action opens a text dialog and posts the reply, and its answer comes back through
 * the same handleMessage, told apart by msg.what.
 */
package com.solviro.reader.activity.setting.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 回复我的：别人对我的书评、回复的回复，逐页加载；每行可以直接回复对方
 */
public class ReplyNotificationActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener, ListAdapterReply.MsgReplyClickListener {
    /**
     * These what codes let handleMessage tell a page response from a reply response.
     */
    private static final int WHAT_GET_DATA = 74048;
    private static final int WHAT_POST_REPLY = 74049;
    private static final int PAGE_SIZE = 10;

    private ErrorView errorView;
    private TextView textEmpty;
    private ListAdapterReply adapter;
    /**
     * The same list object is handed to the adapter, and pages are appended to it before
     * notifyDataSetChanged.
     */
    private List<JSONObject> list = new ArrayList<>();
    private int messageTypeInt;
    /**
     * Page number of the next request, starting at 1; it is raised only after a successful page,
     * so a failed page is asked for again.
     */
    private int pageNo = 1;
    /**
     * Turns false once a page brings fewer than PAGE_SIZE items, after which loadPage does
     * nothing.
     */
    private boolean hasMore = true;
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_reply_notification);
        // Defaults to type 0 when the extra is missing; if getEnum finds no match, the title falls
        // back to "回复".
        messageTypeInt = getIntent().getIntExtra("type", 0);
        EnumMessageType messageType = EnumMessageType.getEnum(messageTypeInt);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), messageType != null ? messageType.getDesc() : "回复");
        loadingView = findViewById(R.id.loading_view);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        textEmpty = (TextView) findViewById(R.id.text_reply_empty);
        ListView listView = (ListView) findViewById(R.id.list_reply);
        adapter = new ListAdapterReply(this, list);
        adapter.setMsgReplyClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到底部时加载下一页
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        // First page; later pages come only from scrolling or the error view's refresh.
        loadPage();
    }

    private void loadPage() {
        if (loading || !hasMore) return;
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        // For example type 3 on the second page asks for "?type=3&page=2&pageSize=10".
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_MESSAGE_DETAIL_LIST + "?type=" + messageTypeInt
                + "&page=" + pageNo + "&pageSize=" + PAGE_SIZE, WHAT_GET_DATA);
        syncThread.execute(EnumMethodType.GET);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Responses that arrive after the activity is destroyed are dropped without touching
        // views.
        if (onDestory) return false;
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_GET_DATA:
                // loading is cleared before the status check, so even a failed page lets the next
                // scroll or refresh try again.
                loading = false;
                loadingView.setVisibility(View.GONE);
                if (!JsonUtil.getBoolean(json, "status")) {
                    // 已有内容时保留，下次滑到底再试
                    errorView.setVisibility(list.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    break;
                }
                errorView.setVisibility(View.INVISIBLE);
                JSONArray items = JsonUtil.getJSONArray(JsonUtil.getJSONObject(json, "result"), "items");
                // A missing items array counts as an empty page, which also ends paging.
                int count = items == null ? 0 : items.length();
                for (int i = 0; i < count; i++) {
                    list.add(JsonUtil.getJSONObject(items, i));
                }
                // Example: 10 items keeps paging on, 7 stops it; a last page of exactly 10 costs
                // one more request that comes back empty.
                hasMore = count >= PAGE_SIZE;
                pageNo++;
                adapter.notifyDataSetChanged();
                // The empty text appears only after a successful response leaves the list with no
                // rows.
                textEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case WHAT_POST_REPLY:
                loadingView.setVisibility(View.GONE);
                // Code ac-62 is checked before the status flag and leads to a forced logout and
                // the login screen.
                if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
                    forceLogOutAndToLogin();
                } else if (JsonUtil.getBoolean(json, "status")) {
                    Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
                } else {
                    String message = JsonUtil.getString(json, "message");
                    Toast.makeText(this, TextUtils.isEmpty(message) ? "回复失败，请稍后重试" : message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 回复一行：type 为被回复对象的类型，objectId 为它的 id
     */
    @Override
    public void sendReply(final int type, final int objectId, String name) {
        // The input box is built in code; its hint carries the name of the person being answered.
        final EditText editText = new EditText(this);
        editText.setHint("回复" + name + "：");
        new AlertDialog.Builder(this)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = editText.getText().toString().trim();
                        // A reply that is blank after trimming only shows a toast; no request is
                        // sent.
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(ReplyNotificationActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("content", content);
                        loadingView.setVisibility(View.VISIBLE);
                        // The path carries the type and id, e.g. type 1 and id 55 give
                        // ".../reply/add/1/55"; the answer arrives as WHAT_POST_REPLY.
                        new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW + "/reply/add/" + type + "/" + objectId,
                                WHAT_POST_REPLY, params).execute(EnumMethodType.POST);
                    }
                })
                .show();
    }

    @Override
    public void clickRefresh() {
        // Hides the error view and tries again; loadPage still obeys the loading and hasMore
        // guards.
        errorView.setVisibility(View.INVISIBLE);
        loadPage();
    }
}
