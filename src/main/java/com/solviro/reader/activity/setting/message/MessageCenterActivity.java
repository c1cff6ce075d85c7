/*
 * Message-center screen that lists message categories fetched from the server and opens a
 * per-category screen on tap. Requests run on StringSyncThread and reply through the base
 * activity's handler, with the what code choosing the branch in handleMessage. A list reply
 * refills the same list object the adapter holds, dropping unknown types. A "read all" reply
 * reloads that list on success. The refresh flag tells the list branch whether to end the
 * pull-to-refresh animation or dismiss the loading view.
 */
package com.solviro.reader.activity.setting.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title 我的消息
 */
public class MessageCenterActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ErrorView.IErrorViewListener, OnRefreshListener {

	private ListView listView;

	/**
	 * Set only by onRefresh and cleared by the next list reply, so a pull refresh ends its
	 * animation instead of the loading view that loading() shows.
	 */
	private boolean refresh;

	/**
	 * Shared with the adapter by reference, so handleMessage must change it in place and then
	 * notify rather than replace it.
	 */
	private List<JSONObject> list = new ArrayList<JSONObject>();

	private ListAdapterMessageCenter adapter;

    private SmartRefreshLayout smartRefreshLayout;

    private ErrorView errorView;

	private StringSyncThread thread;

    private StringSyncThread readAllThread;

	/**
	 * Negative what codes route thread replies to the matching branch of handleMessage.
	 */
	private final int WHAT_NOTIFICATION = -2742;

    private final int WHAT_NOTIFI_READ = -2741;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        View root = findViewById(R.id.root);
        setToolBarHeight(root, findViewById(R.id.toolbar), "我的消息");
        // 全部已读
        findViewById(R.id.text_toolbar_message_center_clear_unread).setOnClickListener(this);
        // 通知列表
		listView = (ListView) findViewById(R.id.listView_message);
		adapter = new ListAdapterMessageCenter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_swipe);
		smartRefreshLayout.setOnRefreshListener(this);
		smartRefreshLayout.setEnableLoadmore(false);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

		// The loading view must be attached before loading() can show it over root.
		setLoadingView(root);
        loading();
		getData();
	}

	private String getJsonFromAssetsFile(Context context) {
		String json = null;
		try {
			InputStream is = context.getAssets().open("message.json");
			Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
			if (s.hasNext()) json = s.next();
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return json;
	}
    
    @Override
    public boolean handleMessage(Message msg) {
	    String result = (String) msg.obj;
	    JSONObject json = JsonUtil.getJSONObject(result);
        switch (msg.what) {
            // 通知列表
            case WHAT_NOTIFICATION:
                // Exactly one of the two progress indicators is dismissed, depending on which one
                // started this request.
                if (refresh){
                    smartRefreshLayout.finishRefresh();
                    refresh = false;
                } else {
                    disLoading();
                }
                if (JsonUtil.getBoolean(json, "status")) {
                    errorView.setVisibility(View.INVISIBLE);
                    list.clear();
                    JSONArray array = JsonUtil.getJSONArray(json, "result");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = JsonUtil.getJSONObject(array, i);
		                    // 无法识别的通知类型过滤掉
		                    if(object!= null && EnumMessageType.getEnum(JsonUtil.getInt(object, "value")) != null) {
			                    list.add(object);
		                    }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            // 消除通知的红点
            case WHAT_NOTIFI_READ:
                if (JsonUtil.getBoolean(json, "status")) {
                    // On success the loading view stays up and the reload dismisses it, because
                    // refresh is false on this path.
                    getData();
                } else {
                    disLoading();
                    Toast.makeText(this, "请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Every message, including unmatched what codes, still reaches the base class handler.
        return super.handleMessage(msg);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject object = (JSONObject) adapter.getItem(position);
        if (object != null) {
	        int msgTyp = JsonUtil.getInt(object, "value");
	        EnumMessageType typeEnum = EnumMessageType.getEnum(msgTyp);
	        // 进入不同的消息通知中心
	        Intent intent = new Intent();
	        if (null != typeEnum) {
		        switch (typeEnum) {
			        case NOTIFICATION:
				        intent.setClass(this, NotificationActivity.class);
				        break;
			        // 注：意见反馈
			        case FEEDBACK:
				        intent.setClass(this, FeedbackActivity.class);
				        break;
			        case REPLY:
				        intent.setClass(this, ReplyNotificationActivity.class);
				        break;
		        }
		        // The raw "value" is passed as "type", which NotificationActivity reads to choose
		        // its title and request.
		        intent.putExtra("type", msgTyp);
		        startActivity(intent);
	        }
        }
	}

	private void getData() {
		thread = new StringSyncThread(handler, Constants.ANDROID_URL_MESSAGE_TYPE_LIST,
                WHAT_NOTIFICATION);
		thread.execute(new EnumMethodType[0]);
	}

	@Override
	public void onClick(View view) {
		// 全部已读
        if (view.getId() == R.id.text_toolbar_message_center_clear_unread) {
            sendReadAll();
        }
	}


    private void sendReadAll() {
        loading();
	    readAllThread = new StringSyncThread(handler, Constants.ANDROID_URL_MESSAGE_READ_ALL,
                WHAT_NOTIFI_READ);
	    // The reply comes back as WHAT_NOTIFI_READ and reloads the list.
	    readAllThread.execute(new EnumMethodType[0]);
    }

	@Override
	public void onResume() {
		super.onResume();
		// The list reloads each time the activity resumes, including on return from the screens
		// opened in onItemClick.
		loading();
		getData();
	}

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loading();
        getData();
    }

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		refresh = true;
		// No loading() here, since the refresh layout shows its own indicator.
		getData();
	}
}
