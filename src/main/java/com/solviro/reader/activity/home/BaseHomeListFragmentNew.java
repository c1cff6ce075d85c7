/*
 * Shows a pull-to-refresh home page of shelves, loaded once from a URL and rebuilt from the JSON
 * response into adapters for a vlayout DelegateAdapter. setUrl only stages the address; the first
 * showData after onCreateView copies it into url, shows loading and asks BaseHomeListPresenter to
 * fetch it. The presenter calls back loadDataSuccess, which clears shelfList, parses the "data"
 * array, builds one adapter set through ViewAdapterCreator and may cache the raw response. Shelf
 * and item clicks come back through OnShelfViewClickListener and open activities or web pages, all
 * guarded by isAdded where an Activity is needed.
 */
package com.solviro.reader.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.finished.FinishedClassifyActivity;
import com.solviro.reader.activity.home.finished.FinishedSearchActivity;
import com.solviro.reader.activity.home.free.LimitFreeActivity;
import com.solviro.reader.activity.home.rank.RankActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.mvp.basehomelist.BaseHomeListPresenter;
import com.solviro.reader.mvp.basehomelist.IBaseHomeListView;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseHomeListFragmentNew extends BaseNetListFragment implements OnShelfViewClickListener
        , IBaseHomeListView, OnRefreshListener
{

    protected static final int WHAT_SYNC_LOTTERY_LIST=-9997;
    protected static final int WHAT_SYNC_LOTTERY_LIST_CRICLE=-9996;

    BaseHomeListPresenter presenter;

    protected String url;
    protected RecyclerView recyclerView;
    public DelegateAdapter delegateAdapter;
    /**
     * Layout given to parsed shelves whose own layoutId is not recognised; initShelfType resets it
     * to Layout_1 on every resume.
     */
    public ViewAdapterCreator.EnumShelfLayoutType defaultLayoutType=ViewAdapterCreator.EnumShelfLayoutType.Layout_1;
    /**
     * Per-position layout overrides: entry i replaces the layoutId of the i-th shelf in the JSON
     * array, not the i-th item of shelfList once a search row is inserted.
     */
    public List<ViewAdapterCreator.EnumShelfLayoutType> shelfTypeList ;
    /**
     * Rebuilt from scratch on each successful load; its emptiness also decides whether an offline
     * refresh falls back to the cache.
     */
    public List<BaseShelf> shelfList = new ArrayList<>();

    protected ViewAdapterCreator viewAdapterCreator;
    /**
     * True from onCreateView until the first showData, so the page loads once per created view and
     * never before the presenter exists.
     */
    private boolean isInit;
    protected boolean isRecommend;
    private int number = 0;
    @Override
    public void  onResume() {
        super.onResume();
        // Resets the overrides before any load this resume may start, so a subclass overriding
        // initShelfType can supply its own list here.
        initShelfType();
        // A page resumed while hidden waits for setUserVisibleHint(true) instead of loading in the
        // background.
        if(getUserVisibleHint())
        {
            showData();
        }

    }
    public void initShelfType(){
        shelfTypeList=new ArrayList<>();
        defaultLayoutType=ViewAdapterCreator.EnumShelfLayoutType.Layout_1;
    }
    protected String urlTemp;
    @Override
    public String getRelUrl()
    {
        return url;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setUrl(String url) {
        // Stored apart from url so a caller can set it before the view exists; it takes effect
        // only at the next showData that runs while isInit is true.
        urlTemp = url;
    }

    private boolean isAddSearch = false;

    //设置是否显示搜索
    public void setSearchLayout(boolean isAdd){
        isAddSearch = isAdd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
    {

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.home_recommend_recyclerview, container, false);
        smartRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshable_view);

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);
        setLoadingView(v);
        errorView = (ErrorView) v.findViewById(R.id.error_view);
        errorView.setListener(this);
        isInit = true;
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_home);
        VirtualLayoutManager virtualLayoutManager=new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(virtualLayoutManager);
        //按视图类型限制回收池大小
        RecyclerView.RecycledViewPool viewPool=new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0,10);
        viewPool.setMaxRecycledViews(1,10);
        viewPool.setMaxRecycledViews(2,10);
        viewPool.setMaxRecycledViews(3,10);
        viewPool.setMaxRecycledViews(4,10);
        viewPool.setMaxRecycledViews(5,1);
        viewPool.setMaxRecycledViews(6,1);
        viewPool.setMaxRecycledViews(7,1);
        viewPool.setMaxRecycledViews(8,1);
        viewPool.setMaxRecycledViews(9,1);
        viewPool.setMaxRecycledViews(10,1);
        viewPool.setMaxRecycledViews(21,8);
        viewPool.setMaxRecycledViews(22,8);
        viewPool.setMaxRecycledViews(23,8);
        viewPool.setMaxRecycledViews(24,8);
        viewPool.setMaxRecycledViews(25,8);
        viewPool.setMaxRecycledViews(26,1);
        viewPool.setMaxRecycledViews(42,1);
        viewPool.setMaxRecycledViews(43,1);
        viewPool.setMaxRecycledViews(99,1);
        recyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        viewAdapterCreator=new ViewAdapterCreator(getActivity(),this,viewPool);
        presenter=new BaseHomeListPresenter();
        presenter.attachView(this);

        return v;
    }

    @Override
    public void clickRefresh() {
        super.clickRefresh();

    }

    public void parseShelfListFromResult(JSONArray shelfArray)
    {
        int size=shelfArray.length();
        for(int i=0;i <size;i++)
        {
            BaseShelf shelf=null;
            JSONObject shelfObject=JsonUtil.getJSONObject(shelfArray,i);
            if(shelfObject!=null){
                shelf=new BaseShelf(shelfObject);
            }
            if(shelf!=null){
                if(shelfTypeList!=null&&i<shelfTypeList.size()){
                    // Explicit override wins even over a valid layoutId sent by the server.
                    shelf.layoutId=shelfTypeList.get(i).getValue();
                }else if(ShelfViewCreator.EnumShelfLayoutType.getEnum(shelf.layoutId)==null
                        &&defaultLayoutType!=null){
                    // Fallback applies only when ShelfViewCreator cannot map the server's id and a
                    // default exists; a recognised id is kept unchanged.
                    shelf.layoutId=defaultLayoutType.getValue();
                }
                shelfList.add(shelf);
            }
        }

        // Added after parsing, so it always sits at index 0 and shifts every parsed shelf down by
        // one.
        if (isAddSearch) {// add search layout
            BaseShelf shelfMode = new BaseShelf();
            shelfMode.layoutId = 32;
            shelfList.add(0, shelfMode);
        }

    }

    protected void createPage(JSONArray shelfArray)
    {
        parseShelfListFromResult(shelfArray);
        // Replaces all adapters at once rather than appending, so callers must clear shelfList
        // first or shelves would be duplicated.
        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList,isRecommend()));
        delegateAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBookViewItemClick(Book book) {
        if (book != null) {
            if (book.shelfType.equals("book")) {
                openBook(book.bookId);
            } else if (book.shelfType.equals("webPage")) {
                String relUrl = book.webUrl;
                // Any address already starting with "http" (including https) is used as is; a
                // relative path such as "/act/1" becomes WEB_SERVER_DOMAIN + "/act/1".
                if (!relUrl.startsWith("http")) {
                    relUrl = SolviRoApi.WEB_SERVER_DOMAIN + book.webUrl;
                }
                ActivityUtils.showWeb(getActivity(), relUrl, "");
            } else if (book.shelfType.equals("sign")) {
                ActivityUtils.goSignIndexActivity(getActivity());
            }
        }

    }

    @Override
    public void onFinishedTopClick(int pos) {
        switch (pos) {
            case 0:

                // Position 0 opens search and 1 opens classification; any other position does
                // nothing.
                if(isAdded()) FinishedSearchActivity.start(getActivity());
                break;
            case 1:
                if(isAdded()) FinishedClassifyActivity.start(getActivity());
                break;
        }

    }

    @Override
    public void onRecommendMoreClick(int pos) {
        // getActivity() is needed for every Intent below, so clicks arriving after detachment are
        // dropped.
        if(!isAdded())return;
        Intent intent;
        switch (pos){
            case 0:
                startActivity(new Intent(getActivity(),LimitFreeActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(),RankActivity.class));
                break;
            case 2:
                intent=new Intent(getActivity(),BookListActivity.class);
                // Case 2 opens a fixed rank list at "/rank/16" with a fixed title and the top bar
                // shown.
                intent.putExtra("bookListUrl","/rank/16");
                intent.putExtra("title","短篇热销榜");
                intent.putExtra("showTop",true);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onMoreViewClick(BaseShelf shelf) {
        if(!isAdded())return;
        String shelfUrl=shelf.moreUrl;
        String shelfName=shelf.shelfName;

            // Branch order matters: layout 7 ignores moreUrl and builds the address from the shelf
            // id, e.g. shelfId 12 gives "/recommend/shelfs?shelfs=12"; layouts 34 and 35 go to
            // classification before moreUrl is considered.
            if(shelf.layoutId == 7){
                shelfUrl="/recommend/shelfs?shelfs=" + shelf.shelfId;
            Intent intent=new Intent(getActivity(),BookMoreActivity.class);
            intent.putExtra("bookListUrl", shelfUrl);
            intent.putExtra("title", shelfName);
            intent.putExtra("showTop", true);
            startActivity(intent);

            }else if(shelf.layoutId == 34
                    || shelf.layoutId == 35){
                FinishedClassifyActivity.start(getActivity());
            }else if(StringUtil.strNotNull(shelfUrl)){
                // Falls back to a generic "more" title when the shelf has no name.
                String title = StringUtil.strNotNull(shelfName) ? shelfName
                        : "更多";
                Intent intent = new Intent(getActivity(),
                        BookListActivity.class);
                intent.putExtra("bookListUrl",
                        shelfUrl);
                intent.putExtra("title", title);
                intent.putExtra("showTop", true);
                startActivity(intent);
            }else if ("免费新作".equals(shelfName)) {

                Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                intent.putExtra("free", "true");
                startActivity(intent);
            } else if ("VIP精品".equals(shelfName)) {
                Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                intent.putExtra("free", "false");
                startActivity(intent);
            } else if ("完本佳作".equals(shelfName)) {
                Intent intent = new Intent(getActivity(), BookLibraryActivity.class);

                intent.putExtra("finish", "true");
                startActivity(intent);
            }

    }

    @Override
    public void onOpenWebViewClick(String url) {
        showWeb(url);
    }

    @Override
    public void onDowLoadApkViewClick(String url) {
        downLoadApk(url);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager may call this before onCreateView; isInit is still false then, so showData
        // does nothing and onResume triggers the load instead.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logi(getTag(), "--->home url="+getRelUrl()+",isVisibleToUser=" + isVisibleToUser+",isInit="+isInit);
        if (isVisibleToUser) {
            showData();
        }
    }

    protected void showData(){
        // Copies the staged URL, loads once, then clears the flag; later refreshes reuse this url
        // even if setUrl is called again.
        if(isInit){
            url= urlTemp;
            LogUtil.logi(getTag(), "--->加载 home url="+getRelUrl()+", urlTemp="+urlTemp);
            loading();
            presenter.loadData(getRelUrl());
            isInit=false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches so presenter callbacks stop reaching this fragment once it is destroyed.
        presenter.detachView();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Offline: after 100 ms a toast is shown and, only if caching is on and nothing is
        // displayed yet, the cached response for the same URL is replayed through loadDataSuccess
        // as if it had just arrived.
        if(!ReaderApplication.getInstance().isNetworkConnected()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("网络错误");
                    if(isUseCache()&&shelfList.size()==0)
                    {
                        JSONObject object = StringHelper.getCacheObjectValue(getRelUrl());
                        loadDataSuccess(object);
                    }
                }
            },100);
            return;
        }
        // Online refreshes go through the presenter after a 10 ms delay, using the url captured at
        // the first load.
        handler.postDelayed(new RefreshReloadTask(this), 10);
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        if(loadingView!=null){
            loadingView.setVisibility(visibility);
        }
        if(smartRefreshLayout!=null){
            // Ends the pull-to-refresh indicator on every visibility change so it stops once a
            // load finishes, whichever way the load was started.
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void loadDataSuccess(JSONObject object) {
        boolean isLoadError = false;
        // A response counts as successful when "result" is true or "status" equals 1; anything
        // else only reveals the error view and leaves the current shelves in place.
        if (JsonUtil.getBoolean(object, "result") || 1 == JsonUtil.getInt(object,"status")) {
            JSONArray data = JsonUtil.getJSONArray(object, "data");
            // Cleared before createPage because parseShelfListFromResult appends to the list.
            shelfList.clear();
            createPage(data);
            recyclerView.setVisibility(View.VISIBLE);
            if(isUseCache()){
                // Saved under the same URL key that the offline refresh path reads back.
                StringHelper.saveCacheString(object.toString(),getRelUrl());
            }
        }else{
            isLoadError = true;
        }
        if(errorView!=null){
            // INVISIBLE rather than GONE, so the error view keeps its space in the layout when
            // hidden.
            errorView.setVisibility(isLoadError?View.VISIBLE:View.INVISIBLE);
        }
    }

    /**
     * Static class holding an explicit fragment reference; it reads presenter and url when it
     * runs, not when it is posted.
     */
    static class RefreshReloadTask implements Runnable
    {
        final BaseHomeListFragmentNew fragment;

        RefreshReloadTask(BaseHomeListFragmentNew fragmentnew)
        {
            fragment = fragmentnew;
        }

        @Override
        public void run()
        {
            fragment.presenter.loadData(fragment.getRelUrl());
        }
    }
}
