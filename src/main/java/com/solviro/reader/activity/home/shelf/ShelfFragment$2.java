package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * Tab strip adapter for the shelf pager: one colour-fading title per entry in titles, plus an
 * optional line indicator.
 */
class ShelfFragment$2 extends CommonNavigatorAdapter {
    final ShelfFragment shelfFragment;
    final List titles;

    ShelfFragment$2(ShelfFragment fragment, List list) {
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
        SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(shelfFragment.getContext(), R.color.book_store_tab_normal));
        colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(shelfFragment.getContext(), R.color.book_store_tab_pressed));
        // Each entry in titles is cast to CharSequence, so the list must hold text.
        colorTransitionPagerTitleView.setText((CharSequence) titles.get(index));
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
