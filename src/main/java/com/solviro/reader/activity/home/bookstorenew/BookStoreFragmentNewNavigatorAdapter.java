/*
 * Supplies the store's tab strip: one ShelfTab title per entry in fragment.tabs, each wrapped in a
 * badge container, plus one underline indicator. It reads fragment.tabs and fragment.viewPager
 * only when the navigator asks, so the titles reflect the list the tabs callback last built.
 * Titles and pages share the same index, which is how tapping title i selects page i.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.magicindicator.buildins.UIUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * Tab titles and underline for the store navigator; the count is 0 until
 * BookStoreFragmentNewTabsCallback fills tabs.
 */
class BookStoreFragmentNewNavigatorAdapter extends CommonNavigatorAdapter {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewNavigatorAdapter(BookStoreFragmentNew bsfn) {
        fragment = bsfn;
    }

    @Override
    public int getCount() {
        // Null tabs counts as zero, so the navigator can be attached before the tab request
        // returns.
        return fragment.tabs == null ? 0 : fragment.tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // index is final so the click listener below can capture it, and it must be a valid
        // position in both tabs and the pager's pages.
        ShelfTab tabView = new ShelfTab(context, fragment.tabs.get(index).title);
        // Tapping a title moves the pager to that index.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.viewPager.setCurrentItem(index);
            }
        });

        // A badge view is inflated for every tab but only attached when the tab's tip is 2.
        ImageView badge = (ImageView) LayoutInflater.from(context).inflate(R.layout.icon_badge_layout, null);
        badge.setImageResource(R.drawable.icon_hot);
        BadgePagerTitleView pager = new BadgePagerTitleView(context);
        pager.setInnerPagerTitleView(tabView); //一定要调用
        // Only tip 2 gets the hot badge. It is offset -13dp from the content right and -8dp from
        // the content top.
        if (fragment.tabs.get(index).tip == 2) pager.setBadgeView(badge);
        // The position rules are set on every tab, whether or not a badge was attached.
        pager.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, -13.0)));
        pager.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, -8.0)));
        // Keeps the badge after the tab is selected.
        pager.setAutoCancelBadge(false);
        return pager;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Underline with a fixed 20dp width and 3dp rounded ends, in the book_shelf_indicator
        // color.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        // The one-argument dip2px converts 20dp to pixels for the line width; the radius below
        // uses the form that takes a context.
        indicator.setLineWidth(DensityUtil.dip2px(20));
        indicator.setColors(ContextCompat.getColor(fragment.getContext(), R.color.book_shelf_indicator));
        indicator.setRoundRadius(DensityUtil.dip2px(context, 3.0F));
        return indicator;
    }
}
