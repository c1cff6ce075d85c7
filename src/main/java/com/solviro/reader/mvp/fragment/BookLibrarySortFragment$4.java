package com.solviro.reader.mvp.fragment;

import android.support.design.widget.TabLayout;

import com.solviro.reader.mvp.entry.BookClassifyData;

import java.util.List;

/**
 * Tab listener that maps a tab's position to the same index in sortList.
 */
class BookLibrarySortFragment$4 implements TabLayout.OnTabSelectedListener {
    final BookLibrarySortFragment fragment;
    final List sortList;

    BookLibrarySortFragment$4(BookLibrarySortFragment fragment, List list) {
        this.fragment = fragment;
        sortList = list;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs must be added in sortList order, or a tab would load a different category.
        int position = tab.getPosition();
        BookClassifyData.DataBean sortBean = (BookClassifyData.DataBean) sortList.get(position);
        fragment.bookLibrarySortPresenter.setSortId(sortBean.getSortId() + "");
        // false reloads the new category from its first page.
        fragment.bookLibrarySortPresenter.loadData(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
