/*
 * Base for fragments that show a pull-to-refresh list filled by a presenter. onCreateView inflates
 * the layout, binds views and wires the refresh header, the RecyclerView, the header/footer
 * wrapper and the load-more footer. onActivityCreated then creates and attaches the presenter and
 * runs the subclass's initData and initClick. Every load goes through canLoadData as FIRSTLOAD
 * (visibility or error-view tap), REFRESH (pull) or ADD (load-more or footer retry). It is gated
 * by isInit, network state, user visibility and isLoadData, and the presenter reports back through
 * the upData* methods.
 */
package com.solviro.reader.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.icontract.IBaseFragmentContact;
import com.solviro.reader.mvp.model.FragmentPageModel;
import com.solviro.reader.mvp.model.ModelObserver;
import com.solviro.reader.mvp.recycler.RecyclerViewHeaderFooterHelper;
import com.solviro.reader.mvp.recycler.footer.IFooter;
import com.solviro.reader.mvp.recycler.footer.LemonFooterView;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshFooter;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.constant.RefreshState;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnMultiPurposeListener;

public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment  implements IBaseFragmentContact.IFragmentBaseView {

    /**
     * Null until onActivityCreated; loadData, setUrl and onDestroy skip their work while it is
     * null.
     */
    protected P  presenter;
    protected Context context;
    /**
     * Built in initView and wrapped by the header/footer helper, so the RecyclerView's adapter is
     * the wrapper, not this object.
     */
    public BaseAdapter baseRecyclerViewAdapter;
    @BindView(R.id.recycler_view)
    public RecyclerView  recyclerView ;
    private RecyclerViewHeaderFooterHelper recyclerViewHeaderFooterHelper;
    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.empty_view)
    View baseEmptyView;
    @BindView(R.id.loading_view)
    View baseLoadingView;
    @BindView(R.id.net_error_view)
    View net_error_view;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    /**
     * True from onViewCreated until onDestroyView; canLoadData returns early outside that span.
     */
    private boolean isInit;
    boolean isLoadData;//数据是否已经加载
    private Unbinder unbinder;
    /**
     * Created in initView, but attached to the list only when load-more starts or a load fails.
     */
    IFooter footerView;
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, since the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container,false);
        // Binding has to come before initView, which reads smartRefreshLayout; the unbinder is
        // kept for onDestroyView.
        unbinder= ButterKnife.bind(this,rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // The cast assumes any header is a MaterialHeader; a missing header is only skipped by the
        // null check.
        MaterialHeader mRefreshHeader = (MaterialHeader)smartRefreshLayout.getRefreshHeader();

        if(mRefreshHeader!= null) {
            mRefreshHeader.setColorSchemeColors(0xffaa66cc, 0xff00ddff, 0xffffbb33, 0xffff4444);
        }
        //是否在刷新的时候禁止列表的操作
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        //是否在刷新的时候改变列表的上移或下移
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setEnableOverScrollBounce(false);


        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Forces the list width to the screen width in pixels, and requestLayout applies the new
        // size.
        recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels ;
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);
        // A null animator turns off item change animations.
        recyclerView.setItemAnimator(null);
        // The private pool keeps up to 10 recycled views, but only for view type 0; other types
        // keep the default limit.
        RecyclerView.RecycledViewPool  recycledViewPool = new RecyclerView.RecycledViewPool();
        //*******************RecyclerView优化（缓存）*******************
        recycledViewPool.setMaxRecycledViews(0,10);//每个ViewType可以缓存的最大的View数量
        recyclerView.setRecycledViewPool(recycledViewPool);

        recyclerView.setLayoutManager(getLayoutManager());
        baseRecyclerViewAdapter = buildAdapter();
        // When the wrapper's load-more trigger fires, it requests an ADD load.
        recyclerViewHeaderFooterHelper = new RecyclerViewHeaderFooterHelper(baseRecyclerViewAdapter,new RecyclerViewHeaderFooterHelper.OnGetMoreListener() {
            @Override
            public void loadMore() {
                canLoadData(ModelObserver.Operate.ADD);
            }
        });

        // The wrapper becomes the adapter so that footer rows can be shown around the subclass's
        // items.
        recyclerView.setAdapter(recyclerViewHeaderFooterHelper.getWrapperAdapter());
        // Only onRefresh acts; onLoadmore is empty, so paging comes from the wrapper, not from the
        // refresh layout.
        smartRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int height, int maxDragHeight) {
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int height, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int height, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int height, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int height, int maxDragHeight) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int height, int maxDragHeight) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                canLoadData(ModelObserver.Operate.REFRESH);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });

        // The footer needs RecyclerView layout params to sit in the list; it spans the full width.
        footerView = new LemonFooterView(recyclerView.getContext());
        footerView.getView().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        footerView.setOnRetryClickLisetner(new IFooter.OnRetryClickListener() {
            @Override
            public void onRetryClickListner() {
                // A retry tap on the failed footer requests the next page again.
                canLoadData(ModelObserver.Operate.ADD);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created after onViewCreated has run; a load dispatched before this
        // finds it null and does nothing, though canLoadData still marks isLoadData.
        presenter = getPresenter();
        presenter.attachView(this);
        initData();
        initClick();
    }

    protected abstract void initClick();   //设置各种点击事件

    @Override
    public void upDataLoadingView(boolean isLoading, ModelObserver.Operate opt,boolean hasMore) {
        // For ADD with isLoading true and no pull refresh, the footer gets its loading layout and
        // is attached. For FIRSTLOAD the overlay follows isLoading instead.
        if(opt==ModelObserver.Operate.ADD){
            footerView.setFooterLoadingLayout();
        }
        // Any finished load with no more pages switches the footer to its end layout, whatever the
        // operation.
        if(!isLoading&&hasMore==false){ //加载结束且没有更多时显示已加载全部
            footerView.setFooterEndLoadingLayout();
        }
        // The full-screen loading view is used only when neither a pull refresh nor a load-more is
        // running.
        if(smartRefreshLayout.isRefreshing()==false&&opt!=ModelObserver.Operate.ADD){ //非下拉刷新且不为加载更多的情况下展示加载中的样式
            setLoadingViewVisibility(isLoading?View.VISIBLE:View.GONE);
        }else if(smartRefreshLayout.isRefreshing()==false&&opt==ModelObserver.Operate.ADD){ //加载更多的加载中样式
            recyclerViewHeaderFooterHelper.setFooter(footerView.getView());
        }
    }

    @Override
    public  void setLoadingViewVisibility(int visibility){
        baseLoadingView.setVisibility(visibility);
    }

    @Override
    public void upDataLoadingError() {
        // The failure layout carries the retry listener set in initView, and finishRefresh stops a
        // running pull refresh.
        footerView.setFooterLoadingFailLayout();
        recyclerViewHeaderFooterHelper.setFooter(footerView.getView());
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void upDataNetErrorView(int isShow) {
        net_error_view.setVisibility(isShow);
    }

    @Override
    public void upDataEmptyView(boolean showEmpty,ModelObserver.Operate pos) {
        // The empty view is never shown for ADD, so an empty next page does not cover the rows
        // already loaded.
        baseEmptyView.setVisibility(showEmpty&&pos!= ModelObserver.Operate.ADD?View.VISIBLE:View.GONE);
    }

    public void setEmptyMessage(String notice){
        text_empty_notice.setText(notice);
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        isInit = true;
        // Posted so the check runs after the current message; if the fragment is already visible
        // but nothing has loaded, calling setUserVisibleHint(true) again starts the first load.
        view.post(new Runnable() {
            @Override
            public void run() {
                if(getUserVisibleHint() &&!isLoadData)  BaseMvpFragment.this.setUserVisibleHint(true);
            }
        });
    }

    @OnClick({R.id.net_error_view})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.net_error_view:
                 // Clearing the flag is needed, or canLoadData would drop this FIRSTLOAD.
                 isLoadData = false;
                 canLoadData(ModelObserver.Operate.FIRSTLOAD);
                 break;
        }
    }

    protected int getLayoutId() {  //页面布局
        return R.layout.base_mvp_fragment;
    }
    abstract protected void initData();  //初始化数据
    abstract protected P getPresenter(); //获取Presenter
    abstract public BaseAdapter buildAdapter();    //获取adapter
    abstract public RecyclerView.LayoutManager getLayoutManager();

    /**
     * Once a load has started, isLoadData stays true and blocks every later first load, but not refresh or load-more.
     * It is reset only by the error-view click or by onDestroyView. All of this is ignored until
     * onViewCreated has run.
     */
    final void canLoadData(ModelObserver.Operate opt) {
        if(!isInit)  return;
        // The network check runs before the visibility check, so an offline FIRSTLOAD shows the
        // error view even for a fragment that is not visible.
        if(!checkNetWorkEnable(opt)) return;

        // FIRSTLOAD runs only while isLoadData is false; REFRESH and ADD run whenever the fragment
        // is visible.
        if(getUserVisibleHint()  && (opt != ModelObserver.Operate.FIRSTLOAD || !isLoadData)) {
            loadData(opt);
            // Set even when the presenter is null and nothing was sent.
            isLoadData = true;
        }
    }

    private boolean checkNetWorkEnable(ModelObserver.Operate opt){
        if(!ReaderApplication.getInstance().isNetworkConnected())  {
            // Offline REFRESH toasts and ends the spinner only after an earlier load; a REFRESH
            // before any load does neither.
            if(opt== ModelObserver.Operate.FIRSTLOAD) upDataNetErrorView( View.VISIBLE);
            if ((opt== ModelObserver.Operate.REFRESH && isLoadData) ||  opt== ModelObserver.Operate.ADD) {
                smartRefreshLayout.finishRefresh();
                SolviRoToast.showToast("请检查网络连接！");
            }
            return false;
        }
        return  true;
    }

    private void loadData(ModelObserver.Operate opt) {
        if(presenter != null) {
            presenter.loadData(opt);
        }
    }

    /**
     * Before onActivityCreated the presenter is null and the URL is dropped; the presenter's model
     * is cast to FragmentPageModel for the adapter.
     */
    public void setUrl(String url) {
        if(null != presenter) {
            presenter.setUrl(url);
            baseRecyclerViewAdapter.setFragmentPageModel((FragmentPageModel) presenter.model);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every hint change, to true or false, goes through canLoadData, which loads only while
        // the hint is true.
        canLoadData(ModelObserver.Operate.FIRSTLOAD);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, so no view code may run after this.
        if(unbinder!=null) unbinder.unbind();
        isInit = false;
        // Reset so a recreated view runs its first load again.
        isLoadData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached only here, not in onDestroyView, so the presenter stays attached while the view
        // is recreated.
        if(presenter != null) {
            presenter.detachView();
        }
    }
}
