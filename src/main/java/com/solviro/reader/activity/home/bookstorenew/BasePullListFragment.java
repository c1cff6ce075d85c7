/*
 * Shows a paged list that is loaded over HTTP into a RecyclerView inside a pull-to-refresh layout,
 * and leaves the request path, the adapter, item clicks and response parsing to subclasses.
 * onCreate creates the shared mList and caches the URL; onViewCreated wires the listeners and
 * requests the first page. A refresh sets pageNo back to 1 and goes through getDataList, while
 * load-more raises pageNo and goes through loadMoreDate. Both send the same pageNo and pageSize
 * query and hand the JSON to a subclass callback, which fills mList and notifies mAdapter. A
 * network error shows errorView, and clicking it or the empty view reloads page 1.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.HttpUrlConnectUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnLoadmoreListener;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BasePullListFragment extends Fragment implements OnLoadmoreListener, OnRefreshListener {


    /**
     * Bound by ButterKnife in onCreateView. unbind in onDestroy sets these back to null, and the
     * response callbacks check smartRefreshLayout for that.
     */
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.empty_view)
    protected View emptyView;

    @BindView(R.id.refreshable_view)
    protected SmartRefreshLayout smartRefreshLayout;


    /**
     * Either an absolute URL starting with "http", used as is, or a path that each request
     * prefixes with SolviRoApi.ANDROID_REQUEST_URL.
     */
    protected String mUrl;
    protected BaseQuickAdapter mAdapter;
    /**
     * The same list object is given to the adapter by subclasses and changed in their response
     * callbacks, so changes reach the screen only after a notify call on mAdapter.
     */
    protected List mList;
    /**
     * Page numbers start at 1 and are sent as strings together with pageSize.
     */
    protected int pageNo = 1;
    protected int pageSize = 20;
    Unbinder unbinder;


    /**
     * Called once from onCreate, and the result is kept in mUrl for every later request.
     */
    public abstract String buildUrl(); //url


    /**
     * Called from initView after the views are bound. The callbacks change mList and then notify
     * this adapter, so the adapter has to show mList.
     */
    public abstract BaseQuickAdapter createListAdapter(); //adapter


    /**
     * position is the adapter position, which subclasses use as an index into mList.
     */
    public abstract void onItemClickListener(int position); //item


    /**
     * Receives every successful first-page response: the initial load, a refresh, or a retry from
     * the error or empty view.
     */
    public abstract void onRefreshDataCallBack(JSONObject response); //下拉后刷新


    /**
     * Receives successful load-more responses, with pageNo already raised to the page that was
     * fetched.
     */
    public abstract void onLoadMoreDataCallBack(JSONObject response); //加载更多


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before buildUrl and before any view exists, so createListAdapter can pass it to
        // the adapter.
        mList = new ArrayList();
        mUrl = buildUrl();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_container_no_pull, null);
        // The Unbinder is kept so that onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the bound views, so it runs only after onCreateView.
        initView();
    }

    /**
     * The adapter must exist before the item listener is attached, and the first request goes last
     * so that the views and adapter are ready when the response arrives.
     */
    private void initView() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        mAdapter = createListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        errorView.setListener(new ErrorView.ErrorListener() {
            @Override
            public void onError() {
                pageNo = 1;
                getDataList();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {//空布局点击事件
            @Override
            public void onClick(View v) {
                pageNo = 1;
                getDataList();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClickListener(position);
            }
        });
        getDataList();
    }


    /**
     * Sends whatever pageNo currently holds, and every caller has set it to 1. For example, with
     * the path "/client/recomment/history/sub" the request goes to ANDROID_REQUEST_URL plus that
     * path with pageNo=1 and pageSize=20.
     */
    final void getDataList() {
        String url = mUrl.startsWith("http") ? mUrl : SolviRoApi.ANDROID_REQUEST_URL + mUrl;
        Map<String, Object> paramMap = new HashMap<>(16);
        paramMap.put("pageNo", String.valueOf(pageNo));
        paramMap.put("pageSize", String.valueOf(pageSize));
        new NetModel().doGet(url, paramMap, new NetModel.NetResultListener() {
            @Override
            public void onSuccess(JSONObject rs) {
                // The views are null once the fragment has been destroyed before the response came
                // back, so nothing is touched.
                if (smartRefreshLayout == null) {
                    return;
                }
                onRefreshDataCallBack(rs);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);

                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                if (smartRefreshLayout == null) {
                    return;
                }
                // Only the two network error codes bring up the error page. Any other code just
                // stops the refresh animation and leaves the current list on screen.
                if (errorCode == HttpUrlConnectUtil.NETWORK_ERROR_CODE || errorCode == HttpUrlConnectUtil.BAD_NETWORK_ERROR_CODE) {
                    //网络错误页面
                    errorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
                smartRefreshLayout.finishRefresh();
            }
        });
    }



    /**
     * Same request as getDataList but for the page that onLoadmore has just moved to. A success
     * goes to onLoadMoreDataCallBack and ends the load-more animation.
     */
    private void loadMoreDate() {
        String url = mUrl.startsWith("http") ? mUrl : SolviRoApi.ANDROID_REQUEST_URL + mUrl;
        Map<String, Object> paramMap = new HashMap<>(16);
        paramMap.put("pageNo", String.valueOf(pageNo));
        paramMap.put("pageSize", String.valueOf(pageSize));
        new NetModel().doGet(url, paramMap, new NetModel.NetResultListener() {
            @Override
            public void onSuccess(JSONObject rs) {
                if (smartRefreshLayout == null) {
                    return;
                }
                onLoadMoreDataCallBack(rs);

                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                if (smartRefreshLayout == null) {
                    return;
                }
                pageNo -= 1;
                // A network failure while loading more also shows the full error page, and
                // retrying from it reloads from page 1.
                if (errorCode == HttpUrlConnectUtil.NETWORK_ERROR_CODE || errorCode == HttpUrlConnectUtil.BAD_NETWORK_ERROR_CODE) {
                    //网络错误页面
                    errorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
                smartRefreshLayout.finishLoadmore();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null, which is what the pending request callbacks test
        // for.
        unbinder.unbind();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always starts over from the first page, and the subclass's refresh callback
        // replaces the list.
        pageNo = 1;
        getDataList();
    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // pageNo is raised before the request and is lowered again if the request fails, so a retry
        // asks for the same page.
        pageNo += 1;
        loadMoreDate();
    }
}
