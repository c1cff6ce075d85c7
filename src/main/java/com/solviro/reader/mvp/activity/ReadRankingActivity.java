/*
 * Shows one ranking list at a time, fetched for the selected tab, in a RecyclerView whose adapter
 * shares rankList. selectTab is the only way a load starts: it marks the tab, cancels the previous
 * request, clears the list and starts a StringSyncThread. The reply returns through handleMessage,
 * which drops replies for any tab but the current one and fills rankList. loadingView, syncThread,
 * handler, onDestory and cancelThread come from BaseFragmentActivity.
 */
package com.solviro.reader.mvp.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.CustomBundle;
import com.solviro.reader.util.HdStartActivityUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读排行：读者按读过的章节数排名，分周榜、月榜、总榜（"tabIndex" 选中的榜，默认周榜）；
 * "bookId" 不为 0 时只排这本书的读者。点一行打开该读者的个人中心。
 */
public class ReadRankingActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The what value for ranking replies; handleMessage ignores every other value.
     */
    private static final int WHAT_RANKING = 1;
    /**
     * The order matters: the array index is the tab index sent as type in the request and compared
     * with msg.arg1.
     */
    private final int[] tabIds = {R.id.tv_read_rank_week, R.id.tv_read_rank_month, R.id.tv_read_rank_all};

    private int bookId;
    private int tabIndex;
    private TextView textEmpty;
    /**
     * The same list object is handed to RankAdapter, so it is changed in place and never replaced,
     * and each change needs notifyDataSetChanged.
     */
    private List<JSONObject> rankList = new ArrayList<>();
    private RankAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_read_ranking);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "阅读排行");
        // Defaults to 0 when absent; it goes into every tab's request and is passed on to the
        // reader page on click.
        bookId = getIntent().getIntExtra("bookId", 0);
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        loadingView = findViewById(R.id.loading_view);
        textEmpty = (TextView) findViewById(R.id.text_read_rank_empty);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_read_ranking);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RankAdapter(rankList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // rankList.get(position) relies on the adapter having no header rows, so list and
                // adapter positions match.
                HdStartActivityUtils.startOthersActivity(CustomBundle.getInstance().setEntityClass(OtherCentreActivity.class)
                        .putInt("clickUserId", JsonUtil.getInt(rankList.get(position), "userId"))
                        .putInt("bookId", bookId));
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load runs only after the adapter exists, since selectTab notifies it.
        selectTab(tabIndex);
    }

    private void selectTab(int index) {
        tabIndex = index;
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        // Cancelling and clearing before the new request keeps rows of the old tab from mixing
        // into the new one.
        cancelThread(syncThread);
        rankList.clear();
        adapter.notifyDataSetChanged();
        textEmpty.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The last argument carries the tab index; handleMessage matches each reply to its tab by
        // comparing msg.arg1 with tabIndex.
        syncThread = new StringSyncThread(handler, "/rank/read?type=" + index + "&bookId=" + bookId, WHAT_RANKING, index);
        syncThread.execute();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            // Tapping the tab that is already selected does nothing, so it never reloads.
            if (tabIds[i] == v.getId() && i != tabIndex) {
                selectTab(i);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 只处理当前榜的结果，切换过的旧请求直接丢掉
        if (onDestory || msg.what != WHAT_RANKING || msg.arg1 != tabIndex) return false;
        loadingView.setVisibility(View.GONE);
        JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
        JSONArray list = JsonUtil.getJSONArray(result, "list");
        if (JsonUtil.getBoolean(result, "result") && list != null) {
            for (int i = 0; i < list.length(); i++) {
                rankList.add(JsonUtil.getJSONObject(list, i));
            }
        }
        adapter.notifyDataSetChanged();
        // A null result counts as a failed load; a parsed reply with result false or no list shows
        // as an empty ranking.
        textEmpty.setText(result == null ? "加载失败，请稍后再试" : "还没有人上榜");
        textEmpty.setVisibility(rankList.isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }

    class RankAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        RankAdapter(@Nullable List<JSONObject> data) {
            super(R.layout.item_read_ranking, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            // The rank is the adapter position plus one, so the first row shows 1; the chapter
            // count gets the 章 suffix.
            helper.setText(R.id.tv_read_rank_index, String.valueOf(helper.getAdapterPosition() + 1))
                    .setText(R.id.tv_read_rank_name, JsonUtil.getString(item, "name"))
                    .setText(R.id.tv_read_rank_time, JsonUtil.getInt(item, "chapters") + "章");
            ImageLoader.getInstance().displayImage(JsonUtil.getString(item, "imgUrl"), (ImageView) helper.getView(R.id.iv_read_rank_head), ImageLoaderOptUtils.getHeaderOpt());
        }
    }
}
