/*
 * Lists a chapter's replies page by page, newest first, and posts new replies from an emoticon
 * input bar. loadReplies starts a request and remembers the requested page in loadingPage.
 * handleMessage stores that page in pageNo only on success, replaces the list for page 1 and
 * appends otherwise. The scroll listener requests pageNo + 1 once the last row is reached. Tapping
 * a row prefixes the input through ChapterReplyCtrl.replyTo, and clickSendButton hands the text to
 * ChapterReplyCtrl.send. A successful post is inserted at the top of replyList, the one list
 * shared by the adapter, both listeners and the handler.
 */
package com.solviro.reader.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.ReplyBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 章节评论：分页列出一章的回复（最新的在前），底部输入框发表回复
 */
public class ChapterReviewFragment extends BaseFragment implements
        EmoticonInputMenu.OnInputMenuListener, ErrorView.IErrorViewListener {

    /**
     * Tags for the two request kinds; handleMessage switches on msg.what, so the two values must
     * differ.
     */
    private final int WHAT_GET_REPLY = 1;
    private final int WHAT_POST_REPLY = 2;

    // 章节回复的类型，同阅读页章末评论
    private final int CHAPTER_TYPE = 4;
    private final int PAGE_SIZE = 20;

    /**
     * Created at the end of onCreateView; the row click listener dereferences it, which works
     * because rows only exist after a load answers.
     */
    public ChapterReplyCtrl chapterReplyCtrl;

    private EmoticonInputMenu inputMenu;
    private ListView replyListView;
    private TextView emptyView;
    private ReplyAdapter replyAdapter;
    /**
     * Row order equals display order, with index 0 the newest reply.
     */
    private List<ReplyBean> replyList = new ArrayList<ReplyBean>();
    private StringSyncThread listSyncThread;

    private int chapterId;
    /**
     * pageNo is the last page loaded successfully; loadingPage is the page requested most
     * recently; loadingMore blocks a second scroll-triggered load while one is in flight.
     */
    private int pageNo = 1;
    private int loadingPage;
    private int totalPage;
    private boolean loadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_reply, container, false);
        // 阅读页、勾挂详情和推送都把章节id放在启动 Activity 的 Intent 里
        chapterId = getActivity().getIntent().getIntExtra("chapterId", 0);

        setLoadingView(view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        emptyView = (TextView) view.findViewById(R.id.tv_reply_empty);

        replyListView = (ListView) view.findViewById(R.id.lv_chapter_reply);
        replyAdapter = new ReplyAdapter();
        replyListView.setAdapter(replyAdapter);
        replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes replyList directly, because the adapter's rows are exactly
                // that list.
                chapterReplyCtrl.replyTo(replyList.get(position));
            }
        });
        replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // 停在最后一条且还有下一页时加载下一页
                if (scrollState == SCROLL_STATE_IDLE && !loadingMore && pageNo < totalPage
                        && listView.getLastVisiblePosition() == replyList.size() - 1) {
                    loadReplies(pageNo + 1);
                }
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        inputMenu = (EmoticonInputMenu) view.findViewById(R.id.emoticon_input_menu);
        inputMenu.init(getActivity());
        inputMenu.setOnInputMenuListener(this);
        inputMenu.setHint(R.string.review_edittext_hint);
        inputMenu.bindToContent(replyListView);
        // Caps the reply input at 150 characters.
        inputMenu.setMaxInputLimit(150);

        chapterReplyCtrl = new ChapterReplyCtrl();

        loading();
        loadReplies(1);
        return view;
    }

    /**
     * 读取一页回复，第1页会替换整个列表
     */
    private void loadReplies(int page) {
        // When offline, the error view appears only if there are no rows, so rows already shown
        // stay visible and only a toast appears.
        if (!isNetworkConnected()) {
            disLoading();
            if (replyList.size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            }
            showToast(R.string.network_fail);
            return;
        }
        // Cleared in handleMessage whether the load succeeded or failed. It is never set on the
        // offline path, so scrolling can retry.
        loadingMore = true;
        // pageNo is not advanced here; a failed page is requested again on the next scroll.
        loadingPage = page;
        // Only one list request stays pending, for example when a refresh interrupts a scroll
        // load.
        cancelThread(listSyncThread);
        // isAsc=false asks for newest first, which matches inserting new posts at index 0.
        listSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW
                + "/reply/list/" + chapterId + "/" + CHAPTER_TYPE
                + "?pageSize=" + PAGE_SIZE + "&pageNo=" + page + "&isAsc=false", WHAT_GET_REPLY);
        listSyncThread.execute();
    }

    /**
     * 返回键先收起表情面板
     *
     * @return true 则已拦截
     */
    public boolean interceptBackPress() {
        // Returns false before onCreateView has created the menu.
        return inputMenu != null && inputMenu.interceptBackPress();
    }

    @Override
    public void clickSendButton(String input) {
        // A user who is not logged in gets a toast and the login screen; the typed text remains in
        // the input.
        if (!isLogin()) {
            showToast(R.string.login_before_comment);
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
            return;
        }
        // 只有“回复@某人：”前缀没有正文时不发送
        String body = input.replaceFirst("^回复@.*?：", "");
        if (StringUtil.strIsNull(body.trim())) {
            showToast("请输入内容");
            return;
        }
        // Dismissed by disLoading in handleMessage when the post answers.
        loading();
        chapterReplyCtrl.send(input);
    }

    @Override
    public void clickRefresh() {
        // Restarts from page 1; the list is replaced only after that load succeeds.
        errorView.setVisibility(View.INVISIBLE);
        loading();
        loadReplies(1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Responses arriving after destruction are dropped.
        if (onDestory) {
            return false;
        }
        // Runs for both request kinds, ending the loading state started by loadReplies or
        // clickSendButton.
        disLoading();
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_GET_REPLY:
                loadingMore = false;
                // On failure pageNo and totalPage stay unchanged. An empty list shows the error
                // view; otherwise the rows stay and a toast appears.
                if (json == null || !JsonUtil.getBoolean(json, "result")) {
                    if (replyList.size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        showToast(R.string.network_fail);
                    }
                    break;
                }
                errorView.setVisibility(View.INVISIBLE);
                pageNo = loadingPage;
                totalPage = JsonUtil.getInt(json, "totalPage");
                // Page 1 replaces the list, so a refresh never appends duplicates of the first
                // page.
                if (pageNo == 1) {
                    replyList.clear();
                }
                // Array entries that are not objects are skipped; each object is mapped to
                // ReplyBean by Gson.
                JSONArray array = JsonUtil.getJSONArray(json, "data");
                if (array != null) {
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = JsonUtil.getJSONObject(array, i);
                        if (item != null) {
                            replyList.add(gson.fromJson(item.toString(), ReplyBean.class));
                        }
                    }
                }
                replyAdapter.notifyDataSetChanged();
                emptyView.setVisibility(replyList.size() == 0 ? View.VISIBLE : View.GONE);
                break;
            case WHAT_POST_REPLY:
                // An unparsable or missing response gets a generic reply-failure toast.
                if (json == null) {
                    showToast(R.string.reply_fail_when_lose);
                } else if (JsonUtil.getBoolean(json, "result")) {
                    // 新回复放在最前面
                    JSONObject data = JsonUtil.getJSONObject(json, "data");
                    if (data != null) {
                        // Prepended so the new reply appears in newest-first order. If the server
                        // omits data, the list is unchanged but the success path still runs.
                        replyList.add(0, new Gson().fromJson(data.toString(), ReplyBean.class));
                        replyAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                    }
                    showToast(R.string.reply_success);
                    // The input is cleared only on success, so the text survives a failed post.
                    inputMenu.clearText();
                    inputMenu.hideKeyboard();
                } else if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
                    showToast(R.string.login_before_comment);
                    forceLogOutAndToLoginKeepBookMark();
                } else {
                    showToast(JsonUtil.getString(json, "message"));
                }
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the list request; the send request belongs to ChapterReplyCtrl.
        cancelThread(listSyncThread);
    }

    /**
     * 章节回复的发送控制：回复发到本章，点某条回复时在输入框前加上“回复@某人：”。
     * 由宿主 ChapterReviewActivity 在销毁时调用 destory
     */
    public class ChapterReplyCtrl {
        private StringSyncThread sendSyncThread;

        void replyTo(ReplyBean reply) {
            // Strips any existing reply prefix, so tapping another row replaces the target rather
            // than stacking prefixes: "回复@a：hello" becomes "回复@b：hello".
            String text = inputMenu.getEditTextString().replaceFirst("^回复@.*?：", "");
            inputMenu.setText("回复@" + reply.getAuthor() + "：" + text);
            CharSequence etext = inputMenu.getEditTextCharSeq();
            // Moves the cursor to the end after setText, so typing continues after the prefix and
            // body.
            if (etext instanceof Spannable) {
                Selection.setSelection((Spannable) etext, etext.length());
            }
            inputMenu.requestFocusEditText();
        }

        void send(String content) {
            // Cancels any earlier pending post, so only the latest send's result reaches
            // handleMessage.
            cancelThread(sendSyncThread);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("content", content);
            sendSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW
                    + "/reply/add/" + CHAPTER_TYPE + "/" + chapterId, WHAT_POST_REPLY, params);
            sendSyncThread.execute(EnumMethodType.POST);
        }

        public void destory() {
            cancelThread(sendSyncThread);
        }
    }

    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return replyList.size();
        }

        @Override
        public Object getItem(int position) {
            return replyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles row views, so every field below must be reset for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_reply, parent, false);
                holder = new ViewHolder();
                holder.head = (ImageView) convertView.findViewById(R.id.img_reply_head);
                holder.author = (TextView) convertView.findViewById(R.id.tv_reply_author);
                holder.time = (TextView) convertView.findViewById(R.id.tv_reply_time);
                holder.content = (TextView) convertView.findViewById(R.id.tv_reply_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ReplyBean reply = replyList.get(position);
            // When there is no URL the default avatar is set explicitly, so a recycled row does
            // not keep the previous user's image.
            if (StringUtil.strNotNull(reply.getIconUrlSmall())) {
                ImageLoader.getInstance().displayImage(reply.getIconUrlSmall(), holder.head,
                        ImageLoaderOptUtils.getHeaderOpt());
            } else {
                holder.head.setImageResource(R.drawable.head_pic);
            }
            holder.author.setText(reply.getAuthor());
            holder.time.setText(reply.getUpdateTimeStr());
            // Content text is converted with EnumEmoticon.textToEmotion before display.
            holder.content.setText(EnumEmoticon.textToEmotion(reply.getContent(), parent.getContext()));
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView head;
        TextView author;
        TextView time;
        TextView content;
    }
}
