/*
 * Serves pages from a list of fragments built by the caller; getCount treats a null list as no
 * pages.
 */
package com.solviro.reader.activity.bookdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager with one fragment per tab, in the order of the list.
 */
public class ViewPagerAdapterRecommend extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ViewPagerAdapterRecommend(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The FragmentManager asks for a position only when it holds no fragment for it, so
        // changing the list later does not replace pages already created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
