/*
 * Shows one page of a user's follow or fans list, with paging, pull-to-refresh and a follow toggle
 * on each row. The currentPosition argument goes to the presenter and to the adapter and also
 * picks the empty notice. The first load waits until the page is both created and visible:
 * onCreateView sets isCreated, and loadData runs from initData if the user-visible hint is already
 * set, or later from setUserVisibleHint. loadData clears isCreated, so later visibility changes
 * don't reload. Follow toggles go to the network directly through changeFollow and, on success,
 * start a refresh that reloads the list through the presenter.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.adapter.FollowFansAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.callback.RequestCallback;
import com.solviro.reader.mvp.icontract.IFollowContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.presenter.FollowPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ParseJSON;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshFooter;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.constant.RefreshState;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 关注和粉丝
 */
public class FollowFansFragment extends BaseFragment implements IFollowContact.IFollowView {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    @BindView(R.id.book_fans_loading_view)
    View book_fans_loading_view;
    @BindView(R.id.empty_follow)
    View empty_follow;
    @BindView(R.id.error_follow)
    View error_follow;
    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    FollowFansAdapter followFansAdapter;

    private Unbinder unbinder;
    FollowPresenter followPresenter;
    /**
     * Read from the arguments in initData and passed to both the presenter and the adapter, so
     * they agree on which list this page shows.
     */
    private int currentPagePosition;
    public boolean isChangeFollow;
    /**
     * True from onCreateView until the first load starts, and again after a tap on the error view;
     * loadData acts only while it is true.
     */
    public boolean isCreated;      //是否加载 默认不加载

    /**
     * Shared by every changeFollow call and cleared each time, so it only ever holds one request's
     * values.
     */
    private HashMap<String, Object> params = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.follow_fans_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Set before initData, whose loadData call depends on it.
        isCreated = true;
        initView();
        initData();
        return view;
    }

    private void initData() {
        followPresenter = (FollowPresenter) PresenterFactory.createPresenter(EnumPresenterType.FOLLOWFANSPRESENTER);
        // The arguments are read without a null check, so currentPosition and clickUserId must be
        // supplied.
        currentPagePosition  = getArguments().getInt("currentPosition");
        text_empty_notice.setText(currentPagePosition == 0 ? "没有关注记录" : "没有粉丝记录");
        if (followPresenter != null) {
            followPresenter.attachView(this);
            followPresenter.setCurrentPagePosition(currentPagePosition);
            followPresenter.setCurrentClickUserId(getArguments().getInt("clickUserId"));
        }
        List<JSONObject> jsonObjectList = new ArrayList<>();
        followFansAdapter = new FollowFansAdapter(jsonObjectList);
        followFansAdapter.setCurrentPagePosition(currentPagePosition);
        // Paging goes through the presenter. isFollowCallBack is set true here and when a row's
        // follow button is tapped; changeFollow sets it false just before its request.
        followFansAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                followPresenter.tryToLoadMore();
                followFansAdapter.isFollowCallBack = true;
            }
        }, recycler_view);

        // A row reports its follow state and the user id, and changeFollow sends the request.
        followFansAdapter.addFollowListener(new FollowFansAdapter.onFollowListener() {
            @Override
            public void onFollow(boolean isFollow, int userId) {
                followFansAdapter.isFollowCallBack = true;
                changeFollow(isFollow, userId);
            }
        });
        recycler_view.setAdapter(followFansAdapter);
        // setUserVisibleHint may already have fired before isCreated was set, when loadData did
        // nothing, so a page that is visible on creation starts its first load here.
        if (getUserVisibleHint()) {
            loadData();
        }

    }


    /**
     * When offline, or when the id is the logged-in user's own, it only shows a toast. Otherwise
     * isConcern is sent as the opposite of isFollow, so a row reporting true sends "false"; the
     * list is refreshed only when the reply's code is 0.
     */
    final void changeFollow(boolean isFollow, int userId){
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            SolviRoToast.showToast("请检查网络连接");
            return;
        }
        if(ConfigService.getIntValue("userId") == userId){
            SolviRoToast.showToast("请关注非本人用户");
            return;
        }
        params.clear();
        params.put("concernId",String.valueOf(userId));
        params.put("isConcern",String.valueOf(!isFollow));
        // Shown before the request and hidden in onFinish; showing is skipped if a refresh is
        // already running.
        setLoadingViewVisibility(View.VISIBLE);
        followFansAdapter.isFollowCallBack = false;
        new NetModel().doGet("/set/concern", params, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // The reply can arrive after onDestroyView has unbound the views; a null loading
                // view means the screen is gone, so nothing is touched.
                if (book_fans_loading_view == null) {
                    return;
                }
                setLoadingViewVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                // autoRefresh starts pull-to-refresh, whose onRefresh reloads through
                // followPresenter.loadData(false); the null check covers a reply that arrives
                // after the views are gone.
                if (ParseJSON.getInt(jsonObject, "code") == 0 && smartRefreshLayout != null) {
                    smartRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onError(int resultCode, String msg) {
                SolviRoToast.showToast("请检查网络连接");
            }
        });
    }

    final void loadData(){
        // Works only while isCreated is set and a presenter exists. Offline, the error view
        // replaces the list and isCreated stays true, so the next visibility change or error tap
        // retries. Online, isCreated is cleared before the presenter is called, so later
        // visibility changes don't repeat the load.
        if (isCreated && followPresenter != null) {
            if (!ReaderApplication.getInstance().isNetworkConnected()) {
                error_follow.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
                return;
            }
            error_follow.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            isCreated = false;
            error_follow.setVisibility(View.GONE);
            followPresenter.loadData(false);
        }

    }
    private void initView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));

        MaterialHeader header = (MaterialHeader) smartRefreshLayout.getRefreshHeader();
        if (header != null) {
            header.setColorSchemeColors(0xffaa66cc, 0xff00ddff, 0xffffbb33, 0xffff4444);
        }
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, final float percent, int offset, int headerHeight, int extendHeight) {
            }
            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadmoreReleased(RefreshLayout refreshLayout, int footerHeight, int extendHeight) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Unlike loadData, a refresh skips both the network check and the isCreated gate.
                followPresenter.loadData(false);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }

    @OnClick(R.id.error_follow)
    public void setNetErrorClick() {
        isCreated = true;
        loadData();
    }
    @Override
    public void setLoadingViewVisibility(int visibility) {
        // Showing is skipped while pull-to-refresh is running, so its spinner is the only
        // indicator; hiding is always applied.
        if(visibility == View.VISIBLE && smartRefreshLayout.isRefreshing()){
            return;
        }
        book_fans_loading_view.setVisibility(visibility);

    }

    @Override
    public void upDataEmptyView(boolean show) {
        empty_follow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindAdapter(List<JSONObject> jsonObjectList, boolean isMore) {
        // With isMore and a non-null list, the rows are appended and the empty view is left as it
        // is. Otherwise the list replaces the data, and a null or empty list shows the empty view.
        smartRefreshLayout.finishRefresh();
        followFansAdapter.loadMoreComplete();
        if (jsonObjectList != null && isMore) {
            followFansAdapter.addData(jsonObjectList);
            return;
        }

        if (jsonObjectList == null || jsonObjectList.size() == 0) {
            followFansAdapter.setNewData(jsonObjectList);
            upDataEmptyView(true);
        }else {
            followFansAdapter.setNewData(jsonObjectList);
            upDataEmptyView(false);
        }

    }

    @Override
    public void noHasMore() {
        followFansAdapter.loadMoreComplete();
        followFansAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        followFansAdapter.loadMoreFail();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared so that a visibility change after the views are gone doesn't run loadData on
        // unbound fields.
        isCreated = false;

        if (followPresenter != null) {
            followPresenter.detachView();
        }
    }
}
