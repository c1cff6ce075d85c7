/*
 * Shows a user's fans wall as a three-column medal grid with pull-to-refresh and paged load-more.
 * getListData starts a StringSyncThread request for the current pageNo. handleMessage parses the
 * reply and appends the entries to wallList, the list the adapter was built on. It then either
 * advances pageNo, or ends load-more and pads the last row with placeholders. Both refresh paths
 * clear wallList and reset pageNo to 1 before requesting again. When the isNoData argument is set,
 * no request is made: six placeholder cells are shown, refresh is disabled and no load-more or
 * item-click listener is registered.
 */
package com.solviro.reader.activity.homepage.wall.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.wall.WallBean;
import com.solviro.reader.activity.homepage.wall.adapter.FansWallAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

public class FansWallFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ErrorView.IErrorViewListener {
    RecyclerView recyclerView;
    View loadingView;
    Unbinder unbinder;
    SwipeRefreshLayout swipeRefreshLayout;
    private StringSyncThread wallSyncThread;
    FansWallAdapter adapter;
    /**
     * The adapter was constructed on this list, so additions or clears here, followed by
     * notifyDataSetChanged, are what the grid displays.
     */
    List<WallBean.DataBean.ListBean> wallList = new ArrayList<>();
    private final int REQUEST_FANS_WALL = 0x7FE;
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the 1-based page to request next. It advances only after a page that reports more
     * pages.
     */
    private int pageNo = 1;
    @BindView(R.id.rl_main)
    RelativeLayout rlTop;
    @BindView(R.id.img_toolbar_back)
    ImageView imgToolbarBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @Override
    public boolean handleMessage(Message msg) {
        // Once the inherited onDestory flag is set, the reply is dropped and false is returned, so
        // no views are touched.
        if (onDestory) {
            return false;
        }
        // An empty or null reply counts as a failed request and the spinners stop. The error view
        // replaces the grid only when nothing has loaded yet; otherwise the footer shows a
        // load-more failure and earlier pages stay visible.
        if (TextUtils.isEmpty((String) msg.obj)) {
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
            if (adapter.getData().size() == 0)
                errorView.setVisibility(View.VISIBLE);
            else {
                adapter.loadMoreFail();
            }
            return true;
        }

        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        switch (msg.what) {
            case REQUEST_FANS_WALL:
                WallBean wallBean = (WallBean) JsonUtil.JsonToBean((String) msg.obj, WallBean.class);
                if (wallBean.isResult()) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    // When the first page comes back with no entries, the empty layout is shown
                    // instead of an empty grid.
                    if (adapter.getData().size() == 0 && (wallBean.getData().getList() == null || wallBean.getData().getList().size() == 0)) {
                        if (adapter.getEmptyView() != null)
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                        return super.handleMessage(msg);
                    } else {
                        // Shows the server's total count, not the number of entries loaded so far.
                        tvNum.setText("已累计获得" + wallBean.getData().getTotalCount() + "枚");
                        wallList.addAll(wallBean.getData().getList());
                        adapter.notifyDataSetChanged();
                        // On the last page, load-more stops and the final row is padded. Otherwise
                        // pageNo moves forward so the next load-more asks for the following page.
                        if (!wallBean.getData().isHaveNextPage()) {
                            adapter.loadMoreEnd();
                            checkAndPull(adapter.getData());
                        } else {
                            adapter.loadMoreComplete();
                            pageNo++;
                        }
                    }
                } else {
                    // A reply whose result flag is false is handled like an empty reply.
                    adapter.loadMoreComplete();
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    if (adapter.getData().size() == 0)
                        errorView.setVisibility(View.VISIBLE);
                    else {
                        adapter.loadMoreFail();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 填充列表
     */
    private void checkAndPull(List<WallBean.DataBean.ListBean> list) {
        // Pads wallList with placeholder beans marked local-add so the last row of three is full.
        // For example, 7 entries give 7 % 3 = 1, so two placeholders are added and the total
        // becomes 9; 8 entries get one; multiples of three get none. The same bean instance fills
        // both slots.
        WallBean.DataBean.ListBean bean = new WallBean.DataBean.ListBean();
        bean.setLocalAdd(true);
        switch (list.size() % 3) {
            case 1:
                wallList.add(bean);
                wallList.add(bean);
                break;
            case 2:
                wallList.add(bean);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fans_wall_fg, container, false);
        // Views must be bound before initView sets the title and changeHeightTop reads rlTop.
        // initAdapter must run before either branch below, because both feed the adapter.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        changeHeightTop();
        initAdapter();
        if (!getArguments().getBoolean("isNoData")) {
            getListData(true);
        } else {
            setNoData();
        }
        return view;
    }

    /**
     * 没有数据，利用列表填充
     */
    private void setNoData() {
        // Six placeholders fill two full rows of the three-column grid. Refresh is disabled
        // because there is nothing to reload.
        swipeRefreshLayout.setEnabled(false);
        for (int i = 0; i < 6; i++) {
            WallBean.DataBean.ListBean placeLocalBean = new WallBean.DataBean.ListBean();
            placeLocalBean.setLocalAdd(true);
            wallList.add(placeLocalBean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 改变top的高度
     */
    private void changeHeightTop() {
        getResources().getDimension(R.dimen.book_detail_vote_height);
        // From API 19 on, the top bar is pushed down by the status bar height reported by the
        // application.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            rlTop.setLayoutParams(layoutParams);
        }
    }

    private void initAdapter() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Each cell is a third of the screen width; the density term contributes zero. The other
        // sizes scale from the cell height. With a 1080 px screen: containerWidth 360,
        // containerHeight 273, imageSize 125, imageBottomMargin 111, bookNameSize 81, margin5 43,
        // each truncated by the int cast.
        int containerWidth = (int) (dm.widthPixels - 0 * dm.density) / 3;
        int containerHeight = (int) (containerWidth * 0.76);
        int imageSize = (int) (containerHeight * 0.46);
        int imageBottomMargin = (int) (containerHeight * 0.41);
        int bookNameSize = (int) (containerHeight * 0.3);
        int margin5 = (int) (containerHeight * 0.16);
        adapter = new FansWallAdapter(wallList, containerHeight, containerWidth, imageSize, imageBottomMargin, bookNameSize, margin5, dm);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Load-more and item clicks are registered only when real data is expected, so
        // placeholder-only walls never page.
        if (!getArguments().getBoolean("isNoData")) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getListData(false);
                }
            }, recyclerView);
            adapter.setOnItemClickListener(new BookItemClickListener(this));
        }
        recyclerView.setAdapter(adapter);
    }

    private void initView(View view) {
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        loadingView = view.findViewById(R.id.loading_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshable_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        textToolbarTitle.setText(getArguments().getString("title"));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh clears and redraws at once so stale cells disappear, then reloads page 1
        // without the loading view, because the swipe spinner already shows progress.
        wallList.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        getListData(false);
    }

    @Override
    public void clickRefresh() {
        // A retry from the error view reloads page 1 and shows the full loading view.
        wallList.clear();
        pageNo = 1;
        getListData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, which nulls the bound views.
        unbinder.unbind();
    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        getActivity().finish();
    }


    /**
     * @param isShow 是否显示 加载框
     */
    final void getListData(boolean isShow) {
        if (isShow)
            loadingView.setVisibility(View.VISIBLE);
        // The URL is built from the userId argument, the current pageNo and a page size of 18. The
        // request code passed here is the one matched by handleMessage's switch.
        wallSyncThread = new StringSyncThread(handler, Constants.FANS_WALL_LIST + getArguments().getInt
                ("userId") + "?page=" + pageNo + "&pageSize=18", REQUEST_FANS_WALL);
        wallSyncThread.execute();
    }

    /**
     * 打开作品详情
     *
     * @param bookId
     */
    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /**
     * A static nested listener that holds an explicit fragment reference and reads the clicked
     * item through the fragment's adapter.
     */
    static class BookItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        final /* synthetic */ FansWallFragment fragment;

        BookItemClickListener(FansWallFragment fansWallFragment) {
            this.fragment = fansWallFragment;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            WallBean.DataBean.ListBean item = this.fragment.adapter.getItem(position);
            // Placeholder cells carry no book, so clicks on them do nothing.
            if (item.isLocalAdd()) {
                return;
            }
            this.fragment.openBook(item.getBookId());
        }
    }
}
