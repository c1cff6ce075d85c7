/*
 * Abstract fragment that fetches a JSON list from a URL given by the subclass and shows it in a
 * pull-to-refresh ListView, with overlays for loading, error and empty states. The first load
 * starts in onActivityCreated, and pull-to-refresh starts a reload. Each starts a StringSyncThread
 * on the shared handler with its own what code. handleMessage routes the reply to refreshListView,
 * which rebuilds jsonList from the response's "data" array and installs listAdapter. Item clicks
 * read jsonList by position, so jsonList must stay in step with the rows the adapter shows. It
 * exists from onCreate until onDetach.
 */
package com.solviro.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseNetListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ErrorView.IErrorViewListener, OnRefreshListener {
    /**
     * When true, loadDataFromNet shows the loading view as soon as the request starts; reloads
     * never do.
     */
    protected boolean showLoadingWhileLoading = true;
    protected ListView listView;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Parsed rows of the last response, in array order; null after onDetach.
     */
    protected List<JSONObject> jsonList;

    protected ErrorView errorView;

    protected static final int WHAT_BOOK_PRE_LOAD = -100;

    /**
     * The two load codes are negative so they cannot clash with WHAT_SHOW_LOADING_VIEW (1).
     */
    protected static final int WHAT_SYNC_PULL_RELOAD = -9999;

    protected static final int WHAT_SYNC_LOAD_DATA = -9998;

    protected static final int WHAT_SHOW_LOADING_VIEW = 1;


    /**
     * Not assigned in this class; refreshListView installs whatever a subclass has set, even null.
     */
    protected BaseAdapter listAdapter;

    /**
     * Only cancelled here, in onDestroy and onBack; starting it is left to subclasses.
     */
    protected StringSyncThread bookThread;
    protected View emptyView;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onActivityCreated triggers the first load.
        jsonList = new ArrayList<JSONObject>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout listViewContainer = (RelativeLayout) inflater.inflate(R.layout.list_view_container, container,
                false);

        smartRefreshLayout = (SmartRefreshLayout) listViewContainer.findViewById(R.id.refreshable_view);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled; there is no paging.
        smartRefreshLayout.setEnableLoadmore(false);

        listView = (ListView) listViewContainer.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);

        // Inflated on its own and laid over the whole container, hidden until refreshListView
        // reports a failure.
        errorView = (ErrorView) inflater.inflate(R.layout.network_error, null);
        errorView.setListener(this);
        errorView.setVisibility(View.GONE);

        emptyView = listViewContainer.findViewById(R.id.empty_view);
        listViewContainer.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLoadingView(listViewContainer);

        return listViewContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request starts here, after onCreateView has created every view the reply will
        // touch.
        loadDataFromNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(bookThread);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        jsonList.clear();
        jsonList = null;
        listAdapter = null;
        errorView = null;

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once onDestory is set, every reply goes unhandled (false), so no view is touched.
        if (onDestory)
            return false;
        if (msg.what == WHAT_SHOW_LOADING_VIEW) {
            loading();
            return true;
        } else {
            // Every code except show-loading hides the loader first, even unknown codes that then
            // return false.
            disLoading();
            if (msg.what == WHAT_SYNC_PULL_RELOAD) {
                reloadView(msg);
                // Only the pull-reload path started the refresh indicator, so only it ends it.
                smartRefreshLayout.finishRefresh();
                return true;
            } else if (msg.what == WHAT_SYNC_LOAD_DATA) {
                loadView(msg);
                return true;
            }
            return false;
        }
    }

    /**
     * 是否允许用缓存
     *
     * @return
     */
    public boolean isUseCache() {
        return false;
    }

    /**
     * Example: {"result":true,"data":[{…},{…}]} fills jsonList with 2 rows, shows the list, sets
     * the adapter, hides errorView and returns true. If result is not true, jsonList stays empty,
     * the adapter is notified, errorView is shown and the method returns false.
     */
    public boolean refreshListView(Message msg) {
        if (loadingView != null)
            loadingView.setVisibility(View.INVISIBLE);
        // Cleared before parsing, so a failed reply also empties the list instead of keeping stale
        // rows.
        jsonList.clear();
        boolean retResult = false;
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if (JsonUtil.getBoolean(json, "result")) {
            JSONArray array = JsonUtil.getJSONArray(json, "data");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    jsonList.add(JsonUtil.getJSONObject(array, i));
                }
            }

            listView.setVisibility(View.VISIBLE);
            // A successful reply whose "data" is empty or missing shows emptyView, not the error
            // view.
            listView.setEmptyView(emptyView);
            // On success the adapter is set again rather than notified, which rebinds the list
            // from the start.
            listView.setAdapter(listAdapter);

            retResult = true;
        }
        if (!retResult && listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (errorView != null) {
            errorView.setVisibility(!retResult ? View.VISIBLE : View.INVISIBLE);
        }
        return retResult;
    }

    public void loadView(Message msg) {
        refreshListView(msg);
    }

    private void reloadView(Message msg) {
        refreshListView(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count in position; for example, with 1 header, tapping position 3 reads
        // jsonList[2].
        position = position - listView.getHeaderViewsCount();
        JSONObject json = jsonList.get(position);
        int bookId = JsonUtil.getInt(json, "bookId");
        openBook(bookId, "详情", "", position);
    }

    /**
     * Subclasses return the request URL; when StringUtil.strNotNull rejects it, no request starts
     * and no loading is shown.
     */
    public abstract String getRelUrl();

    public void loadDataFromNet() {
        if (onDestory)
            return;
        String url = getRelUrl();
        if (StringUtil.strNotNull(url)) {
            // Each call creates a new thread and overwrites syncThread, so onBack can only cancel
            // the latest one.
            syncThread = new StringSyncThread(handler, url, WHAT_SYNC_LOAD_DATA, false);
            syncThread.execute();
            if (showLoadingWhileLoading)
                loading();
        }
    }

    public void reloadDataFromNet() {
        if (onDestory)
            return;
        String url = getRelUrl();
        if (StringUtil.strNotNull(url)) {
            // No loading overlay here; the refresh layout's own indicator stays up until
            // handleMessage calls finishRefresh.
            syncThread = new StringSyncThread(handler, url, WHAT_SYNC_PULL_RELOAD, false);
            syncThread.execute();
        }
    }

    /**
     * 是否显示加载动画，默认显示
     *
     * @return
     */
    public boolean showLoading() {
        return true;
    }

    private String getBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    public Book getBookById(int bookId) {
        return null;
    }

    /**
     * Opens the detail screen directly with only a bookId extra, unlike the four-argument overload
     * used by onItemClick.
     */
    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }
    public void openBook(int bookId, String fromPage, String fromPageSection, int order) {
          ActivityUtils.openBook(getActivity(), bookId,fromPage,fromPageSection,order);
    }

    public void disableClick() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until enableClick clears
            // it; both methods do nothing without an attached activity window.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableClick() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * 网络请求超时点击刷新
     */
    @Override
    public void clickRefresh() {
        // Shows the loader directly, since loadDataFromNet shows it only when
        // showLoadingWhileLoading is true.
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        loadDataFromNet();
    }

    public void setListViewStyle(int style) {
        // Cache colour hint 0 is transparent; style values other than the two checked leave the
        // list as it is.
        listView.setCacheColorHint(0);
        if (style == STYLE_LIGHT_BROWN) {
            listView.setBackgroundResource(R.color.white);
            listView.setDivider(getResources().getDrawable(R.color.home_recommend_bg));
            listView.setSelector(getResources().getDrawable(R.color.home_recommend_bg));
            listView.setDividerHeight(1);
        } else if (style == STYLE_WHITE) {
            listView.setDivider(null);
            listView.setBackgroundResource(R.color.white);
            listView.setSelector(getResources().getDrawable(R.drawable.selector_white));
        }
    }

    /**
     * 当返回键被按下如果数据在加载中，停止加载重新布局
     *
     * @return
     */
    public boolean onBack() {
        if (onDestory)
            return false;
        // Back is consumed only while the loading view is visible; otherwise false lets the caller
        // handle it.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            // Both threads are cancelled on a new thread so the back press returns without waiting
            // for cancellation.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    cancelThread(syncThread);
                    cancelThread(bookThread);
                }
            });
            thread.start();
            openBookVersion++;
            // Restores touch input, which disableClick may have blocked during loading.
            enableClick();
            loadingView.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * 打开下载地址
     *
     * @param apkUrl
     */
    public void downLoadApk(String apkUrl) {
        // The URL is handed to whatever app handles ACTION_VIEW for it; no scheme is checked here.
        Uri uri = Uri.parse(apkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void showWeb(String loadUrl) {
        showWeb(loadUrl, null);
    }

    /**
     * 带title展示
     *
     * @param loadUrl
     * @param webTitle
     */
    public void showWeb(String loadUrl, String webTitle) {
        // Without this check getActivity could be null, because the fragment may no longer be
        // attached.
        if (!isAdded())
            return;
        Intent intent = new Intent();
        intent.putExtra("loadUrl", loadUrl);
        // The title extra is added only when a non-empty title is given, so showWeb(url) sends
        // just loadUrl.
        if (StringUtil.strNotNull(webTitle))
            intent.putExtra("title", webTitle);
        intent.setClass(getActivity(), LotteryActivity.class);
        startActivity(intent);

    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, no request is made; finishing after 100 ms lets the pull indicator close
        // instead of spinning forever.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    smartRefreshLayout.finishRefresh();
                }
            }, 100);

            return;
        }
        reloadDataFromNet();
    }
}
