/*
 * Feeds a ViewPager from a list of page views that already exist. Each view is added to the pager
 * when it is requested and removed when it is destroyed. Because getItemPosition always answers
 * POSITION_NONE, each bindData makes the pager drop every page and build it again from the new
 * list.
 */
package com.solviro.reader.activity.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made page views; bindData swaps in a new list of pages.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> viewList;

    public ViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    public void bindData(List<View> viewList) {
        this.viewList = viewList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so bindData(null) empties the pager.
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for each page is the page view itself, so comparing identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A page view may still hang on the pager from an earlier adapter.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on bindData, so every page is looked up again.
        return POSITION_NONE;
    }
}
