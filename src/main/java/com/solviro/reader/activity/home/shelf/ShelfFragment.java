package com.solviro.reader.activity.home.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页书架 tab: a tab strip (ShelfFragment$2) over a pager of the book shelf, the comic shelf and
 * the reading history; the toolbar also opens the import of local TXT books.
 */
public class ShelfFragment extends BaseFragment {

    private static final List<String> TITLES = Arrays.asList("书架", "漫画", "历史");

    View rootView;
    MagicIndicator magicIndicator;
    ViewPager shelfViewPage;
    /**
     * The tab strip draws its line indicator only when this is on.
     */
    boolean showIndicator = true;
    private List<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_shelf, container, false);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_shelf);
        shelfViewPage = (ViewPager) rootView.findViewById(R.id.view_pager_shelf);
        setToolBarHeight(rootView, rootView.findViewById(R.id.toolbar));
        // 导入本地书
        rootView.findViewById(R.id.shelf_local_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LocalBookActivity.class));
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragments = new ArrayList<>();
        fragments.add(new ShelfFragmentGrid());
        fragments.add(new ComicShelfFragment());
        fragments.add(new BookHistoryFragment());
        shelfViewPage.setAdapter(new ViewPagerAdapterRecommend(getChildFragmentManager(), fragments));
        // The shelves register receivers while alive, so all pages are kept.
        shelfViewPage.setOffscreenPageLimit(fragments.size());

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new ShelfFragment$2(this, TITLES));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, shelfViewPage);
    }

    public ViewPager getViewPager() {
        return shelfViewPage;
    }

    /**
     * 统计书架各页签的点击
     */
    void statisticsPage(int index) {
        StatService.onEvent(getContext(), "shelf_tab", TITLES.get(index), 1);
    }

    /**
     * Back key: the book shelf leaves its edit mode first.
     */
    public boolean onBack() {
        if (shelfViewPage == null || fragments == null) {
            return false;
        }
        Fragment current = fragments.get(shelfViewPage.getCurrentItem());
        if (current instanceof ShelfFragmentGrid) {
            return ((ShelfFragmentGrid) current).onBack();
        }
        return false;
    }
}
