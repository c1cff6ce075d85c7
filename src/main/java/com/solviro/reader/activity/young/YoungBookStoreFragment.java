/*
 * A fragment that fetches a list of shelves from the network when it is created, on
 * pull-to-refresh and on error-view retry. It turns the JSON array into BaseShelf objects with a
 * resolved layoutId and hands them to ViewAdapterCreator. The resulting sub-adapters are set on a
 * DelegateAdapter driving a VirtualLayoutManager RecyclerView. shelfList is the shared state:
 * onSuccess clears it, parseShelfListFromResult appends to it, and createPage builds adapters from
 * it. The click callbacks route book and "more" taps to other activities.
 */
package com.solviro.reader.activity.young;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.finished.FinishedClassifyActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoungBookStoreFragment extends BaseFragment implements OnShelfViewClickListener, OnRefreshListener {
    /**
     * Rebuilt on each successful response. Because parsing only appends, the list must be cleared
     * first, or shelves would repeat.
     */
    public List<BaseShelf> shelfList = new ArrayList<>();

    /**
     * Fallback used when a shelf has no override and its own layoutId is not a known layout.
     * Setting this to null keeps the shelf's own id.
     */
    public ViewAdapterCreator.EnumShelfLayoutType defaultLayoutType = ViewAdapterCreator.EnumShelfLayoutType.Layout_1;
    /**
     * Optional per-index layout overrides. This class never assigns it, so it stays null unless
     * set from outside.
     */
    public List<ViewAdapterCreator.EnumShelfLayoutType> shelfTypeList;
    protected DelegateAdapter delegateAdapter;
    protected SmartRefreshLayout smartRefreshLayout;
    protected ViewAdapterCreator viewAdapterCreator;
    protected RecyclerView recyclerView;
    View loadView;
    ErrorView errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_young_book_store, container, false);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is enabled, because the whole page comes from a single request.
        smartRefreshLayout.setEnableLoadmore(false);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_young_home);
        loadView = view.findViewById(R.id.loading_view);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // One pool is shared by the RecyclerView and ViewAdapterCreator, so views of the same type
        // can be reused across shelves.
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        // Caps the recycled views kept per view type. Types 0–4 keep 10, types 21–25 keep 8, and
        // the other listed types keep 1.
        viewPool.setMaxRecycledViews(0, 10);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 10);
        viewPool.setMaxRecycledViews(4, 10);
        viewPool.setMaxRecycledViews(5, 1);
        viewPool.setMaxRecycledViews(6, 1);
        viewPool.setMaxRecycledViews(7, 1);
        viewPool.setMaxRecycledViews(8, 1);
        viewPool.setMaxRecycledViews(9, 1);
        viewPool.setMaxRecycledViews(10, 1);
        viewPool.setMaxRecycledViews(21, 8);
        viewPool.setMaxRecycledViews(22, 8);
        viewPool.setMaxRecycledViews(23, 8);
        viewPool.setMaxRecycledViews(24, 8);
        viewPool.setMaxRecycledViews(25, 8);
        viewPool.setMaxRecycledViews(26, 1);
        viewPool.setMaxRecycledViews(42, 1);
        viewPool.setMaxRecycledViews(43, 1);
        viewPool.setMaxRecycledViews(99, 1);
        recyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        viewAdapterCreator = new ViewAdapterCreator(getActivity(), this, viewPool);
        errorView.setListener(new ErrorView.IErrorViewListener() {
            @Override
            public void clickRefresh() {
                // Shows the loading view before retrying. Both onSuccess and onFail hide it again.
                loadView.setVisibility(View.VISIBLE);
                getBookList();
            }
        });
        return view;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Uses the same fetch as the first load. Each callback calls finishRefresh, which stops
        // the spinner.
        getBookList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first fetch starts once, at creation. Later loads come only from refresh or retry.
        getBookList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final void getBookList() {
        // Sends no query parameters; 16 is only the map's initial capacity.
        new NetModel().doGet(SolviRoApi.ANDROID_URL_YOUNG_SHELF_LIST, new HashMap(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The spinner, error view and loading view are reset on any response, even one
                // that fails the status check below.
                smartRefreshLayout.finishRefresh();
                errorView.setVisibility(View.GONE);
                loadView.setVisibility(View.GONE);
                // A response counts as success when "result" is true or "status" is 1. Otherwise
                // the shelves already on screen are left untouched.
                if (JsonUtil.getBoolean(result, "result") || JsonUtil.getInt(result, "status") == 1) {
                    JSONArray booksArray = JsonUtil.getJSONArray(result, "data");
                    shelfList.clear();
                    createPage(booksArray);
                }
            }

            @Override
            public void onFail(String msg) {
                loadView.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                errorView.setVisibility(View.VISIBLE);
                // getString needs the fragment to be attached; calling it after detachment would
                // throw IllegalStateException.
                if (isAdded()) {
                    SolviRoToast.showToast(getString(R.string.network_fail));
                }
            }
        });
    }

    /**
     * setAdapters replaces all previous sub-adapters, so the page always reflects the current
     * shelfList as a whole.
     */
    protected void createPage(JSONArray result) {
        parseShelfListFromResult(result);
        List<DelegateAdapter.Adapter> adapterList = viewAdapterCreator.createAdapters(shelfList, true);

        delegateAdapter.setAdapters(adapterList);
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * 解析返回的书架数据
     */
    public void parseShelfListFromResult(JSONArray result) {
        // Elements that are not JSON objects are skipped. shelfTypeList is indexed by array
        // position, not by position in shelfList. Example: with two overrides and a four-element
        // array, elements 0 and 1 take the override. Elements 2 and 3 keep their own layoutId if
        // it is known, or get defaultLayoutType if not.
        int length = result.length();
        for (int i = 0; i < length; i++) {
            BaseShelf baseShelf = null;
            JSONObject jsonObject = JsonUtil.getJSONObject(result, i);
            if (jsonObject != null) {
                baseShelf = new BaseShelf(jsonObject);
            }

            if (baseShelf != null) {
                if (shelfTypeList != null && i < shelfTypeList.size()) {
                    baseShelf.layoutId = shelfTypeList.get(i).getValue();
                } else if (ShelfViewCreator.EnumShelfLayoutType.getEnum(baseShelf.layoutId) == null) {
                    if (defaultLayoutType != null) {
                        baseShelf.layoutId = defaultLayoutType.getValue();
                    }
                }

                shelfList.add(baseShelf);
            }
        }
    }

    /**
     * Opens the detail screen, passing the id in the "bookId" extra.
     */
    public void openBook(int bookId) {
        Intent intent;
        intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    @Override
    public void onBookViewItemClick(Book book) {
        if (book != null) {
            // Routes by shelfType. Types other than "book", "webPage" and "sign" are ignored.
            if (book.shelfType.equals("book")) {
                openBook(book.bookId);
            } else if (book.shelfType.equals("webPage")) {
                // webUrl is a path, so the server domain is prepended. An empty title is passed.
                ActivityUtils.showWeb(getActivity(), SolviRoApi.WEB_SERVER_DOMAIN + book.webUrl, "");
            } else if (book.shelfType.equals("sign")) {
                ActivityUtils.goSignIndexActivity(getActivity());
            }
        }
    }

    /**
     * Web-view, finished-top, recommend-more and download clicks are not handled in this fragment.
     */
    @Override
    public void onOpenWebViewClick(String url) {

    }

    @Override
    public void onFinishedTopClick(int moreType) {

    }

    @Override
    public void onRecommendMoreClick(int moreType) {

    }

    @Override
    public void onMoreViewClick(BaseShelf baseShelf) {
        // Without an attached activity, getActivity() would give a null context for the Intent, so
        // the tap is ignored.
        if (!isAdded()) {
            return;
        }
        String moreUrl = baseShelf.moreUrl;
        String title = baseShelf.shelfName;

        // Layout 7 ignores moreUrl and builds the URL from shelfId. For example, shelfId 12 gives
        // "/recommend/shelfs?shelfs=12".
        if (baseShelf.layoutId == 7) {
            String mUrl = "/recommend/shelfs?shelfs=" + baseShelf.shelfId;

            Intent intent;
            intent = new Intent(getActivity(), BookMoreActivity.class);
            intent.putExtra("bookListUrl", mUrl);
            intent.putExtra("title", title);
            intent.putExtra("showTop", true);
            startActivity(intent);
        } else if (baseShelf.layoutId == 34 || baseShelf.layoutId == 35) {
            FinishedClassifyActivity.start(getActivity());
        } else {
            // When moreUrl is present it wins, and a blank title falls back to "更多".
            if (StringUtil.strNotNull(moreUrl)) {
                if (!StringUtil.strNotNull(title)) {
                    title = "更多";
                }
                Intent intent;
                intent = new Intent(getActivity(), BookListActivity.class);
                intent.putExtra("bookListUrl", moreUrl);
                intent.putExtra("title", title);
                intent.putExtra("showTop", true);
                startActivity(intent);
            } else {
                // With no moreUrl, only these three exact titles open the library with a filter
                // extra. Any other title makes the tap do nothing.
                if ("免费新作".equals(title)) {
                    Intent intent;
                    intent = new Intent(getActivity(), BookLibraryActivity.class);
                    intent.putExtra("free", "true");
                    startActivity(intent);
                } else if ("VIP精品".equals(title)) {
                    Intent intent;
                    intent = new Intent(getActivity(), BookLibraryActivity.class);
                    intent.putExtra("free", "false");
                    startActivity(intent);
                } else if ("完本佳作".equals(title)) {
                    Intent intent;
                    intent = new Intent(getActivity(), BookLibraryActivity.class);
                    intent.putExtra("finish", "true");
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDowLoadApkViewClick(String url) {

    }
}
