/*
 * Shows a vertical, paged list of books for one category, whose sortId comes from the fragment
 * arguments. Above the list are three rows of filter tabs. Tapping a tab highlights it within its
 * row and passes the tab's position and its row number (1 to 3) to the presenter. The presenter
 * answers through the view methods: bindAdapter delivers pages, noHasMore and loadMoreFail set the
 * list footer, and setLoadingViewVisibility toggles the spinner. onCreateView binds the views,
 * then sets them up, then creates the presenter and starts loading. onDestroyView reverses this by
 * unbinding the views and detaching the presenter.
 */
package com.solviro.reader.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.solviro.reader.mvp.activity.BookDetailMessageActivity;
import com.solviro.reader.mvp.adapter.ClassifyDetailsAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.mvp.icontract.IClassifyDatailsContact;
import com.solviro.reader.mvp.presenter.ClassifyDatailsPresenter;
import com.solviro.reader.mvp.widget.BottomLineTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view side of the category-details contract, so the presenter only ever talks to
 * this fragment through the overridden callbacks below.
 */
public class ClassifyDatailsFragment extends BaseFragment implements IClassifyDatailsContact.IClassifyDatailsView  {
    @BindView(R.id.classify_loading_view)
    View loading_view;
    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;

    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;

    @BindView(R.id.error_view)
    View netErrorView;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    @BindView(R.id.tv_net_error)
    TextView tv_net_error;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    /**
     * The array initializers are replaced when the views are bound. The order of ids fixes the
     * indices used in onSortTypeClick: for example, tv_type_free is index 3 of tvTypeOne.
     */
    @BindViews({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free})
    BottomLineTextView[] tvTypeOne = new BottomLineTextView[4];
    @BindViews({R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50,R.id.tv_more_million})
    BottomLineTextView[] tvTypeTwo = new BottomLineTextView[5];
    @BindViews({R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num,R.id.tv_recommend})
    BottomLineTextView[] tvTypeThree = new BottomLineTextView[6];

    /**
     * May stay null if the factory returns null. In that case nothing is loaded, and
     * changeSortType becomes a no-op.
     */
    ClassifyDatailsPresenter bookLibrarySortPresenter;
    private Unbinder unbinder;

    private ClassifyDetailsAdapter bookLibrarySortAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_book_sort_layout, container, false);
        // Binding must come before initView, since every setup step there dereferences bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        book_recycler_view.setLayoutManager(linearLayoutManager);

        // Highlights index 0 of each row, the "all" tab, as the starting selection.
        changeTextColor(0,tvTypeOne);
        changeTextColor(0,tvTypeTwo);
        changeTextColor(0,tvTypeThree);
        text_empty_notice.setText("没有找到该类型数据~");

        // Centres the retry text inside its RelativeLayout parent.
        RelativeLayout.LayoutParams networkErrorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        networkErrorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_net_error.setLayoutParams(networkErrorParams);

        RelativeLayout.LayoutParams llemptyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts with a top margin of 700 − 400 = 300, which already lies inside the 200 to 500
        // clamp.
        reSetLoadingViewMargin(llemptyParams, 400);

        // verticalOffset is 0 when the bar is fully expanded and turns negative as it collapses,
        // so the negated value grows as the toolbar scrolls away. For example, at −350 the margin
        // becomes 350, and at −600 it is raised to the floor of 200.
        sort_toolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                reSetLoadingViewMargin(llemptyParams, - verticalOffset);
            }
        });
    }

    /**
     * Computes the empty-state top margin as 700 minus activeOffset, clamped to the range 200 to
     * 500. It then centres the empty-state layout horizontally and reapplies the same mutated
     * params object. For example, an offset of 0 gives 700, which is clamped to 500.
     */
    final void reSetLoadingViewMargin(RelativeLayout.LayoutParams llemptyParams, float activeOffset) {
        int offset = 700 - (int) activeOffset;
        if (offset < 200) {
            offset = 200;
        } else if (offset > 500) {
            offset = 500;
        }
        llemptyParams.topMargin = offset;
        llemptyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_empty.setLayoutParams(llemptyParams);
    }

    private void initData() {

        // Stays "" when there are no arguments. If arguments exist but hold no "sortId",
        // Bundle.getString returns null instead.
        String sortId = "";
        if (getArguments() != null) {
            sortId = getArguments().getString("sortId");
        }

        bookLibrarySortPresenter = (ClassifyDatailsPresenter) PresenterFactory
                .createPresenter(EnumPresenterType.BOOKSORTPRESENTERRUOCHU);

        if (null != bookLibrarySortPresenter) {
            // The view is attached before the sort id is set and the first load starts, so
            // presenter callbacks have a view to reach.
            bookLibrarySortPresenter.attachView(this);
            bookLibrarySortPresenter.setSortId(sortId);
            loadData();
        }


        bookLibrarySortAdapter = new ClassifyDetailsAdapter(new ArrayList<>());

        //设置条目点击事件
        bookLibrarySortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row's book id and passes it to the detail screen under the
                // "_id" extra.
                String bookId = bookLibrarySortAdapter.getItem(position).get_id();
                Intent intent = new Intent(getActivity(),BookDetailMessageActivity.class);
                intent.putExtra("_id",bookId+"");
                startActivity(intent);
            }
        });

        //设置加载更多
        bookLibrarySortAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks the presenter for the next page, to be appended, or marks the list as fully
                // loaded. false in loadData requests a fresh first page.
                bookLibrarySortPresenter.tryToLoadMore();
            }
        }, book_recycler_view);

        book_recycler_view.setAdapter(bookLibrarySortAdapter);
    }

    /**
     * Offline, this shows the error view, hides the filter bar and sends no request. Online, it
     * restores both and asks for a fresh first page. It is called both at start-up and when
     * tv_net_error is tapped.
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
        // Unbinding clears the bound view fields. Detaching then stops the presenter from calling
        // back into a fragment whose views are gone.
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

        // Called by the presenter with a View visibility constant such as VISIBLE or GONE.
        loading_view.setVisibility(visibility);
    }

    /**
     * 更新空布局显示
     **/
    public void upDataEmptyView(boolean isEmpty) {

        // Toggles emptyView, which is separate from ll_empty, the block whose margin follows the
        // toolbar.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

    }

    /**
     * 改变textView颜色
     * @param index 指定某个View转换
     * @param views
     */
    private void changeTextColor(int index,BottomLineTextView[] views) {

        // Colours the view at index orange, both line and text. Every other view gets a white line
        // and unselected text. An index outside the array's range leaves every view unselected.
        for (int i = 0; i < views.length; i++) {

            views[i].setBottomLineColor(i == index ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.white));
            views[i].setTextColor(i == index ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.unselect_sort_type));

        }
    }

    /**
     * 显示用户选中的分类
     * @param index
     * @param sort
     */

    private void changeSortType(int index,int sort){
        // Guards against a presenter the factory never supplied.
        if (null != bookLibrarySortPresenter) {
            bookLibrarySortPresenter.changeSortType(index,sort);
        }
    }

    @OnClick({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free,R.id.tv_words_all,R.id.tv_less_30,R.id.tv_more_30,R.id.tv_more_50,R.id.tv_more_million,R.id.tv_popular_all,R.id.tv_week,R.id.tv_month,R.id.tv_all,R.id.tv_words_num,R.id.tv_recommend,R.id.tv_net_error})
    public void onSortTypeClick(View view) {

        // Each filter tab passes its position within its row and its row number. For example,
        // tv_more_50 gives changeTextColor(3, tvTypeTwo) and changeSortType(3, 2). Highlighting
        // only changes within the tapped row.
        switch (view.getId()) {
            case R.id.tv_type_all:
                changeTextColor(0,tvTypeOne);
                changeSortType(0,1);
                break;

            case R.id.tv_type_over:
                changeTextColor(1,tvTypeOne);
                changeSortType(1,1);
                break;

            case R.id.tv_type_serializ:
                changeTextColor(2,tvTypeOne);
                changeSortType(2,1);
                break;

            case R.id.tv_type_free:
                changeTextColor(3,tvTypeOne);
                changeSortType(3,1);
                break;

            case R.id.tv_words_all:
                changeTextColor(0,tvTypeTwo);
                changeSortType(0,2);
                break;
            case R.id.tv_less_30:
                changeTextColor(1,tvTypeTwo);
                changeSortType(1,2);
                break;

            case R.id.tv_more_30:
                changeTextColor(2,tvTypeTwo);
                changeSortType(2,2);
                break;

            case R.id.tv_more_50:
                changeTextColor(3,tvTypeTwo);
                changeSortType(3,2);
                break;
            case R.id.tv_more_million:
                changeTextColor(4,tvTypeTwo);
                changeSortType(4,2);
                break;
            case R.id.tv_popular_all:
                changeTextColor(0,tvTypeThree);
                changeSortType(0,3);
                break;

            case R.id.tv_week:
                changeTextColor(1,tvTypeThree);
                changeSortType(1,3);
                break;

            case R.id.tv_month:
                changeTextColor(2,tvTypeThree);
                changeSortType(2,3);
                break;

            case R.id.tv_all:
                changeTextColor(3,tvTypeThree);
                changeSortType(3,3);
                break;

            case R.id.tv_words_num:
                changeTextColor(4,tvTypeThree);
                changeSortType(4,3);
                break;

            case R.id.tv_recommend:
                changeTextColor(5,tvTypeThree);
                changeSortType(5,3);
                break;
            // A retry re-runs the network check and, if connected, reloads the first page.
            case R.id.tv_net_error:
                loadData();
                break;
        }

    }

    @Override
    public void bindAdapter(List<ClassifyDetailsBean.DataBean> books, boolean append) {

        // The load-more footer is reset before anything else, so it stops spinning whether the
        // page is appended or replaces the list.
        bookLibrarySortAdapter.loadMoreComplete();
        // true adds the page to the end of the current list. false replaces the whole list with
        // the page.
        if (append) {
            bookLibrarySortAdapter.addData(books);
        } else {

            // Both branches replace the list. Only the empty view differs, so an empty first page
            // shows it and any non-empty page hides it.
            if(books.size()!=0){
                bookLibrarySortAdapter.setNewData(books);
                upDataEmptyView(false);
            }else{
                bookLibrarySortAdapter.setNewData(books);
                upDataEmptyView(true);
            }

        }
    }

    @Override
    public void noHasMore() {
        // Completes the pending load first, then marks the end, so the footer shows that no more
        // pages exist.
        bookLibrarySortAdapter.loadMoreComplete();
        bookLibrarySortAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        // Puts the footer into its failed state for the pending load-more request.
        bookLibrarySortAdapter.loadMoreFail();
    }
}
