/*
 * Builds the home shelf tab: a top tab strip bound to a ViewPager with three child pages, namely
 * the book grid shelf, the comic shelf and the reading history. The view is inflated in
 * onCreateView, and the pages and tab strip are wired in onViewCreated, so getViewPager and onBack
 * can see null before that. A tap on a tab moves the pager and logs a statistics event. The back
 * key is first offered to the grid shelf page when it is the current one.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.bookhistory.BookHistoryFragment;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.comic.ComicShelfFragment;
import com.solviro.reader.activity.localBook.LocalBookActivity;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页书架 tab: a tab strip (ShelfTabAdapter) over a pager of the book shelf, the comic shelf and
 * the reading history; the toolbar also opens the import of local TXT books.
 */
public class ShelfFragment extends BaseFragment {

    /**
     * Tab titles by index, and their order must match the fragments list in onViewCreated, because
     * tab i selects page i and statisticsPage reads TITLES.get(i).
     */
    private static final List<String> TITLES = Arrays.asList("书架", "漫画", "历史");

    /**
     * Views are kept in package-private fields so that ShelfTabAdapter can reach shelfViewPage
     * directly.
     */
    View rootView;
    MagicIndicator magicIndicator;
    ViewPager shelfViewPage;
    /**
     * The tab strip draws its line indicator only when this is on.
     */
    boolean showIndicator = true;
    /**
     * Built fresh in every onViewCreated, and read by onBack to map the pager's current index to
     * its page.
     */
    private List<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment machinery adds the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.fragment_home_shelf, container, false);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_shelf);
        shelfViewPage = (ViewPager) rootView.findViewById(R.id.view_pager_shelf);
        // Toolbar sizing is done by the base fragment from the root and toolbar views.
        setToolBarHeight(rootView, rootView.findViewById(R.id.toolbar));
        // 导入本地书
        rootView.findViewById(R.id.shelf_local_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the local book import screen, using the hosting activity as the Intent's
                // context.
                startActivity(new Intent(getActivity(), LocalBookActivity.class));
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Page order here is the tab order: 0 is the book shelf, 1 comics and 2 history.
        fragments = new ArrayList<>();
        fragments.add(new ShelfFragmentGrid());
        fragments.add(new ComicShelfFragment());
        fragments.add(new BookHistoryFragment());
        // The child fragment manager ties the page fragments to this fragment's lifecycle and not
        // to the activity's.
        shelfViewPage.setAdapter(new ViewPagerAdapterRecommend(getChildFragmentManager(), fragments));
        // The shelves register receivers while alive, so all pages are kept.
        shelfViewPage.setOffscreenPageLimit(fragments.size());

        // The navigator must have its adapter before it is set on the indicator, since the
        // indicator builds its titles from it.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new ShelfTabAdapter(this, TITLES));
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the tab strip follow swipes of the pager as well as tab taps.
        ViewPagerHelper.bind(magicIndicator, shelfViewPage);
    }

    /**
     * Returns null until onCreateView has run.
     */
    public ViewPager getViewPager() {
        return shelfViewPage;
    }

    /**
     * 统计书架各页签的点击
     */
    void statisticsPage(int index) {
        // Sends one count for event id shelf_tab, labelled with the tab's title; an index of 3 or
        // more would throw from TITLES.get.
        StatService.onEvent(getContext(), "shelf_tab", TITLES.get(index), 1);
    }

    /**
     * Back key: the book shelf leaves its edit mode first.
     */
    public boolean onBack() {
        // Before the view and pages exist, back is not consumed and the host goes on with its own
        // handling.
        if (shelfViewPage == null || fragments == null) {
            return false;
        }
        // Works because the same fragments list was handed to the pager adapter, so the pager
        // index equals the list index.
        Fragment current = fragments.get(shelfViewPage.getCurrentItem());
        if (current instanceof ShelfFragmentGrid) {
            // Only the grid shelf can consume back, and its result is passed through unchanged.
            return ((ShelfFragmentGrid) current).onBack();
        }
        // Comic and history pages never consume back here.
        return false;
    }

    /**
     * Tab strip adapter for the shelf pager: one colour-fading title per entry in titles, plus an
     * optional line indicator.
     */
    static class ShelfTabAdapter extends CommonNavigatorAdapter {
        final ShelfFragment shelfFragment;
        /**
         * A raw List, read through casts in getTitleView.
         */
        final List titles;

        ShelfTabAdapter(ShelfFragment fragment, List list) {
            super();
            this.shelfFragment =  fragment;
            this.titles = list;
        }

        @Override
        public int getCount() {
            // A null titles list gives no tabs instead of throwing.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // A new title view is built for each call, with colours read through the fragment's
            // context.
            SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(shelfFragment.getContext(), R.color.book_store_tab_normal));
            colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(shelfFragment.getContext(), R.color.book_store_tab_pressed));
            // Each entry in titles is cast to CharSequence, so the list must hold text.
            colorTransitionPagerTitleView.setText((CharSequence) titles.get(index));
            // Padding and text size are given in dp by these setters, so tabs keep the same look
            // across screen densities.
            colorTransitionPagerTitleView.setLRPaddingDP(15);
            colorTransitionPagerTitleView.setTextSizeDP(15);
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is captured as final so each tab's listener switches to its own page and
                    // records its own statistic.
                    shelfFragment.shelfViewPage.setCurrentItem(index);
                    shelfFragment.statisticsPage(index);
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Returning null leaves the navigator with no indicator when showIndicator is off.
            if (shelfFragment.showIndicator) {
                // The indicator is built from the context the navigator passes in, while its
                // colour comes from the fragment's context.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(shelfFragment.getContext(), R.color.book_shelf_indicator));
                // The 3 dp corner radius is turned into pixels for the current screen density.
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3.0f));
                return indicator;
            }
            return null;
        }
    }
}
