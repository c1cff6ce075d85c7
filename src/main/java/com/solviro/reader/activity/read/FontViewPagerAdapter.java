/*
 * Pages through a fixed list of prebuilt views: each view is added to the pager when its page is
 * needed and removed when the page is dropped.
 */
package com.solviro.reader.activity.read;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over the pages of font choices.
 */
public class FontViewPagerAdapter extends PagerAdapter {

    private List<View> viewList;

    public FontViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so the two match only when they
        // are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in viewList and is added again when its page comes
        // back.
        container.removeView((View) object);
    }
}
