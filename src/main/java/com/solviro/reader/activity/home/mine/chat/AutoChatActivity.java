/*
 * Runs a one-to-one chat screen where typed messages are saved to a local message store and sent
 * to a remote auto-reply service, whose answer is saved and shown as an incoming message. The
 * messages live in listMsg, which backs the adapter. Each add goes through the DAO first, so every
 * in-memory message carries its row id. After each change, offset is reset to the list size so
 * pull-down paging knows how many rows are already loaded. Replies come back to mHandler, which
 * StringSyncThread is given together with WHAT_GET_CHAT_MSG.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;
import com.solviro.reader.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AutoChatActivity extends BaseFragmentActivity implements View.OnClickListener, ChatAdapter.OnClickMsgListener, DropdownListView.OnRefreshListenerHeader {
    /**
     * Both ends are fixed, so every stored message, sent or received, uses this same from/to pair,
     * and history queries filter on it.
     */
    private final String from = "xiaoq";
    private final String to   = "master";
    /**
     * Tag passed to the request thread and checked in mHandler, so only chat replies are
     * processed.
     */
    private final static int WHAT_GET_CHAT_MSG = 1100;
    private TextView send;
    DropdownListView mListView;
    ChatAdapter mLvAdapter;
    private EditText input;
    List<Msg> listMsg;
    ChatMsgDao msgDao;
    private SimpleDateFormat sd;
    /**
     * Number of messages already loaded into listMsg; queryMsg takes it as the start point for
     * fetching older history.
     */
    private int offset;
    private StringSyncThread thread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_chat);
        SolviroStatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.toolbar_color));
        View root = findViewById(R.id.root);
        setToolBarHeight(root, findViewById(R.id.toolbar), getString(R.string.setting_chat), false);
        setupGoback();
        // Each message stores its time in this form, e.g. 03-07 14:05, with no year.
        sd = new SimpleDateFormat("MM-dd HH:mm");
        msgDao = new ChatMsgDao(this);
        initView();
        initData();
        // The dialog is built once and reused; confirming deletes all stored messages and rebuilds
        // the list through initData, which also adds the greeting again.
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage("确定清空聊天记录吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                msgDao.delectTotal();
                initData(); // 重新统计数据
            }
        });
        View view = root.findViewById(R.id.img_delete);
        // The delete icon may be absent from the layout, in which case there is no way to clear
        // the history.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.show();
                }
            });
        }
    }

    private void initView() {
        input = (EditText) findViewById(R.id.input_sms);
        send = (TextView) findViewById(R.id.send_sms);
        send.setOnClickListener(this);
        mListView = (DropdownListView) findViewById(R.id.message_chat_listview);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnRefreshListenerHead(this);
        mListView.setOnTouchListener(new View.OnTouchListener() { // 点击隐藏输入框
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputView();
                // Returning false lets the list still receive the touch, so scrolling keeps
                // working.
                return false;
            }
        });
    }

    /** 初始化获取消息 */
    public void initData() {
        // Reset so the first query loads from the start rather than continuing an earlier page.
        offset = 0;
        listMsg = msgDao.queryMsg(from, to, offset);
        offset = listMsg.size();
        // A new adapter is created on each call, so a cleared history starts from a fresh list.
        mLvAdapter = new ChatAdapter(this, listMsg,this);
        // The greeting is appended unless the newest stored message is already an incoming
        // (isComing 0) greeting, so reopening the screen does not stack duplicates; an empty store
        // always gets one.
        if (msgDao.queryTheLastMsg() != null) {
            if (!(msgDao.queryTheLastMsg().getIsComing() == 0
                    && msgDao.queryTheLastMsg().getContent()
                            .equals("欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力"))) {
                changeList("msg_type_text", "欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力");
            }
        } else {
            changeList("msg_type_text", "欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力");
        }
        mListView.setAdapter(mLvAdapter);
        // Jumps to the end so the latest messages are visible.
        mListView.setSelection(listMsg.size());
    }

    /** 发送按钮 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.send_sms:
            String text = input.getText().toString();
            // The list scrolls even when the input is empty, but empty text sends nothing.
            mListView.smoothScrollToPosition(mLvAdapter.getCount() - 1);
            if (text.length() != 0) {
                sendChatText(text, true);
            }
            break;
        default:
            break;
        }
    }

    void sendChatText(String text, boolean isSendFullText) {
        // Text ending in ## is rejected before anything is stored.
        if (text.endsWith("##")) {
            Toast.makeText(this, "输入有误", Toast.LENGTH_SHORT).show();
            return;
        }
        Msg msg = getChatInfoTo(text, "msg_type_text");
        // The message is stored before the network check, so a message sent while offline stays in
        // the history without a reply.
        long insert = msgDao.insert(msg); // 插入数据库
        msg.setMsgId(insert);
        listMsg.add(msg);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();
        input.setText(""); // 清空数据
        boolean connected = ReaderApplication.getInstance().isNetworkConnected();
        if (!connected) {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a true isSendFullText requests a reply; false just records the message.
        if (isSendFullText) {
            getFromMsg(text);
        }
    }

    private Msg getChatInfoTo(String text, String msgType) {
        String date = sd.format(new Date());
        Msg msg = new Msg();
        msg.setFromUser(from);
        msg.setToUser(to);
        msg.setType(msgType);
        // isComing 1 marks a message the user sent, while changeList uses 0 for replies; the
        // greeting check in initData relies on this split.
        msg.setIsComing(1);
        msg.setContent(text);
        msg.setDate(date);
        return msg;
    }

    /** 获取回复的 Msg */
    private void getFromMsg(String content) {
        requestAutoReply(content);
    }

    /** 自动回复 */
    void requestAutoReply(final String content) {
        // Each call replaces thread with a new request, and the text is URL-encoded into the info
        // parameter, e.g. "a b" becomes "a+b".
        thread = new StringSyncThread(mHandler,
                "http://www.tuling123.com/openapi/api?key=YOUR_API_KEY&info=" + encodeQueryValue(content), WHAT_GET_CHAT_MSG);
        thread.execute();
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** ListView 切换 */
    final void changeList(String msgType, String content) {
        String date = sd.format(new Date());
        Msg msg = new Msg();
        msg.setIsComing(0);
        msg.setContent(content);
        msg.setType(msgType);
        msg.setFromUser(from);
        msg.setToUser(to);
        msg.setDate(date);
        long insert = msgDao.insert(msg); // 插入数据库
        msg.setMsgId(insert);
        listMsg.add(msg);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();
    }

    /** 隐藏输入法键盘 */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // Skips hiding when the window's soft input mode is already set to hidden; a focused view
        // is needed to obtain the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Parses the response body; code and text are read before what is checked.
            JSONObject jobject = JsonUtil.getJSONObject((String) msg.obj);
            String code = JsonUtil.getString(jobject, "code");
            String text = JsonUtil.getString(jobject, "text");
            if (msg.what == WHAT_GET_CHAT_MSG) {
                // Any of these codes, or a missing text field, falls back to posting the greeting
                // again and scrolling to it; otherwise the returned text becomes the reply.
                if (code.equals("40001") || code.equals("40002") || code.equals("40004") || code.equals("40007")
                        || text == null) {
                    changeList("msg_type_text", "欢迎和我聊天哦~ \n快捷帮助：\n1、客服联系电话\n2、小黑的超能力");
                    mLvAdapter.notifyDataSetChanged();
                    mListView.setSelection(listMsg.size() - 1);
                } else {
                    changeList("msg_type_text", text);
                    mLvAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Loads the next older page, starting after the offset rows already shown, and puts it at
        // the front of the list.
        List<Msg> msg = msgDao.queryMsg(from, to, offset);
        if (msg.size() > 0) {
            listMsg.addAll(0, msg);
            offset = listMsg.size();
            mListView.onRefreshCompleteHeader();
            mLvAdapter.notifyDataSetChanged();
            // Selecting the count of new rows keeps the message that was on top in view, e.g.
            // after 10 rows are added, position 10 is selected.
            mListView.setSelection(msg.size());
        } else {
            // Nothing older is left, so the list stays at the top and the refresh header is
            // closed.
            mListView.setSelection(0);
            mListView.onRefreshCompleteHeader();
        }
    }

    @Override
    public void click(int position) {

    }

    @Override
    public void longClick(int position) {
        // Only text messages react to a long press, and they do it by copying their content.
        Msg msg = listMsg.get(position);
        String type = msg.getType();
        switch (type) {
            case "msg_type_text":
                copyMessage(msg, position);
                break;
        }
    }

    // 复制剪切板
    void copyMessage(Msg msg, int position) {
        // Uses the older android.text ClipboardManager to set plain text; position is not used.
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(msg.getContent());
        Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }
}
