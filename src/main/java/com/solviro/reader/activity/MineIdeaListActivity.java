/*
 * Lists the books the user has written ideas on, one row per book with cover, author, last update
 * time and idea count, and opens the idea details of a tapped book. initData shows the loading
 * view and calls loadMineIdea, and pull-to-refresh calls it again. Each successful response clears
 * ideaList and refills it from the result items, which the adapter renders. Load-more is disabled,
 * so all rows come from one request of up to pageSize items.
 */
package com.solviro.reader.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的想法，按书籍列出
 */
public class MineIdeaListActivity extends SolviroBaseFragmentActivity
        implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener {
    @BindView(R.id.refreshable_view)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recyclerView_idea)
    RecyclerView recyclerView;

    MineIdeaAdapter adapter;
    List<JSONObject> ideaList = new ArrayList<>();

    /**
     * The only request asks for this many rows; with load-more disabled, rows beyond it are never
     * fetched.
     */
    private int pageSize = 100;

    @Override
    public void initView() {
        setToobarTitle("想法");
        smartRefreshLayout.setOnRefreshListener(this);
        // Paging is off, so only pull-to-refresh reloads the list.
        smartRefreshLayout.setEnableLoadmore(false);

        adapter = new MineIdeaAdapter(ideaList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        setLoadingVisibility(View.VISIBLE);
        loadMineIdea();
    }

    class MineIdeaAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public MineIdeaAdapter(@Nullable List<JSONObject> data) {
            super(R.layout.item_mine_idea, data);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, JSONObject jsonObject) {
            String bookImg = JsonUtil.getString(jsonObject, "iconUrlSmall");
            String bookName = JsonUtil.getString(jsonObject, "bookName");
            String bookAutherName = JsonUtil.getString(jsonObject, "bookAuthorName");
            int commentCount = JsonUtil.getInt(jsonObject, "count");
            String updateDay = JsonUtil.getString(jsonObject, "lastUpdateTimeStr");

            holder.setText(R.id.tv_book_name, bookName);
            holder.setText(R.id.tv_auther_name, bookAutherName);
            holder.setText(R.id.tv_update_day, "最新更新时间：" + updateDay);
            // Concatenating with "" turns the count into text; setText with a bare int would be
            // taken as a string resource id.
            holder.setText(R.id.tv_comment_num, "" + commentCount);

            ImageView ivImg = holder.getView(R.id.iv_book_img);
            // The row's small cover path is appended to a fixed image host and shown with the
            // book-cover display options.
            ImageLoader.getInstance().displayImage("https://img.example" + bookImg, ivImg, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // bookId and bookName are passed on; IdeaDetailActivity reads extras of these names in
        // initData and initView.
        JSONObject jsonObject = ideaList.get(position);
        ActivityUtils.goIdeaDetailActivity(this,
                JsonUtil.getInt(jsonObject, "bookId"),
                JsonUtil.getString(jsonObject, "bookName"));
    }

    /**
     * 获取想法列表
     */
    private void loadMineIdea() {
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("pageSize", String.valueOf(pageSize));
        new NetModel().doGet(SolviRoApi.MINE_GET_PARAGRAPH_COMMENT_LIST, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The check covers a response arriving after unbind has set the view fields to
                // null.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                setLoadingVisibility(View.GONE);
                JSONObject result = JsonUtil.getJSONObject(jsonObject, "result");
                JSONArray jsonArray = JsonUtil.getJSONArray(result, "items");
                // Cleared on every success because each response carries the whole list, not one
                // page.
                ideaList.clear();
                // An empty or missing items array leaves the list empty and shows the empty view.
                if (jsonArray == null || jsonArray.length() == 0) {
                    adapter.notifyDataSetChanged();
                    setEmptyVisibility(View.VISIBLE);
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject idea = JsonUtil.getJSONObject(jsonArray, i);
                    ideaList.add(idea);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String code) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }

                // A failure keeps the previous rows and shows the error view.
                setErrorVisibility(View.VISIBLE);
                setLoadingVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Refresh re-requests the whole list, and the response replaces the current rows.
        loadMineIdea();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_idea_list;
    }
}
