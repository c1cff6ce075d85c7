/*
 * Loads a comic's donation ranking from the server page by page into a ListView and splits each
 * reply between a header and the adapter's list. getComicFansData sets loadingMore and starts a
 * StringSyncThread for the current page. handleMessage clears that flag, sends the first three
 * entries to topView through addTopFans and the rest to list, then sets noMore from the page size.
 * The scroll listener advances page and requests again when the last row shows, and a failed reply
 * rolls page back so the next scroll retries the same page.
 */
package com.solviro.reader.activity.comicDetail;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画粉丝贡献榜：前三名显示在列表头部，第四名起由 ComicDonateAdapter 显示，滑到底部加载下一页
 */
public class ComicDonateActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener {

    private static final int WHAT_COMIC_FANS = 603;
    /**
     * Sent as pageSize and also used to detect the end: a reply shorter than this stops paging.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Medal images for ranks one to three; the array's length decides how many entries go to the
     * header.
     */
    private static final int[] RANK_IMGS = {R.drawable.comic_rank_p1, R.drawable.comic_rank_p2, R.drawable.comic_rank_p3};

    private int comicId;
    private int page = 1;
    /**
     * Set before each request and cleared on every reply, so scrolling cannot start a second
     * request while one is pending.
     */
    private boolean loadingMore;
    private boolean noMore;

    private StringSyncThread comicFansThread;
    private List<JSONObject> list = new ArrayList<JSONObject>(); //第四名起
    private ComicDonateAdapter adapter;
    private LinearLayout topView; //前三名
    /**
     * Number of header rows built; it indexes RANK_IMGS, and paging is allowed only once it is
     * positive.
     */
    private int topCount;
    private ErrorView errorView;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_donate);

        comicId = getIntent().getIntExtra("comicId", 0);
        View root = findViewById(R.id.root);
        setToolBarHeight(root, root.findViewById(R.id.toolbar), getString(R.string.comic_donate_rank_title), false);

        ListView listView = (ListView) findViewById(R.id.comic_donate_list);
        topView = new LinearLayout(this);
        topView.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(topView);
        adapter = new ComicDonateAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 最后一行露出时加载下一页
                if (!loadingMore && !noMore && topCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    page++;
                    getComicFansData();
                }
            }
        });

        emptyView = findViewById(R.id.comic_donate_empty);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        setLoadingView(root);
        loading();
        getComicFansData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(comicFansThread);
    }

    /**
     * 网络请求-粉丝贡献榜
     */
    private void getComicFansData() {
        loadingMore = true;
        String url = Constants.ANDROID_URL_COMIC_DONATE + "donateRankList/108/" + comicId + "?page=" + page + "&pageSize=" + PAGE_SIZE;
        comicFansThread = new StringSyncThread(handler, url, WHAT_COMIC_FANS);
        comicFansThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        disLoading();
        // Cleared for any reply so a failed request does not block later scroll loads.
        loadingMore = false;
        if (msg.what == WHAT_COMIC_FANS) {
            JSONObject jsonObj = JsonUtil.getJSONObject((String) msg.obj);
            if (JsonUtil.getBoolean(jsonObj, "result")) {
                errorView.setVisibility(View.INVISIBLE);
                JSONArray fansArray = JsonUtil.getJSONArray(jsonObj, "drf");
                int size = fansArray == null ? 0 : fansArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject fans = JsonUtil.getJSONObject(fansArray, i);
                    // Entries fill the header until it holds three rows, then go to the list; a
                    // first page of 20 puts 3 in the header and 17 in the list.
                    if (topCount < RANK_IMGS.length) {
                        addTopFans(fans);
                    } else {
                        list.add(fans);
                    }
                }
                // Example: a page of 20 keeps paging on, while a page of 7 sets noMore, so no
                // further request is made.
                noMore = size < PAGE_SIZE;
                // Depends only on the header, which fills first, so any returned entry hides the
                // empty view.
                emptyView.setVisibility(topCount == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                // 加载下一页失败时退回当前页，首页失败时显示错误视图
                if (page > 1) {
                    page--;
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * 前三名：与列表行同样的布局，名次显示为奖牌图
     */
    private void addTopFans(JSONObject fans) {
        View item = LayoutInflater.from(this).inflate(R.layout.list_item_comic_donate, topView, false);
        TextView numView = (TextView) item.findViewById(R.id.donate_item_num);
        // Clears the rank number so only the medal background shows.
        numView.setText("");
        numView.setBackgroundResource(RANK_IMGS[topCount]);
        JSONObject user = JsonUtil.getJSONObject(fans, "userVO");
        ((TextView) item.findViewById(R.id.donate_item_name)).setText(JsonUtil.getString(user, "name") + "");
        ((TextView) item.findViewById(R.id.donate_item_value)).setText(JsonUtil.getInt(fans, "money") + "");
        ImageView avatarView = (ImageView) item.findViewById(R.id.donate_item_head);
        String avatarUrl = JsonUtil.getString(user, "iconUrlSmall");
        if (StringUtil.strNotNull(avatarUrl)) {
            // Removes every "@!us" occurrence from the avatar URL before loading.
            avatarUrl = avatarUrl.replace("@!us", "");
            // Relative paths get IMG_SERVER_DOMAIN prepended; a URL starting with http is used as
            // it is.
            if (!avatarUrl.startsWith("http")) avatarUrl = Constants.IMG_SERVER_DOMAIN + avatarUrl;
            ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            avatarView.setImageResource(R.drawable.head_pic);
        }
        topView.addView(item);
        // Incremented after use so the next call takes the next medal; it never goes past three
        // because handleMessage checks it first.
        topCount++;
    }

    @Override
    public void clickRefresh() {
        // Retries the current page value; after a first-page failure that value is still 1.
        errorView.setVisibility(View.INVISIBLE);
        loading();
        getComicFansData();
    }
}
