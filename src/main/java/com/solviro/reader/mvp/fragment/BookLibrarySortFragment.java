/*
 * Lists the books of one category, with three rows of filter labels, a scrollable category tab bar
 * when no category is given, and paged loading. onCreateView binds the views, initView sets up the
 * list layout and filters, and then initData creates the presenter, reads the category id from the
 * arguments and starts loading. The presenter reports back through bindAdapter, noHasMore,
 * loadMoreFail and initSortTab. Filter clicks hand their row and index to the presenter, while a
 * tab selection sets the new category, resets to page 1 and reloads. Tapping a book opens it.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontract.IBookLibrarySortContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.BookLibrarySortPresenter;
import com.solviro.reader.mvp.widget.BottomLineTextView;

import java.util.ArrayList;
import java.util.List;

public class BookLibrarySortFragment extends BaseFragment implements IBookLibrarySortContact.IBookLibrarySortView {
    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;
    /**
     * The three arrays are the filter rows; onSortTypeClick passes an entry's index as the
     * position and its row as type 1, 2 or 3.
     */
    @BindViews({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free})
    BottomLineTextView[] tvTypeOne = new BottomLineTextView[4];
    @BindViews({R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million})
    BottomLineTextView[] tvTypeTwo = new BottomLineTextView[5];
    @BindViews({R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num, R.id.tv_recommend})
    BottomLineTextView[] tvTypeThree = new BottomLineTextView[6];
    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.error_view)
    View netErrorView;
    @BindView(R.id.classify_loading_view)
    View loading_view;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    @BindView(R.id.tv_net_error)
    TextView tv_net_error;
    @BindView(R.id.tab_sort)
    TabLayout tabLayoutSort;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.sort_line)
    View sortLine;

    private Unbinder unbinder;
    private BookLibrarySortAdapter bookLibrarySortAdapter;
    BookLibrarySortPresenter bookLibrarySortPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_sort_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // initView runs before initData here, so the recycler view has no adapter until the end of
        // initData.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        book_recycler_view.setLayoutManager(linearLayoutManager);
        changeTextColor(0, tvTypeOne);
        changeTextColor(0, tvTypeTwo);
        changeTextColor(0, tvTypeThree);
        text_empty_notice.setText("没有找到该类型数据~");
        // Centers the network-error text in its RelativeLayout parent.
        RelativeLayout.LayoutParams netParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        netParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_net_error.setLayoutParams(netParams);
        // The initial call and every offset callback share this one params object, so each call
        // changes it and reapplies it to ll_empty. The initial offset of 400 gives 700 - 400 =
        // 300, inside the clamp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reSetLoadingViewMargin(params, 400);
        sort_toolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                reSetLoadingViewMargin(params, verticalOffset);
            }
        });
    }

    /**
     * Sets ll_empty's top margin to 700 minus the offset, clamped to the range 200 to 500, and
     * centers it horizontally. For example, 400 gives 300, an offset of 0 gives 700 and is clamped
     * to 500, and -250 gives 950, which is also clamped to 500.
     */
    final void reSetLoadingViewMargin(RelativeLayout.LayoutParams params, float verticalOffset) {
        int value = 700 - (int) verticalOffset;
        if (value < 200) {
            value = 200;
        } else if (value > 500) {
            value = 500;
        }
        params.topMargin = value;
        // Adding the same rule on every call leaves it set only once.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_empty.setLayoutParams(params);
    }

    private void initData() {
        // sortId stays empty when there are no arguments, and that selects the all-categories mode
        // below.
        String sortId = "";
        if (getArguments() != null) {
            // A missing key yields null, which TextUtils.isEmpty treats as empty below.
            sortId = getArguments().getString("sortId");
        }
        bookLibrarySortPresenter = (BookLibrarySortPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKSORTPRESENTER);
        if (bookLibrarySortPresenter != null) {
            bookLibrarySortPresenter.attachView(this);
            // Without a category id, the screen uses -1 as the id, shows the tab bar and its
            // divider, and asks the presenter for the category list that later fills the tabs
            // through initSortTab.
            if (TextUtils.isEmpty(sortId)) {
                sortId = "-1";
                tabLayoutSort.setVisibility(View.VISIBLE);
                sortLine.setVisibility(View.VISIBLE);
                //设置排序标签头
                getSortList();
            } else {
                tabLayoutSort.setVisibility(View.GONE);
                sortLine.setVisibility(View.GONE);
            }
            // The id is set before the first loadData, the same order the tab listener uses.
            bookLibrarySortPresenter.setSortId(sortId);
            loadData();
        }
        bookLibrarySortAdapter = new BookLibrarySortAdapter(new ArrayList<>());
        bookLibrarySortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("flag", "----------------bookId:" + ((BookLibrarySortResult.DataBean.ContentBean) adapter.getData().get(position)).getId());
                int bookId = ((BookLibrarySortResult.DataBean.ContentBean) adapter.getData().get(position)).getId();
                // Opens the tapped book with its id, a fixed source label and its list position.
                ActivityUtils.openBook(getActivity(), bookId, "书库", "", position);
            }
        });
        bookLibrarySortAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page, which bindAdapter then appends, or marks the list as fully loaded.
                bookLibrarySortPresenter.tryToLoadMore();
            }
        }, book_recycler_view);
        book_recycler_view.setAdapter(bookLibrarySortAdapter);
    }

    private void getSortList() {
        bookLibrarySortPresenter.getSortList();
    }

    /**
     * Offline, it shows the network error view, hides the whole filter toolbar and returns without
     * asking the presenter. Online, it restores both and calls loadData(false) on the presenter.
     */
    private void loadData() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            netErrorView.setVisibility(View.VISIBLE);
            sort_toolbar.setVisibility(View.GONE);
            return;
        }
        sort_toolbar.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        bookLibrarySortPresenter.loadData(false);
    }

    @Override
    public void onDestroyView() {
        // Bindings are released before the presenter is detached, so the view fields are already
        // null during detachView.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (bookLibrarySortPresenter != null) {
            bookLibrarySortPresenter.detachView();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    public void upDataEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks the label at position as selected in the orange main color and every other label in
     * the row as unselected; a position outside the array leaves all of them unselected. For
     * example, position 2 in tvTypeOne selects tv_type_serializ.
     */
    private void changeTextColor(int position, BottomLineTextView[] type) {
        for (int i = 0; i < type.length; i++) {
            if (position == i) {
                type[i].setTextColor(getResources().getColor(R.color.orange_main));
                type[i].setSelected(true);
            } else {
                type[i].setTextColor(getResources().getColor(R.color.unselect_sort_type));
                type[i].setSelected(false);
            }
        }
    }


    /**
     * Does nothing when no presenter was created; otherwise it passes the label index and row
     * number to the presenter.
     */
    private void changeSortType(int position, int type) {
        if (bookLibrarySortPresenter != null)
            bookLibrarySortPresenter.changeSortType(position, type);
    }

    @OnClick({
            R.id.tv_all, R.id.tv_less_30, R.id.tv_month, R.id.tv_type_all, R.id.tv_type_serializ,
            R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million, R.id.tv_popular_all, R.id.tv_week,
            R.id.tv_words_all, R.id.tv_net_error, R.id.tv_type_free, R.id.tv_type_over, R.id.tv_recommend,
            R.id.tv_words_num
    })
    public void onSortTypeClick(View view) {
        // Each filter label first updates its row's highlight, then reports its index and its row
        // (1 for tvTypeOne, 2 for tvTypeTwo, 3 for tvTypeThree). The index must match the label's
        // place in the bound array: for example, tv_more_50 is index 3 of tvTypeTwo.
        switch (view.getId()) {
            case R.id.tv_type_all:
                changeTextColor(0, tvTypeOne);
                changeSortType(0, 1);
                break;
            case R.id.tv_type_over:
                changeTextColor(1, tvTypeOne);
                changeSortType(1, 1);
                break;
            case R.id.tv_type_serializ:
                changeTextColor(2, tvTypeOne);
                changeSortType(2, 1);
                break;
            case R.id.tv_type_free:
                changeTextColor(3, tvTypeOne);
                changeSortType(3, 1);
                break;
            case R.id.tv_words_all:
                changeTextColor(0, tvTypeTwo);
                changeSortType(0, 2);
                break;
            case R.id.tv_less_30:
                changeTextColor(1, tvTypeTwo);
                changeSortType(1, 2);
                break;
            case R.id.tv_more_30:
                changeTextColor(2, tvTypeTwo);
                changeSortType(2, 2);
                break;
            case R.id.tv_more_50:
                changeTextColor(3, tvTypeTwo);
                changeSortType(3, 2);
                break;
            case R.id.tv_more_million:
                changeTextColor(4, tvTypeTwo);
                changeSortType(4, 2);
                break;
            case R.id.tv_popular_all:
                changeTextColor(0, tvTypeThree);
                changeSortType(0, 3);
                break;
            case R.id.tv_week:
                changeTextColor(1, tvTypeThree);
                changeSortType(1, 3);
                break;
            case R.id.tv_month:
                changeTextColor(2, tvTypeThree);
                changeSortType(2, 3);
                break;
            case R.id.tv_all:
                changeTextColor(3, tvTypeThree);
                changeSortType(3, 3);
                break;
            case R.id.tv_words_num:
                changeTextColor(4, tvTypeThree);
                changeSortType(4, 3);
                break;
            case R.id.tv_recommend:
                changeTextColor(5, tvTypeThree);
                changeSortType(5, 3);
                break;
            // The network-error text is bound to this handler too, so tapping it retries through
            // loadData.
            case R.id.tv_net_error:
                loadData();
                break;
        }
    }

    /**
     * loadMoreComplete comes first so the footer leaves its loading state on every path. A
     * non-null load-more page is appended even if it is empty; otherwise the list is replaced. For
     * example, a first page of 20 books replaces the list and hides the empty view, while a null
     * page with isLoadMore true falls to the second branch, passing null to setNewData and showing
     * the empty view.
     */
    @Override
    public void bindAdapter(List<BookLibrarySortResult.DataBean.ContentBean> contentData, boolean isLoadMore) {
        bookLibrarySortAdapter.loadMoreComplete();
        if (contentData != null && isLoadMore) {
            bookLibrarySortAdapter.addData(contentData);
        } else if (contentData == null || contentData.size() == 0) {
            bookLibrarySortAdapter.setNewData(contentData);
            upDataEmptyView(true);
        } else {
            bookLibrarySortAdapter.setNewData(contentData);
            upDataEmptyView(false);
        }
    }

    /**
     * Ends the current load-more and marks the footer as having no further pages.
     */
    @Override
    public void noHasMore() {
        bookLibrarySortAdapter.loadMoreComplete();
        bookLibrarySortAdapter.loadMoreEnd();
    }

    /**
     * Puts the load-more footer into its failed state.
     */
    @Override
    public void loadMoreFail() {
        bookLibrarySortAdapter.loadMoreFail();
    }

    /**
     * A null list hides the tab bar. Otherwise the tabs are rebuilt from scratch in a scrollable
     * bar, with one custom tag view per category showing its name.
     */
    @Override
    public void initSortTab(List<BookClassifyData.DataBean> sortList) {
        if (sortList == null) {
            tabLayoutSort.setVisibility(View.GONE);
            return;
        }
        tabLayoutSort.setVisibility(View.VISIBLE);
        tabLayoutSort.removeAllTabs();
        tabLayoutSort.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < sortList.size(); i++) {
            BookClassifyData.DataBean sortBean = sortList.get(i);
            View view = View.inflate(getActivity(), R.layout.class_detail_tag, null);
            TextView tag = (TextView) view.findViewById(R.id.tv_tag);
            tag.setText(sortBean.getName());
            TabLayout.Tab tab = tabLayoutSort.newTab().setCustomView(view);
            tabLayoutSort.addTab(tab);
        }
        // The listener is attached only after the tabs are added, so the automatic selection of
        // the first tab does not trigger a load. Selecting tab i uses sortList.get(i), which
        // relies on the tabs having been added in list order; for example, the third tab loads the
        // category at index 2.
        tabLayoutSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                BookClassifyData.DataBean sortBean = sortList.get(position);
                bookLibrarySortPresenter.setSortId(sortBean.getSortId() + "");
                // The page is reset to 1 so the new category starts from its first page rather
                // than the previous category's page.
                bookLibrarySortPresenter.setPage(1);
                bookLibrarySortPresenter.loadData(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


}
