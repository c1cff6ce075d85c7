/*
 * Feedback screen as a fragment. It loads the user's past feedback, with any replies, into a
 * ListView and lets the user send new feedback. Both requests run on StringSyncThread and come
 * back to handleMessage, keyed by message what. A list reply refills the shared list and the
 * adapter. A send reply clears the content, folds the form away and reloads the list. showWrite
 * shows the write form and the write button alternately, and interceptBackPress lets the back key
 * fold the form before leaving.
 */
package com.solviro.reader.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈：我提过的反馈和客服的回复；"我要反馈" 打开填写框，返回键先收起填写框。
 */
public class FeedbackListFrame extends BaseFragment implements View.OnClickListener, ErrorView.IErrorViewListener {
    /**
     * Message tags that tell handleMessage which request a reply belongs to.
     */
    private static final int WHAT_GET_LIST = 1;
    private static final int WHAT_SEND = 2;

    private View layoutWrite;
    private View buttonWrite;
    private EditText editContent;
    private EditText editContact;
    private TextView textEmpty;
    /**
     * Backing data shared with FeedbackAdapter. handleMessage replaces its contents in place, so
     * the adapter always reads the same list object.
     */
    private List<JSONObject> list = new ArrayList<>();
    private FeedbackAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_feedback_list, container, false);
        loadingView = view.findViewById(R.id.loading_view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        textEmpty = (TextView) view.findViewById(R.id.text_feedback_empty);
        layoutWrite = view.findViewById(R.id.layout_feedback_write);
        buttonWrite = view.findViewById(R.id.btn_feedback_write);
        editContent = (EditText) view.findViewById(R.id.edit_feedback_content);
        editContact = (EditText) view.findViewById(R.id.edit_feedback_contact);
        buttonWrite.setOnClickListener(this);
        view.findViewById(R.id.btn_feedback_send).setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.list_feedback);
        adapter = new FeedbackAdapter(getActivity());
        listView.setAdapter(adapter);
        // The list request starts as soon as the views exist; its reply uses loadingView,
        // errorView and the adapter set above.
        loadList();
        return view;
    }

    private void loadList() {
        loadingView.setVisibility(View.VISIBLE);
        // Always asks for page 1 with pageSize 50, so the list shows at most what that one page
        // returns.
        syncThread = new StringSyncThread(handler, "/feedback/list?page=1&pageSize=50", WHAT_GET_LIST);
        syncThread.execute(EnumMethodType.GET);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_feedback_write) {
            showWrite(true);
        } else if (v.getId() == R.id.btn_feedback_send) {
            String content = editContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请填写反馈内容");
                return;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("content", content);
            // The contact field is optional and is sent as an empty string when left blank.
            params.put("contact", editContact.getText().toString().trim());
            loadingView.setVisibility(View.VISIBLE);
            // This request is not stored in syncThread; its reply still arrives through handler,
            // tagged WHAT_SEND.
            new StringSyncThread(handler, "/feedback/add", WHAT_SEND, params).execute(EnumMethodType.POST);
        }
    }

    private void showWrite(boolean show) {
        layoutWrite.setVisibility(show ? View.VISIBLE : View.GONE);
        buttonWrite.setVisibility(show ? View.GONE : View.VISIBLE);
        // The keyboard is hidden only when the form closes; opening it leaves focus to the user.
        if (!show) {
            hideKeybord();
        }
    }

    /**
     * 返回键：填写框打开时先收起它并吃掉这次返回
     */
    public boolean interceptBackPress() {
        // The null check covers a back press that arrives before onCreateView has inflated the
        // layout.
        if (layoutWrite != null && layoutWrite.getVisibility() == View.VISIBLE) {
            showWrite(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // isAdded stops replies that arrive after the fragment was detached, when getActivity
        // would give no context for views or toasts.
        if (onDestory || !isAdded()) return false;
        loadingView.setVisibility(View.GONE);
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        // The "ac-62" code is handled before what is examined, so it applies to both requests.
        if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
            forceLogOutAndToLogin();
            return true;
        }
        switch (msg.what) {
            case WHAT_GET_LIST:
                // On failure the old rows stay under the error view; only a successful reply
                // clears and refills the list.
                if (!JsonUtil.getBoolean(json, "status")) {
                    errorView.setVisibility(View.VISIBLE);
                    break;
                }
                errorView.setVisibility(View.INVISIBLE);
                list.clear();
                JSONArray items = JsonUtil.getJSONArray(JsonUtil.getJSONObject(json, "result"), "items");
                // A missing "items" array leaves the list empty, and the empty text is then shown.
                for (int i = 0; items != null && i < items.length(); i++) {
                    list.add(JsonUtil.getJSONObject(items, i));
                }
                adapter.notifyDataSetChanged();
                // Example: a reply with zero items shows textEmpty, while a reply with one item
                // hides it.
                textEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case WHAT_SEND:
                if (JsonUtil.getBoolean(json, "status")) {
                    showToast("感谢您的反馈");
                    // Only the content is cleared; the contact stays filled in for the next
                    // submission.
                    editContent.setText("");
                    showWrite(false);
                    // Reloading fetches the list again so the new entry appears with the server's
                    // data.
                    loadList();
                } else {
                    String message = JsonUtil.getString(json, "message");
                    Toast.makeText(getActivity(), TextUtils.isEmpty(message) ? "提交失败，请稍后重试" : message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return true;
    }

    @Override
    public void clickRefresh() {
        // Hides the error view before retrying; a failed retry shows it again.
        errorView.setVisibility(View.INVISIBLE);
        loadList();
    }

    /**
     * 一条反馈：我的内容和时间；有回复时下面显示客服的回复
     */
    class FeedbackAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        /**
         * Holds only the inflater; the rows come from the fragment's list field.
         */
        FeedbackAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled without a holder, so every field, including the reply block's
            // visibility, is set again on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_feedback_list, parent, false);
            }
            JSONObject item = list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_feedback_content)).setText(JsonUtil.getString(item, "content"));
            ((TextView) convertView.findViewById(R.id.tv_feedback_time)).setText(JsonUtil.getString(item, "createTime"));
            String reply = JsonUtil.getString(item, "reply");
            View replyLayout = convertView.findViewById(R.id.ll_feedback_reply);
            // An empty or missing reply hides the whole reply block, so a recycled row that showed
            // a reply does not keep it.
            if (TextUtils.isEmpty(reply)) {
                replyLayout.setVisibility(View.GONE);
            } else {
                replyLayout.setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.tv_feedback_reply)).setText(reply);
                // The admin avatar is requested with a null URI, so the image shown comes from the
                // feedback display options.
                ImageLoader.getInstance().displayImage(null, (ImageView) convertView.findViewById(R.id.iv_feedback_admin), ImageLoaderOptUtils.getFeedBackOpt());
            }
            return convertView;
        }
    }
}
