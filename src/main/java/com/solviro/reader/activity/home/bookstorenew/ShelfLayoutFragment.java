/*
 * Shows a recommendation page as a vlayout RecyclerView built from shelves that the server returns
 * for the content id in the fragment arguments. On the first visible resume or visibility change
 * after the view is created, showData requests the shelf list; refreshListView then rebuilds
 * shelfList and createPage turns it into one DelegateAdapter. When the last shelf has layoutType
 * "url" and an entry with shelfType "apk", its url is paged through getRecommendList, and the
 * books are appended to that last shelf as the user loads more. Pull-to-refresh repeats the whole
 * reload. The click callbacks from the shelf views open books, web pages, lists and other screens.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookclassify.BookClassifyDetialActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.finished.FinishedClassifyActivity;
import com.solviro.reader.activity.home.finished.FinishedSearchActivity;
import com.solviro.reader.activity.home.free.LimitFreeActivity;
import com.solviro.reader.activity.home.rank.RankActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter1;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐页面的主Fragment
 */
public class ShelfLayoutFragment extends BaseFragment implements
        OnShelfViewClickListener , ErrorView.IErrorViewListener, OnRefreshListener  {

    /**
     * 书架列表
     * */
    public List<BaseShelf>  shelfList = new ArrayList<>();

    /**
     * url is rebuilt from contentId on every reload, so the value copied from urlTemp in showData
     * is replaced before the request is sent.
     */
    protected String url, urlTemp;
    /**
     * Read from the "recommend_show_select" argument. When true, parseShelfListFromResult adds the
     * local four-button shelf.
     */
    protected boolean isRecommend;

    protected RecyclerView  recyclerView;
    protected DelegateAdapter delegateAdapter;
    protected ViewAdapterCreatorNew viewAdapterCreator;

    /**
     * Set once the views exist and cleared by the first showData. This makes the automatic load
     * run only once per created view and never before onCreateView.
     */
    private boolean isInit;
    private boolean isAddSearch = false;
    protected SmartRefreshLayout smartRefreshLayout;


    /**
     * Recreated empty on every onResume by initShelfType.
     */
    public List<ViewAdapterCreatorNew.EnumShelfLayoutType> shelfTypeList;

    public static ShelfLayoutFragment newInstance(Bundle bundle) {
        ShelfLayoutFragment fragment = new ShelfLayoutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public ShelfLayoutFragment() {
        super();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.home_recommend_recyclerview, container, false);

        smartRefreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.refreshable_view);
        // Load-more stays off until a recommendation page reports haveNextPage, so a page without
        // a paged shelf never triggers loadMoreData.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreData();
                    }
                }, 10);
            }
        });

        setLoadingView(rootView);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        isInit = true;

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_home);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps on recycled holders per view type: types 0 to 4 keep 10, types 21 to 25 keep 8, and
        // the other listed types keep 1. The same pool is handed to ViewAdapterCreatorNew below.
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
        viewPool.setMaxRecycledViews(26, 1);
        viewPool.setMaxRecycledViews(42, 1);
        viewPool.setMaxRecycledViews(43, 1);
        viewPool.setMaxRecycledViews(99, 1);

        viewPool.setMaxRecycledViews(21, 8);
        viewPool.setMaxRecycledViews(22, 8);
        viewPool.setMaxRecycledViews(23, 8);
        viewPool.setMaxRecycledViews(24, 8);
        viewPool.setMaxRecycledViews(25, 8);

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        viewAdapterCreator = new ViewAdapterCreatorNew(getActivity(), this, viewPool);
        // getArguments must be non-null, which newInstance ensures. A missing key gives contentId
        // 0 or isRecommend false, the Bundle defaults.
        Bundle arbment = getArguments();
        contentId = arbment.getInt("recommend_content_id");
        isRecommend = arbment.getBoolean("recommend_show_select");
        return rootView;
    }

    public void initShelfType(){
        shelfTypeList = new ArrayList<>();
    }


    @Override
    public void onResume() {
        super.onResume();
        initShelfType();
        if(getUserVisibleHint()){
            showData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            showData();
        }
    }

    /**
     * Copies urlTemp, shows the loading view and starts the shelf request, but only while isInit
     * is set. Later calls do nothing until the view is created again.
     */
    protected void showData(){
        if(isInit){
            url = urlTemp;
            loading();
            reloadDataFromNet();
            isInit = false;
        }
    }

    private int contentId;
    /**
     * Every reload builds the url from contentId and sends no query parameters. Success and
     * failure both end in refreshListView, so the loading and refresh indicators are always
     * cleared.
     */
    final void reloadDataFromNet() {

        url = SolviRoApi.ANDROID_URL_RECOMMENT_SHELF_FRAGMENT + contentId;
        NetModel model = new NetModel();

        Map<String, Object> parms = new HashMap<String, Object>(16);
        model.doGet(url, parms, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                refreshListView(obj);
            }
            @Override
            public void onFail(String errorCode) {
                LogUtil.logd("ShelfLayoutFragment", errorCode);
                // Passing null sends the failure through the same cleanup as a success, with no
                // shelf data.
                refreshListView(null);
            }
        });
    }


    /**
     * 这里用于刷新书架列表
     *
     * @param jobj
     * @return 是否刷新书架列表成功，成功显示列表，否则显示错误视图
     */
    public boolean refreshListView(JSONObject jobj) {
        if (null != loadingView) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        boolean result = false;

        // Either success marker is accepted: code "sys-200" or status 1. If neither matches,
        // shelfList and the adapters keep their previous contents and only the error view is
        // shown.
        if ("sys-200".equals(JsonUtil.getString(jobj, "code")) || 1 == JsonUtil.getInt(jobj,  "status")) {
            result = true;

            JSONArray jsonArray = JsonUtil.getJSONArray(jobj, "result");
            // Cleared first so that a pull-to-refresh replaces the shelves instead of adding to
            // them.
            shelfList.clear();
            createPage(jsonArray);

            recyclerView.setVisibility(View.VISIBLE);
        }

        if (null != errorView) {
            errorView.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
        }
        return result;
    }

    /***
     * 这里生成页面
     *
     * @param result
     */
    protected void createPage(JSONArray result) {
        parseShelfListFromResult(result);
        // All sub-adapters are rebuilt from the full shelfList each time, so a reload discards any
        // recommendation pages already appended.
        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList));
        delegateAdapter.notifyDataSetChanged();

        // An empty shelfList stops here. Only a trailing shelf whose layoutType is "url" goes on
        // to load the paged recommendation list.
        if (shelfList.isEmpty()) {
            return;
        }
        BaseShelf shelf1 = shelfList.get(shelfList.size() - 1);
        if (null == shelf1.layoutType || !shelf1.layoutType.equals("url"))
            return;


        JSONArray shelfDataArray = shelf1.list;
        if (null == shelfDataArray) {
            return;
        }

        // Only the first entry whose shelfType is "apk" is used. It resets paging to page 1 and
        // loads it at once. With no such entry, no recommendation list is requested and load-more
        // stays off.
        for (int i = 0; i < shelfDataArray.length(); i++) {
            JSONObject obj = JsonUtil.getJSONObject(shelfDataArray, i);
            String shelfType = JsonUtil.getString(obj, "shelfType");
            if(shelfType.equals("apk")){
                recommendUrl = JsonUtil.getString(obj, "url");
                recommendPage = 1;
                getRecommendList();
                break;
            }
        }
    }

    /***
     *
     * 这里将返回的json数据解析实为数据对象进行存储
     * */
    public void parseShelfListFromResult(JSONArray result){
        // Each non-null JSON object becomes a BaseShelf, kept in server order. Entries that
        // JsonUtil does not return as objects are skipped.
        for (int i = 0, size = result.length(); i < size; ++i) {
            JSONObject ob = JsonUtil.getJSONObject(result, i);
            BaseShelf shelf = null;
            if (ob != null) {
                shelf = new BaseShelf(ob);
            }
            if (shelf != null) {
                // Both layout_11 and layout_12 are drawn as layout_3, and layout_12 also sets
                // rank. Because the id is rewritten first, a remapped shelf never matches the
                // layout_7 check.
                if (shelf.sLayoutId.equals("layout_11")) {
                    shelf.sLayoutId = "layout_3";
                }
                if (shelf.sLayoutId.equals("layout_12")) { //排行榜
                    shelf.sLayoutId = "layout_3";
                    shelf.rank = true;
                }

                if (shelf.sLayoutId.equals("layout_7")) {
                    groupShelf(shelf);
                }
                shelfList.add(shelf);
            }
        }
        // The local four-button shelf goes at index 1, just after the first server shelf, or at
        // index 0 when no server shelf was parsed.
        if(isRecommend){
            BaseShelf shelf = new BaseShelf();
            shelf.sLayoutId = "local_1";
            shelf.shelfId = "fourButtonLayout";
            // Example: parsed shelves A, B, C become A, four-button, B, C. With none parsed, the
            // list holds only the four-button shelf.
            shelfList.add(Math.min(1, shelfList.size()), shelf);
        }
    }

    private void groupShelf(BaseShelf shelf1){
    }

    //加载更多回调
    private void loadMoreData() {
        // Offline, the load-more spinner is stopped after 100 ms and recommendPage is left
        // unchanged, so the next attempt asks for the same page.
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            getRecommendList();
        } else {
            smartRefreshLayout.finishLoadmore(100);
        }
    }

    /**
     * 推荐列表接口url
     * */
    String recommendUrl ;

    /**
     * 推荐接口每一页的个数
     * */
    private int recommendSize = 10;
    /**
     * Next page to request. createPage resets it to 1, and only a successful response increments
     * it.
     */
    int recommendPage = 1;

    /***
     *
     * 请求推荐列表网络数据
     * */
    final void getRecommendList() {
        Map<String, Object> parms = new HashMap<String, Object>(16);
        // Both values are sent as strings. For example, after two successful loads the request
        // carries pageNo "3" and pageSize "10".
        parms.put("pageNo", String.valueOf(recommendPage));
        parms.put("pageSize", String.valueOf(recommendSize));

        NetModel model = new NetModel();
        model.doGet(recommendUrl, parms, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadmore();
                }
                JSONObject data = JsonUtil.getJSONObject(obj, "data");
                JSONObject recommendData = JsonUtil.getJSONObject(data, "rf");
                JSONArray bookArray = JsonUtil.getJSONArray(recommendData, "items");

                boolean pagingModel = JsonUtil.getBoolean(recommendData,"haveNextPage");
                // Load-more is switched on or off after each page, following the server's
                // haveNextPage flag.
                smartRefreshLayout.setEnableLoadmore(pagingModel);

                // The books go into the trailing shelf, the one createPage read recommendUrl from.
                final BaseShelf shelf = shelfList.get(shelfList.size() - 1);
                if(recommendPage == 1){
                    // Page 1 replaces that shelf's list, including the entry that held the url.
                    // Later pages are appended to it in response order.
                    shelf.list = bookArray;
                }else{
                    for(int i = 0; i < bookArray.length(); i++){
                        JSONObject JsonBook = JsonUtil.getJSONObject(bookArray, i);
                        shelf.list.put(JsonBook);
                    }
                }
                // Incremented only on success, so a failed page is requested again on the next
                // load-more.
                recommendPage++;

                // Only the last sub-adapter is updated, through setData, and only when it is a
                // ViewAdapter1. The other adapters are not rebuilt.
                DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(delegateAdapter.getAdaptersCount() - 1);
                if(adapter instanceof ViewAdapter1){
                    ((ViewAdapter1) adapter).setData(shelf);
                }

            }

            @Override
            public void onFail(String errorCode) {
                LogUtil.logd("ShelfLayoutFragment", errorCode);
                // A failure stops the spinner and leaves recommendPage and the shelf data
                // unchanged.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void clickRefresh() {
    }

    /**
     * 下拉刷新的回调
     * */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Offline, the pull is ended after 100 ms and the current shelves stay on screen. Online,
        // the full reload runs 10 ms later.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smartRefreshLayout.finishRefresh();
                }
            }, 100);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadDataFromNet();
                    loading();
                }
            }, 10);
        }
    }

    /**
     * 由View回调给Activity fragment跳转
     * */
    @Override
    public void onBookViewItemClick(Book book) {
        // shelfType must be non-null because it is the receiver of each equals call. Types other
        // than the four handled here are ignored.
        if (book == null) {
            return;
        }
        //1.书本
        if (book.shelfType.equals("book")) {
            openBook(book);
            return;
        }
        //2.网页
        if (book.shelfType.equals("webPage")) {
            // webUrl is appended to WEB_SERVER_DOMAIN, so it is expected to be a path on that
            // domain, not a full URL.
            ActivityUtils.showWeb(getActivity(), SolviRoApi.WEB_SERVER_DOMAIN + book.webUrl, "");
            return ;
        }
        //3.签到
        if (book.shelfType.equals("sign")) {
            ActivityUtils.goSignIndexActivity(getActivity());
        }
        //4.更多
        if (book.shelfType.equals("sortPage")) {
            // For sortPage, book.url supplies the shelf id and book.content the title. The extras
            // match those sent by onMoreViewClick.
            String title = book.content;
            String bookListUrl = "/client/recomment/page/shelf?shelfId=" + book.url;
            Intent intent = new Intent(getActivity(),BookMoreActivity.class);
            intent.putExtra("bookListUrl", bookListUrl);
            intent.putExtra("title", title);
            intent.putExtra("showTop", true);
            startActivity(intent);
        }
    }

    @Override
    public void onFinishedTopClick(int index) {
        switch (index) {
            case 0:
                // isAdded is checked so that getActivity returns an attached activity. Indices
                // other than 0 and 1 do nothing.
                if (ShelfLayoutFragment.this.isAdded()) {
                    FinishedSearchActivity.start(getActivity());
                }
                break;
            case 1:
                if (ShelfLayoutFragment.this.isAdded()) {
                    FinishedClassifyActivity.start(getActivity());
                }
                break;
        }
    }

    @Override
    public void onRecommendMoreClick(int index) {
        // Indices 0 to 7 each open one screen. Any other index is ignored.
        if (!isAdded()) {
            return;
        }
        switch (index) {
            case 0:
                Intent limitfree = new Intent(getActivity(), LimitFreeActivity.class);
                startActivity(limitfree);
                break;
            case 1:
                Intent rank = new Intent(getActivity(), RankActivity.class);
                startActivity(rank);
                break;
            case 2:
                Intent hotkeywords = new Intent(getActivity(), BookListActivity.class);
                String bookListUrl = "/rank/16";
                String title = "短篇热销榜";
                hotkeywords.putExtra("bookListUrl", bookListUrl);
                hotkeywords.putExtra("title", title);
                hotkeywords.putExtra("showTop", true);
                startActivity(hotkeywords);
                break;
            case 3:
                Intent sort = new Intent(getActivity(), BookClassifyDetialActivity.class);
                sort.putExtra("sortName", "书库");
                startActivity(sort);
                break;
            case 4:
                // Cases 4 and 5 open the shelf-layout screen with a fixed title and the given
                // numeric id.
                ActivityUtils.goShelfLayoutActivity(getActivity(), "完本", 42);
                break;
            case 5:
                ActivityUtils.goShelfLayoutActivity(getActivity(), "推荐", 45);
                break;
            case 6:
                ActivityUtils.goMonthlyActivity(getActivity());
                break;
            case 7:
                ActivityUtils.goHistorySubjectActivity(getActivity());
                break;
        }
    }



    @Override
    public void onMoreViewClick(BaseShelf shelf) {
        if (!isAdded()) {
            return;
        }
        String title = shelf.shelfName;
        // The more-list path is built from shelfId. moreUrl is not passed on.
        String bookListUrl = "/client/recomment/page/shelf?shelfId=" + shelf.shelfId;
        Intent intent = new Intent(getActivity(),BookMoreActivity.class);
        intent.putExtra("bookListUrl", bookListUrl);
        intent.putExtra("title", title);
        intent.putExtra("showTop", true);
        startActivity(intent);
    }

    @Override
    public void onOpenWebViewClick(String url) {
        showWeb(url);
    }

    @Override
    public void onDowLoadApkViewClick(String url) {
        downLoadApk(url);
    }

    /**
     * Passes a null title, so no title extra is added to the intent.
     */
    public void showWeb(String newWebUrl) {
        showWeb(newWebUrl, null);
    }

    public void showWeb(String newWebUrl, String titleText) {
        if (!isAdded()) {
            return;
        }
        // The page opens in LotteryActivity through the "loadUrl" extra. A title is added only
        // when StringUtil.strNotNull accepts it.
        Intent intent = new Intent();
        intent.putExtra("loadUrl", newWebUrl);
        if (StringUtil.strNotNull(titleText)) {
            intent.putExtra("title", titleText);
        }
        intent.setClass(getActivity(), LotteryActivity.class);
        startActivity(intent);
    }

    public void downLoadApk(String downLoadUrl) {
        // ACTION_VIEW passes the URI to whichever installed app handles it, for example a browser
        // for an http link.
        Uri uri = Uri.parse(downLoadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void openBook(Book book) {
        // Reads the channel from the "key_detail_page" argument. Bundle.getString returns null
        // when the key is absent, and that null is passed on.
        String fromChannel = this.getArguments().getString(
                "key_detail_page");
        ActivityUtils.openBook(getActivity(), book.bookId, fromChannel, book.shelfName, book.position);
    }
}
