/*
 * Shows one tab of the card center as a RecyclerView with pull-to-refresh and paged load-more. All
 * fetching goes to a presenter obtained from PresenterFactory, which reports back through the view
 * callbacks (setLoadingViewVisibility, bindAdapter, noHasMore, loadMoreFail, reSetCardExplain).
 * The first load runs once the tab is both created and visible, whether that happens in
 * onCreateView or later in setUserVisibleHint. The isCreated flag lets only one such request start
 * for each view creation or retry. The loading indicator and the expiry text are delegated to the
 * host, so the fragment must be hosted by CardActivity.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.CardValidAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.icontract.ICardFragmentContact;
import com.solviro.reader.mvp.presenter.CardValidPresenter;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardFragment extends BaseFragment implements ICardFragmentContact.ICardView {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.empty_card)
    View emptyView;

    @BindView(R.id.error_card)
    View error_view;

    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;

    private CardValidAdapter cardValidAdapter;
    private Unbinder unbinder;

    CardValidPresenter cardValidPresenter;

    /**
     * True after the view is created or a retry is clicked, until a load request starts. loadData
     * clears it so later visibility changes do not repeat the request.
     */
    public boolean isCreated;

    /**
     * Tab index taken from the "currentPosition" argument. It is passed to the presenter and
     * decides whether this page updates the activity's expiry text.
     */
    int currentPagePosition;

    /**
     * Lets callbacks that arrive after detach skip the cast of getActivity() to CardActivity.
     */
    private boolean isFragmentAttach;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isFragmentAttach = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isFragmentAttach = false;
    }

    /**
     * Both helpers assume the host is a CardActivity and do nothing while the fragment is
     * detached.
     */
    private void disFragmentLoading(){
        if (isFragmentAttach && getActivity()!=null)
            ((CardActivity) getActivity()).disLoading();
    }

    private void fragmentLoading(){
        if (isFragmentAttach && getActivity()!=null)
            ((CardActivity) getActivity()).loading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        // A missing "currentPosition" key reads as 0, which is the first tab.
        currentPagePosition = arguments.getInt("currentPosition");
        isCreated = true;
        // The factory result is cast, so the CARDCENTERPRESTER type must yield a
        // CardValidPresenter. A null result leaves loadData returning early every time.
        cardValidPresenter = (CardValidPresenter) PresenterFactory.createPresenter(EnumPresenterType.CARDCENTERPRESTER);
        if (cardValidPresenter != null)
            cardValidPresenter.attachView(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
        initView();
        return view;
    }

    private void initData(){
        cardValidAdapter = new CardValidAdapter(new ArrayList<JSONObject>());
        cardValidAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks the presenter for the next page of this tab. The result comes back through
                // bindAdapter, noHasMore or loadMoreFail.
                cardValidPresenter.tryToLoadMore(currentPagePosition);
            }
        },recycler_view);
        recycler_view.setAdapter(cardValidAdapter);
        // Before the view exists, loadData returns early, so a tab that is already visible gets
        // its first load here.
        if (getUserVisibleHint())
            loadData();
    }

    private void initView(){
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh calls the presenter directly. It bypasses loadData, so it
                // ignores isCreated and does not call fragmentLoading.
                cardValidPresenter.loadData(false);
            }
        });
    }

    @OnClick(R.id.error_card)
    public void setNetErrorClick(){
        // Resets the guard so this retry passes loadData's first check.
        isCreated = true;
        loadData();
    }


    /**
     * 加载数据
     */
    public void loadData() {
        if (!isCreated || cardValidPresenter==null || recycler_view==null)
            return;
        // When offline, shows the error view, whose click retries. isCreated stays true, so
        // becoming visible again also retries.
        if (!ReaderApplication.getInstance().isNetworkConnected()){
            error_view.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
            return;
        }
        error_view.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);

        fragmentLoading();
        // Cleared before the request so that a repeated visibility hint cannot start a second one.
        isCreated = false;
        cardValidPresenter.setCurrentPagePosition(currentPagePosition);
        cardValidPresenter.loadData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        isCreated = false;
        if (cardValidPresenter!=null)
            cardValidPresenter.detachView();
    }

    @Override
    public void setLoadingViewVisibility(int type) {
        // While pull-to-refresh is running, the refresh header already shows progress, so the
        // activity loader is shown only otherwise. Any type other than VISIBLE hides it.
        if (type == View.VISIBLE && !smartRefreshLayout.isRefreshing())
            fragmentLoading();
        else
            disFragmentLoading();
    }

    @Override
    public void bindAdapter(List<JSONObject> data,boolean isLoadMore) {
        // Ends both the refresh state and the load-more state before applying data, whichever one
        // started the request.
        smartRefreshLayout.finishRefresh();
        cardValidAdapter.loadMoreComplete();
        // Load-more with non-null data appends to the list. Every other case replaces the list,
        // and a null or empty result also shows the empty view. For example, a refresh that
        // returns 0 items sets emptyView to VISIBLE.
        if ((data != null) && isLoadMore){
            cardValidAdapter.addData(data);
        }else {
            if (data != null && data.size()!= 0){
                cardValidAdapter.setNewData(data);
                upDataEmptyView(false);
            }else {
                cardValidAdapter.setNewData(data);
                upDataEmptyView(true);
            }
        }
    }

    @Override
    public void upDataEmptyView(boolean flag) {
        emptyView.setVisibility(flag?View.VISIBLE:View.GONE);
    }

    @Override
    public void reSetCardExplain(int expiry) {
        // Only the first tab pushes the expiry to the activity, so the other tabs do not overwrite
        // it.
        if (isFragmentAttach && currentPagePosition == 0){
            ((CardActivity) getActivity()).initCardExplain(expiry);
        }
    }

    @Override
    public void noHasMore() {
        // Completes the current load-more, then marks the list as finished so no further load-more
        // is requested.
        cardValidAdapter.loadMoreComplete();
        cardValidAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        cardValidAdapter.loadMoreFail();
    }
}
