/*
 * Sets up the numbered variant: the adapter gets showTop true, the style is always STYLE_WHITE and
 * the address always comes from the host's "bookListUrl" extra.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;

import com.solviro.reader.activity.BaseNetListFragment;

/**
 * Ranked list of BookListActivity ("showTop"): the books of the host's "bookListUrl" (e.g.
 * "/rank/16"), each row numbered by its place.
 */
public class BookListTopFrame extends BaseNetListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        listAdapter = new BookListAdapter(getActivity(), jsonList, true);
        setListViewStyle(STYLE_WHITE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getRelUrl() {
        // Null when the host activity was started without that extra.
        return getActivity().getIntent().getStringExtra("bookListUrl");
    }
}
