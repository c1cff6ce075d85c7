/*
 * Shows rank shelves as a left column of tabs beside a vertical pager, with one page per shelf.
 * NewRankPresenter does the fetching and reports back through modelBack, modelFail,
 * upDataEmptyView and setLoadingViewVisibility. modelBack rebuilds the tab column and the pager
 * from the same dataList, so tab i and page i always refer to the same shelf. Tapping a tab or
 * swiping to a page both call reBuildLeftView to highlight the matching tab. The isInit flag gates
 * loadData so that a view sends one request, plus retries after failures.
 */
package com.solviro.reader.activity.home.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.entry.NewRankOutEntry;
import com.solviro.reader.mvp.icontract.INewRankContact;
import com.solviro.reader.mvp.presenter.NewRankPresenter;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewRankFragment extends BaseFragment implements View.OnClickListener, INewRankContact.INewRankView {
    private VerticalPagerAdapter verticalPagerAdapter;

    @BindView(R.id.vertical_viewpager)
    VerticalViewPager verticalViewPager;
    @BindView(R.id.empty)
    View llEmpty;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    View error_view;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    private Unbinder unbinder;
    /**
     * Shared with VerticalPagerAdapter, which reads titles, page count and page arguments from it.
     * It is replaced as a whole in modelBack rather than modified in place.
     */
    private List<NewRankOutEntry.DataBean> dataList = new ArrayList<>();
    private NewRankPresenter newRankPresenter;
    /**
     * True from view creation until a request is sent, and again after a request fails, so data
     * loads once per view unless a request fails.
     */
    private boolean isInit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_rank_layout, container, false);
        unbinder = ButterKnife.bind(this,rootView);
        // Must be set before initData, because initData may call loadData, which returns early
        // while isInit is false.
        isInit = true;
        initData();
        initView();
        return rootView;
    }

    private void initView() {
        text_empty_notice.setText("未找到书库书籍，点击重试");
    }

    private void initData() {
        newRankPresenter = new NewRankPresenter();
        // The presenter is attached before any loadData call, since loadData calls
        // newRankPresenter.loadData directly.
        newRankPresenter.attachView(this);

        if (getUserVisibleHint()) {
            loadData();
        }
    }

    /**
     * This can run before onCreateView, while isInit still has its default false. In that case
     * loadData returns before touching error_view, which would still be unbound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            loadData();
        }
    }
    /**
     * The empty and error views retry the load. Left-column items also route here through
     * setOnClickListener(this); a view with id ll_left_item carries its index as an Integer tag.
     * That index both highlights the tab and moves the pager to the same page.
     */
    @OnClick({R.id.error_view,R.id.empty})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty:
            case R.id.error_view:
                if (newRankPresenter!=null){
                    loadData();
                }

                break;
            case R.id.ll_left_item:
                reBuildLeftView((Integer) v.getTag());
                verticalViewPager.setCurrentItem((Integer) v.getTag());
                break;
            default:
                break;
        }
    }
    private void loadData() {
        // Without a network connection, isInit is left true, so a later tap on the error view or a
        // visibility change tries again. The flag is cleared only once a request has actually been
        // handed to the presenter.
        if (!isInit){
            return;
        }
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            return;
        } else {
            error_view.setVisibility(View.GONE);
        }

        newRankPresenter.loadData();
        isInit = false;
    }

    /**
     * Clears the ButterKnife bindings and detaches the presenter from this view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder!=null){
            unbinder.unbind();
        }

        if (newRankPresenter!=null){
            newRankPresenter.detachView();
        }
    }


    @Override
    public void upDataEmptyView(boolean isEmpty) {
        llEmpty.setVisibility(isEmpty?View.VISIBLE:View.GONE);
    }

    /**
     * A non-empty list hides the empty view; this method never shows it. The tabs and pager are
     * rebuilt for every result, including an empty one.
     */
    @Override
    public void modelBack(List<NewRankOutEntry.DataBean> list) {
        dataList = list;
        if(null != list && list.size() != 0)
            upDataEmptyView(false);
        buildLeftIndicator(list);
        buildViewPager();
    }

    @Override
    public void modelFail() {
        // Re-arms loadData so a tap on the now-visible error view can send a fresh request.
        isInit = true;
        error_view.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the column and inflates one 81 by 73 dp item per shelf. Each item's tag holds its
     * index for onClick. Item 0 starts highlighted because buildViewPager selects page 0.
     */
    private void buildLeftIndicator(List<NewRankOutEntry.DataBean> list) {
        int count = list.size();
        ll_left.removeAllViews();
        for (int i = 0; i < count; i++) {
            View leftIndicatorItem = View.inflate(getContext(), R.layout.book_library_left_item, null);
            leftIndicatorItem.setLayoutParams(new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(ReaderApplication.getContext(), 81),
                    DensityUtil.dip2px(ReaderApplication.getContext(), 73)));
            TextView name = (TextView) leftIndicatorItem.findViewById(R.id.tv_left_name);
            name.setTextColor(getContext().getResources().getColor(R.color.dark3));

            if (i == 0) {
                leftIndicatorItem.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                TextView view_left_line = (TextView) leftIndicatorItem.findViewById(R.id.view_left_line);
                view_left_line.setBackgroundColor(getContext().getResources().getColor(R.color.orange_main));
                name.setTextColor(getContext().getResources().getColor(R.color.orange_main));
            }
            name.setText(list.get(i).getShelfName());
            leftIndicatorItem.setTag(i);
            leftIndicatorItem.setOnClickListener(this);
            ll_left.addView(leftIndicatorItem);
        }
    }

    @Override
    public void setLoadingViewVisibility(int state) {
        loadingView.setVisibility(state);
    }

    /**
     * A new adapter is created on every result so the page count follows the new dataList.
     * Selecting page 0 keeps the pager aligned with the first tab, which starts highlighted.
     */
    private void buildViewPager() {
        verticalPagerAdapter = new VerticalPagerAdapter(getChildFragmentManager());
        verticalViewPager.setAdapter(verticalPagerAdapter);
        verticalViewPager.setCurrentItem(0);
        verticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                reBuildLeftView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * First resets every item to the unselected colours, then highlights the item at position.
     * This depends on each item's layout having the line view as child 0 and the name TextView as
     * child 1. Example with 5 tabs and position 2: all five items are reset, then item 2 gets a
     * white background with an orange line and orange text. A position with no child makes
     * getChildAt return null, so the method returns with nothing highlighted.
     */
    final void reBuildLeftView(int position) {
        int count = ll_left.getChildCount();

        for (int i = 0; i < count; i++) {
            LinearLayout childAt = (LinearLayout) ll_left.getChildAt(i);
            if(null != childAt) {
                childAt.setBackgroundColor(getContext().getResources().getColor(R.color.color_rank_bg));
                View view_left_line = childAt.getChildAt(0);
                view_left_line.setBackgroundColor(getContext().getResources().getColor(R.color.color_rank_bg));
                TextView name = (TextView) childAt.getChildAt(1);
                name.setTextColor(getContext().getResources().getColor(R.color.dark3));
            }
        }
        if(count < position) {
            return;
        }

        LinearLayout tempView = (LinearLayout) ll_left.getChildAt(position);
        if(tempView == null) {
            return;
        }
        tempView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        View view_left_line = tempView.getChildAt(0);
        view_left_line.setBackgroundColor(getContext().getResources().getColor(R.color.orange_main));
        TextView name = (TextView) tempView.getChildAt(1);
        name.setTextColor(getContext().getResources().getColor(R.color.orange_main));
    }

    /**
     * Builds one NewRankListFragment per shelf. Each gets the shelf's book list, type and name
     * under the keys that NewRankListFragment.initData reads.
     */
    class VerticalPagerAdapter extends FragmentPagerAdapter {

        public VerticalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dataList.get(position).getShelfName();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new NewRankListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("new_rank_list_key", dataList.get(position).getList());
            bundle.putInt("new_rank_type_key", dataList.get(position).getType());
            bundle.putString("key_detail_shelf",dataList.get(position).getShelfName());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }
    }
}
