/*
 * Pages through one user's reading shelf from the server and shows it in a three-column grid.
 * onCreateView reads userId, sizes the covers from the screen width and fires the first request;
 * later pages are asked for by the adapter's load-more callback. Each request runs on a
 * StringSyncThread that hands its raw JSON string back to handleMessage. handleMessage appends the
 * items, advances pageNo only on success, and tells the adapter whether more pages remain. Every
 * new request cancels the previous thread, so at most one is in flight.
 */
package com.solviro.reader.activity.homepage.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.activity.homepage.adapter.BookShelfAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个用户书架上的所有书，按页向后台请求（userId 由 BookShelfActivity 放在参数里），点书打开详情
 */
public class BookShelfFragment extends BaseFragment implements ErrorView.IErrorViewListener {

    /**
     * Request code handed to the sync thread. handleMessage never checks msg.what, so every
     * message it gets is treated as a shelf reply.
     */
    private final int REQUEST_SHELF = 0x7FD;
    /**
     * Sent with every request. The end of the list is decided from totalCount and empty pages, not
     * from this value.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView recyclerView;
    private TextView emptyView;
    private BookShelfAdapter adapter;
    /**
     * Shared with the adapter, whose addData appends into it. Its size is therefore the number of
     * books loaded so far, and the click handler indexes it by position.
     */
    private List<UserHomePageBean.ReadingRFBean.ItemsBeanX> bookList = new ArrayList<>();
    private StringSyncThread shelfSyncThread;
    private int userId;
    /**
     * 1-based number of the next page to request. It only grows after a successful reply.
     */
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_book_shelf, container, false);
        userId = getArguments().getInt("userId");
        setLoadingView(view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        emptyView = (TextView) view.findViewById(R.id.tv_shelf_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_user_shelf);

        // 一行3本，封面宽高比同主页书架
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Three columns, with 60dp of total horizontal spacing removed. On a 1080px screen at
        // density 3: (1080 − 180) / 3 = 300px wide, and 300 × 1.39 gives 417px tall.
        int bookWidth = (int) ((displayMetrics.widthPixels - displayMetrics.density * 60) / 3);
        int bookHeight = (int) (bookWidth * 1.39);
        adapter = new BookShelfAdapter(bookList, bookHeight, bookWidth);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                // The position maps straight into bookList because the adapter wraps that same
                // list.
                intent.putExtra("bookId", bookList.get(position).getBookId());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getShelfData();
            }
        }, recyclerView);

        loading();
        getShelfData();
        return view;
    }

    /**
     * 请求第 pageNo 页，成功后 pageNo 才加一，失败重试同一页
     */
    private void getShelfData() {
        // Cancelling first stops a slower earlier request from appending a second copy of the same
        // page.
        cancelThread(shelfSyncThread);
        shelfSyncThread = new StringSyncThread(handler, "/accounts/info/" + userId + "/reading?pageNo=" + pageNo
                + "&pageSize=" + PAGE_SIZE, REQUEST_SHELF);
        shelfSyncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the fragment is destroyed are dropped before any view is
        // touched.
        if (onDestory) {
            return false;
        }
        disLoading();
        UserHomePageBean bean = null;
        // A null or empty reply leaves bean null, which falls into the failure branch below.
        if (!TextUtils.isEmpty((String) msg.obj)) {
            bean = (UserHomePageBean) JsonUtil.JsonToBean((String) msg.obj, UserHomePageBean.class);
        }
        // A reply that is unparsable, has result false, or lacks readingRF counts as a failure.
        // pageNo is left unchanged, so the next try asks for the same page again.
        if (bean == null || !bean.isResult() || bean.getReadingRF() == null) {
            // 还没有书时显示错误页，否则只让加载更多显示失败
            if (bookList.size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
            return true;
        }
        errorView.setVisibility(View.INVISIBLE);
        UserHomePageBean.ReadingRFBean readingRF = bean.getReadingRF();
        if (readingRF.getItems() != null) {
            // addData appends into bookList and refreshes the grid. A null item list adds nothing.
            adapter.addData(readingRF.getItems());
        }
        // The empty text shows only when no books have been loaded after a successful reply.
        emptyView.setVisibility(bookList.size() == 0 ? View.VISIBLE : View.GONE);
        // Example with totalCount 45: after page 1, size 20 < 45, so pageNo becomes 2; after page
        // 3, size 45, so loading ends. An empty page also ends loading, even if the size is still
        // below totalCount, which stops load-more from asking forever.
        if (bookList.size() < readingRF.getTotalCount() && readingRF.getItems() != null
                && readingRF.getItems().size() > 0) {
            pageNo++;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        return true;
    }

    @Override
    public void clickRefresh() {
        // Retries the current pageNo with the loading view shown.
        errorView.setVisibility(View.INVISIBLE);
        loading();
        getShelfData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an in-flight request once the fragment is gone.
        cancelThread(shelfSyncThread);
    }
}
