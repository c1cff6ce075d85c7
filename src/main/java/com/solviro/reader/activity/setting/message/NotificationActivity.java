/*
 * Paged list of the messages of one type, passed in the intent extra "type" and loaded into a
 * RecyclerView with a load-more adapter. Each request URL is built from the type, the current
 * pageNo and PAGE_SIZE, and a successful reply advances pageNo. A reply for page 1 replaces the
 * shown data, while later pages append. Pull-to-refresh and the error view's retry reset paging to
 * page 1. initView must run before initAdapter, because it finds the views and resolves
 * messageType, which the adapter takes.
 */
package com.solviro.reader.activity.setting.message;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 消息通知列表
 */

public class NotificationActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener, OnRefreshListener {
    private static final int WHAT_GET_DATA = 74047;

    SmartRefreshLayout smartRefreshLayout;
    
    RecyclerView recyclerView;

    private ErrorView errorView;

    /**
     * Page size sent as pageSize, and the item count that decides whether a load-more request is
     * sent.
     */
    private int PAGE_SIZE = 10; // 每页数量
    private int pageNo = 1;
    /**
     * Starts at PAGE_SIZE and is set to the shown item count only after pages beyond the first. It
     * is compared with totalCount to decide when paging ends.
     */
    private int mCurrentCounter = 10;
    private NotificationAdapter notificationAdapter;
    private List<NotificationBean.ResultBean.ItemsBean> list = new ArrayList<>();

    private StringSyncThread thread;

    // 消息类型
    private EnumMessageType messageType;

    private int messageTypeInt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initView();
        initAdapter();
        // 根据消息类型拉取相关的信息
        initData();
    }

    private void initData() {
        thread = new StringSyncThread(handler, getUrl(), WHAT_GET_DATA);
        thread.execute(new EnumMethodType[0]);
    }

    private void initAdapter() {
        notificationAdapter = new NotificationAdapter(list, messageType);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);
        // Replaces the grid manager set above, so the list is laid out with a LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        notificationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is disabled while a page loads so both cannot run at once, and
                // handleMessage enables it again.
                smartRefreshLayout.setEnabled(false);
                // Fewer items than one page means the first page was already the last, so paging
                // ends without a request.
                if (notificationAdapter.getData().size() < PAGE_SIZE) {
                    notificationAdapter.loadMoreEnd(true);
                } else {
                    if (mCurrentCounter >= 0) {
                        syncThread = new StringSyncThread(handler, getUrl(), WHAT_GET_DATA);
                        syncThread.execute(EnumMethodType.GET);
                    } else {
                        notificationAdapter.loadMoreEnd(false);
                    }
                }
            }
        }, recyclerView);
        notificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        recyclerView.setAdapter(notificationAdapter);
    }

    private void initView() {
        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshable_view);
        messageTypeInt = getIntent().getIntExtra("type", 0);
        messageType = EnumMessageType.getEnum(messageTypeInt);
        setToolBarHeight(root, toolbar, messageType != null ? messageType.getDesc() : "通知");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(thread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After destruction the reply is dropped so no view is touched.
        if (onDestory) {
            return false;
        }

        int totalCount = 0;
        smartRefreshLayout.finishRefresh();
        String json = (String) msg.obj;
        // An empty reply shows the error view if nothing is listed. Otherwise it marks the
        // load-more footer as failed so it can be tapped to retry.
        if (TextUtils.isEmpty(json)) {
            notificationAdapter.loadMoreComplete();
            smartRefreshLayout.setEnabled(true);
            smartRefreshLayout.finishRefresh();
            if (notificationAdapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                notificationAdapter.loadMoreFail(); // 加载数据失败了，改成这个方法就可以点击加载了
            }
            return super.handleMessage(msg);
        }
        errorView.setVisibility(View.INVISIBLE);
        switch (msg.what) {
            case WHAT_GET_DATA: {
                NotificationBean bean = (NotificationBean) JsonUtil.JsonToBean(json, NotificationBean.class);
                if (bean == null || !bean.isStatus()) {
                    notificationAdapter.loadMoreComplete();
                    smartRefreshLayout.setEnabled(true);
                    smartRefreshLayout.finishRefresh();
                    if (notificationAdapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        //加载数据失败了，改成这个方法就可以点击加载了
                        notificationAdapter.loadMoreFail();
                    }
                    return super.handleMessage(msg);
                }
                smartRefreshLayout.setEnabled(true);
                smartRefreshLayout.finishRefresh();
                notificationAdapter.loadMoreComplete();
                // The empty view is used only when nothing is shown yet and this reply brings no
                // items.
                boolean isEmpty = notificationAdapter.getData().size() == 0
                        && (bean.getResult() == null
                        || bean.getResult().getItems() == null
                        || bean.getResult().getItems().size() == 0);
                if (isEmpty) {
                    notificationAdapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                    return super.handleMessage(msg);
                }

                if (bean.getResult() != null) {
                    totalCount = bean.getResult().getTotalCount();
                }
                // Page 1 turns load-more back on, which onRefresh had turned off, and replaces the
                // data.
                if (pageNo == 1) {
                    notificationAdapter.setEnableLoadMore(true);
                    if ((bean.getResult() != null && bean.getResult().getItems() != null)) {
                        notificationAdapter.setNewData(bean.getResult().getItems());
                    }
                } else {
                    if ((bean.getResult() != null && bean.getResult().getItems() != null)) {
                        notificationAdapter.addData(bean.getResult().getItems());
                    }
                    mCurrentCounter = notificationAdapter.getData().size();
                }
                // Example with totalCount 25: page 1 leaves the counter at 10, page 2 sets it to
                // 20 and page 3 to 25, which ends paging. With totalCount 8, the starting 10
                // already ends it after page 1.
                if (mCurrentCounter >= totalCount) {
                    notificationAdapter.loadMoreEnd();
                }
                // Advanced only after a non-empty, successful reply, so the next getUrl asks for
                // the following page.
                pageNo++;
                notificationAdapter.notifyDataSetChanged();
                break;
            }

            default:
                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Items, counter and page are reset before the request, so its reply is handled as page 1
        // and replaces the data.
        notificationAdapter.getData().clear();
        notificationAdapter.setEnableLoadMore(false);
        mCurrentCounter = PAGE_SIZE;
        pageNo = 1;
        syncThread = new StringSyncThread(handler, getUrl(), WHAT_GET_DATA);
        syncThread.execute(new EnumMethodType[0]);
    }

    public String getUrl() {
        // Example: type 3 on page 2 gives "?type=3&page=2&pageSize=10" after the list URL.
        return Constants.ANDROID_URL_MESSAGE_DETAIL_LIST + "?type=" + messageTypeInt +
                "&page=" + pageNo +
                "&pageSize=" +
                PAGE_SIZE;
    }

    @Override
    public void clickRefresh() {
        // Resets the shown items and paging to page 1, as onRefresh does, so the next
        // WHAT_GET_DATA reply replaces the data instead of appending.
        smartRefreshLayout.autoRefresh();
        notificationAdapter.getData().clear();
        notificationAdapter.setEnableLoadMore(false);
        mCurrentCounter = PAGE_SIZE;
        pageNo = 1;
    }
}
