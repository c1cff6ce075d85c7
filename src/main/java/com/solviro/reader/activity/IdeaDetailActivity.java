/*
 * Shows one book's own ideas and replies as a paged list with pull-to-refresh and load-more, and
 * lets the user delete an entry after confirming. initData reads bookId from the intent and loads
 * page 1. onRefresh resets page to 1 and onLoadmore increments it, and both then call
 * loadIdeaDetail, which requests the current page and puts its items into ideaList.
 * IdeaDetailAdapter renders ideaList, so each change to the list is followed by
 * notifyDataSetChanged. Tapping a row's delete icon opens a dialog, and confirming calls
 * deleteComment, which removes the row locally only when the server reports success.
 */
package com.solviro.reader.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnLoadmoreListener;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论和回复
 */
public class IdeaDetailActivity extends SolviroBaseFragmentActivity implements BaseQuickAdapter.OnItemChildClickListener, OnLoadmoreListener, OnRefreshListener {
    /**
     * Both views are bound by IdeaDetailActivity_ViewBinding and must exist in
     * activity_idea_detail.
     */
    @BindView(R.id.refreshable_view)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recyclerView_idea)
    RecyclerView recyclerView;

    IdeaDetailAdapter adapter;
    /**
     * Handed to the adapter in initView and changed only in place, so the adapter keeps showing
     * the same list after each notifyDataSetChanged.
     */
    List<JSONObject> ideaList = new ArrayList<>();

    /**
     * Read in initData from the "bookId" extra, 0 when absent, and formatted into the request URL.
     */
    private int bookId;

    /**
     * Page index sent to the server, starting at 1; page 1 also tells onSuccess to replace the
     * rows instead of appending.
     */
    int page = 1;

    /**
     * Last haveNextPage value from the server; while false, load-more stays disabled until a
     * refresh turns it back on.
     */
    boolean haveNextPage;

    private final int pageSize = 10;

    @Override
    public void initView() {
        setToobarTitle(getIntent().getStringExtra("bookName"));
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);

        adapter = new IdeaDetailAdapter(ideaList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {
        bookId = getIntent().getIntExtra("bookId", 0);
        // true shows the loading view only for this first load; refresh and load-more rely on the
        // layout's own indicators.
        loadIdeaDetail(true);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // A previous last page may have switched load-more off, so a refresh enables it again.
        smartRefreshLayout.setEnableLoadmore(true);
        // With page back at 1, onSuccess clears ideaList before adding the fresh rows.
        page = 1;
        loadIdeaDetail(false);
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshLayout) {
        // Advanced before the request; if it fails, onFail rolls it back so the next attempt asks
        // for the same page, e.g. page 3 fails and page returns to 2.
        page++;
        loadIdeaDetail(false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        int viewId = view.getId();
        // Only the delete icon is handled; bindDetail registers it for every row.
        if (viewId == R.id.iv_delete) {
            // Deletion is sent to the server only after the user picks the positive button; the
            // negative button just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage("确定删除？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteComment(position);
                        }
                    })
                    .setNegativeButton("取消", null);
            builder.show();
        }
    }

    /**
     * Each row shows the user's text, its date and the parent it belongs to; the parent falls back
     * to a deleted notice when it is no longer open.
     */
    class IdeaDetailAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public IdeaDetailAdapter(@Nullable List<JSONObject> data) {
            super(R.layout.item_mine_idea_detail, data);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            bindDetail(helper, item);
        }

        protected void bindDetail(BaseViewHolder holder, JSONObject jsonObject) {
            String currentContent = JsonUtil.getString(jsonObject, "currentContent");
            String originalContent = JsonUtil.getString(jsonObject, "parentContent");
            String createTimeStr = JsonUtil.getString(jsonObject, "createTimeStr");
            // When isParentOpen is false, the parent text is replaced by a deleted notice and the
            // title line is hidden.
            boolean isOpen = JsonUtil.getBoolean(jsonObject, "isParentOpen");

            // 154 为想法，其余为回复
            int type = JsonUtil.getInt(jsonObject, "type");
            holder.setText(R.id.tv_update_day, createTimeStr);
            holder.setText(R.id.tv_reply_content, EnumEmoticon.textToEmotion(currentContent, IdeaDetailActivity.this));

            if (isOpen) {
                holder.setVisible(R.id.tv_title, true);
                holder.setText(R.id.tv_comment_content, EnumEmoticon.textToEmotion(originalContent, IdeaDetailActivity.this));
            } else {
                holder.setVisible(R.id.tv_title, false);
                holder.setText(R.id.tv_comment_content, "该条内容已删除");
            }

            // The type 154 branch titles the row with the chapter name and a yellow label; any
            // other type uses "@" plus the replied-to user's name and a red label. The title is
            // set even when it was hidden above.
            if (type == 154) {
                JSONObject chapter = JsonUtil.getJSONObject(jsonObject, "chapter");
                holder.setText(R.id.tv_title, JsonUtil.getString(chapter, "name"));
                holder.setText(R.id.tv_type, "[我的想法]");
                holder.setText(R.id.tv_idea_tip, "原文");
                holder.setTextColor(R.id.tv_type, Color.parseColor("#FFAA00"));
            } else {
                JSONObject commentUser = JsonUtil.getJSONObject(jsonObject, "userVO");
                holder.setText(R.id.tv_title, "@" + JsonUtil.getString(commentUser, "name"));
                holder.setText(R.id.tv_type, "[我的回复]");
                holder.setText(R.id.tv_idea_tip, "原想法");
                holder.setTextColor(R.id.tv_type, Color.parseColor("#FF2C2C"));
            }

            // Makes taps on the delete icon reach onItemChildClick with this row's position.
            holder.addOnClickListener(R.id.iv_delete);
        }
    }

    /**
     * 获取想法列表
     */
    private void loadIdeaDetail(boolean isFirst) {
        // Page and page size go as strings in the query parameters.
        Map<String, Object> params = new HashMap<>(16);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        if (isFirst) {
            setLoadingVisibility(View.VISIBLE);
        }
        // bookId fills the format placeholder of the API path.
        String url = String.format(SolviRoApi.MINE_GET_PARAGRAPH_COMMENT_DETAIL, bookId);
        new NetModel().doGet(url, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                setLoadingVisibility(View.GONE);
                // A page-1 result replaces the list, so the refresh indicator stops and the old
                // rows are dropped here; later pages append.
                if (page == 1) {
                    smartRefreshLayout.finishRefresh();
                    ideaList.clear();
                }
                JSONObject result = JsonUtil.getJSONObject(jsonObject, "result");
                // Without a result object the error view is shown; on page 1 the adapter is
                // refreshed so the cleared list is displayed.
                if (result == null) {
                    adapter.notifyDataSetChanged();
                    setErrorVisibility(View.VISIBLE);
                    return;
                }
                smartRefreshLayout.finishLoadmore();
                haveNextPage = JsonUtil.getBoolean(result, "haveNextPage");

                // On the last page load-more is turned off; onRefresh is what enables it again.
                if (!haveNextPage) {
                    smartRefreshLayout.setEnableLoadmore(false);
                } else {
                    if (page != 1) {
                        smartRefreshLayout.autoLoadmore();
                    }
                }
                JSONArray jsonArray = JsonUtil.getJSONArray(result, "items");
                // An empty page shows the empty view only when no rows are listed.
                if (jsonArray == null || jsonArray.length() == 0) {
                    adapter.notifyDataSetChanged();
                    if (ideaList.isEmpty()) {
                        setEmptyVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Rows are appended in server order; e.g. page 2 with 10 items after a full page 1
                // leaves 20 rows.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject idea = JsonUtil.getJSONObject(jsonArray, i);
                    ideaList.add(idea);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String code) {
                // Both indicators are stopped because a failure can come from either a refresh or
                // a load-more. page is rolled back after a failed load-more.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishLoadmore();
                smartRefreshLayout.finishRefresh();

                setLoadingVisibility(View.GONE);
                setErrorVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 删除评论
     */
    final void deleteComment(final int position) {
        // The row's id is read from ideaList at the tapped position and sent as the "id"
        // parameter.
        JSONObject jsonObject = ideaList.get(position);
        String id = JsonUtil.getString(jsonObject, "id");
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("id", id);
        new NetModel().doGet(SolviRoApi.MINE_DELETE_PARAGRAPH_COMMENT_DETAIL, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // status true means the server deleted it, so the row is removed locally without
                // reloading; otherwise the server's message is shown.
                if (JsonUtil.getBoolean(jsonObject, "status")) {
                    ideaList.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    SolviRoToast.showToast(JsonUtil.getString(jsonObject, "message"));
                }
            }

            @Override
            public void onFail(String code) {
                // A network failure leaves the list unchanged and only shows a toast.
                SolviRoToast.showToast(R.string.download_server_fail);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_idea_detail;
    }
}
